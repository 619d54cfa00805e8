/*
 * Drives the order detail screen against the server held by TestServer, reaching it either through
 * the order list or by building it directly with an orderNo extra. Each check first waits for the
 * asynchronously loaded text to appear. It then compares the shown fields and the action buttons
 * left to right. After an action it also checks the order record the server now holds. The cancel
 * request path covers the reason dialog and its effect on both the screen and the server.
 */
package com.first.youmishenghuo.home.activity.mineactivity.myorder;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.first.youmishenghuo.R;
import com.first.youmishenghuo.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.first.youmishenghuo.TestServer.mineTab;
import static com.first.youmishenghuo.TestServer.next;
import static com.first.youmishenghuo.TestServer.order;
import static com.first.youmishenghuo.TestServer.signIn;
import static com.first.youmishenghuo.TestServer.texts;
import static com.first.youmishenghuo.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OrderDetailActivityTest extends TestServer {

    @Test
    public void aListRowOpensItsDetailAndAskingToCancelWaitsForTheSeller() {
        // The wait below expects exactly one row in this member's ll_wait_fa list. Rows arrive
        // asynchronously, so a click made earlier would find no child to press.
        mineTab(signIn(server, "13800000001")).findViewById(R.id.ll_wait_fa).performClick();
        MyOrderActivity orders = next(MyOrderActivity.class);
        ListView list = orders.findViewById(R.id.lv_order);
        waitFor(() -> list.getChildCount() == 1);
        list.performItemClick(list.getChildAt(0), 0, 0);
        OrderDetailActivity detail = next(OrderDetailActivity.class);

        waitFor(() -> "待发货".equals(text(detail, R.id.tv_order_state)));
        // All texts of the window are joined into one string, so each expected value is checked as
        // a substring and their order on screen does not matter; the whole string becomes the
        // failure message.
        String shown = texts(detail.getWindow().getDecorView()).toString();
        for (String s : new String[]{"M201811120002", "订单类型：零售单", "张小米", "广东省深圳市福田区华强北路8号",
                "有机五常大米 5kg", "198.00", "支付宝", "10:00:00    提交订单", "10:05:00    支付订单"}) {
            assertTrue(shown, shown.contains(s));
        }
        // Only one slot carries an action in this state, and it is tv_btn3, which is why the click
        // below goes there.
        assertEquals(Arrays.asList("申请取消"), buttons(detail));

        detail.findViewById(R.id.tv_btn3).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("请填写原因", shadowOf(dialog).getTitle().toString());
        ((EditText) dialog.findViewById(R.id.et_reason)).setText("拍错了规格");
        // The positive button sends the typed reason; the state text changing below is the sign
        // that the server replied.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        waitFor(() -> "申请取消".equals(text(detail, R.id.tv_order_state)));
        assertEquals("申请取消成功，请耐心等待审核", ShadowToast.getTextOfLatestToast());
        assertTrue(texts(detail.getWindow().getDecorView()).toString().contains("申请取消：拍错了规格"));
        assertEquals(Arrays.asList(), buttons(detail));
        // On the server the order moves to state 4 and keeps the typed reason.
        assertEquals(4, order(server, "M201811120002").get("orderState").getAsInt());
        assertEquals("拍错了规格", order(server, "M201811120002").get("cancelReason").getAsString());
    }

    @Test
    public void buttonsFollowTheOrderState() {
        signIn(server, "13800000001");
        // Each order number sits in a different state on the server; each expected list is the
        // button texts in slot order.
        assertEquals(Arrays.asList("取消订单", "付款"), buttons(open("M201811100001")));
        assertEquals(Arrays.asList("申请取消"), buttons(open("M201811120002")));
        assertEquals(Arrays.asList("查看物流", "确认收货"), buttons(open("M201811150003")));
        assertEquals(Arrays.asList(), buttons(open("M201811200005")));
        assertEquals(Arrays.asList(), buttons(open("M201811220006")));

        OrderDetailActivity received = open("M201811180004");
        assertEquals(Arrays.asList("查看物流", "发起评论"), buttons(received));
        // tv_btn2 is the second slot, which holds the comment button for this order.
        received.findViewById(R.id.tv_btn2).performClick();
        Intent comment = shadowOf(received).getNextStartedActivityForResult().intent;
        assertEquals(GoodsCommentActivity.class.getName(), comment.getComponent().getClassName());
        assertEquals("M201811180004", comment.getStringExtra("orderNo"));
        // getIntExtra falls back to 0, so a missing extra would read 0 rather than 2.
        assertEquals(2, comment.getIntExtra("orderForm", 0));
    }

    /** The detail as a row of the order list opens it, once the server's answer is shown. */
    private static OrderDetailActivity open(String orderNo) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class);
        intent.putExtra("orderNo", orderNo);
        OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class, intent).setup().get();
        // Waits on the order number rather than the state, because the number is the one value
        // known up front for every order.
        waitFor(() -> orderNo.equals(text(detail, R.id.tv_order_no)));
        // Runs any UI work still queued on the main looper after the wait, so the buttons are
        // settled before callers read them.
        shadowOf(Looper.getMainLooper()).idle();
        return detail;
    }

    private static String text(OrderDetailActivity detail, int id) {
        return ((TextView) detail.findViewById(id)).getText().toString();
    }

    private static List<String> buttons(OrderDetailActivity detail) {
        List<String> shown = new ArrayList<>();
        // The fixed slot order btn1, btn2, btn3 gives the left-to-right order the assertions
        // compare; each slot adds whatever texts returns for it, possibly nothing.
        for (int id : new int[]{R.id.tv_btn1, R.id.tv_btn2, R.id.tv_btn3}) {
            shown.addAll(texts(detail.findViewById(id)));
        }
        return shown;
    }
}
