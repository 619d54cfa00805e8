/*
 * Covers signing out from the account settings screen against the test server. The first test
 * signs in, waits until the server holds a registrationId for the member and keeps the session
 * cookie. It then confirms sign-out and checks the login screen, the cleared preferences, the
 * server record and the server's reply to the old cookie. The second test checks that cancelling
 * the dialog, or a stopped server, leaves the member signed in and starts no screen.
 */
package com.first.youmishenghuo.home.activity.mineactivity.mysetting;

import android.app.AlertDialog;
import android.os.Looper;
import android.widget.EditText;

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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.HttpCookie;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import cn.hadcn.davinci.http.AppServer;

import static com.first.youmishenghuo.TestServer.signIn;
import static com.first.youmishenghuo.TestServer.member;
import static com.first.youmishenghuo.TestServer.mineTab;
import static com.first.youmishenghuo.TestServer.next;
import static com.first.youmishenghuo.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AccountSettingActivityTest extends TestServer {

    @Test
    public void signOutEndsTheSessionAndGoesBackToLogin() throws Exception {
        HomeActivity home = signIn(server, "13800000001");
        // Waiting for a non-empty registrationId first means the empty value asserted after
        // sign-out shows it was cleared, not that it was never sent.
        waitFor(() -> !member(server, "13800000001").get("registrationId").getAsString().isEmpty());
        // Taken before sign-out so it can be replayed afterwards.
        String session = sessionCookie();
        AccountSettingActivity settings = openSettings(home);

        settings.findViewById(R.id.tv_exit).performClick();
        // In this dialog the negative button is the one that signs out; the positive one cancels,
        // as the next test shows.
        confirm(AlertDialog.BUTTON_NEGATIVE);

        next(LoginActivity.class);
        assertTrue(settings.isFinishing());
        // Both the settings screen and the home screen beneath it are finished.
        assertTrue(home.isFinishing());
        SpUtil sp = SpUtil.getInstance(settings);
        assertFalse(sp.getBoolean("isLogin", true));
        // The default here is 0, so reading 1 means the value was written.
        assertEquals(1, sp.getInt("loginType", 0));
        // With a null default, reading the empty string means it was stored, not left unset.
        assertEquals("", sp.getString("phone", null));
        assertEquals("", member(server, "13800000001").get("registrationId").getAsString());
        // The replayed cookie now gets a reply containing 10000003.
        assertTrue(askWithCookie(session).contains("10000003"));
    }

    @Test
    public void cancelOrANetworkFailureKeepsTheMemberSignedIn() {
        HomeActivity home = signIn(server, "13800000001");
        AccountSettingActivity settings = openSettings(home);

        settings.findViewById(R.id.tv_exit).performClick();
        confirm(AlertDialog.BUTTON_POSITIVE);
        // Nothing started means the cancel left the member on this screen.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // Stopping the server makes the next sign-out fail on the connection.
        server.stop();
        server = null;
        settings.findViewById(R.id.tv_exit).performClick();
        confirm(AlertDialog.BUTTON_NEGATIVE);
        // The error toast follows a failed background request, so it is waited for.
        waitFor(() -> settings.getString(R.string.toast_error_connect).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(settings.isFinishing());
        // The default is false, so reading true means the signed-in flag is still stored.
        assertTrue(SpUtil.getInstance(settings).getBoolean("isLogin", false));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** The mine tab's settings entry. */
    private static AccountSettingActivity openSettings(HomeActivity home) {
        mineTab(home).findViewById(R.id.ll_set).performClick();
        return next(AccountSettingActivity.class);
    }

    private static void confirm(int button) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定退出登录吗？", shadowOf(dialog).getMessage().toString());
        dialog.getButton(button).performClick();
        // Idles the main looper so work posted by the click handler runs before the caller checks
        // results.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String sessionCookie() {
        // Searches the app's shared cookie store for ShopSession; if it is absent, the
        // AssertionError fails the test with a clear message.
        for (HttpCookie c : AppServer.COOKIES.getCookieStore().getCookies()) {
            if (c.getName().equals("ShopSession")) {
                return c.getValue();
            }
        }
        throw new AssertionError("no session cookie");
    }

    /** A member-only call with the old session cookie, straight to the server. */
    private String askWithCookie(String session) throws Exception {
        // A fresh connection outside the app's HTTP client, so only the Cookie header set below
        // identifies the session.
        HttpURLConnection http = (HttpURLConnection) new URL("http://127.0.0.1:" + server.port() + "/V1/Member/MemberIdentity").openConnection();
        http.setRequestMethod("POST");
        http.setRequestProperty("Cookie", "ShopSession=" + session);
        http.setDoOutput(true);
        http.getOutputStream().write("{}".getBytes(StandardCharsets.UTF_8));
        // HttpURLConnection.getInputStream throws IOException for an error status, so a body is
        // returned only for a success reply.
        try (InputStream in = http.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
