/*
 * Opens My commission from the home screen's mine tab as a seeded member, then drives it and the
 * award screens its rows open against the test server. setUp leaves `mine` open with its loading
 * dialog closed; openRow taps a named row and returns the screen it starts; pick and search turn
 * the NumberPicker wheels in the latest dialog, confirm, and tap search. Rows come back as lists
 * of their texts through TestServer.rows. The seeded data gives November 2018 awards and October
 * none, and several checks compare those two months.
 */
package com.first.youmishenghuo.home.activity.mineactivity.commission;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.first.youmishenghuo.R;
import com.first.youmishenghuo.TestServer;
import com.first.youmishenghuo.home.HomeActivity;
import com.first.youmishenghuo.home.bean.CommissionBean;
import com.first.youmishenghuo.home.fragment.MineFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import cn.hadcn.davinci.http.AppServer;

import static com.first.youmishenghuo.TestServer.next;
import static com.first.youmishenghuo.TestServer.rows;
import static com.first.youmishenghuo.TestServer.signIn;
import static com.first.youmishenghuo.TestServer.texts;
import static com.first.youmishenghuo.TestServer.waitFor;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My commission (mine tab) and the award screens its rows open: jobs 31, 32, 35 and 37. */
@RunWith(RobolectricTestRunner.class)
public class MyCommissionActivityTest extends TestServer {

    /**
     * The commission screen opened in setUp, used by every test and by openRow.
     */
    private MyCommissionActivity mine;

