/*
 * Robolectric tests of the store list on the home screen, run against the data held by TestServer.
 * Each test reaches HomeActivity either signed in through TestServer.signIn or through the visitor
 * entry of LoginActivity. It then waits for lv_store to fill before checking prices, the cart
 * count, the banner dots, paging at the bottom of the scroll view and the end text in tv_is_all.
 * Two tests change the isDisplay flag of products in server.data(): one before home opens and one
 * after the first page has loaded. That changes which products later requests bring back. Every
 * check on the list comes after a waitFor condition, because the list is filled only after the
 * home screen has opened.
 */
package com.first.youmishenghuo.home.fragment;

import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.first.youmishenghuo.R;
import com.first.youmishenghuo.TestServer;
import com.first.youmishenghuo.home.HomeActivity;
import com.first.youmishenghuo.login.LoginActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static com.first.youmishenghuo.TestServer.next;
import static com.first.youmishenghuo.TestServer.rows;
import static com.first.youmishenghuo.TestServer.signIn;
import static com.first.youmishenghuo.TestServer.texts;
import static com.first.youmishenghuo.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StoreFragmentTest extends TestServer {

    @Test
    public void storeShowsBannerProductsAtTheMembersPriceWithPicturesAndTheCartCount() {
        HomeActivity home = signIn(server, "13800000002");
        ListView list = home.findViewById(R.id.lv_store);
        // The first page holds ten rows. Waiting for that count, not just for an adapter, keeps
        // the text checks from running against a list that is only partly filled.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 10);

        // an agent sees the agent price of the first product on the shelf
        assertTrue(texts(list).contains("有机五常大米 5kg"));
        assertTrue(texts(list).contains("￥69.00"));
        // the cart badge counts the units in the member's cart on the server
        int units = 0;
        // Sums productCount over each cart line whose memberId is 1002. With lines of 2 and 3
        // units, for example, the badge must show 5. Reading server.data() ties the expected count
        // to the data instead of a fixed number.
        for (JsonElement line : server.data().getAsJsonArray("carts")) {
            if (line.getAsJsonObject().get("memberId").getAsInt() == 1002) {
                units += line.getAsJsonObject().get("productCount").getAsInt();
            }
        }
        // units is copied into an effectively final local because the lambda below can only
        // capture such variables.
        int count = units;
        // The search starts at the root view of ll_shop_car, so the count is looked for among all
        // the texts of the window, not only inside that layout.
        waitFor(() -> texts(home.findViewById(R.id.ll_shop_car).getRootView()).contains(String.valueOf(count)));
        // one dot a banner picture, side by side
        LinearLayout dots = home.findViewById(R.id.ll_tag);
        waitFor(() -> dots.getChildCount() == 2);
        assertEquals(LinearLayout.HORIZONTAL, dots.getOrientation());
        // the pictures come from the server stand-in
        ImageView picture = list.getChildAt(0).findViewById(R.id.iv_goods);
        // Waits until iv_goods in the first row holds a BitmapDrawable, meaning a decoded bitmap
        // rather than no drawable or another drawable type.
        waitFor(() -> picture.getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void theNextPageComesAtTheBottomAndOnlyTheLastPageSaysThereAreNoMore() {
        // visitorHome opens home with no session, so the prices shown are the ones a signed-out
        // user sees.
        HomeActivity home = visitorHome();
        ListView list = home.findViewById(R.id.lv_store);
        TextView end = home.findViewById(R.id.tv_is_all);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 10);
        // twelve products are on the shelf: the first page of ten is not the last
        assertFalse(end.getText().toString().equals("没有商品了"));
        // a visitor sees the market price
        assertTrue(texts(list).contains("￥128.00"));

        View scroll = home.findViewById(R.id.scrollview_store);
        // ScrollView clamps scrollTo to its content, so before layout has given the view a height
        // the jump would go nowhere.
        TestServer.waitFor(() -> scroll.getHeight() > 0);
        // 100000 is far beyond any content height, so the clamp lands at the very bottom, which is
        // where the next page is asked for.
        scroll.scrollTo(0, 100000);
        // 12 is the ten rows of page one plus two from page two. The end text must appear together
        // with them because page two is the last.
        waitFor(() -> list.getAdapter().getCount() == 12 && end.getText().toString().equals("没有商品了"));
        assertTrue(texts(list).contains("大米体验装 500g"));
        assertFalse(texts(list).contains("秋季新米 5kg"));
    }

    @Test
    public void aFirstPageThatIsTheLastSaysThereAreNoMore() {
        // Leaves isDisplay true only for products with productId of 2 or less. This runs before
        // visitorHome, so the very first load already sees it and brings two rows, fewer than a
        // page of ten.
        for (JsonElement p : server.data().getAsJsonArray("products")) {
            ((JsonObject) p).addProperty("isDisplay", ((JsonObject) p).get("productId").getAsInt() <= 2);
        }
        HomeActivity home = visitorHome();
        ListView list = home.findViewById(R.id.lv_store);
        TextView end = home.findViewById(R.id.tv_is_all);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        // The end text must already be showing after the first page, because no second page
        // exists.
        assertEquals("没有商品了", end.getText().toString());
    }

    @Test
    public void pullingDownWhenTheShelfIsNowEmptyEmptiesTheList() {
        HomeActivity home = visitorHome();
        ListView list = home.findViewById(R.id.lv_store);
        TextView end = home.findViewById(R.id.tv_is_all);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 10);
        // every product is taken off the shelf
        for (JsonElement p : server.data().getAsJsonArray("products")) {
            ((JsonObject) p).addProperty("isDisplay", false);
        }

        View refresh = home.findViewById(R.id.refresh_store);
        // A pull-down gesture on refresh_store: DOWN at y=100, then UP at y=600 a tenth of a
        // second later, 500 pixels lower, with no MOVE events in between.
        long t = SystemClock.uptimeMillis();
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 600, 0));
        // The refresh reloads from the first page; with nothing displayed the answer is empty and
        // the end text shows.
        waitFor(() -> end.getText().toString().equals("没有商品了"));
        // Runs the main-looper tasks that fall due within the next 100 ms, so work posted with a
        // short delay after the refresh has finished before the tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // the user taps where the first product was
        long u = SystemClock.uptimeMillis();
        // The tap at (100, 20) falls inside the area where the first row was drawn before the
        // refresh.
        list.dispatchTouchEvent(MotionEvent.obtain(u, u, MotionEvent.ACTION_DOWN, 100, 20, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(u, u + 50, MotionEvent.ACTION_UP, 100, 20, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(texts(list).isEmpty());
        // Both the visible texts and the rows must be gone, not just one of them.
        assertTrue(rows(list).isEmpty());
    }

    /** The visitor entry of LoginActivity: home, signed out. */
    private static HomeActivity visitorHome() {
        // setup takes the activity through create, start and resume, so its views exist and the
        // click below reaches its handler.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.ll_customer_login).performClick();
        return next(HomeActivity.class);
    }
}
