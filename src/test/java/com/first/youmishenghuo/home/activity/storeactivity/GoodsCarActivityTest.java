/*
 * Drives the store cart screen against the seeded server, signed in as the agent whose cart holds
 * three lines, one of them off the shelf. Each test opens the cart through openCart and reaches
 * rows through row, which scrolls a row into sight before reading it. It then checks both what the
 * screen shows and, through cartOf, what the server's data now holds. The totals follow from the
 * seeded prices: the rice line is 69.00 x 2 = 138.00 and the other on-sale line adds 32.00, so
 * selecting both gives 170.00.
 */
package com.first.youmishenghuo.home.activity.storeactivity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.first.youmishenghuo.R;
import com.first.youmishenghuo.TestServer;
import com.first.youmishenghuo.home.HomeActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static com.first.youmishenghuo.TestServer.next;
import static com.first.youmishenghuo.TestServer.signIn;
import static com.first.youmishenghuo.TestServer.texts;
import static com.first.youmishenghuo.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class GoodsCarActivityTest extends TestServer {

    @Test
    public void theStoresCartShowsTheServersCartAndSettlesWhatIsSelected() {
        GoodsCarActivity cart = openCart();
        ListView list = cart.findViewById(R.id.listview_goods);
        assertTrue(texts(row(list, 0)).contains("有机五常大米 5kg"));
        assertTrue(texts(row(list, 0)).contains("￥69.00"));
        // The amount of two, which doubles 69.00 into the 138.00 the next test expects for this
        // line alone.
        assertTrue(texts(row(list, 0)).contains("2"));
        // the product taken off the shelf is marked so
        assertEquals(View.VISIBLE, row(list, 2).findViewById(R.id.iv_product_image2).getVisibility());

        // Select-all counts only the two lines still on sale, so the total is 138.00 + 32.00 =
        // 170.00 and the count reads 2.
        cart.findViewById(R.id.checkbox_all).performClick();
        assertEquals("170.00", text(cart, R.id.tv_total));
        assertEquals("已选（2）", text(cart, R.id.tv_num));
        cart.findViewById(R.id.tv_jiesuan).performClick();

        SubmitOrderActivity order = next(SubmitOrderActivity.class);
        assertEquals("170.00", text(order, R.id.tv_total));
        assertEquals(2, ((ListView) order.findViewById(R.id.lv_goods)).getAdapter().getCount());
        // Settling opens the order screen without touching the server's cart: member 1002 still
        // holds all three lines.
        assertEquals(3, cartOf(1002).size());
    }

    @Test
    public void selectingChangingTheAmountAndDeletingKeepTheTotalAndTheServersCartInStep() {
        GoodsCarActivity cart = openCart();
        ListView list = cart.findViewById(R.id.listview_goods);
        row(list, 0).findViewById(R.id.checkbox).performClick();
        // Only the rice line is selected, so the total is 2 x 69.00 = 138.00.
        assertEquals("138.00", text(cart, R.id.tv_total));
        assertEquals("已选（1）", text(cart, R.id.tv_num));

        // two more bags of rice: the total follows at once, the server keeps the new amount
        row(list, 0).findViewById(R.id.iv_bianji).performClick();
        ViewGroup amount = row(list, 0).findViewById(R.id.amountview);
        // The third child of the amount view raises the amount; two clicks take it from 2 to 4, so
        // after tv_sure the total is 4 x 69.00 = 276.00.
        amount.getChildAt(2).performClick();
        amount.getChildAt(2).performClick();
        row(list, 0).findViewById(R.id.tv_sure).performClick();
        assertEquals("276.00", text(cart, R.id.tv_total));
        waitFor(() -> "修改成功".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        // The server line reads product 1 with count 4, the amount just confirmed.
        assertTrue(cartOf(1002).contains("1x4"));

        // a product taken off the shelf can't be selected
        row(list, 2).findViewById(R.id.checkbox).performClick();
        assertEquals("该商品已下架", ShadowToast.getTextOfLatestToast());
        assertEquals("276.00", text(cart, R.id.tv_total));

        // a checked line deleted leaves the total and the count as unchecking it does
        row(list, 1).findViewById(R.id.checkbox).performClick();
        // Checking the second on-sale line adds its 32.00: 276.00 + 32.00 = 308.00.
        assertEquals("308.00", text(cart, R.id.tv_total));
        row(list, 1).findViewById(R.id.ll_delete_goods).performClick();
        waitFor(() -> "删除成功".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        // The deleted line leaves the adapter, so the list drops from three rows to two.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("276.00", text(cart, R.id.tv_total));
        assertEquals("已选（1）", text(cart, R.id.tv_num));
        // Only the rice line at 4 and the off-shelf product 13 at 1 remain, in the order the
        // server keeps them.
        assertEquals(List.of("1x4", "13x1"), cartOf(1002));
    }

    /** The store's cart button, signed in as the agent whose cart the seed fills. */
    private GoodsCarActivity openCart() {
        HomeActivity home = signIn(server, "13800000002");
        home.findViewById(R.id.ll_shop_car).performClick();
        GoodsCarActivity cart = next(GoodsCarActivity.class);
        ListView list = cart.findViewById(R.id.listview_goods);
        // The cart loads asynchronously, so the wait holds until all three seeded lines are in the
        // adapter; later row calls rely on positions 0 to 2.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
        return cart;
    }

    /** The list's row at this position, scrolled into sight. */
    private static View row(ListView list, int position) {
        // A ListView only keeps views for visible rows, so after setSelection brings the row in,
        // its child index is its position less the first visible position; position 2 with rows 1
        // and 2 shown is child 1.
        list.setSelection(position);
        waitFor(() -> position >= list.getFirstVisiblePosition() && position <= list.getLastVisiblePosition());
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The member's cart lines on the server, as productId x count. */
    private List<String> cartOf(int memberId) {
        List<String> lines = new ArrayList<>();
        // Scans the cart lines of every member; each get returns a JsonElement, so concatenation
        // uses its JSON form, which for a numeric product 1 and count 4 gives "1x4".
        for (JsonElement e : server.data().getAsJsonArray("carts")) {
            JsonObject l = e.getAsJsonObject();
            if (l.get("memberId").getAsInt() == memberId) {
                lines.add(l.get("productId") + "x" + l.get("productCount"));
            }
        }
        return lines;
    }
}
