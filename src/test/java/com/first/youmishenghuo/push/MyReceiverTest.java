/*
 * Tests how MyReceiver handles JPush's notification-opened broadcast. openNotification sends that
 * broadcast with a JSON extra and drains the main looper, and each test then follows the
 * activities that were started. From a cold start, a push goes through Welcome and HomeActivity to
 * the screen for its Type. When home is already open, resuming home starts that screen instead.
 * AppConstants.IS_HOME_FRAGMENT is static, so it is reset to 0 before and after each test and no
 * test starts with a tab request left over from another.
 */
package com.first.youmishenghuo.push;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.RadioButton;

import com.first.youmishenghuo.R;
import com.first.youmishenghuo.TestServer;
import com.first.youmishenghuo.constant.AppConstants;
import com.first.youmishenghuo.constant.SpKey;
import com.first.youmishenghuo.home.HomeActivity;
import com.first.youmishenghuo.home.fragment.MineFragment;
import com.first.youmishenghuo.home.activity.mineactivity.commission.BalanceDetailActivity;
import com.first.youmishenghuo.home.activity.mineactivity.commission.CashDetailActivity;
import com.first.youmishenghuo.home.activity.mineactivity.commission.GroupRewardsActivity;
import com.first.youmishenghuo.home.activity.mineactivity.myorder.OrderDetailActivity;
import com.first.youmishenghuo.home.activity.mineactivity.mysetting.UserMessageActivity;
import com.first.youmishenghuo.login.LoginActivity;
import com.first.youmishenghuo.login.Welcome;
import com.first.youmishenghuo.utils.SpUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static com.first.youmishenghuo.TestServer.signIn;
import static com.first.youmishenghuo.TestServer.next;
import static com.first.youmishenghuo.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyReceiverTest extends TestServer {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        AppConstants.IS_HOME_FRAGMENT = 0;
    }

    @After
    public void tearDown() {
        AppConstants.IS_HOME_FRAGMENT = 0;
    }

    @Test
    public void openedNotificationGoesThroughWelcomeToItsScreen() {
        // Signing in first makes Welcome route to home as a signed-in member.
        signIn(server, "13800000002");
        // the guide pages were seen on the first launch
        SpUtil.getInstance(app).put(SpKey.IS_FIRST_LOGIN, false);

        openNotification("{\"Type\":\"100003\",\"OrderNo\":\"M201812010007\"}");

        next(Welcome.class);
        next(HomeActivity.class);
        OrderDetailActivity detail = next(OrderDetailActivity.class);
        // The OrderNo from the push must arrive unchanged as the orderNo extra of the detail
        // screen.
        assertEquals("M201812010007", detail.getIntent().getStringExtra("orderNo"));
        // The default of true means this passes only if false was stored under isPush once the
        // push was handled.
        assertFalse(SpUtil.getInstance(app).getBoolean("isPush", true));
    }

    @Test
    public void homeOpensTheScreenOfEachPushType() {
        signIn(server, "13800000002");
        // home as Welcome opens it for a signed-in member; each push is tapped while it is open
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        // Each case pairs a push extra with the screen that home must start, where null means home
        // starts nothing. For example, IncomeType 2 opens GroupRewardsActivity while IncomeType 9
        // opens nothing, and State 1 restarts home while State 5 does not.
        Object[][] cases = {
                {"{\"Type\":\"100001\",\"IncomeType\":2}", GroupRewardsActivity.class},
                {"{\"Type\":\"100001\",\"IncomeType\":9}", null},
                {"{\"Type\":\"100002\"}", BalanceDetailActivity.class},
                {"{\"Type\":\"100003\",\"OrderNo\":\"A3\"}", OrderDetailActivity.class},
                {"{\"Type\":\"100004\"}", CashDetailActivity.class},
                {"{\"Type\":\"100005\",\"State\":1}", HomeActivity.class},
                {"{\"Type\":\"100005\",\"State\":5}", null},
                {"{\"Type\":\"100006\"}", HomeActivity.class},
                {"{\"Type\":\"100007\",\"OrderNo\":\"A7\"}", OrderDetailActivity.class},
                {"{\"Type\":\"100008\",\"OrderNo\":\"A8\"}", OrderDetailActivity.class},
                {"{\"Type\":\"100009\"}", UserMessageActivity.class},
        };
        for (Object[] c : cases) {
            openNotification((String) c[0]);
            // getNextStartedActivity removes each intent it returns, so this empty loop discards
            // every start that the broadcast queued.
            while (shadowOf(app).getNextStartedActivity() != null) {
                // the receiver's start of Welcome; the user is back on home instead
            }
            // Pausing and resuming plays the user's return to home, which is where the pending
            // push is acted on.
            home.pause().resume();
            Intent opened = shadowOf(app).getNextStartedActivity();
            if (c[1] == null) {
                assertNull(c[0].toString(), opened);
                continue;
            }
            // The JSON of the case is used as the message, so a failure names the push that caused
            // it.
            assertEquals(c[0].toString(), ((Class<?>) c[1]).getName(), opened.getComponent().getClassName());
            if (c[0].toString().contains("OrderNo")) {
                // The orderNo extra must appear quoted in the push JSON, for example "A3" for the
                // 100003 case.
                assertTrue(c[0].toString().contains("\"" + opened.getStringExtra("orderNo") + "\""));
            }
            if (c[1] == HomeActivity.class || c[1] == CashDetailActivity.class) {
                // Starts of HomeActivity and CashDetailActivity must carry FLAG_ACTIVITY_NEW_TASK.
                assertTrue((opened.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
            }
        }
        assertFalse(SpUtil.getInstance(app).getBoolean("isPush", true));
        // the message push asked for the mine tab: back on home, it shows
        home.pause().resume();
        // rb4 being checked shows that home switched to the mine tab.
        assertTrue(((RadioButton) home.get().findViewById(R.id.rb4)).isChecked());
    }

    @Test
    public void homeOpenedAgainAfterAPushThatAskedForTheMineTabShowsOnlyTheMineTab() {
        signIn(server, "13800000002");
        SpUtil.getInstance(app).put(SpKey.IS_FIRST_LOGIN, false);
        // the balance push opens its screen and asks home for the mine tab
        openNotification("{\"Type\":\"100002\"}");
        next(Welcome.class);
        next(HomeActivity.class);
        // The balance push ends on its own screen after passing through Welcome and home.
        next(BalanceDetailActivity.class);

        // the next push's NEW_TASK|CLEAR_TOP start makes a new home while that request stands
        openNotification("{\"Type\":\"100004\"}");
        next(Welcome.class);
        // This is the new home created by the second push's start, not the one opened earlier.
        HomeActivity home = next(HomeActivity.class);
        assertTrue(((RadioButton) home.findViewById(R.id.rb4)).isChecked());
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            // Each fragment must be visible exactly when it is a MineFragment; the fragment's
            // class name serves as the assertion message.
            assertEquals(f.getClass().getSimpleName(), f instanceof MineFragment, f.isVisible());
        }
        // Without this check, an empty fragment list would pass the loop above.
        assertTrue(home.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof MineFragment));
    }

    /** What JPush does when the user taps a notification: the broadcast the manifest registers MyReceiver for. */
    private void openNotification(String extra) {
        // The action, the package category and the extra key together form the broadcast that
        // MyReceiver is registered for.
        Intent push = new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED");
        push.addCategory(app.getPackageName());
        push.putExtra("cn.jpush.android.EXTRA", extra);
        app.sendBroadcast(push);
        // Idling the main looper delivers the broadcast and runs whatever the receiver posts,
        // before the test looks at the started activities.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
