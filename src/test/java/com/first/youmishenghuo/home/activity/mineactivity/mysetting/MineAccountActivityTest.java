/*
 * Follows the account row for member 13800000002, whose WeChat link is set, through unbinding
 * WeChat and changing the sign-in phone. The account screen is kept under a controller so it can
 * be paused and resumed after the change-phone screen finishes. That resume is when it shows the
 * new number. Server records and stored preferences are checked after each step.
 */
package com.first.youmishenghuo.home.activity.mineactivity.mysetting;

import android.widget.EditText;
import android.widget.TextView;

import com.first.youmishenghuo.R;
import com.first.youmishenghuo.TestServer;
import com.first.youmishenghuo.utils.SpUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static com.first.youmishenghuo.TestServer.member;
import static com.first.youmishenghuo.TestServer.mineTab;
import static com.first.youmishenghuo.TestServer.next;
import static com.first.youmishenghuo.TestServer.nextIntent;
import static com.first.youmishenghuo.TestServer.signIn;
import static com.first.youmishenghuo.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MineAccountActivityTest extends TestServer {

    @Test
    public void theAccountRowUnbindsWeChatAndChangesTheSignInPhone() {
        mineTab(signIn(server, "13800000002")).findViewById(R.id.ll_set).performClick();
        AccountSettingActivity settings = next(AccountSettingActivity.class);
        // Waits until settings has stored isBindWeinXin as true, so the account screen opens in
        // the bound state.
        waitFor(() -> SpUtil.getInstance(settings).getBoolean("isBindWeinXin", false));
        settings.findViewById(R.id.ll_account).performClick();
        ActivityController<MineAccountActivity> account =
                Robolectric.buildActivity(MineAccountActivity.class, nextIntent()).setup();
        assertEquals("13800000002", text(account.get(), R.id.tv_login_phone));
        // While WeChat is bound, the bind row offers 注销; after unbinding it offers 前往绑定.
        assertEquals("注销", text(account.get(), R.id.tv_bind));

        account.get().findViewById(R.id.tv_bind).performClick();
        waitFor(() -> "微信解绑成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("前往绑定", text(account.get(), R.id.tv_bind));
        // The server record loses its unionId.
        assertEquals("", member(server, "13800000002").get("unionId").getAsString());

        account.get().findViewById(R.id.tv_change_phone).performClick();
        ChangePhoneActivity change = next(ChangePhoneActivity.class);
        ((EditText) change.findViewById(R.id.et_phone)).setText("13900000088");
        change.findViewById(R.id.tv_get_code).performClick();
        // The code is sent asynchronously, so the test waits until the server records it.
        waitFor(() -> server.lastSmsCode("13900000088") != null);
        ((EditText) change.findViewById(R.id.et_pwd)).setText(server.lastSmsCode("13900000088"));
        change.findViewById(R.id.tv_login_phone).performClick();
        waitFor(change::isFinishing);
        assertEquals("登陆手机号更改成功", ShadowToast.getTextOfLatestToast());
        // The same member id, 1002, is now found under the new number.
        assertEquals(1002, member(server, "13900000088").get("memberId").getAsInt());
        // The new number appears only after a pause and resume.
        account.pause().resume();
        assertEquals("13900000088", text(account.get(), R.id.tv_login_phone));
        // The default is true, so reading false means it was stored; isLogin staying true keeps
        // the member signed in.
        assertFalse(SpUtil.getInstance(change).getBoolean("isBindWeinXin", true));
        assertTrue(SpUtil.getInstance(change).getBoolean("isLogin", false));
    }

    private static String text(MineAccountActivity account, int id) {
        return ((TextView) account.findViewById(id)).getText().toString();
    }
}
