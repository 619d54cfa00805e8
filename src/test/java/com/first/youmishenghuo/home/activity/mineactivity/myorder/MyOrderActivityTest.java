/*
 * Tests the order list reached from the mine tab: its tabs, the cancel and receipt dialogs, the
 * buttons each order state shows, and loading more by pulling up, including after a failed load.
 * button draws rows through the adapter and finds them by order number. answer confirms a dialog
 * after checking its title, and state reads an order's state from the server. pullUp scrolls to
 * the end and then drags upward on the refresh layout, which asks for the next page.
 */
package com.first.youmishenghuo.home.activity.mineactivity.myorder;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.first.youmishenghuo.R;
import com.first.youmishenghuo.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import static com.first.youmishenghuo.TestServer.mineTab;
import static com.first.youmishenghuo.TestServer.next;
import static com.first.youmishenghuo.TestServer.order;
import static com.first.youmishenghuo.TestServer.signIn;
import static com.first.youmishenghuo.TestServer.texts;
import static com.first.youmishenghuo.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyOrderActivityTest extends TestServer {

    @Test
    public void tabsPagingCancelAndConfirmReceipt() {
        MyOrderActivity orders = openFromMineTab(R.id.ll_wait_pay);
        // 待付款: the member's one unpaid order
        waitFor(() -> texts(orders.findViewById(R.id.lv_order)).contains("M201811100001(零售单)"));
        // A single row means only the unpaid order is listed.
        assertEquals(1, list(orders).getChildCount());

        button(orders, "M201811100001", R.id.tv_btn2).performClick();
        // answer checks the dialog's title before confirming, so a different dialog fails the test
        // here.
        answer("是否要取消订单?");
        waitFor(() -> "订单取消成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(5, state("M201811100001"));
        // After the cancel the tab reloads, and with no unpaid order left it shows the empty view.
        waitFor(() -> orders.findViewById(R.id.ll_no_order).getVisibility() == View.VISIBLE);

        orders.findViewById(R.id.ll_title4).performClick();   // 待收货
        waitFor(() -> texts(orders.findViewById(R.id.lv_order)).contains("M201811150003(零售单)"));
        button(orders, "M201811150003", R.id.tv_btn2).performClick();
        answer("是否确认收货");
        waitFor(() -> "订单确认成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2, state("M201811150003"));
        waitFor(() -> orders.findViewById(R.id.ll_no_order).getVisibility() == View.VISIBLE);   // the tab refreshed

        orders.findViewById(R.id.ll_title1).performClick();   // 全部: the six orders fit on the first page
        // The adapter only exists after the first load, so the null check must hold before the
        // count is read.
        waitFor(() -> list(orders).getAdapter() != null && list(orders).getAdapter().getCount() == 6);
        pullUp(orders);
        // Pulling up past all six orders asks for another page, which comes back empty.
        waitFor(() -> "暂无更多订单信息...".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(6, list(orders).getAdapter().getCount());
    }

    @Test
    public void rowButtonsFollowTheOrderState() {
        MyOrderActivity orders = openFromMineTab(R.id.tv_show_more);
        waitFor(() -> list(orders).getAdapter() != null && list(orders).getAdapter().getCount() == 6);
        // Each order state gives its row its own buttons; the last two orders show none, so
        // assertButtons expects an empty list for them.
        assertButtons(orders, "M201811100001", "取消订单", "付款");
        assertButtons(orders, "M201811120002", "申请取消");
        assertButtons(orders, "M201811150003", "查看物流", "确认收货");
        assertButtons(orders, "M201811180004", "查看物流", "发起评论");
        assertButtons(orders, "M201811200005");
        assertButtons(orders, "M201811220006");

        button(orders, "M201811180004", R.id.tv_btn2).performClick();
        // The comment button starts GoodsCommentActivity for a result, with the extras checked
        // below.
        Intent comment = shadowOf(orders).getNextStartedActivityForResult().intent;
        assertEquals(GoodsCommentActivity.class.getName(), comment.getComponent().getClassName());
        assertEquals("M201811180004", comment.getStringExtra("orderNo"));
        assertEquals(1, comment.getIntExtra("orderForm", 0));
        button(orders, "M201811180004", R.id.tv_btn1).performClick();
        assertEquals("M201811180004", next(ExpressActivity.class).getIntent().getStringExtra("orderNo"));
    }

    @Test
    public void applyingToCancelWithNoReasonIsRefused() throws Exception {
        MyOrderActivity orders = openFromMineTab(R.id.ll_wait_fa);
        waitFor(() -> texts(orders.findViewById(R.id.lv_order)).contains("M201811120002(零售单)"));

        button(orders, "M201811120002", R.id.tv_btn3).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The reason field starts empty and is left empty.
        assertEquals("", ((EditText) dialog.findViewById(R.id.et_reason)).getText().toString());
        answer("请填写原因");
        assertEquals("请填写原因", ShadowToast.getTextOfLatestToast());
        Thread.sleep(300);   // time enough for a request, were one sent
        // Neither the state nor cancelAskTime changed on the server.
        assertEquals(0, state("M201811120002"));
        assertFalse(order(server, "M201811120002").has("cancelAskTime"));
    }

    @Test
    public void aFailedLoadMoreLetsTheUserPullUpAgain() {
        MyOrderActivity orders = openFromMineTab(R.id.tv_show_more);
        waitFor(() -> list(orders).getAdapter() != null && list(orders).getAdapter().getCount() == 6);
        // Points app.server at a closed local port so the next request fails; finally restores it
        // even if the wait times out, so later steps and tests reach the server.
        String serverUrl = System.getProperty("app.server");
        System.setProperty("app.server", "http://127.0.0.1:1");   // the network is down
        try {
            pullUp(orders);
            waitFor(() -> "连接服务器失败，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            System.setProperty("app.server", serverUrl);
        }
        // A second pull still loads, showing the failure did not leave loading blocked; it finds
        // no more orders.
        pullUp(orders);
        waitFor(() -> "暂无更多订单信息...".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(6, list(orders).getAdapter().getCount());
    }

    /** Signs in the member with six orders, one in each state, and taps the mine tab's entry. */
    private MyOrderActivity openFromMineTab(int entry) {
        mineTab(signIn(server, "13800000001")).findViewById(entry).performClick();
        return next(MyOrderActivity.class);
    }

    private static ListView list(MyOrderActivity orders) {
        return orders.findViewById(R.id.lv_order);
    }

    /** The button of the order's row, drawn by the list's adapter. */
    private static View button(MyOrderActivity orders, String orderNo, int id) {
        ListView list = list(orders);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            // startsWith is needed because the row shows the number followed by its order type, as
            // in M201811100001(零售单).
            if (((TextView) row.findViewById(R.id.tv_order_no)).getText().toString().startsWith(orderNo)) {
                return row.findViewById(id);
            }
        }
        // Fails the test when no row carries this number.
        throw new AssertionError("no row " + orderNo);
    }

    private static void assertButtons(MyOrderActivity orders, String orderNo, String... labels) {
        List<String> shown = new java.util.ArrayList<>();
        for (int id : new int[]{R.id.tv_btn1, R.id.tv_btn2, R.id.tv_btn3}) {
            // Collects texts from the three buttons in order; for M201811150003 this yields [查看物流,
            // 确认收货].
            shown.addAll(texts(button(orders, orderNo, id)));
        }
        // The order number serves as the failure message.
        assertEquals(orderNo, Arrays.asList(labels), shown);
    }

    /** Taps 确定 on the dialog with this title. */
    private static void answer(String title) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(title, shadowOf(dialog).getTitle().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the work the click posted before the caller checks anything.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private int state(String orderNo) {
        return order(server, orderNo).get("orderState").getAsInt();
    }

    /** The user's scroll to the end of the list, and pull up there. */
    private static void pullUp(MyOrderActivity orders) {
        // Selecting the last row scrolls the list to its end, and idling lets the scroll settle
        // before the touch.
        list(orders).setSelection(list(orders).getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        View layout = orders.findViewById(R.id.refresh_order);
        long t = SystemClock.uptimeMillis();
        // A press at y 600 released at y 100, 100 ms later, is a 500-pixel upward drag on the
        // refresh layout.
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 600, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 100, 0));
    }
}
