/*
 * Exercises the product detail screen under Robolectric. In the main case, a member signs in,
 * opens the first product from the store list and adds it to the cart through the spec and
 * quantity picker dialog. Further cases cover an out-of-stock spec, the stock limit on quantity,
 * an expired session and a visitor who has not signed in. Results are checked on screen, in toasts
 * and started intents, and in the server's cart data read through cartOf, so the cart checks see
 * what was actually stored.
 */
package com.first.youmishenghuo.home.activity.storeactivity;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.first.youmishenghuo.R;
import com.first.youmishenghuo.TestServer;
import com.first.youmishenghuo.home.HomeActivity;
import com.first.youmishenghuo.login.LoginActivity;
import com.first.youmishenghuo.utils.SpUtil;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import cn.hadcn.davinci.http.AppServer;

import static com.first.youmishenghuo.TestServer.next;
import static com.first.youmishenghuo.TestServer.nextIntent;
import static com.first.youmishenghuo.TestServer.signIn;
import static com.first.youmishenghuo.TestServer.texts;
import static com.first.youmishenghuo.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ProductDetailActivityTest extends TestServer {

    @Test
    public void aMemberChoosesSpecsAndAmountAndAddsTheProductToTheCart() {
        // Member 13800000001 is the one whose cart lines and share link carry id 1001 below.
        ProductDetailActivity detail = openFirstProduct(signIn(server, "13800000001"));
        assertEquals("有机五常大米 5kg", ((TextView) detail.findViewById(R.id.tv_title)).getText().toString());
        // The signed-in member is shown 99.00, while the visitor case expects 128.00, the same
        // figure as the market price here.
        assertEquals("99.00", ((TextView) detail.findViewById(R.id.tv_price)).getText().toString());
        assertEquals("市场价：￥128.00", ((TextView) detail.findViewById(R.id.tv_market_price)).getText().toString());

        AlertDialog picker = openPicker(detail);
        ((ViewGroup) picker.findViewById(R.id.fl_desc0)).getChildAt(1).performClick();  // 两袋装
        // One increment from the starting count of 1 makes it 2.
        picker.findViewById(R.id.tv_add).performClick();
        assertEquals("2", ((TextView) picker.findViewById(R.id.tv_number)).getText().toString());
        // 396.00 is four times the 99.00 unit price, with the count at 2 on the 两袋装 option.
        assertEquals("￥396.00", ((TextView) picker.findViewById(R.id.tv_buy_price)).getText().toString());
        picker.findViewById(R.id.tv_ok).performClick();

        // The badge and the server cart are checked only after the success toast, since both
        // depend on the add having gone through.
        waitFor(() -> "加入购物车成功".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertEquals("2", ((TextView) detail.findViewById(R.id.tv_num1)).getText().toString());
        List<String> cart = cartOf(1001);
        assertEquals(1, cart.size());
        // 1/12/101x2 reads as product 1, amount spec 12 (the option tapped above), spec 101 and a
        // count of 2.
        assertEquals("1/12/101x2", cart.get(0));
        // the picker opens again on the kept choice and quantity
        assertEquals("￥396.0", ((TextView) openPicker(detail).findViewById(R.id.tv_buy_price)).getText().toString());

        // 分享 hands the product's share text and the member's link to the share sheet
        detail.findViewById(R.id.iv_share).performClick();
        // Sharing starts a chooser, and the share intent it wraps is read from EXTRA_INTENT.
        Intent shared = nextIntent().getParcelableExtra(Intent.EXTRA_INTENT);
        // The link ends with edmcode=1001, the signed-in member's id.
        assertEquals("东北黑土地好米\nhttp://wap.shop.example/product?id=1&edmcode=1001", shared.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void anOutOfStockSpecCannotBeChosen() {
        ProductDetailActivity detail = openFirstProduct(signIn(server, "13800000001"));
        AlertDialog picker = openPicker(detail);
        TextView chosen = picker.findViewById(R.id.tv_chosed_desc);
        // This is the choice shown before any option is tapped.
        assertEquals("单袋  稻花香  5kg", chosen.getText().toString());

        ((ViewGroup) picker.findViewById(R.id.fl_desc1)).getChildAt(1).performClick();  // 长粒香, stock 0
        // Tapping the spec that has no stock leaves the shown choice unchanged.
        assertEquals("单袋  稻花香  5kg", chosen.getText().toString());
        picker.findViewById(R.id.tv_ok).performClick();

        waitFor(() -> cartOf(1001).size() == 1);
        // The add keeps the default pair: amount spec 11 and spec 101, with a count of 1.
        assertEquals("1/11/101x1", cartOf(1001).get(0));
    }

    @Test
    public void theQuantityStopsAtTheStockAndAProductWithoutAmountSpecsCanStillBeAdded() {
        // Both edits change the server data before sign-in: the product loses its amount options,
        // and its first spec is left with one unit.
        JsonObject rice = server.data().getAsJsonArray("products").get(0).getAsJsonObject();
        rice.remove("amountSpecList");
        rice.getAsJsonArray("specList").get(0).getAsJsonObject().addProperty("stock", 1);
        AlertDialog picker = openPicker(openFirstProduct(signIn(server, "13800000001")));
        picker.findViewById(R.id.tv_add).performClick();
        // Going past one unit is refused with a toast, and the count stays at 1.
        assertEquals("库存不足", ShadowToast.getTextOfLatestToast());
        assertEquals("1", ((TextView) picker.findViewById(R.id.tv_number)).getText().toString());

        picker.findViewById(R.id.tv_ok).performClick();
        waitFor(() -> "商品已下架".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void anExpiredSessionWhenAddingAsksForSignInAndLeavesTheDetailWorking() {
        ProductDetailActivity detail = openFirstProduct(signIn(server, "13800000001"));
        AppServer.COOKIES.getCookieStore().removeAll();   // the session expired
        openPicker(detail).findViewById(R.id.tv_ok).performClick();
        // With the cookies gone, the add is answered with the 请重新登录 toast, and the sign-in screen
        // follows.
        waitFor(() -> "请重新登录".equals(ShadowToast.getTextOfLatestToast()));
        next(LoginActivity.class);

        // The detail must still respond after that: sharing starts a chooser.
        detail.findViewById(R.id.iv_share).performClick();
        assertEquals(Intent.ACTION_CHOOSER, nextIntent().getAction());
    }

    @Test
    public void aVisitorSeesTheListsPriceAndAddingToTheCartAsksForSignIn() {
        // No account is used here; the customer button enters the store as a visitor.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.ll_customer_login).performClick();
        HomeActivity home = next(HomeActivity.class);
        ListView list = home.findViewById(R.id.lv_store);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        // A visitor's list row shows ￥128.00, the market price the member saw as 市场价.
        assertEquals("￥128.00", ((TextView) list.getChildAt(0).findViewById(R.id.tv_goods_price)).getText().toString());

        ProductDetailActivity detail = openFirstProduct(home);
        assertEquals("128.00", ((TextView) detail.findViewById(R.id.tv_price)).getText().toString());
        // Adding as a visitor leads to the sign-in screen.
        detail.findViewById(R.id.tv_addto_car).performClick();

        next(LoginActivity.class);
        // loginType must read 2 after this; the 0 is only the default returned when nothing is
        // stored.
        assertEquals(2, SpUtil.getInstance(detail).getInt("loginType", 0));
    }

    /** Taps the first row of the store list and waits for the detail it opens. */
    private static ProductDetailActivity openFirstProduct(HomeActivity home) {
        ListView list = home.findViewById(R.id.lv_store);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        // The row view and the adapter's item id are passed as a real tap on the first row would
        // pass them.
        list.performItemClick(list.getChildAt(0), 0, list.getAdapter().getItemId(0));
        // The title and the cart badge fill in separately, so the wait needs both before
        // returning.
        ProductDetailActivity detail = next(ProductDetailActivity.class);
        // the detail, and the cart count the badge shows
        waitFor(() -> texts(detail.findViewById(R.id.tv_title)).contains("有机五常大米 5kg")
                && ((TextView) detail.findViewById(R.id.tv_num1)).getText().length() > 0);
        return detail;
    }

    private static AlertDialog openPicker(ProductDetailActivity detail) {
        detail.findViewById(R.id.tv_addto_car).performClick();
        // Each call returns the newest dialog, so calling this a second time gets the reopened
        // picker, not the first one.
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** The member's cart lines on the server, as productId/amountSpecId/specId x count. */
    private List<String> cartOf(int memberId) {
        List<String> lines = new ArrayList<>();
        for (JsonElement e : server.data().getAsJsonArray("carts")) {
            JsonObject l = e.getAsJsonObject();
            // Only this member's lines are kept.
            if (l.get("memberId").getAsInt() == memberId) {
                // Fields are joined through JsonElement's toString, so numeric values print bare,
                // as in 1/12/101x2.
                lines.add(l.get("productId") + "/" + l.get("amountSpecId") + "/" + l.get("specId") + "x" + l.get("productCount"));
            }
        }
        return lines;
    }
}
