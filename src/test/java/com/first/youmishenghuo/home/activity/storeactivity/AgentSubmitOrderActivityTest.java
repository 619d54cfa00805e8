/*
 * Drives an agent's first order from start to finish under Robolectric, using the test server's
 * data. Sign-in lands on the order screen. An address is picked on the address list and handed
 * back. The first product's quantity is then tried against a stock of one before the order is
 * submitted. The server's stored member and order records are read directly afterwards, to check
 * what the submission changed.
 */
package com.first.youmishenghuo.home.activity.storeactivity;

import android.widget.ListView;
import android.widget.TextView;

import com.first.youmishenghuo.R;
import com.first.youmishenghuo.TestServer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static com.first.youmishenghuo.TestServer.member;
import static com.first.youmishenghuo.TestServer.next;
import static com.first.youmishenghuo.TestServer.signIn;
import static com.first.youmishenghuo.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AgentSubmitOrderActivityTest extends TestServer {

    @Test
    public void authorisedAgentsOrderIsPaidFromTheBalance() {
        // 孙授权 has paid to be a 合伙人: sign-in takes him to the authorisation order
        server.data().getAsJsonArray("products").get(0).getAsJsonObject()
                .getAsJsonArray("specList").get(0).getAsJsonObject().addProperty("stock", 1);
        // Stock is set to 1 before sign-in, ahead of anything the order screen shows, so the
        // quantity step below has a limit to hit.
        signIn(server, "13800000018");
        AgentSubmitOrderActivity order = next(AgentSubmitOrderActivity.class);
        TextView balance = order.findViewById(R.id.tv_balance);
        // The balance arrives asynchronously. The wait passes once it reads ￥10000.0, the figure
        // the deduction checked at the end starts from.
        waitFor(() -> "￥10000.0".equals(balance.getText().toString()));

        order.findViewById(R.id.ll_address_chose).performClick();
        AddressAdminActivity addresses = next(AddressAdminActivity.class);
        ListView rows = addresses.findViewById(R.id.lv_address);
        // The member has one address, so the list must show exactly one row before that row is
        // tapped.
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 1);
        rows.performItemClick(null, 0, 0);
        // The address list's result code and intent are handed to the order screen by hand, the
        // way a finishing activity's result would reach its caller.
        shadowOf(order).receiveResult(addresses.getIntent(), shadowOf(addresses).getResultCode(), shadowOf(addresses).getResultIntent());
        assertEquals("广东省深圳市宝安区新安路18号", ((TextView) order.findViewById(R.id.tv_address)).getText().toString());

        ListView products = order.findViewById(R.id.lv_list);
        waitFor(() -> products.getAdapter() != null && products.getAdapter().getCount() > 0);
        products.performItemClick(null, 0, 0);
        // one bag is left: the count stays at 1
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.tv_add).performClick();
        assertEquals("库存不足", ShadowToast.getTextOfLatestToast());
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.tv_ok).performClick();
        // One bag at 69.00 gives ￥69.00, because the refused increment left the count at 1.
        assertEquals("￥69.00", ((TextView) order.findViewById(R.id.tv_total)).getText().toString());
        order.findViewById(R.id.submit_order).performClick();

        next(AgentSubmitOrderResultActivity.class);
        JsonObject agent = member(server, "13800000018");
        // 10000 - 69 = 9931, so the whole order is taken from the balance.
        assertEquals(10000 - 69, agent.get("balance").getAsDouble(), 0.001);
        assertEquals(18, agent.get("applyState").getAsInt());
        assertTrue(agent.get("isSubmitOrder").getAsBoolean());
        JsonObject placed = null;
        // The member record holds the new order's number, and the order list is searched for it.
        // If no order matches, placed stays null and the asserts below throw.
        for (JsonElement o : server.data().getAsJsonArray("orders")) {
            if (o.getAsJsonObject().get("orderNo").getAsString().equals(agent.get("orderNo").getAsString())) {
                placed = o.getAsJsonObject();
            }
        }
        assertEquals(2, placed.get("orderType").getAsInt());
        // The stored order keeps only the street part of the address that the screen showed in
        // full.
        assertEquals("新安路18号", placed.get("receiveAddress").getAsString());
        assertEquals(69, placed.get("balancePaid").getAsDouble(), 0.001);
    }
}
