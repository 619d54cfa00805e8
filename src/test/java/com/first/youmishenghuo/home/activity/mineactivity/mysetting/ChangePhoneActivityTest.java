/*
 * Opens the change-phone screen directly after signing in member 13800000001. It walks four ways a
 * change is refused: a short number, a missing code, a wrong code and a number held by another
 * member. Local checks answer at once by toast, while server answers are waited for. At the end
 * the screen is still open and both members' server records are unchanged.
 */
package com.first.youmishenghuo.home.activity.mineactivity.mysetting;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.first.youmishenghuo.R;
import com.first.youmishenghuo.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static com.first.youmishenghuo.TestServer.member;
import static com.first.youmishenghuo.TestServer.signIn;
import static com.first.youmishenghuo.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChangePhoneActivityTest extends TestServer {

    private ChangePhoneActivity change;

    @Before
    public void setUp() throws Exception {
        signIn(server, "13800000001");
        // as MineAccountActivity's 修改 opens it
        change = Robolectric.buildActivity(ChangePhoneActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ChangePhoneActivity.class)).setup().get();
    }

    @Test
    public void aBadPhoneNoCodeAWrongCodeOrAPhoneInUseLeaveThePhoneAsItWas() {
        type("1380000", "");
        change.findViewById(R.id.tv_get_code).performClick();
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        // Seven digits fails the local check, so no code was ever requested from the server.
        assertNull(server.lastSmsCode("1380000"));
        change.findViewById(R.id.tv_login_phone).performClick();
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());

        type("13900000077", "");
        change.findViewById(R.id.tv_login_phone).performClick();
        // A valid number with an empty code is caught before any request.
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());

        change.findViewById(R.id.tv_get_code).performClick();
        // The code is sent asynchronously, so the test waits for the server to record one.
        waitFor(() -> server.lastSmsCode("13900000077") != null);
        // Picks whichever of two six-digit values differs from the real code, so the entered code
        // is certainly wrong: if the server sent 111111, this types 222222.
        type("13900000077", server.lastSmsCode("13900000077").equals("111111") ? "222222" : "111111");
        change.findViewById(R.id.tv_login_phone).performClick();
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));

        // 13800000002 belongs to another member; the in-use message is the answer expected.
        type("13800000002", server.lastSmsCode("13900000077"));
        change.findViewById(R.id.tv_login_phone).performClick();
        waitFor(() -> "该手机号已被其他账号使用".equals(ShadowToast.getTextOfLatestToast()));

        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(change.isFinishing());
        assertEquals("13800000001", member(server, "13800000001").get("phone").getAsString());
        // Member 1002 still owns 13800000002.
        assertEquals(1002, member(server, "13800000002").get("memberId").getAsInt());
    }

    /**
     * On this screen et_pwd is the field the code goes into.
     */
    private void type(String phone, String code) {
        ((EditText) change.findViewById(R.id.et_phone)).setText(phone);
        ((EditText) change.findViewById(R.id.et_pwd)).setText(code);
    }
}
