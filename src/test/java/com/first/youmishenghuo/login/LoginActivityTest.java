/*
 * Robolectric tests of phone, visitor and WeChat sign-in on LoginActivity, plus phone binding on
 * BindPhoneActivity. openLogin stores loginType in SpUtil before building the activity. The
 * private signIn helper types a phone number, taps to request the SMS code, reads that code from
 * server.lastSmsCode and taps sign-in. Results are checked through the next started activity, the
 * SpUtil flags and the member records in the server data. With loginType 1, success opens
 * HomeActivity; with loginType 2, the screen opened depends on the member. WXEntryActivity.resp is
 * cleared after every test.
 */
package com.first.youmishenghuo.login;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.first.youmishenghuo.MyApplication;
import com.first.youmishenghuo.R;
import com.first.youmishenghuo.TestServer;
import com.first.youmishenghuo.home.HomeActivity;
import com.first.youmishenghuo.home.activity.groupactivity.AuthPayActivity;
import com.first.youmishenghuo.home.activity.groupactivity.AuthResultActivity;
import com.first.youmishenghuo.home.activity.storeactivity.AgentSubmitOrderActivity;
import com.first.youmishenghuo.home.activity.storeactivity.AgentSubmitOrderResultActivity;
import com.first.youmishenghuo.home.bean.WeChatUserinfo;
import com.first.youmishenghuo.utils.GsonImpl;
import com.first.youmishenghuo.utils.SpUtil;
import com.first.youmishenghuo.wxapi.WXEntryActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static com.first.youmishenghuo.TestServer.member;
import static com.first.youmishenghuo.TestServer.next;
import static com.first.youmishenghuo.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest extends TestServer {

    private Application app;

    @Before
    public void setUp() throws Exception {
        // Tests call shadowOf on this application to see, in order, the activities that were
        // started.
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        // resp is a static field, so anything a test leaves in it would persist into later tests
        // run in the same process.
        WXEntryActivity.resp = null;
    }

    @Test
    public void phoneSignInOpensHomeSignedIn() {
        LoginActivity login = openLogin(1).get();
        signIn(login, "13912345678", true);
        assertFalse(login.findViewById(R.id.tv_get_code).isEnabled());   // the countdown runs

        // next returns the HomeActivity that the sign-in started. The login screen must finish as
        // part of the same step.
        next(HomeActivity.class);
        assertTrue(login.isFinishing());
        assertTrue(sp().getBoolean("isLogin", false));
        // Home asks the server who is signed in: the new member, under the session of the sign-in
        waitFor(() -> "13912345678".equals(sp().getString("phone", "")));
        JsonObject member = member(server, "13912345678");
        // The memberId stored on the device must match the server's record for the phone that was
        // just registered.
        assertEquals(sp().getInt("memberId", 0), member.get("memberId").getAsInt());
        assertFalse(member.get("registrationId").getAsString().isEmpty());
    }

    @Test
    public void wrongCodeShowsGatewayMessageAndStays() {
        LoginActivity login = openLogin(1).get();
        signIn(login, "13800000001", false);
        // signIn with rightCode false submits a code that differs from the one sent. The test
        // waits for the toast text that the sign-in answer produces.
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        // null from getNextStartedActivity means that no screen was started at all.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(sp().getBoolean("isLogin", false));
    }

    @Test
    public void loginType2RoutesByApplyState() {
        // Each row gives a phone, the screen it must open, the int extra that screen must carry
        // (null skips the check) and that extra's value. For example, 13800000018 must open
        // AgentSubmitOrderActivity with applyState 18.
        assertRoute("13800000017", AuthPayActivity.class, null, 0);
        assertRoute("13800000018", AgentSubmitOrderActivity.class, "applyState", 18);
        assertRoute("13800000100", AgentSubmitOrderActivity.class, "applyState", 100);
        assertRoute("13800000019", AgentSubmitOrderResultActivity.class, "type", 0);
        assertRoute("13800000016", AgentSubmitOrderResultActivity.class, "type", 1);
        assertRoute("13800000012", AuthResultActivity.class, "isHight", 1);

        // For this member, loginType 2 finishes the login with result code 1 and starts no screen.
        LoginActivity login = openLogin(2).get();
        signIn(login, "13800000001", true);
        waitFor(login::isFinishing);
        assertEquals(1, shadowOf(login).getResultCode());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void visitorEntryOpensHomeSignedOut() {
        LoginActivity login = openLogin(1).get();
        login.findViewById(R.id.ll_customer_login).performClick();
        next(HomeActivity.class);
        assertTrue(login.isFinishing());
        // The default of true means this passes only if false was actually stored under isLogin.
        assertFalse(sp().getBoolean("isLogin", true));
    }

    @Test
    public void weChatSignInNotInstalledThenRefusedOAuth() {
        ActivityController<LoginActivity> controller = openLogin(1);
        controller.get().findViewById(R.id.ll_wechat_login).performClick();
        // The click only shows the not-installed toast, so the WeChat reply is fed in by hand
        // below.
        assertEquals("您手机尚未安装微信，请安装后再登录", ShadowToast.getTextOfLatestToast());

        // WeChat answers the SendAuth request: its SDK hands the reply to WXEntryActivity
        controller.pause();
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).create().get();
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = "wx-code-1";
        // errCode 0 is the WeChat SDK's success code, so WXEntryActivity treats the reply as a
        // granted authorization.
        resp.errCode = 0;
        entry.onResp(resp);
        // onResp writes the code and errCode into SpUtil and finishes the entry activity.
        assertEquals("wx-code-1", sp().getString("code", ""));
        assertEquals(0, sp().getInt("errCode", -1));
        assertTrue(entry.isFinishing());

        // back on the login screen: the code goes to WeChat's OAuth, refused here
        controller.resume();
        waitFor(() -> "授权失败！".equals(ShadowToast.getTextOfLatestToast()));
        // After the refusal the login screen stays open for another try.
        assertFalse(controller.get().isFinishing());
    }

    @Test
    public void bindPhoneBindsWeChatAccountAndOpensHomeSignedIn() {
        // The user info carries an openid and a unionid and has an empty headimgurl. It is saved
        // in MyApplication before BindPhoneActivity is built.
        WeChatUserinfo info = GsonImpl.get().toObject("{\"openid\":\"wx-open-9\",\"unionid\":\"wx-union-9\","
                + "\"nickname\":\"微信用户\",\"headimgurl\":\"\"}", WeChatUserinfo.class);
        MyApplication.getApp().saveWeChatUserInfo(info);
        BindPhoneActivity bind = Robolectric.buildActivity(BindPhoneActivity.class,
                new Intent(app, BindPhoneActivity.class)).setup().get();

        signIn(bind, "13800000001", true);
        next(HomeActivity.class);
        assertTrue(bind.isFinishing());
        assertTrue(sp().getBoolean("isLogin", false));
        JsonObject member = member(server, "13800000001");
        // Binding writes both ids from the saved WeChat info onto the server record of the phone
        // that was signed in.
        assertEquals("wx-union-9", member.get("unionId").getAsString());
        assertEquals("wx-open-9", member.get("openId").getAsString());
        waitFor(() -> "13800000001".equals(sp().getString("phone", "")));
    }

    private ActivityController<LoginActivity> openLogin(int loginType) {
        // loginType is stored before the activity is built, so the activity sees it from its first
        // lifecycle call.
        sp().put("loginType", loginType);
        return Robolectric.buildActivity(LoginActivity.class, new Intent(app, LoginActivity.class)).setup();
    }

    /** Types the phone, gets the code, types it (or a wrong one) and taps sign-in. */
    private void signIn(Activity screen, String phone, boolean rightCode) {
        ((EditText) screen.findViewById(R.id.et_phone)).setText(phone);
        screen.findViewById(R.id.tv_get_code).performClick();
        // The get-code tap sends a request, so the code is read only once the server has recorded
        // an SMS for this phone.
        waitFor(() -> server.lastSmsCode(phone) != null);
        String code = server.lastSmsCode(phone);
        if (!rightCode) {
            // This always yields a code that differs from the one sent: "222222" if the sent code
            // was "111111", otherwise "111111".
            code = code.equals("111111") ? "222222" : "111111";
        }
        ((EditText) screen.findViewById(R.id.et_pwd)).setText(code);
        // Any SpUtil writes and activity starts that follow happen once the sign-in answer
        // arrives, which is why callers wait afterwards.
        screen.findViewById(R.id.tv_login_phone).performClick();
    }

    private void assertRoute(String phone, Class<? extends Activity> screen, String extra, int value) {
        LoginActivity login = openLogin(2).get();
        signIn(login, phone, true);
        // A one-element array lets the lambda below store the intent, since lambdas cannot assign
        // to local variables.
        Intent[] next = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so it must be kept here; calling
        // it again would give the next start or null.
        waitFor(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        // The phone number is used as the assertion message, so a failure names the row of the
        // table it came from.
        assertEquals(phone, screen.getName(), next[0].getComponent().getClassName());
        if (extra != null) {
            assertEquals(phone, value, next[0].getIntExtra(extra, 0));
        }
        assertTrue(login.isFinishing());
    }

    private SpUtil sp() {
        // SpUtil is looked up on the application, the same store the activities under test read
        // and write.
        return SpUtil.getInstance(app);
    }
}
