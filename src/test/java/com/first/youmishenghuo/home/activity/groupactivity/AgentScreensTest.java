/*
 * Drives the group tab's agent screens against the `server` inherited from TestServer: the
 * recommend tree and its search, agent history with the code and certificate screens, customers,
 * the structure searches, the lower-order admin, and the agent application and upgrade with their
 * payment. Each test signs in a seeded member, builds one screen with no extras, polls with
 * waitFor until the server's answer is rendered, then reads rows back through the private helpers
 * and checks the server's JSON data directly. Dialogs and popups are reached as the latest one
 * Robolectric saw, so each helper has to run right after the click that opens its dialog. The
 * payment outcome comes from PayTask's test status, which tearDown clears after every test.
 */
package com.first.youmishenghuo.home.activity.groupactivity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.first.youmishenghuo.MyApplication;
import com.first.youmishenghuo.R;
import com.first.youmishenghuo.TestServer;
import com.first.youmishenghuo.base.BaseActivity;
import com.first.youmishenghuo.home.activity.storeactivity.AgentSubmitOrderActivity;
import com.first.youmishenghuo.home.bean.HorizontalBean;
import com.first.youmishenghuo.login.LoginActivity;
import com.first.youmishenghuo.widget.HorizontalListView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import cn.hadcn.davinci.http.AppServer;

import static com.first.youmishenghuo.TestServer.member;
import static com.first.youmishenghuo.TestServer.next;
import static com.first.youmishenghuo.TestServer.signIn;
import static com.first.youmishenghuo.TestServer.texts;
import static com.first.youmishenghuo.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The group tab's screens; each opens as the group tab opens it, with no extras. */
@RunWith(RobolectricTestRunner.class)
public class AgentScreensTest extends TestServer {

    /**
     * Clears the status set by paidByAlipay, so a paid answer cannot carry into a test that
     * expects the unpaid one, whatever order JUnit runs them in.
     */
    @After
    public void tearDown() {
        PayTask.setTestResultStatus(null);
    }

