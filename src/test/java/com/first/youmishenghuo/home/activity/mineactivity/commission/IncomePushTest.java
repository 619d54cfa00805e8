/*
 * These tests check that a tapped income push leads to the matching award screen and that each
 * screen shows the seeded figures. open broadcasts a notification-opened intent carrying an
 * IncomeType, runs the main looper, and throws away the activity starts the receiver queued. It
 * then pauses and resumes HomeActivity, and the screen started after that is picked up by next.
 * Every open in a test reuses the one home controller built in setUp, so several pushes are opened
 * in sequence on the same home.
 */
package com.first.youmishenghuo.home.activity.mineactivity.commission;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.AdapterView;
import android.widget.ExpandableListView;

import com.first.youmishenghuo.R;
import com.first.youmishenghuo.TestServer;
import com.first.youmishenghuo.home.HomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static com.first.youmishenghuo.TestServer.next;
import static com.first.youmishenghuo.TestServer.rows;
import static com.first.youmishenghuo.TestServer.signIn;
import static com.first.youmishenghuo.TestServer.texts;
import static com.first.youmishenghuo.TestServer.waitFor;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The award screens a push of income (Type 100001) opens by its IncomeType: jobs 33, 34 and 36. */
@RunWith(RobolectricTestRunner.class)
public class IncomePushTest extends TestServer {

    /**
     * The controller is kept, not just the activity, so that open can drive home through pause and
     * resume.
     */
    private ActivityController<HomeActivity> home;

    @Before
    public void setUp() throws Exception {
        signIn(server, "13800000002");
        // Home is built after signIn, so it starts as the signed-in member.
        home = Robolectric.buildActivity(HomeActivity.class).setup();
    }

    @Test
    public void teamAndFissionAwardsShowTheTeamBehindThem() {
        // The IncomeType values exercised here are: 2 for team rewards, 3 for fission, 4 for area,
        // 5 for area recommend, 6 for bole, 7 for customer share and 8 for customer package.
        GroupRewardsActivity team = open(2, GroupRewardsActivity.class);
        waitFor(() -> rows(team.findViewById(R.id.lv_rewards)).size() == 1);
        assertEquals(asList("查看更多", "2018-11", "96.00", "0.00", "1918.00", "(0.00+1918.00)×5%"), rows(team.findViewById(R.id.lv_rewards)).get(0));
        AdapterView<?> list = team.findViewById(R.id.lv_rewards);
        list.getAdapter().getView(0, null, list).findViewById(R.id.tv_show_more).performClick();
        GroupRewardsDetailActivity detail = next(GroupRewardsDetailActivity.class);
        // Seven rows means the own-shipment row plus six team members.
        waitFor(() -> rows(detail.findViewById(R.id.lv_rewards_detail)).size() == 7);
        // row 0 is the member's own shipment, then each member of the team
        assertEquals(asList("0.00"), rows(detail.findViewById(R.id.lv_rewards_detail)).get(0));
        assertEquals(asList("李合伙", "13800000003", "合伙人", "王董事", "980.00"), rows(detail.findViewById(R.id.lv_rewards_detail)).get(1));

        GroupFissionRewardsActivity fission = open(3, GroupFissionRewardsActivity.class);
        ExpandableListView months = fission.findViewById(R.id.expandlistview_group);
        waitFor(() -> months.getExpandableListAdapter() != null);
        // getGroupView and getChildView are called directly with no convertView, so the month and
        // its first child are read without expanding the group. The child row shows 80.00 × 0.20 =
        // 16.00.
        assertEquals(asList("2018-11", "91.00"), texts(months.getExpandableListAdapter().getGroupView(0, true, null, months)));
        assertEquals(asList("赵VIP", "VIP", "13800000004", "80.00*0.20=", "16.00"),
                texts(months.getExpandableListAdapter().getChildView(0, 0, false, null, months)));
    }