    @Before
    public void setUp() throws Exception {
        HomeActivity home = signIn(server, "13800000002");
        // rb4 switches to the mine tab; idling the looper commits the fragment, so its view exists
        // before the search below.
        home.findViewById(R.id.rb4).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The mine fragment is found by type among the attached fragments; its detail row opens My
        // commission.
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof MineFragment) {
                f.getView().findViewById(R.id.tv_show_detail2).performClick();
            }
        }
        mine = next(MyCommissionActivity.class);
        // Waiting until the loading dialog closes keeps it from being taken as the latest dialog
        // by pick later on.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void myCommissionShowsTheTotalsAMonthsAwardsAndItsRecords() {
        // The totals load by themselves before any month is chosen.
        waitFor(() -> "2566.00".equals(text(mine, R.id.tv_total)));
        assertEquals("1000.00", text(mine, R.id.tv_cash_have));
        assertEquals("200.00", text(mine, R.id.tv_cash_continue));
        assertEquals("1366.00", text(mine, R.id.tv_cash_leave));
        search(mine, R.id.tv_time, 2018, 11);
        waitFor(() -> rows(mine.findViewById(R.id.lv_commission)).contains(asList("团队业绩奖励", "880.00")));
        // Always six rows in this fixed order; a month with no awards of a kind shows 0.00 for it.
        assertEquals(asList(asList("差价奖励", "0.00"), asList("成本奖励", "0.00"), asList("推荐奖励", "500.00"), asList("联盟推荐奖", "200.00"),
                asList("团队业绩奖励", "880.00"), asList("联盟长业绩奖励", "120.00")), rows(mine.findViewById(R.id.lv_commission)));

        mine.findViewById(R.id.ll_commission_detail).performClick();
        MyCommissionDetailActivity detail = next(MyCommissionDetailActivity.class);
        search(detail, R.id.tv_time_begin, 2018, 11);
        // Ten records for November; the first is the newest.
        waitFor(() -> rows(detail.findViewById(R.id.lv_list)).size() == 10);
        assertEquals("金额总和：1095.50", text(detail, R.id.tv_total_money));
        assertEquals(asList("区域推荐奖", "2018-11-30 23:50:00", "推荐区域奖励", "+30.00"), rows(detail.findViewById(R.id.lv_list)).get(0));
        // A withdrawal is listed with a minus, and it is included in the sum of 1095.50.
        assertTrue(rows(detail.findViewById(R.id.lv_list)).contains(asList("佣金提现", "2018-11-20 15:00:00", "已到账", "-1000.00")));
    }

    @Test
    public void differenceAndCostAwardsListTheirOrdersInTheDateRange() {
        // Each case: the row name, the screen that row opens, then the expected total followed by
        // the one row's texts.
        Object[][] cases = {
                {"差价奖励", ChaJiaPriceActivity.class, asList("320.50", "M201812010011", "李合伙", "2018-12-01 20:00:00", "1180.00", "320.50")},
                {"成本奖励", ChengBenPriceActivity.class, asList("150.00", "M201812030013", "李合伙", "2018-12-03 20:00:00", "714.00", "150.00")}};
        for (Object[] c : cases) {
            Activity awards = openRow((String) c[0], (Class<? extends Activity>) c[1]);
            // The start date is only picked; picking the end date then searches with both.
            pick(awards, R.id.tv_time, 2018, 12, 1);
            search(awards, R.id.tv_time2, 2018, 12, 31);
            waitFor(() -> rows(awards.findViewById(R.id.lv_chajia)).size() == 1);
            // The expected list's first entry is the total shown above the list.
            assertEquals(((List<?>) c[2]).get(0), text(awards, R.id.tv_rewards_total));
            assertEquals(c[2], rows(awards.findViewById(R.id.lv_chajia)).get(0));
        }
    }

    @Test
    public void recommendAwardsOfAMonthOpenTheirOrders() {
        AreaRecommendRewordActivity recommend = openRow("推荐奖励", AreaRecommendRewordActivity.class);
        // The recommend screen takes a day as well, but lists the whole month's awards.
        search(recommend, R.id.tv_time, 2018, 11, 1);
        waitFor(() -> rows(recommend.findViewById(R.id.lv_list)).size() == 2);
        assertEquals("500.00", text(recommend, R.id.tv_reward));
        // Row 1 is a direct recommendation, with the member's number, shipment count and amount.
        assertEquals(asList("代理：李合伙", "13800000003", "奖励：300.00", "推荐类型：直推", "总出货量：10", "总出货金额：￥980.00"),
                rows(recommend.findViewById(R.id.lv_list)).get(1));
        tapRow(recommend, R.id.lv_list, 1);
        RecommendRewardDeatilActivity detail = next(RecommendRewardDeatilActivity.class);
        waitFor(() -> rows(detail.findViewById(R.id.lv_area_order)).size() == 1);
        assertEquals(asList("300.00", "2018-11-15 20:00:00", "M201811150014", "总金额", "已完成"), rows(detail.findViewById(R.id.lv_area_order)).get(0));

        // The same screen class, opened from a different row, shows the leader award's rows, whose
        // first text is labelled differently.
        AreaRecommendRewordActivity leader = openRow("联盟推荐奖", AreaRecommendRewordActivity.class);
        search(leader, R.id.tv_time, 2018, 11, 1);
        waitFor(() -> rows(leader.findViewById(R.id.lv_list)).size() == 1);
        assertEquals("联盟长：李合伙", rows(leader.findViewById(R.id.lv_list)).get(0).get(0));
        tapRow(leader, R.id.lv_list, 0);
        RecommendRewardDeatilActivity leaderDetail = next(RecommendRewardDeatilActivity.class);
        waitFor(() -> rows(leaderDetail.findViewById(R.id.lv_area_order)).size() == 1);
        assertEquals(asList("200.00", "2018-11-16 20:00:00", "M201811160015", "总金额", "已完成", "赵VIP"), rows(leaderDetail.findViewById(R.id.lv_area_order)).get(0));
    }

    @Test
    public void performanceAwardsShowTheMonthsTeamSales() {
        GroupAchievementRewardActivity team = openRow("团队业绩奖励", GroupAchievementRewardActivity.class);
        search(team, R.id.tv_time, 2018, 11);
        waitFor(() -> rows(team.findViewById(R.id.lv_team)).size() == 3);
        assertEquals("880.00", text(team, R.id.tv_yeji_reward));
        assertEquals("李合伙", text(team, R.id.tv_recommend_name));
        assertEquals(asList(asList("黑米杂粮礼盒", "10"), asList("香米 10kg", "2"), asList("有机五常大米 5kg", "3")), rows(team.findViewById(R.id.lv_team)));
        // Only the members' names are compared; names() strips the CEO tag.
        assertEquals(asList("李合伙", "赵VIP", "吴下单", "冯等待"), names(team, R.id.lv_detail));

        TeamAchievementRewardActivity leader = openRow("联盟长业绩奖励", TeamAchievementRewardActivity.class);
        search(leader, R.id.tv_time, 2018, 11);
        waitFor(() -> rows(leader.findViewById(R.id.lv_detail)).size() == 4);
        assertEquals("120.00", text(leader, R.id.tv_yeji_reward));
        // This screen's product rows add a per-unit award as a third text.
        assertEquals(asList("黑米杂粮礼盒", "10", "8.0元"), rows(leader.findViewById(R.id.lv_team)).get(0));
        assertEquals(asList("李合伙", "个人：10 ； 团队：5"), rows(leader.findViewById(R.id.lv_detail)).get(0));
    }

    @Test
    public void aMonthWithoutAwardsShowsNoneOfTheMonthBefore() {
        search(mine, R.id.tv_time, 2018, 11);
        waitFor(() -> rows(mine.findViewById(R.id.lv_commission)).contains(asList("团队业绩奖励", "880.00")));
        // The commission rows are zero for October, not left over from November.
        search(mine, R.id.tv_time, 2018, 10);
        waitFor(() -> rows(mine.findViewById(R.id.lv_commission)).contains(asList("团队业绩奖励", "0.00")));

        AreaRecommendRewordActivity recommend = openRow("推荐奖励", AreaRecommendRewordActivity.class);
        search(recommend, R.id.tv_time, 2018, 11, 1);
        waitFor(() -> rows(recommend.findViewById(R.id.lv_list)).size() == 2);
        search(recommend, R.id.tv_time, 2018, 10, 1);
        // An empty month clears the list and resets the total to 0.00, besides showing the toast.
        waitFor(() -> "暂无查询结果".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("0.00", text(recommend, R.id.tv_reward));
        assertEquals(0, rows(recommend.findViewById(R.id.lv_list)).size());

        for (Activity performance : asList(openRow("团队业绩奖励", GroupAchievementRewardActivity.class),
                openRow("联盟长业绩奖励", TeamAchievementRewardActivity.class))) {
            search(performance, R.id.tv_time, 2018, 11);
            waitFor(() -> seen(performance).contains("李合伙"));
            // Without the reset, the wait below could match a toast left from an earlier search.
            ShadowToast.reset();
            search(performance, R.id.tv_time, 2018, 10);
            waitFor(() -> "暂无数据".equals(ShadowToast.getTextOfLatestToast()));
            List<String> seen = seen(performance);
            // Past the window's first two texts, only the month and the search button remain:
            // nothing from November is left on screen.
            assertEquals(asList("2018-10", "搜索"), seen.subList(2, seen.size()));
        }
    }

    @Test
    public void theDateRangeTakesInBothOfItsDays() throws Exception {
        ChaJiaPriceActivity difference = openRow("差价奖励", ChaJiaPriceActivity.class);
        // The one December order falls on December 1, so a start of December 2 finds nothing.
        pick(difference, R.id.tv_time, 2018, 12, 2);
        search(difference, R.id.tv_time2, 2018, 12, 31);
        waitFor(() -> "暂无查询结果".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("0.00", text(difference, R.id.tv_rewards_total));
        assertEquals(0, rows(difference.findViewById(R.id.lv_chajia)).size());

        pick(difference, R.id.tv_time, 2018, 11, 1);
        // An end of December 1 still includes that order at 20:00, so the end day counts as a
        // whole day.
        search(difference, R.id.tv_time2, 2018, 12, 1);
        waitFor(() -> "320.50".equals(text(difference, R.id.tv_rewards_total)));
        assertEquals("M201812010011", rows(difference.findViewById(R.id.lv_chajia)).get(0).get(1));

        // a pull-down answered "sign in again" still ends, so the next one refreshes
        AppServer.COOKIES.getCookieStore().removeAll();   // the session expired
        // The start date is moved to December 2 without searching, so a pull that really refreshes
        // would empty the list.
        pick(difference, R.id.tv_time, 2018, 12, 2);
        pullDown(difference.findViewById(R.id.chajia_refresh));
        // There is nothing to poll for while the list must stay the same, so the wait is a fixed
        // time.
        Thread.sleep(500);   // time enough for the answer
        shadowOf(Looper.getMainLooper()).idle();
        // The answer without a session leaves the list as it was.
        assertEquals(1, rows(difference.findViewById(R.id.lv_chajia)).size());
        signIn(server, "13800000002");
        // Signed in again, the second pull refreshes with the December 2 start and empties the
        // list, which shows the first pull had ended.
        pullDown(difference.findViewById(R.id.chajia_refresh));
        waitFor(() -> rows(difference.findViewById(R.id.lv_chajia)).isEmpty());
    }

    @Test
    public void commissionDetailShowsIncomeExpenseOrBoth() {
        mine.findViewById(R.id.ll_commission_detail).performClick();
        MyCommissionDetailActivity detail = next(MyCommissionDetailActivity.class);
        // The type selector starts on all types.
        assertEquals("全部", text(detail, R.id.tv_time_end));
        pick(detail, R.id.tv_time_begin, 2018, 11);
        chooseType(detail, "收入");
        detail.findViewById(R.id.tv_search).performClick();
        waitFor(() -> rows(detail.findViewById(R.id.lv_list)).size() == 10);
        // Income alone sums to 2095.50; with the -1000.00 withdrawal this gives the all-types
        // total of 1095.50 checked in the first test.
        assertEquals("金额总和：2095.50", text(detail, R.id.tv_total_money));
        assertFalse(rows(detail.findViewById(R.id.lv_list)).toString().contains("佣金提现"));

        chooseType(detail, "支出");
        detail.findViewById(R.id.tv_search).performClick();
        waitFor(() -> rows(detail.findViewById(R.id.lv_list)).size() == 1);
        assertEquals("金额总和：-1000.00", text(detail, R.id.tv_total_money));
        assertEquals(asList("佣金提现", "2018-11-20 15:00:00", "已到账", "-1000.00"), rows(detail.findViewById(R.id.lv_list)).get(0));

        // October's one withdrawal was turned down: no record
        search(detail, R.id.tv_time_begin, 2018, 10);
        waitFor(() -> "金额总和：0.00".equals(text(detail, R.id.tv_total_money)));
        assertEquals(0, rows(detail.findViewById(R.id.lv_list)).size());
    }

    @Test
    public void performanceDetailsDrillDownTheTeamAndBack() {
        for (Activity a : asList(openRow("团队业绩奖励", GroupAchievementRewardActivity.class),
                openRow("联盟长业绩奖励", TeamAchievementRewardActivity.class))) {
            search(a, R.id.tv_time, 2018, 11);
            waitFor(() -> names(a, R.id.lv_detail).equals(asList("李合伙", "赵VIP", "吴下单", "冯等待")));

            // Tapping a member lists his own team and adds him to the crumb list.
            tapRow(a, R.id.lv_detail, 1);
            waitFor(() -> names(a, R.id.lv_detail).equals(asList("赵VIP", "冯等待")));
            assertEquals(asList("我", "赵VIP"), names(a, R.id.lv_person));
            // Tapping the member already shown only gives a toast; the crumbs stay as they were.
            tapRow(a, R.id.lv_detail, 0);
            assertEquals("当前代理已展示", ShadowToast.getTextOfLatestToast());
            assertEquals(asList("我", "赵VIP"), names(a, R.id.lv_person));

            // Crumb 0 goes back to the whole team.
            tapRow(a, R.id.lv_person, 0);
            assertEquals(asList("我"), names(a, R.id.lv_person));
            assertEquals(asList("李合伙", "赵VIP", "吴下单", "冯等待"), names(a, R.id.lv_detail));

            // The toggle collapses the details while the toggle itself stays visible.
            a.findViewById(R.id.tv_open_detail).performClick();
            assertEquals(View.GONE, a.findViewById(R.id.ll_reward_detail).getVisibility());
            assertEquals("点击展开详细>>", text(a, R.id.tv_open_detail));
            assertTrue(a.findViewById(R.id.tv_open_detail).isShown());
        }
    }

    /** The first text of each row: a member's name. */
    private static List<String> names(Activity a, int listId) {
        List<String> r = new ArrayList<>();
        for (List<String> row : rows(a.findViewById(listId))) {
            // Only the first text of each row is kept, with the CEO tag removed so that names
            // compare plainly.
            r.add(row.get(0).replace("(CEO)", ""));
        }
        return r;
    }

    /** Taps the row of my commission with this name, after the month's rows have come. */
    private <T extends Activity> T openRow(String name, Class<T> screen) {
        ListView rows = mine.findViewById(R.id.lv_commission);
        // The wait for six rows is needed because the month's rows arrive asynchronously; a row
        // tapped before that would not be found.
        waitFor(() -> rows.getCount() == 6);
        for (int i = 0; i < rows.getCount(); i++) {
            // Every row whose CommissionBean has the name is tapped; the names are distinct, so
            // only one screen starts.
            if (((CommissionBean) rows.getItemAtPosition(i)).getName().equals(name)) {
                tapRow(mine, R.id.lv_commission, i);
            }
        }
        T opened = next(screen);
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        // Clearing toasts here means later toast checks can only see the new screen's toasts.
        ShadowToast.reset();
        return opened;
    }

    private static void tapRow(Activity a, int listId, int position) {
        AdapterView<?> list = a.findViewById(listId);
        // Passes a row view built by the adapter as the clicked view, then idles the looper so any
        // posted work runs.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Picks the date on the view's picker, then taps search. */
    /** The user's pull down on the list in this refresh layout. */
    private static void pullDown(View layout) {
        // Press at y 100 and release at y 600 a tenth of a second later; the pull is sent with no
        // move events.
        long t = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 600, 0));
    }

    /**
     * The picker view decides which date field changes; search then sends the screen's query with
     * it.
     */
    private static void search(Activity a, int pickerView, int... date) {
        pick(a, pickerView, date);
        a.findViewById(R.id.tv_search).performClick();
    }

    /** Taps the view, turns the picker's wheels to the date (year, month[, day]) and confirms. */
    private static void pick(Activity a, int pickerView, int... date) {
        a.findViewById(pickerView).performClick();
        // The latest dialog is the picker just opened, which is why setUp and openRow first wait
        // for loading dialogs to close.
        Dialog picker = ShadowDialog.getLatestDialog();
        List<View> wheels = new ArrayList<>();
        List<View> buttons = new ArrayList<>();
        // The wheels are collected in view-tree order, so date[i] goes to the i-th wheel: year,
        // month, then day.
        collect(picker.getWindow().getDecorView(), wheels, buttons);
        for (int i = 0; i < date.length; i++) {
            NumberPicker wheel = (NumberPicker) wheels.get(i);
            int old = wheel.getValue();
            // setValue does not call the picker's change listener, so the listener is called by
            // hand as a user turn would call it, and the value is set once more afterwards in case
            // the listener changed it.
            wheel.setValue(date[i]);
            if (shadowOf(wheel).getOnValueChangeListener() != null) {
                shadowOf(wheel).getOnValueChangeListener().onValueChange(wheel, old, date[i]);
            }
            wheel.setValue(date[i]);
        }
        for (View b : buttons) {
            // Every text view reading 确定 is tapped.
            if (((TextView) b).getText().toString().equals("确定")) {
                b.performClick();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void collect(View v, List<View> wheels, List<View> buttons) {
        // NumberPicker is tested first because it is itself a ViewGroup; this way its inner text
        // field is not collected as a button.
        if (v instanceof NumberPicker) {
            wheels.add(v);
        } else if (v instanceof TextView) {
            buttons.add(v);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), wheels, buttons);
            }
        }
    }

    /** Opens the income type popup and taps the type. */
    private static void chooseType(MyCommissionDetailActivity detail, String type) {
        detail.findViewById(R.id.tv_time_end).performClick();
        ListView types = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.lv_express);
        // The index assumes the popup lists the three types in this fixed order.
        int i = asList("全部", "收入", "支出").indexOf(type);
        types.performItemClick(types.getAdapter().getView(i, null, types), i, i);
        assertEquals(type, text(detail, R.id.tv_time_end));
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static List<String> seen(Activity a) {
        // Every text in the window, in view-tree order, as gathered by TestServer.texts.
        return texts(a.getWindow().getDecorView());
    }
}
