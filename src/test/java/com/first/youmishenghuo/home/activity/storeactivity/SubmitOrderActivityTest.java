/*
 * Follows an agent from selecting the whole cart on the home screen's cart tab to submitting the
 * order, checking the order the server records and the agent's balance. settleTheCart reaches the
 * order screen with 170.00 to pay. chooseTheAddress opens the address list, picks its single
 * address and hands the list's result back to the order screen by hand through receiveResult. The
 * tests cover an order paid from the balance, an order refused for want of an address, and a
 * submit made after the session cookies are cleared.
 */
package com.first.youmishenghuo.home.activity.storeactivity;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.first.youmishenghuo.R;
import com.first.youmishenghuo.TestServer;
import com.first.youmishenghuo.home.HomeActivity;
import com.first.youmishenghuo.login.LoginActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.hadcn.davinci.http.AppServer;

import static com.first.youmishenghuo.TestServer.member;
import static com.first.youmishenghuo.TestServer.next;
import static com.first.youmishenghuo.TestServer.signIn;
import static com.first.youmishenghuo.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SubmitOrderActivityTest extends TestServer {

    @Test
    public void anAgentChoosesTheAddressAndTheOrderIsPaidFromTheBalance() {
        SubmitOrderActivity order = settleTheCart();
        // The balance line loads asynchronously; 1250.50 is the agent's seeded balance.
        waitFor(() -> text(order, R.id.tv_need_jm).equals("扣除余额170.00 金米(当前余额1250.50 金米)"));

        chooseTheAddress(order);
        assertEquals("王董事", text(order, R.id.tv_name));
        assertEquals("广东省深圳市南山区科技园一路1号", text(order, R.id.tv_address));

        order.findViewById(R.id.submit_order).performClick();
        PaySuccessActivity done = next(PaySuccessActivity.class);
        JsonObject placed = lastOrder();
        assertEquals(placed.get("orderNo").getAsString(), done.getIntent().getStringExtra("orderNo"));
        // The whole 170.00 came from the balance, so 1250.50 - 170.00 leaves the 1080.50 checked
        // on the member.
        assertEquals(170, placed.get("balancePaid").getAsDouble(), 0.001);
        assertEquals(0, placed.get("orderState").getAsInt());
        assertEquals("科技园一路1号", placed.get("receiveAddress").getAsString());
        // Two items: the two on-sale cart lines that select-all picked.
        assertEquals(2, placed.getAsJsonArray("items").size());
        assertEquals(1080.5, member(server, "13800000002").get("balance").getAsDouble(), 0.001);
    }

    @Test
    public void anOrderWithNoAddressIsRefused() {
        int orders = server.data().getAsJsonArray("orders").size();
        SubmitOrderActivity order = settleTheCart();
        // With no address chosen, the chooser row is shown and a submit is refused: the order
        // count and the balance stay unchanged.
        assertEquals(View.VISIBLE, order.findViewById(R.id.ll_address_chose).getVisibility());

        order.findViewById(R.id.submit_order).performClick();
        assertEquals("请选择收货地址", ShadowToast.getTextOfLatestToast());
        assertEquals(orders, server.data().getAsJsonArray("orders").size());
        assertEquals(1250.5, member(server, "13800000002").get("balance").getAsDouble(), 0.001);
    }

    @Test
    public void aSubmitAfterTheSessionExpiredAsksToSignInAgain() {
        int orders = server.data().getAsJsonArray("orders").size();
        SubmitOrderActivity order = settleTheCart();
        waitFor(() -> text(order, R.id.tv_need_jm).startsWith("扣除余额170.00"));
        chooseTheAddress(order);

        // Clearing AppServer's cookie store drops the session; the submit then sends the agent to
        // LoginActivity with a toast, and no order is added.
        AppServer.COOKIES.getCookieStore().removeAll();   // the session expired
        order.findViewById(R.id.submit_order).performClick();
        next(LoginActivity.class);
        assertEquals("请重新登录", ShadowToast.getTextOfLatestToast());
        assertEquals(orders, server.data().getAsJsonArray("orders").size());
    }

    /** The agent selects the whole cart on the cart tab and settles it. */
    private SubmitOrderActivity settleTheCart() {
        HomeActivity home = signIn(server, "13800000002");
        // rb2 switches home to the cart tab; its list view exists only once the tab is shown, so
        // the wait checks for the view before its adapter.
        home.findViewById(R.id.rb2).performClick();
        waitFor(() -> home.findViewById(R.id.listview_goods) != null
                && ((ListView) home.findViewById(R.id.listview_goods)).getAdapter() != null);
        home.findViewById(R.id.checkbox_all).performClick();
        home.findViewById(R.id.tv_jiesuan).performClick();
        SubmitOrderActivity order = next(SubmitOrderActivity.class);
        assertEquals("170.00", text(order, R.id.tv_total));
        return order;
    }

    /** Opens the address list from the order and picks its one address. */
    private static void chooseTheAddress(SubmitOrderActivity order) {
        order.findViewById(R.id.ll_address_chose).performClick();
        AddressAdminActivity addresses = next(AddressAdminActivity.class);
        ListView list = addresses.findViewById(R.id.lv_address);
        waitFor(() -> list.getAdapter() != null && list.getChildCount() == 1);
        // Clicking row 0 picks the address, and the address screen finishes with a result.
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertTrue(addresses.isFinishing());
        // Robolectric leaves a finished activity's result undelivered, so the address list's
        // result code and intent are handed to the order screen here, as onActivityResult would
        // get them.
        shadowOf(order).receiveResult(addresses.getIntent(), shadowOf(addresses).getResultCode(), shadowOf(addresses).getResultIntent());
    }

    private JsonObject lastOrder() {
        JsonArray orders = server.data().getAsJsonArray("orders");
        // The newest order is taken to be the last one in the server's orders array.
        return orders.get(orders.size() - 1).getAsJsonObject();
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