    @Test
    public void areaAwardsShowTheirOrdersAndShares() {
        AreaPackageActivity area = open(4, AreaPackageActivity.class);
        waitFor(() -> rows(area.findViewById(R.id.lv_area_package)).size() == 1);
        assertEquals(asList("58.00", "2018-11", "0.00", "深圳市总代理业绩", "1918.00", "深圳市订单总库存", "1425.00", "区域奖励按库存 2% 计", "查看详情"),
                rows(area.findViewById(R.id.lv_area_package)).get(0));
        AdapterView<?> list = area.findViewById(R.id.lv_area_package);
        list.getAdapter().getView(0, null, list).findViewById(R.id.tv_show_detail).performClick();
        AreaRewardsOrderActivity orders = next(AreaRewardsOrderActivity.class);
        waitFor(() -> rows(orders.findViewById(R.id.lv_area_order)).size() == 2);
        // The two order rewards add up to the row's total: 38.67 + 19.33 = 58.00.
        assertEquals(asList("M201811150014(李合伙)", "已完成", "奖励：38.67"), rows(orders.findViewById(R.id.lv_area_order)).get(0).subList(0, 3));
        assertEquals(asList("M201811160015(赵VIP)", "已完成", "奖励：19.33"), rows(orders.findViewById(R.id.lv_area_order)).get(1).subList(0, 3));

        AreaRecommendPackageActivity recommend = open(5, AreaRecommendPackageActivity.class);
        waitFor(() -> rows(recommend.findViewById(R.id.lv_area_recommend_package)).size() == 1);
        assertEquals(asList("30.00", "2018-11", "李合伙", "广州市总代理业绩", "980.00", "推荐区域奖励"), rows(recommend.findViewById(R.id.lv_area_recommend_package)).get(0));
    }

    @Test
    public void boleCustomerAndShareAwardsListTheirOrders() {
        BolePackageActivity bole = open(6, BolePackageActivity.class);
        waitFor(() -> rows(bole.findViewById(R.id.lv_bole_package)).size() == 1);
        assertEquals(asList("100.00", "M201811150014", "李合伙(合伙人)", "2018-11-15 20:00:00", "980.00", "100.00"), rows(bole.findViewById(R.id.lv_bole_package)).get(0));

        CustomerShareActivity share = open(7, CustomerShareActivity.class);
        waitFor(() -> rows(share.findViewById(R.id.lv_share)).size() == 1);
        assertEquals(asList("8.50", "M201811200005", "小米粒", "2018-11-20 15:00:00", "90.00", "客户分享奖励"), rows(share.findViewById(R.id.lv_share)).get(0));

        CustomerPackageActivity customer = open(8, CustomerPackageActivity.class);
        waitFor(() -> rows(customer.findViewById(R.id.lv_package)).size() == 1);
        assertEquals(asList("12.00", "M201811180004", "小米粒", "2018-11-18 15:00:00", "237.00", "12.00"), rows(customer.findViewById(R.id.lv_package)).get(0));
    }

    /** The user taps an income push while home is open, and comes back to home: it opens the push's screen. */
    private <T extends Activity> T open(int incomeType, Class<T> screen) {
        Application app = RuntimeEnvironment.getApplication();
        // The intent carries the notification-opened action and the app's package as its category,
        // so the app's receiver for that action gets it. With incomeType 2 the extra reads
        // {"Type":"100001","IncomeType":2}.
        Intent push = new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED");
        push.addCategory(app.getPackageName());
        push.putExtra("cn.jpush.android.EXTRA", "{\"Type\":\"100001\",\"IncomeType\":" + incomeType + "}");
        app.sendBroadcast(push);
        // Running the main looper lets the receiver handle the broadcast before the
        // started-activity queue is read.
        shadowOf(Looper.getMainLooper()).idle();
        // Each call pops one queued start, and the loop ends when the queue is empty. next then
        // sees only what home starts.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // the receiver's start of Welcome; the user is back on home instead
        }
        // Pausing and then resuming puts home through a real lifecycle step, after which it starts
        // the screen the push asked for.
        home.pause().resume();
        return next(screen);
    }

}