    @Test
    public void recommendTreeGoesDownALevelAndToTheLineOfOneFound() {
        signIn(server, "13800000002");
        // setup() runs create, start and resume, so the screen's first request is already sent
        // when the wait below begins.
        RecommendStructureActivity tree = Robolectric.buildActivity(RecommendStructureActivity.class).setup().get();
        ListView list = tree.findViewById(R.id.lv_structure);
        // The server answers asynchronously; the six root rows are the first sign that the answer
        // was rendered.
        waitFor(() -> rows(list, R.id.tv_name).size() == 6);
        assertEquals(Arrays.asList("小米粒", "李合伙", "钱待付", "孙授权", "周升级", "郑审核"), rows(list, R.id.tv_name));

        // the count beside 李合伙: those he recommended, and a level more in the line above
        row(list, 1).findViewById(R.id.tv_count).performClick();
        // Tapping the count loads that member's own recommendations in place of the list and
        // pushes him onto the crumb line.
        waitFor(() -> rows(list, R.id.tv_name).equals(Arrays.asList("赵VIP", "吴下单")));
        assertEquals(Arrays.asList("我", "李合伙"), line(tree));

        // The search screen is started from the title bar; next() returns the activity that was
        // just started.
        searchButton(tree).performClick();
        MyRecommendStructureSearchActivity search = next(MyRecommendStructureSearchActivity.class);
        search(search, "赵");
        ListView found = search.findViewById(R.id.lv_search);
        waitFor(() -> rows(found, R.id.tv_name).equals(Collections.singletonList("赵VIP")));
        // Picking a result makes the search screen set its result and finish.
        found.performItemClick(null, 0, 0);
        waitFor(search::isFinishing);
        // Robolectric does not return results by itself; receiveResult hands the search's result
        // code and intent to the tree as its onActivityResult.
        shadowOf(tree).receiveResult(search.getIntent(), shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        // A found member three levels down rebuilds the whole crumb line to him, not just one
        // crumb added to the current line.
        assertEquals(Arrays.asList("我", "李合伙", "赵VIP"), line(tree));
        waitFor(() -> rows(list, R.id.tv_name).equals(Collections.singletonList("冯等待")));
    }

    @Test
    public void recommendTreeBackToTheRootAfterAShorterLineIsFound() {
        signIn(server, "13800000002");
        RecommendStructureActivity tree = Robolectric.buildActivity(RecommendStructureActivity.class).setup().get();
        ListView list = tree.findViewById(R.id.lv_structure);
        // The crumb line, used here to tap crumbs; line() reads its names.
        HorizontalListView line = tree.findViewById(R.id.horizontalListView);
        waitFor(() -> rows(list, R.id.tv_name).size() == 6);
        // down two levels, 李合伙 then 赵VIP, and a tap on the deepest crumb
        row(list, 1).findViewById(R.id.tv_count).performClick();
        waitFor(() -> rows(list, R.id.tv_name).equals(Arrays.asList("赵VIP", "吴下单")));
        row(list, 0).findViewById(R.id.tv_count).performClick();
        waitFor(() -> rows(list, R.id.tv_name).equals(Collections.singletonList("冯等待")));
        assertEquals(Arrays.asList("我", "李合伙", "赵VIP"), line(tree));
        // Tapping the crumb that is already the deepest one leaves the shown level unchanged.
        line.performItemClick(null, 2, 2);
        waitFor(() -> rows(list, R.id.tv_name).equals(Collections.singletonList("冯等待")));

        // 李合伙 found: a line of two; then back to the root
        searchButton(tree).performClick();
        MyRecommendStructureSearchActivity search = next(MyRecommendStructureSearchActivity.class);
        search(search, "李合伙");
        ListView found = search.findViewById(R.id.lv_search);
        waitFor(() -> rows(found, R.id.tv_name).equals(Collections.singletonList("李合伙")));
        found.performItemClick(null, 0, 0);
        waitFor(search::isFinishing);
        shadowOf(tree).receiveResult(search.getIntent(), shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        // The found member sits one level below the root, so the three-crumb line is cut back to
        // two.
        assertEquals(Arrays.asList("我", "李合伙"), line(tree));
        waitFor(() -> rows(list, R.id.tv_name).equals(Arrays.asList("赵VIP", "吴下单")));
        // Crumb 0 is the root; the line is cut back at once, while the list reloads later from the
        // server.
        line.performItemClick(null, 0, 0);
        assertEquals(Collections.singletonList("我"), line(tree));
        waitFor(() -> rows(list, R.id.tv_name).size() == 6);
        assertEquals(Arrays.asList("小米粒", "李合伙", "钱待付", "孙授权", "周升级", "郑审核"), rows(list, R.id.tv_name));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void historyRowsAndTheMembersCodeAndCertificate() throws Exception {
        signIn(server, "13800000003");
        AgentHistoryActivity history = Robolectric.buildActivity(AgentHistoryActivity.class).setup().get();
        ListView list = history.findViewById(R.id.lv_agent_history);
        // 李合伙's trajectory on the server, newest first
        waitFor(() -> rows(list, R.id.tv_state).size() == 2);
        assertEquals(Arrays.asList("升级", "授权"), rows(list, R.id.tv_state));
        assertEquals(Arrays.asList("合伙人", "VIP"), rows(list, R.id.tv_level));
        assertEquals(Arrays.asList("公司", "王董事"), rows(list, R.id.tv_state_man));

        // the code screen shows the member's own recommend link as a QR code
        ImageView code = Robolectric.buildActivity(RecommendCodeActivity.class).setup().get().findViewById(R.id.iv_code);
        // The view shows a seeded drawable until the generated code replaces it, so the wait
        // compares identity with that drawable.
        Drawable seeded = code.getDrawable();
        waitFor(() -> code.getDrawable() != seeded);
        Bitmap bm = ((BitmapDrawable) code.getDrawable()).getBitmap();
        // ZXing reads packed ARGB ints; HybridBinarizer turns their luminance into the black and
        // white matrix that QRCodeReader decodes.
        int[] pixels = new int[bm.getWidth() * bm.getHeight()];
        bm.getPixels(pixels, 0, bm.getWidth(), 0, 0, bm.getWidth(), bm.getHeight());
        String link = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bm.getWidth(), bm.getHeight(), pixels)))).getText();
        // The decoded link is the assertion message, so a failure shows the whole link; it must
        // carry the member's own id from the server's data.
        assertTrue(link, link.contains("edmcode=" + member(server, "13800000003").get("memberId").getAsInt()));

