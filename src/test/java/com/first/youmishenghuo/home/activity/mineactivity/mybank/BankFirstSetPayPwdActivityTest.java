/*
 * Checks that a member without a pay password sets one from the account settings. A second visit
 * to the same entry then goes through an SMS code check before a new password is saved. Each step
 * is confirmed on the server's stored member record. type fills the two password fields that both
 * password screens share.
 */
package com.first.youmishenghuo.home.activity.mineactivity.mybank;

import android.app.Activity;
import android.widget.EditText;

import com.first.youmishenghuo.R;
import com.first.youmishenghuo.TestServer;
import com.first.youmishenghuo.home.activity.mineactivity.mysetting.AccountSettingActivity;
import com.first.youmishenghuo.home.activity.mineactivity.mysetting.ChangePwdYzmActivity2;
import com.first.youmishenghuo.home.activity.mineactivity.mysetting.ReSetPayPwdActivity;
import com.first.youmishenghuo.utils.SpUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.first.youmishenghuo.TestServer.member;
import static com.first.youmishenghuo.TestServer.mineTab;
import static com.first.youmishenghuo.TestServer.next;
import static com.first.youmishenghuo.TestServer.signIn;
import static com.first.youmishenghuo.TestServer.texts;
import static com.first.youmishenghuo.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BankFirstSetPayPwdActivityTest extends TestServer {

    /** A member with no pay password sets one from the settings, then changes it after an SMS check. */
    @Test
    public void theFirstPayPasswordIsSetThenChangedAfterAnSmsCheck() {
        String phone = "13800000001";
        // The settings entry is reached from the mine tab of the signed-in main screen.
        mineTab(signIn(server, phone)).findViewById(R.id.ll_set).performClick();
        AccountSettingActivity settings = next(AccountSettingActivity.class);
        // The settings screen stores the phone in SpUtil once it has loaded, and the pay password
        // entry is tapped only after that.
        waitFor(() -> phone.equals(SpUtil.getInstance(settings).getString("phone", "")));

        settings.findViewById(R.id.ll_pwd).performClick();
        BankFirstSetPayPwdActivity first = next(BankFirstSetPayPwdActivity.class);
        // This member has no pay password yet, so the entry opens the screen that sets the first
        // one.
        assertTrue(texts(first.getWindow().getDecorView()).contains("设置交易密码"));
        type(first, "112233", "112234");
        // Mismatched entries are refused on the screen and nothing is stored; the second try
        // matches.
        assertEquals("两次输入的密码不一样", ShadowToast.getTextOfLatestToast());
        type(first, "112233", "112233");
        waitFor(first::isFinishing);
        assertEquals("112233", member(server, phone).get("payPassword").getAsString());

        // Now that a password is set, the same entry opens the SMS check instead.
        settings.findViewById(R.id.ll_pwd).performClick();
        ChangePwdYzmActivity2 sms = next(ChangePwdYzmActivity2.class);
        sms.findViewById(R.id.tv_code).performClick();
        // The server keeps the last code it sent to this phone, and the test types that code back.
        waitFor(() -> server.lastSmsCode(phone) != null);
        ((EditText) sms.findViewById(R.id.et_code)).setText(server.lastSmsCode(phone));
        sms.findViewById(R.id.back_money_sure).performClick();
        ReSetPayPwdActivity reset = next(ReSetPayPwdActivity.class);
        type(reset, "654321", "654321");
        waitFor(reset::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        // Finishing the reset also finishes the SMS screen, while the settings stay open.
        assertTrue(sms.isFinishing());
        assertFalse(settings.isFinishing());
        assertEquals("654321", member(server, phone).get("payPassword").getAsString());
    }

    /** Types the new password twice and taps 确定. */
    private static void type(Activity screen, String pwd, String again) {
        ((EditText) screen.findViewById(R.id.et_new_pwd)).setText(pwd);
        ((EditText) screen.findViewById(R.id.et_again_pwd)).setText(again);
        // Used for both the first-set screen and the reset screen, which share these field and
        // button ids.
        screen.findViewById(R.id.tv_sure).performClick();
    }
}
