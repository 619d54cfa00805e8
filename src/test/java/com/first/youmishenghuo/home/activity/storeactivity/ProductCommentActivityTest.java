/*
 * Checks the product comment list: the filter between all comments and those with pictures, the
 * count label, the picture viewer dialog, and paging by pulling up at the list's end. open starts
 * ProductCommentActivity with only a productId extra, as the product detail does. Both tests poll
 * with waitFor, because the comments, heads and pictures arrive asynchronously. pullUpAtTheEnd
 * makes its drag only after the list can no longer scroll down.
 */
package com.first.youmishenghuo.home.activity.storeactivity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.first.youmishenghuo.R;
import com.first.youmishenghuo.TestServer;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.first.youmishenghuo.TestServer.texts;
import static com.first.youmishenghuo.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ProductCommentActivityTest extends TestServer {

    @Test
    public void allCommentsFirstThenThoseWithPicturesWhosePicturesOpenLarge() {
        ProductCommentActivity comments = open(1);
        ListView list = comments.findViewById(R.id.lv_comment);
        TextView count = comments.findViewById(R.id.tv_count);
        // Product 1 has two seeded comments; the wait holds until both rows are laid out.
        waitFor(() -> list.getAdapter() != null && list.getChildCount() == 2);
        assertTrue(((RadioButton) comments.findViewById(R.id.tv_all)).isChecked());
        assertEquals("(2)", count.getText().toString());
        // newest first, with the author's name, head and pictures
        assertTrue(texts(list.getChildAt(0)).contains("回购第三次了"));
        assertTrue(texts(list.getChildAt(0)).contains("赵VIP"));
        assertTrue(texts(list.getChildAt(1)).contains("包装很好，物流快"));
        ImageView head = list.getChildAt(0).findViewById(R.id.use_header);
        ImageView picture = list.getChildAt(0).findViewById(R.id.iv1);
        // The head and the picture count as loaded once their drawable is a BitmapDrawable.
        waitFor(() -> head.getDrawable() instanceof BitmapDrawable && picture.getDrawable() instanceof BitmapDrawable);

        comments.findViewById(R.id.tv_image).performClick();
        // Filtering to comments with pictures reloads the list: the count label drops to (1) and
        // only the newest comment remains.
        waitFor(() -> "(1)".equals(count.getText().toString()));
        assertEquals(1, list.getAdapter().getCount());
        assertFalse(texts(list).contains("包装很好，物流快"));

        // The dialog shown before the click is kept, so the wait below can tell a newly opened
        // dialog from an old one.
        Dialog before = ShadowDialog.getLatestDialog();
        // iv2 is the comment's second picture, so the viewer opens at item 1 of its two pictures.
        list.getChildAt(0).findViewById(R.id.iv2).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing());
        ViewPager pager = ShadowDialog.getLatestDialog().findViewById(R.id.viewpager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        // The pager's first child must get a loaded bitmap as well.
        waitFor(() -> ((ImageView) pager.getChildAt(0)).getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void pullingUpAtTheEndLoadsTheNextPageUntilThereAreNoMore() {
        JsonArray all = server.data().getAsJsonArray("comments");
        // Each copy keeps every field of the first seeded comment except content and addTime; the
        // count of 12 asserted below includes all eleven.
        for (int i = 1; i <= 11; i++) {
            JsonObject c = all.get(0).getAsJsonObject().deepCopy();
            c.addProperty("content", "第" + i + "条");
            // %02d pads the day to two digits, so each copy gets its own time and copy i falls i -
            // 1 days after copy 1.
            c.addProperty("addTime", String.format("2018-12-%02d 10:00:00", i));
            all.add(c);
        }
        ProductCommentActivity comments = open(3);
        ListView list = comments.findViewById(R.id.lv_comment);
        // The first page holds ten of the twelve comments while the label shows all twelve.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 10);
        assertEquals("(12)", ((TextView) comments.findViewById(R.id.tv_count)).getText().toString());

        pullUpAtTheEnd(comments, list);
        // One pull loads the remaining two; a second finds none, shows a toast and leaves 12 rows.
        waitFor(() -> list.getAdapter().getCount() == 12);
        pullUpAtTheEnd(comments, list);
        waitFor(() -> "暂无更多评论信息...".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertEquals(12, list.getAdapter().getCount());
    }

    /** What the product detail's 查看全部评价 opens. */
    private static ProductCommentActivity open(int productId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductCommentActivity.class);
        intent.putExtra("productId", productId);
        return Robolectric.buildActivity(ProductCommentActivity.class, intent).setup().get();
    }

    /** Scrolls the list to its last row, then drags upwards on the refresh layout. */
    private static void pullUpAtTheEnd(ProductCommentActivity comments, ListView list) {
        list.setSelection(list.getAdapter().getCount() - 1);
        // setSelection scrolls asynchronously, so the wait holds until the list cannot scroll
        // further down.
        waitFor(() -> !list.canScrollVertically(1));
        View refresh = comments.findViewById(R.id.refresh_comment);
        long t = SystemClock.uptimeMillis();
        // A down at y = 400 and an up at y = 100, 100 ms later, make a 300-pixel upward drag on
        // the refresh layout; both events share the down time t.
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 400, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 100, 0));
    }
}
