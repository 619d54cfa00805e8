/*
 * Follows a visitor who enters the home screen without signing in and is sent to sign in from the
 * mine tab. Activities are driven by hand: each started intent is taken with nextIntent, home is
 * paused and stopped while a login screen is in front and restarted afterwards, and the login's
 * result is handed back with receiveResult. After signing in, the tab shows the member's data from
 * the server, and the same 待发货 entry opens the order list instead of the login.
 */
package com.first.youmishenghuo.home.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.first.youmishenghuo.R;
import com.first.youmishenghuo.TestServer;
import com.first.youmishenghuo.home.HomeActivity;
import com.first.youmishenghuo.home.activity.mineactivity.myorder.MyOrderActivity;
import com.first.youmishenghuo.login.LoginActivity;
import com.first.youmishenghuo.utils.SpUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static com.first.youmishenghuo.TestServer.mineTab;
import static com.first.youmishenghuo.TestServer.next;
import static com.first.youmishenghuo.TestServer.nextIntent;
import static com.first.youmishenghuo.TestServer.signIn;
import static com.first.youmishenghuo.TestServer.texts;
import static com.first.youmishenghuo.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest extends TestServer {

    @Test
    public void aVisitorSignsInFromAnEntryThenTheTabShowsTheMemberAndItsEntriesOpen() {
        // ll_customer_login enters as a visitor; nextIntent then holds the intent it started, so
        // HomeActivity is built from it.
        Robolectric.buildActivity(LoginActivity.class).setup().get().findViewById(R.id.ll_customer_login).performClick();
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class, nextIntent()).setup();
        View mine = mineTab(home.get());
        // A visitor's tab shows the sign-in prompt in place of a name.
        assertEquals("点击登录", ((TextView) mine.findViewById(R.id.tv_name)).getText().toString());

        // 待发货 asks a visitor to sign in first
        mine.findViewById(R.id.ll_wait_fa).performClick();
        Intent asked = nextIntent();
        assertEquals(LoginActivity.class.getName(), asked.getComponent().getClassName());
        // Pausing and stopping home mirrors the lifecycle it goes through while the login screen
        // covers it.
        home.pause().stop();
        // a code typed before one is sent is refused: the member stays a visitor, the entry asks again
        LoginActivity wrong = Robolectric.buildActivity(LoginActivity.class, asked).setup().get();
        ((EditText) wrong.findViewById(R.id.et_phone)).setText("13800000002");
        ((EditText) wrong.findViewById(R.id.et_pwd)).setText("123456");
        wrong.findViewById(R.id.tv_login_phone).performClick();
        // The code is refused because none was requested; the wait holds until that toast shows.
        waitFor(() -> "请先获取验证码".equals(ShadowToast.getTextOfLatestToast()));
        wrong.finish();
        home.restart().resume();
        // Still a visitor, so the entry asks for sign-in again.
        mine.findViewById(R.id.ll_wait_fa).performClick();
        asked = nextIntent();
        assertEquals(LoginActivity.class.getName(), asked.getComponent().getClassName());
        home.pause().stop();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, asked).setup().get();
        signIn(login, server, "13800000002");
        // The login finishes itself once signed in; its result code and intent are then delivered
        // to home before it resumes.
        waitFor(login::isFinishing);
        shadowOf(home.get()).receiveResult(asked, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
        home.restart().resume();

        // the member's name, balance and unread messages, as the server holds them
        waitFor(() -> texts(mine).contains("1250.50"));
        assertTrue(texts(mine).contains("王董事"));
        // the director's commission rows, by the role the sign-in stored
        waitFor(() -> texts(mine).containsAll(Arrays.asList("差价奖励", "联盟长业绩奖励")));
        // The parent of the message icon holds the unread count, and its only text is 2.
        waitFor(() -> texts((View) mine.findViewById(R.id.iv_message).getParent()).equals(Arrays.asList("2")));
        mine.findViewById(R.id.ll_wait_fa).performClick();
        // The 待发货 entry opens the order list with type 2.
        assertEquals(2, next(MyOrderActivity.class).getIntent().getIntExtra("type", 0));
        // The sign-in is kept in SpUtil under isLogin.
        assertTrue(SpUtil.getInstance(home.get()).getBoolean("isLogin", false));
    }
}
