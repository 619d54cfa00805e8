/*
 * Tests commenting on a received order with two products. Stars, text and a picture are sent, and
 * the detail then shows the order as completed, while a product with no stars blocks the whole
 * comment. Both tests wait for the two comment rows and fill them through rate. They then check
 * the server's comments, which comments() filters to ORDER, and the order's state. The picked
 * picture and the comment screen's result are handed to their activities by hand through
 * Robolectric's receiveResult.
 */
package com.first.youmishenghuo.home.activity.mineactivity.myorder;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.first.youmishenghuo.R;
import com.first.youmishenghuo.TestServer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import static com.first.youmishenghuo.TestServer.next;
import static com.first.youmishenghuo.TestServer.order;
import static com.first.youmishenghuo.TestServer.signIn;
import static com.first.youmishenghuo.TestServer.texts;
import static com.first.youmishenghuo.TestServer.waitFor;
import static com.first.youmishenghuo.TestServer.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GoodsCommentActivityTest extends TestServer {

    private static final String ORDER = "M201811180004";   // received, two products to comment on

    @Before
    public void setUp() throws Exception {
        signIn(server, "13800000001");
    }

    @Test
    public void starsTextAndAPictureAreSentAndTheDetailShowsTheOrderDone() throws Exception {
        OrderDetailActivity detail = detail();
        // The detail shows 发起评论 in its second button only after it has loaded the order.
        waitFor(() -> "发起评论".equals(((TextView) detail.findViewById(R.id.tv_btn2)).getText().toString()));
        detail.findViewById(R.id.tv_btn2).performClick();
        GoodsCommentActivity comment = next(GoodsCommentActivity.class);
        LinearLayout rows = comment.findViewById(R.id.ll_goods_comment);
        // There is one row per product, and the form is filled only once both rows exist.
        waitFor(() -> rows.getChildCount() == 2);

        rate(rows, 0, 5, "米很香");
        // Stars with empty text are accepted; only missing stars stop the comment, as the second
        // test shows.
        rate(rows, 1, 4, "");
        // a picture from the gallery for the first product (the permissions granted before)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The image tap opens a dialog whose tv_picture option starts a pick intent for a result.
        rows.getChildAt(0).findViewById(R.id.iv_comment_image).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_picture).performClick();
        // The pick is answered by hand, because no gallery app runs under Robolectric.
        Intent pick = shadowOf(comment).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File picture = File.createTempFile("rice", ".jpg");
        // A few bytes are written to a temp .jpg so that the returned URI points at a real file.
        Files.write(picture.toPath(), new byte[]{(byte) 0xff, (byte) 0xd8, 1, 2, 3});
        shadowOf(comment).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // The picture is uploaded as soon as it is picked, before 发布, and its stored path must
        // reappear in the first comment.
        waitFor(() -> server.data().getAsJsonArray("uploads").size() == 1);
        String path = server.data().getAsJsonArray("uploads").get(0).getAsJsonObject().get("path").getAsString();

        withText(comment.getWindow().getDecorView(), "发布").performClick();
        waitFor(comment::isFinishing);
        assertEquals("评价成功！", ShadowToast.getTextOfLatestToast());
        List<JsonObject> sent = comments();
        // Both rows are sent in row order, and the order's state becomes 3.
        assertEquals(2, sent.size());
        assertEquals(5, sent.get(0).get("starCount").getAsInt());
        assertEquals("米很香", sent.get(0).get("content").getAsString());
        assertEquals(path, sent.get(0).getAsJsonArray("commentImg").get(0).getAsString());
        assertEquals(4, sent.get(1).get("starCount").getAsInt());
        assertEquals(3, order(server, ORDER).get("orderState").getAsInt());

        // back on the detail, which asked for the comment screen's result
        shadowOf(detail).receiveResult(comment.getIntent(), shadowOf(comment).getResultCode(), shadowOf(comment).getResultIntent());
        // The detail reloads on that result, and the completed order shows no button text in
        // ll_ctrl.
        waitFor(() -> "已完成".equals(((TextView) detail.findViewById(R.id.tv_order_state)).getText().toString()));
        assertTrue(texts(detail.findViewById(R.id.ll_ctrl)).isEmpty());
    }

    @Test
    public void aProductWithNoStarsStopsTheWholeComment() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodsCommentActivity.class);
        intent.putExtra("orderNo", ORDER);
        intent.putExtra("orderForm", 1);
        // Built directly with the extras the order list passes: orderNo, and orderForm set to 1.
        GoodsCommentActivity comment = Robolectric.buildActivity(GoodsCommentActivity.class, intent).setup().get();
        LinearLayout rows = comment.findViewById(R.id.ll_goods_comment);
        waitFor(() -> rows.getChildCount() == 2);
        rate(rows, 0, 5, "很好");

        withText(comment.getWindow().getDecorView(), "发布").performClick();
        assertEquals("请给商品打分！", ShadowToast.getTextOfLatestToast());
        // Runs anything still queued on the main looper, so a late finish or request would show
        // before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(comment.isFinishing());
        // Nothing was sent, and the order keeps state 2.
        assertTrue(comments().isEmpty());
        assertEquals(2, order(server, ORDER).get("orderState").getAsInt());
    }

    /** The detail as the order list's row opens it. */
    private static OrderDetailActivity detail() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class);
        intent.putExtra("orderNo", ORDER);
        return Robolectric.buildActivity(OrderDetailActivity.class, intent).setup().get();
    }

    private static void rate(LinearLayout rows, int row, int stars, String text) {
        ((RatingBar) rows.getChildAt(row).findViewById(R.id.rat_comment)).setRating(stars);
        ((EditText) rows.getChildAt(row).findViewById(R.id.et_comment)).setText(text);
    }

    /** The comments the server holds for the order. */
    private List<JsonObject> comments() {
        List<JsonObject> r = new ArrayList<>();
        for (JsonElement c : server.data().getAsJsonArray("comments")) {
            // Comments without orderNo are compared against an empty string and so never match
            // ORDER.
            if (ORDER.equals(c.getAsJsonObject().has("orderNo") ? c.getAsJsonObject().get("orderNo").getAsString() : "")) {
                r.add(c.getAsJsonObject());
            }
        }
        return r;
    }
}
