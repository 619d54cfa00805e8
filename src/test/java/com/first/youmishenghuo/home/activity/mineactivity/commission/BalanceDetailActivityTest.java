/*
 * These tests cover recharges and the balance records against TestServer. A recharge types a 金米
 * count, chooses Alipay and taps 充值, which makes the app create a payment the server stores.
 * PayTask's static test result status decides what the client is told, and server.notifyPaid plays
 * the server-side notice that credits the balance. The records screen is read row by row through
 * its adapter, and its radio buttons switch the list between all records, income and expense.
 */
package com.first.youmishenghuo.home.activity.mineactivity.commission;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.first.youmishenghuo.R;
import com.first.youmishenghuo.TestServer;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.first.youmishenghuo.TestServer.member;
import static com.first.youmishenghuo.TestServer.mineTab;
import static com.first.youmishenghuo.TestServer.next;
import static com.first.youmishenghuo.TestServer.signIn;
import static com.first.youmishenghuo.TestServer.texts;
import static com.first.youmishenghuo.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BalanceDetailActivityTest extends TestServer {

    @After
    public void tearDown() {
        // This clears the static status a test set on PayTask, so it does not carry into the next
        // test.
        PayTask.setTestResultStatus(null);
    }

    /** A recharge paid by Alipay (set paid by this test) adds to the balance and shows first in the records. */
    @Test
    public void aPaidRechargeIsAddedToTheBalanceRecords() {
        View mine = mineTab(signIn(server, "13800000002"));
        mine.findViewById(R.id.tv_chongzhi).performClick();
        BalanceRechargeActivity recharge = next(BalanceRechargeActivity.class);
        // The status is set before rechargeByAlipay taps 充值, so the pay call made by that tap sees
        // it.
        PayTask.setTestResultStatus("9000");
        JsonObject payment = rechargeByAlipay(recharge, "5");
        waitFor(recharge::isFinishing);
        assertEquals("充值成功", ShadowToast.getTextOfLatestToast());
        assertTrue(server.notifyPaid(payment.get("channelNo").getAsString()));   // Alipay's notice to the server
        // The balance moves only after the notice: 1250.5 + 5 = 1255.5.
        assertEquals(1255.5, member(server, "13800000002").get("balance").getAsDouble(), 0);

        mine.findViewById(R.id.tv_show_detail1).performClick();
        BalanceDetailActivity records = next(BalanceDetailActivity.class);
        // There are five rows: the four seeded records (the unpaid test counts 4 in
        // balanceRecords) plus this recharge.
        waitFor(() -> rows(records).size() == 5);
        List<List<String>> rows = rows(records);
        // Only the first three texts are checked in order. The running balance is checked with
        // contains, since its place in the row is not pinned.
        assertEquals(Arrays.asList("[补货]", "+5.00", "补货 5.00 金米"), rows.get(0).subList(0, 3));
        assertTrue(rows.get(0).contains("余额1255.50"));
        // The record before the recharge still shows 1250.50, the balance before the 5.00 was
        // added.
        assertTrue(rows.get(1).containsAll(Arrays.asList("[分享收益]", "+48.50", "余额1250.50")));
    }

    @Test
    public void theRecordsAreFilteredByIncomeAndExpense() {
        signIn(server, "13800000002");
        BalanceDetailActivity records = Robolectric.buildActivity(BalanceDetailActivity.class).setup().get();
        waitFor(() -> rows(records).size() == 4);
        // rb_balance2 keeps the two income records of the four, and rb_balance3 keeps the two
        // expenses.
        records.findViewById(R.id.rb_balance2).performClick();
        waitFor(() -> rows(records).size() == 2);
        assertTrue(rows(records).get(0).containsAll(Arrays.asList("[分享收益]", "+48.50")));
        assertTrue(rows(records).get(1).containsAll(Arrays.asList("[补货]", "+1500.00")));

        records.findViewById(R.id.rb_balance3).performClick();
        // Both filters give two rows, so the count cannot show that the list has reloaded. The
        // wait is instead for the first amount to turn negative.
        waitFor(() -> rows(records).get(0).get(1).startsWith("-"));
        assertEquals(2, rows(records).size());
        assertTrue(rows(records).get(0).containsAll(Arrays.asList("[下单]", "-60.00", "订单 M201812020008 扣除金米")));
        assertTrue(rows(records).get(1).contains("-238.00"));
    }

    /** Alipay's stand-in answers unpaid: nothing is added and the screen stays. */
    @Test
    public void aRechargeLeftUnpaidChangesNothing() {
        signIn(server, "13800000002");
        BalanceRechargeActivity recharge = Robolectric.buildActivity(BalanceRechargeActivity.class).setup().get();
        JsonObject payment = rechargeByAlipay(recharge, "5");
        // tearDown has cleared the PayTask status, so this payment is answered as unpaid.
        waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(recharge.isFinishing());
        // notifyPaid is never called here, so the payment keeps state 0 and the balance and record
        // count keep their seeded values.
        assertEquals(0, payment.get("state").getAsInt());
        assertEquals(1250.5, member(server, "13800000002").get("balance").getAsDouble(), 0);
        assertEquals(4, server.data().getAsJsonArray("balanceRecords").size());
    }

    /** Types the 金米 to buy, picks Alipay and taps 充值; the payment the server then waits for. */
    private JsonObject rechargeByAlipay(BalanceRechargeActivity recharge, String count) {
        TextView price = recharge.findViewById(R.id.tv_jmpre);
        // The price line appears once the rate has loaded. At 1.00元 per 金米 the total equals the
        // typed count, so "5" shows a total of "5".
        waitFor(() -> "(1.00元=1金米)".equals(price.getText().toString()));
        ((EditText) recharge.findViewById(R.id.et_jm)).setText(count);
        assertEquals(count, ((TextView) recharge.findViewById(R.id.tv_total)).getText().toString());
        recharge.findViewById(R.id.rb2).performClick();
        JsonArray payments = server.data().getAsJsonArray("payments");
        // The size before the tap is the index the new payment lands at, so payments.get(before)
        // is the one this tap created.
        int before = payments.size();
        recharge.findViewById(R.id.tv_charge).performClick();
        waitFor(() -> payments.size() > before);
        JsonObject payment = payments.get(before).getAsJsonObject();
        assertEquals("recharge", payment.get("kind").getAsString());
        // The amount is checked against 5, so callers pass "5".
        assertEquals(5, payment.get("amount").getAsDouble(), 0);
        return payment;
    }

    /** The texts of each row the list shows. */
    private static List<List<String>> rows(BalanceDetailActivity records) {
        ListView list = records.findViewById(R.id.lv_balance_detail);
        List<List<String>> rows = new ArrayList<>();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            // texts gathers the strings shown in a freshly built row view, in view order.
            rows.add(texts(list.getAdapter().getView(i, null, list)));
        }
        return rows;
    }
}