        ImageView certificate = Robolectric.buildActivity(ZhengshuActivity.class).setup().get().findViewById(R.id.iv_zhengshu);
        // Passing only needs the certificate image to replace the placeholder, whatever it shows.
        Drawable placeholder = certificate.getDrawable();
        waitFor(() -> certificate.getDrawable() != placeholder);
    }

    @Test
    public void customersAndTheirSearch() {
        signIn(server, "13800000002");
        MyCustomerActivity customers = Robolectric.buildActivity(MyCustomerActivity.class).setup().get();
        ListView list = customers.findViewById(R.id.lv_customer);
        // Only the members with no agent role are counted as customers, hence three rows.
        waitFor(() -> rows(list, R.id.tv_name).size() == 3);
        // the members 王董事 recommended who are no agents, and what they earned him
        assertEquals(Arrays.asList("小米粒", "钱待付", "郑审核"), rows(list, R.id.tv_name));
        assertEquals("3", ((TextView) customers.findViewById(R.id.tv_customer_total)).getText().toString());
        // The share income shows two decimals and equals the first row's award, so only that one
        // row carries money.
        assertEquals("20.50", ((TextView) customers.findViewById(R.id.tv_share_income)).getText().toString());
        assertEquals("奖励：￥20.50", rows(list, R.id.tv_award_money).get(0));

        searchButton(customers).performClick();
        MyCustomerSearchActivity search = next(MyCustomerSearchActivity.class);
        // A partial number is enough; both matching members come back, in the order the server
        // lists them.
        search(search, "1380000001");
        ListView found = search.findViewById(R.id.lv_search);
        // Waiting for any adapter is enough: the search sets one adapter with its whole result.
        waitFor(() -> found.getAdapter() != null);
        assertEquals(Arrays.asList("13800000017", "13800000012"), rows(found, R.id.tv_phone));
    }

    @Test
    public void searchesShowMatchesTellOfNoneAndNeedAWord() {
        signIn(server, "13800000002");
        MyStructureSearchActivity agents = Robolectric.buildActivity(MyStructureSearchActivity.class).setup().get();
        ListView found = agents.findViewById(R.id.lv_search);

        // An empty word is refused before any request, so no adapter is ever set.
        search(agents, "");
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
        assertTrue(found.getAdapter() == null);

        search(agents, "李");
        waitFor(() -> found.getAdapter() != null && found.getAdapter().getCount() == 1);
        // This screen's adapter holds plain strings joining name and level with a dash, not row
        // beans.
        assertEquals("李合伙-合伙人", found.getAdapter().getItem(0));

        // no match: the old results go and the screen says so
        search(agents, "不存在");
        // The adapter stays set but is emptied, so the old match goes off the list.
        waitFor(() -> found.getAdapter().getCount() == 0);
        assertEquals("没有找到相关代理", ShadowToast.getTextOfLatestToast());

        MyRecommendStructureSearchActivity recommended = Robolectric.buildActivity(MyRecommendStructureSearchActivity.class).setup().get();
        ListView people = recommended.findViewById(R.id.lv_search);
        // The recommend search also matches on a full phone number.
        search(recommended, "13800000016");
        waitFor(() -> rows(people, R.id.tv_name).equals(Collections.singletonList("冯等待")));
        search(recommended, "不存在");
        waitFor(() -> people.getAdapter().getCount() == 0);
        assertEquals("没有找到相关人员", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void lowerOrdersShipWithACarrierAndNumber() {
        signIn(server, "13800000002");
        SubOrderAdminActivity orders = Robolectric.buildActivity(SubOrderAdminActivity.class).setup().get();
        ListView list = orders.findViewById(R.id.lv_order);
        // Nine rows on the first tab; the second tab's counter is read before switching to it.
        waitFor(() -> rows(list, R.id.tv_order_no).size() == 9);
        assertEquals("2", ((TextView) orders.findViewById(R.id.tv_num2)).getText().toString());

        // The second tab keeps only the two orders waiting to be shipped.
        orders.findViewById(R.id.rl_title2).performClick();
        waitFor(() -> rows(list, R.id.tv_order_no).equals(Arrays.asList("A201812010001", "M201811120002")));
        View row = row(list, 1);
        assertEquals("发货", ((TextView) row.findViewById(R.id.tv_ctrl1)).getText().toString());
        row.findViewById(R.id.tv_ctrl1).performClick();
        // The ship dialog is the latest AlertDialog, so it must be read straight after the click.
        AlertDialog ship = ShadowAlertDialog.getLatestAlertDialog();
        chooseCarrier(ship, 0);
        ((EditText) ship.findViewById(R.id.et_input_express)).setText("SF1234567890");
        ship.findViewById(R.id.tv_sure).performClick();

        // A shipped order leaves the tab and the tab's counter drops from 2 to 1.
        waitFor(() -> rows(list, R.id.tv_order_no).equals(Collections.singletonList("A201812010001")));
        assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
        assertEquals("1", ((TextView) orders.findViewById(R.id.tv_num2)).getText().toString());
        // order() returns the server's live JSON, so these checks see what the request stored: the
        // carrier's name for list position 0, and the number as typed.
        JsonObject order = order("M201811120002");
        assertEquals(1, order.get("orderState").getAsInt());
        assertEquals("顺丰速运", order.get("expressValue").getAsString());
        assertEquals("SF1234567890", order.get("expressNo").getAsString());
    }

    @Test
    public void lowerOrderActionsSummariseRefuseAndApprove() {
        signIn(server, "13800000002");
        // both buyers asked to cancel
        order("A201812010001").addProperty("orderState", 4);
        order("M201811120002").addProperty("orderState", 4);
        SubOrderAdminActivity orders = Robolectric.buildActivity(SubOrderAdminActivity.class).setup().get();
        ListView list = orders.findViewById(R.id.lv_order);
        waitFor(() -> rows(list, R.id.tv_order_no).size() == 9);
        // The third tab lists the two orders whose buyers asked to cancel.
        orders.findViewById(R.id.rl_title3).performClick();
        waitFor(() -> rows(list, R.id.tv_order_no).equals(Arrays.asList("A201812010001", "M201811120002")));

        // a refusal needs its reason
        row(list, 0).findViewById(R.id.tv_ctrl2).performClick();
        // Confirming with no reason only shows a toast; the order state on the server stays
        // unchanged.
        confirm(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("请填写原因", ShadowToast.getTextOfLatestToast());
        assertEquals(4, order("A201812010001").get("orderState").getAsInt());
        // The refuse dialog is opened again and read as the newest dialog.
        row(list, 0).findViewById(R.id.tv_ctrl2).performClick();
        AlertDialog refuse = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) refuse.findViewById(R.id.et_reason)).setText("已打包发出");
        confirm(refuse);
        waitFor(() -> rows(list, R.id.tv_order_no).equals(Collections.singletonList("M201811120002")));
        // A refusal puts the order back to state 0, stores the reason and takes the order off this
        // tab.
        assertEquals(0, order("A201812010001").get("orderState").getAsInt());
        assertEquals("已打包发出", order("A201812010001").get("cancelFailReason").getAsString());

        // approving voids the order
        row(list, 0).findViewById(R.id.tv_ctrl1).performClick();
        confirm(ShadowAlertDialog.getLatestAlertDialog());
        // The server's state is polled first, then the list, which empties once it reloads.
        waitFor(() -> order("M201811120002").get("orderState").getAsInt() == 8);
        waitFor(() -> rows(list, R.id.tv_order_no).isEmpty());

        // shipping needs a carrier and a number
        orders.findViewById(R.id.rl_title2).performClick();
        waitFor(() -> rows(list, R.id.tv_order_no).equals(Collections.singletonList("A201812010001")));
        row(list, 0).findViewById(R.id.tv_ctrl1).performClick();
        AlertDialog ship = ShadowAlertDialog.getLatestAlertDialog();
        // The carrier row starts empty, with only its hint text.
        assertEquals("请选择物流公司", ((TextView) ship.findViewById(R.id.tv_chose_express)).getHint().toString());
        // Each missing field is refused with its own toast, carrier first, then number; cancelling
        // afterwards leaves the order untouched.
        ship.findViewById(R.id.tv_sure).performClick();
        assertEquals("请选择物流公司", ShadowToast.getTextOfLatestToast());
        chooseCarrier(ship, 1);
        ship.findViewById(R.id.tv_sure).performClick();
        assertEquals("请填写物流单号", ShadowToast.getTextOfLatestToast());
        ship.findViewById(R.id.tv_cancel).performClick();
        assertEquals(0, order("A201812010001").get("orderState").getAsInt());

        // summarising hands the order up: 王董事 has no superior, so to the company
        row(list, 0).findViewById(R.id.tv_ctrl2).performClick();
        confirm(ShadowAlertDialog.getLatestAlertDialog());
        waitFor(() -> rows(list, R.id.tv_order_no).isEmpty());
        // A sellerId of 0 marks the company as the order's new seller.
        assertEquals(0, order("A201812010001").get("sellerId").getAsInt());
        orders.findViewById(R.id.rl_title4).performClick();
        // the handled tab: each order with what was done to it last
        waitFor(() -> rows(list, R.id.tv_ctrl_type).size() == 2);
        // Each row's last action, listed in this order: the summarised order first, then the
        // approved one.
        assertEquals(Arrays.asList("汇总", "审核通过"), rows(list, R.id.tv_ctrl_type));
    }

    @Test
    public void applicationIsSentPaidAndLeadsToTheAgentOrder() {
        signIn(server, "13800000001");
        AuthInfoActivity form = Robolectric.buildActivity(AuthInfoActivity.class).setup().get();
        // The phone field is filled from the signed-in member's profile, which shows the form's
        // data has arrived.
        waitFor(() -> "13800000001".equals(text(form, R.id.et_phone)));
        ((EditText) form.findViewById(R.id.tv_name)).setText("张小米");
        // The picker's first region is taken as it is; its shown text is kept for the address
        // check below.
        String region = pickRegion(form);
        ((EditText) form.findViewById(R.id.et_address)).setText("华强北路8号");
        pickLevel(form, "VIP (充值2000.00)");
        ((EditText) form.findViewById(R.id.et_recommend_id)).setText("13800000002");
        // The form is sent and the pay screen opens.
        form.findViewById(R.id.tv_next).performClick();

        AuthPayActivity pay = next(AuthPayActivity.class);
        // The server's live member object: the later checks after payment read the same object and
        // see its new values without fetching it again.
        JsonObject member = member(server, "13800000001");
        assertEquals(17, member.get("applyState").getAsInt());
        assertEquals(3, member.get("applyRoleId").getAsInt());
        // The shown region is joined with dashes; only its first part is stored as province,
        // followed by the typed address.
        assertEquals(region.split("-")[0] + "华强北路8号", member.get("province").getAsString() + member.get("address").getAsString());
        waitFor(() -> "张小米".equals(text(pay, R.id.tv_name)));
        // The chosen level and its charge are shown in two views, joined here with a space to
        // compare with the label.
        assertEquals("VIP (充值2000.00)", text(pay, R.id.tv_level1) + " " + text(pay, R.id.tv_level2));
        // The recommender's name is looked up from the number typed into the form and shown beside
        // its label in the same row.
        assertEquals(Arrays.asList("推荐人姓名：", "王董事"), texts((View) pay.findViewById(R.id.tv_re_name).getParent()));

        // The default channel is WeChat (see the last test); this radio button switches to Alipay.
        pay.findViewById(R.id.rb_auth_pay1).performClick();
        pay.findViewById(R.id.tv_pay).performClick();
        AuthResultActivity result = paidByAlipay();
        waitFor(() -> "去下授权单".equals(text(result, R.id.tv_back_home)));
        assertEquals("支付完成，恭喜您成功授权为VIP，点击按钮完成授权下单", text(result, R.id.tv_success));
        assertTrue(member.get("isAgent").getAsBoolean());
        assertEquals(18, member.get("applyState").getAsInt());
        result.findViewById(R.id.tv_back_home).performClick();
        // The result screen passes the member's new applyState on to the order screen as an extra.
        assertEquals(18, next(AgentSubmitOrderActivity.class).getIntent().getIntExtra("applyState", 0));
    }

    @Test
    public void applicationFormRefusesWhatIsMissing() {
        signIn(server, "13800000001");
        AuthInfoActivity form = Robolectric.buildActivity(AuthInfoActivity.class).setup().get();
        // The form is checked only after the profile's phone has loaded.
        waitFor(() -> "13800000001".equals(text(form, R.id.et_phone)));
        assertEquals("请选择", text(form, R.id.tv_address));

        // Each refusal goes away once its field is filled, so the messages arrive in the form's
        // checking order: name, region, address, level.
        assertRefused(form, "请输入您的真实姓名");
        ((EditText) form.findViewById(R.id.tv_name)).setText("张小米");
        assertRefused(form, "请选择所在地区");
        pickRegion(form);
        assertRefused(form, "请填写详细地址");
        ((EditText) form.findViewById(R.id.et_address)).setText("华强北路8号");
        assertRefused(form, "请选择意向等级");
        // the top level asks for the identity card and its photo
        pickLevel(form, "董事 (充值50000.00)");
        assertRefused(form, "请填写您的身份证号");
        ((EditText) form.findViewById(R.id.et_id_card)).setText("440301199001010011");
        assertRefused(form, "请上传手持身份证照片");
        // No refused submit reaches the server, so applyState is still 0.
        assertEquals(0, member(server, "13800000001").get("applyState").getAsInt());
    }

    @Test
    public void upgradeIsPaidAndLeadsToTheUpgradeOrder() {
        signIn(server, "13800000004");
        UpgradeActivity upgrade = Robolectric.buildActivity(UpgradeActivity.class).setup().get();
        // a VIP may go up to 合伙人 or 董事; 赵VIP's card is on the server already
        waitFor(() -> "430104199003030033".equals(text(upgrade, R.id.et_cardid)));
        // The upgrade screen's level labels differ in form from the application form's, so the
        // exact text is needed.
        pickLevel(upgrade, "合伙人(10000)");
        assertEquals("前往充值", text(upgrade, R.id.tv_upgrade));
        upgrade.findViewById(R.id.rb_upgrade1).performClick();
        upgrade.findViewById(R.id.tv_upgrade).performClick();

        AuthResultActivity result = paidByAlipay();
        waitFor(() -> "去下升级单".equals(text(result, R.id.tv_back_home)));
        assertEquals("支付完成，恭喜您成功升级为合伙人，点击按钮完成升级下单", text(result, R.id.tv_success));
        JsonObject member = member(server, "13800000004");
        assertEquals(2, member.get("roleId").getAsInt());
        assertEquals(19, member.get("applyState").getAsInt());
        // The balance is a double, so it is compared within 0.001.
        assertEquals(10080, member.get("balance").getAsDouble(), 0.001);

        AppServer.COOKIES.getCookieStore().removeAll();   // the session expired
        // With no cookie the request is answered with a sign-in prompt, which opens the login
        // screen.
        upgrade.findViewById(R.id.tv_upgrade).performClick();
        waitFor(() -> "请重新登录".equals(ShadowToast.getTextOfLatestToast()));
        next(LoginActivity.class);
    }

    @Test
    public void payChannelsWeChatNotInstalledAndAlipayUnpaid() {
        // 钱待付 applied for VIP and has yet to pay; sign-in opens this screen with no extras
        signIn(server, "13800000017");
        AuthPayActivity pay = Robolectric.buildActivity(AuthPayActivity.class).setup().get();
        waitFor(() -> "钱待付".equals(text(pay, R.id.tv_name)));

        // The live payments array; its size before paying lets the new record be found at that
        // index.
        JsonArray payments = server.data().getAsJsonArray("payments");
        int seeded = payments.size();
        // WeChat is not installed in Robolectric, so the default channel is refused before any
        // payment record is made.
        pay.findViewById(R.id.tv_pay).performClick();
        assertEquals("请先安装微信", ShadowToast.getTextOfLatestToast());
        assertEquals(seeded, payments.size());

        pay.findViewById(R.id.rb_auth_pay1).performClick();
        pay.findViewById(R.id.tv_pay).performClick();
        // With PayTask's test status cleared, Alipay answers unpaid, yet a payment record is still
        // created on the server.
        waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject payment = payments.get(seeded).getAsJsonObject();
        assertEquals(0, payment.get("state").getAsInt());
        assertEquals(2000, payment.get("amount").getAsDouble(), 0.001);
        // The unpaid record has state 0 and the full charge; the member's applyState and the
        // screen are left as they were.
        assertEquals(17, member(server, "13800000017").get("applyState").getAsInt());
        assertFalse(pay.isFinishing());

        AppServer.COOKIES.getCookieStore().removeAll();   // the session expired
        pay.findViewById(R.id.tv_pay).performClick();
        waitFor(() -> "请重新登录".equals(ShadowToast.getTextOfLatestToast()));
        next(LoginActivity.class);
    }

    // ------------------------------------------------------------------ helpers

    /** The Alipay stand-in made to answer paid, and the payment provider's notice to the server. */
    private AuthResultActivity paidByAlipay() {
        PayTask.setTestResultStatus("9000");
        AuthResultActivity result = next(AuthResultActivity.class);
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        // channelNo is the order number the app kept for this payment; notifyPaid must report
        // true, and only after that notice does the server update the member.
        assertTrue(server.notifyPaid(MyApplication.getApp().channelNo));
        return result;
    }

    /** The dialog's 确定; the dialog hands the click on through the main looper. */
    private static void confirm(AlertDialog dialog) {
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the click that the dialog posted to the main looper, so its effects are visible on
        // return.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Taps next and compares the latest toast with the expected message.
     */
    private static void assertRefused(AuthInfoActivity form, String message) {
        form.findViewById(R.id.tv_next).performClick();
        assertEquals(message, ShadowToast.getTextOfLatestToast());
    }

    /** The region row's picker, taken as it opens; answers the region shown. */
    private static String pickRegion(AuthInfoActivity form) {
        form.findViewById(R.id.tv_address).performClick();
        // Confirms whatever region the popup shows first; the caller reads back the row's text to
        // learn which one it was.
        latestPopup().getContentView().findViewById(R.id.tv_ok).performClick();
        return text(form, R.id.tv_address);
    }

    /** Opens the level drop-down and taps the row with this text. */
    private static void pickLevel(BaseActivity screen, String level) {
        // it opens once the server's levels are in
        waitFor(() -> {
            screen.findViewById(R.id.spinner1).performClick();
            return latestPopup() != null && latestPopup().isShowing();
        });
        // The popup's content view is the list itself; its items are compared as strings.
        ListView levels = (ListView) latestPopup().getContentView();
        for (int i = 0; i < levels.getAdapter().getCount(); i++) {
            if (level.equals(levels.getAdapter().getItem(i))) {
                levels.performItemClick(null, i, i);
                return;
            }
        }
        // A missing label fails here by name, not later as a wrong level.
        throw new AssertionError("no level " + level);
    }

    private static PopupWindow latestPopup() {
        // The latest popup of the whole application, which can be an earlier one; pickLevel
        // therefore also checks isShowing.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** In the ship dialog: the carrier row, picked from the list the server gives. */
    private static void chooseCarrier(Dialog ship, int position) {
        ship.findViewById(R.id.tv_chose_express).performClick();
        // The carrier list is fetched before its dialog opens, so the wait is for any dialog that
        // is not the ship dialog.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != ship);
        AlertDialog carriers = ShadowAlertDialog.getLatestAlertDialog();
        ((ListView) carriers.findViewById(R.id.lv_express)).performItemClick(null, position, position);
        // The carrier dialog has its own tv_sure, separate from the ship dialog's.
        carriers.findViewById(R.id.tv_sure).performClick();
    }

    private JsonObject order(String orderNo) {
        // Searches the live orders array by number, so addProperty on the result changes what the
        // server will answer.
        for (com.google.gson.JsonElement o : server.data().getAsJsonArray("orders")) {
            if (orderNo.equals(o.getAsJsonObject().get("orderNo").getAsString())) {
                return o.getAsJsonObject();
            }
        }
        throw new AssertionError("no order " + orderNo);
    }

    private static void search(BaseActivity screen, String words) {
        ((EditText) screen.findViewById(R.id.et_search)).setText(words);
        // The screen's search button reads the text set just before it.
        screen.findViewById(R.id.tv_search).performClick();
    }

    /** The title bar's button on the right (search). */
    private static View searchButton(BaseActivity screen) {
        // Depends on the title bar's layout: its second child is a group whose first child is the
        // right-hand button.
        return ((ViewGroup) ((ViewGroup) screen.getTitlebar()).getChildAt(1)).getChildAt(0);
    }

    private static List<String> line(RecommendStructureActivity tree) {
        HorizontalListView line = tree.findViewById(R.id.horizontalListView);
        List<String> names = new ArrayList<>();
        // Each crumb is a HorizontalBean; only its name is used.
        for (int i = 0; i < line.getAdapter().getCount(); i++) {
            names.add(((HorizontalBean) line.getAdapter().getItem(i)).getName());
        }
        return names;
    }

    /** The texts of the view with this id on each of the list's rows. */
    private static List<String> rows(ListView list, int id) {
        List<String> out = new ArrayList<>();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            out.add(((TextView) row(list, i).findViewById(id)).getText().toString());
        }
        return out;
    }

    private static View row(ListView list, int position) {
        // Builds the row afresh from the adapter with no view to recycle, so rows outside the
        // visible area can be read as well.
        return list.getAdapter().getView(position, null, list);
    }

    private static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
