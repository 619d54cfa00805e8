package com.first.youmishenghuo;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.first.youmishenghuo.home.HomeActivity;
import com.first.youmishenghuo.home.fragment.MineFragment;
import com.first.youmishenghuo.login.LoginActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import cn.hadcn.davinci.http.AppServer;
import shop.ShopServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * A test against the server stand-in: starts it before each test (signed out) and points the app at it,
 * stops it after; signs a member in, and waits on the main looper.
 */
public class TestServer {

    protected ShopServer server;

    @Before
    public void startServer() throws Exception {
        // Cookies are static across tests; clearing them starts each test signed out.
        AppServer.COOKIES.getCookieStore().removeAll();
        server = ShopServer.start(0);
        System.setProperty("app.server", "http://127.0.0.1:" + server.port());
        // the image loader fetches pictures from the hosts the app names: the JVM's HTTP proxy takes them to the stand-in
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
    }

    @After
    public void stopServer() {
        if (server != null) {
            server.stop();
        }
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    public static void waitFor(BooleanSupplier condition) {
        // The deadline is counted from the first check.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            // Each round advances the main looper 50 ms on its clock, then sleeps 10 ms of real
            // time so work on other threads can post back.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Waits for the next activity the app starts, and opens it as Android would. */
    public static <T extends Activity> T next(Class<T> expected) {
        Intent next = nextIntent();
        if (!expected.getName().equals(next.getComponent().getClassName())) {
            throw new AssertionError("expected " + expected.getName() + " but the app opened " + next.getComponent());
        }
        // setup() takes the activity through create, start and resume with that intent.
        return Robolectric.buildActivity(expected, next).setup().get();
    }

    /** Waits for the next activity the app starts and answers its intent. */
    public static Intent nextIntent() {
        Intent[] next = new Intent[1];
        // Assigned inside the condition because getNextStartedActivity removes the intent it
        // returns; a second call would lose it.
        waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Signs in with the phone and the SMS code, as a user does on LoginActivity; returns the home screen it opens. */
    public static HomeActivity signIn(ShopServer server, String phone) {
        signIn(Robolectric.buildActivity(LoginActivity.class).setup().get(), server, phone);
        return next(HomeActivity.class);
    }

    /** Types the phone, gets the SMS code, types it and taps sign-in on this login screen. */
    public static void signIn(LoginActivity login, ShopServer server, String phone) {
        ((EditText) login.findViewById(R.id.et_phone)).setText(phone);
        login.findViewById(R.id.tv_get_code).performClick();
        // The code exists only once the server has handled the request, so wait before reading it.
        waitFor(() -> server.lastSmsCode(phone) != null);
        ((EditText) login.findViewById(R.id.et_pwd)).setText(server.lastSmsCode(phone));
        login.findViewById(R.id.tv_login_phone).performClick();
    }

    /** The server's record of the member with this phone. */
    public static JsonObject member(ShopServer server, String phone) {
        return record(server, "members", "phone", phone);
    }

    /** The server's record of the order with this number. */
    public static JsonObject order(ShopServer server, String orderNo) {
        return record(server, "orders", "orderNo", orderNo);
    }

    private static JsonObject record(ShopServer server, String list, String key, String value) {
        for (JsonElement r : server.data().getAsJsonArray(list)) {
            // Compares as strings, so numbers match by their text. A record without the key
            // throws.
            if (value.equals(r.getAsJsonObject().get(key).getAsString())) {
                return r.getAsJsonObject();
            }
        }
        throw new AssertionError("no " + list + " " + value);
    }

    /** The texts of each row the list draws (none before it has an adapter), seen as the user scrolls. */
    public static List<List<String>> rows(AdapterView<?> list) {
        List<List<String>> out = new ArrayList<>();
        // Each row is built afresh with a null convertView, so rows off screen are included too.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            out.add(texts(list.getAdapter().getView(i, null, list)));
        }
        return out;
    }

    /** The texts a user sees in the view tree. */
    public static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        // Invisible or gone views, and everything under them, count as unseen.
        if (v == null || v.getVisibility() != View.VISIBLE) {
            return out;
        }
        if (v instanceof TextView) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) v).getChildAt(i)));
            }
        }
        return out;
    }

    /** Taps the home screen's mine tab; returns the tab's view. */
    public static View mineTab(HomeActivity home) {
        home.findViewById(R.id.rb4).performClick();
        // idle() runs the pending fragment transaction, so the tab's fragment exists before the
        // search.
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof MineFragment) {
                return f.getView();
            }
        }
        throw new AssertionError("no mine tab");
    }

    /** The visible view in the tree that shows this text, or null. */
    public static View withText(View v, String text) {
        return find(v, t -> t instanceof TextView && text.equals(((TextView) t).getText().toString()));
    }

    /** The first visible view in the tree, depth first, that the test holds for, or null. */
    public static View find(View v, Predicate<View> test) {
        if (v == null || v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (test.test(v)) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), test);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Types the digits on the pay-password pad of the dialog in front. */
    public static void typePayPassword(String pwd) {
        // The pad must be in the latest dialog. Each digit must be a visible text there; a missing
        // one makes withText return null and the click throw.
        View pad = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        for (char digit : pwd.toCharArray()) {
            withText(pad, String.valueOf(digit)).performClick();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
