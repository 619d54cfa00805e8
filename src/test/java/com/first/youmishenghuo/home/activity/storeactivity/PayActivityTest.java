/*
 * Exercises the payment screen for one seeded order of 138.00 waiting to be paid, signed in as
 * member 13800000001, and checks the server's order, payment and balance records after each way of
 * paying. open builds PayActivity with the order number as an extra and waits until the order's
 * total has loaded. order looks the order up afresh in the server data on each call, so every
 * assertion sees what the screen changed. The third test skips the pay screen and hands WeChat's
 * reply straight to the app's pay entry, which takes the order number from SpUtil.
 */
package com.first.youmishenghuo.home.activity.storeactivity;

import android.content.Intent;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.first.youmishenghuo.R;
import com.first.youmishenghuo.TestServer;
import com.first.youmishenghuo.home.activity.mineactivity.myorder.OrderDetailActivity;
import com.first.youmishenghuo.utils.SpUtil;
import com.first.youmishenghuo.wxapi.WXPayEntryActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static com.first.youmishenghuo.TestServer.member;
import static com.first.youmishenghuo.TestServer.next;
import static com.first.youmishenghuo.TestServer.signIn;
import static com.first.youmishenghuo.TestServer.texts;
import static com.first.youmishenghuo.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PayActivityTest extends TestServer {

    private static final String ORDER = "M201811100001";  // the member's order waiting for 138.00

    @Test
    public void theBalancePaysTheOrderAndThePayResultRecommendsMore() {
        JsonObject buyer = member(server, "13800000001");
        // buyer is the member object held in the server data, so the balance set here is what the
        // screen loads and what the later balance check reads back.
        buyer.addProperty("balance", 200);
        PayActivity pay = open();
        assertEquals(ORDER, text(pay, R.id.tv_order_num));
        assertEquals("张小米", text(pay, R.id.tv_name));
        assertEquals("广东省 深圳市 福田区 华强北路8号", text(pay, R.id.tv_address));
        // The label shows the balance as a double, hence 200.0 for the stored 200.
        assertEquals("使用余额（当前余额200.0）", text(pay, R.id.rb3));

        // rb3 picks paying from the balance, which covers the order since 200 is more than 138.00.
        pay.findViewById(R.id.rb3).performClick();
        pay.findViewById(R.id.ll_pay).performClick();

        PaySuccessActivity done = next(PaySuccessActivity.class);
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        // The order's state moves to 0 once paid, from the 6 the unpaid order keeps in the next
        // test, and payType 6 records the balance as the method.
        assertEquals(0, order().get("orderState").getAsInt());
        assertEquals(6, order().get("payType").getAsInt());
        // 200 - 138.00 = 62.
        assertEquals(62, buyer.get("balance").getAsDouble(), 0.001);
        GridView more = done.findViewById(R.id.gridview);
        // The recommendations load after the result screen opens, so the wait holds until the grid
        // has rows.
        waitFor(() -> more.getAdapter() != null && more.getChildCount() > 0);
        // products the member has not ordered yet
        assertTrue(texts(more).contains("小米 1kg"));
        assertFalse(texts(more).contains("有机五常大米 5kg"));
    }

    @Test
    public void weChatIsNotInstalledAlipayLeavesItUnpaidAndAShortBalanceIsRefused() {
        member(server, "13800000001").addProperty("balance", 100);
        PayActivity pay = open();
        // WeChat is the preselected method.
        assertTrue(((RadioButton) pay.findViewById(R.id.rb1)).isChecked());

        JsonArray payments = server.data().getAsJsonArray("payments");
        // Counting payments before each click lets the test tell whether a click created a payment
        // record; the WeChat click creates none.
        int seeded = payments.size();
        pay.findViewById(R.id.ll_pay).performClick();
        assertEquals("请先安装微信", ShadowToast.getTextOfLatestToast());
        assertEquals(seeded, payments.size());

        pay.findViewById(R.id.rb2).performClick();
        pay.findViewById(R.id.ll_pay).performClick();
        // open set PayTask's test result status to null, with which the Alipay attempt ends in
        // 支付失败; the wait holds until that toast shows.
        waitFor(() -> "支付失败".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        // The record appended at index seeded has payType 1 and state 0, and the order stays at
        // the unpaid state 6.
        JsonObject payment = payments.get(seeded).getAsJsonObject();
        assertEquals(1, payment.get("payType").getAsInt());
        assertEquals(0, payment.get("state").getAsInt());
        assertEquals(6, order().get("orderState").getAsInt());

        pay.findViewById(R.id.rb3).performClick();
        pay.findViewById(R.id.ll_pay).performClick();
        // A balance of 100 is less than 138.00, so the balance path is refused: the order state
        // and the balance stay as they were.
        assertEquals("当前余额不足，请使用其他支付方式或充值", ShadowToast.getTextOfLatestToast());
        assertEquals(6, order().get("orderState").getAsInt());
        assertEquals(100, member(server, "13800000001").get("balance").getAsDouble(), 0.001);
    }

    @Test
    public void weChatsPaidReplyOpensThePayResultOfTheStoredOrder() {
        signIn(server, "13800000001");
        // The pay entry gets no order extra; the order number is stored under orderNo first,
        // because the entry reads it from there when onResp runs.
        SpUtil.getInstance(RuntimeEnvironment.getApplication()).put("orderNo", ORDER);
        // what WeChat's SDK hands to the app's pay entry once the member has paid there
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class).create().get();
        PayResp resp = new PayResp();
        // ERR_OK is WeChat's success code; with it the entry finishes itself and opens the pay
        // result for the stored order.
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        entry.onResp(resp);

        assertTrue(entry.isFinishing());
        PaySuccessActivity done = next(PaySuccessActivity.class);
        // tv_order opens the order detail, which receives the stored order number as its orderNo
        // extra.
        done.findViewById(R.id.tv_order).performClick();
        assertEquals(ORDER, next(OrderDetailActivity.class)
                .getIntent().getStringExtra("orderNo"));
    }

    /** What the order screens put: the order number to pay. */
    private PayActivity open() {
        signIn(server, "13800000001");
        // Clears PayTask's test result status before the screen is built, which the second test's
        // Alipay attempt then runs with.
        PayTask.setTestResultStatus(null);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PayActivity.class);
        intent.putExtra("orderNo", ORDER);
        PayActivity pay = Robolectric.buildActivity(PayActivity.class, intent).setup().get();
        // The total comes from the server, so the wait holds until 138.00 shows and the order's
        // data is on screen.
        waitFor(() -> text(pay, R.id.tv_total).equals("138.00"));
        return pay;
    }

    private JsonObject order() {
        for (JsonElement o : server.data().getAsJsonArray("orders")) {
            if (o.getAsJsonObject().get("orderNo").getAsString().equals(ORDER)) {
                return o.getAsJsonObject();
            }
        }
        // A missing order fails the test with its number instead of returning null.
        throw new AssertionError("no order " + ORDER);
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
