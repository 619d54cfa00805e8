package com.first.youmishenghuo;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import cn.hadcn.davinci.http.AppServer;
import shop.ShopServer;

import static org.robolectric.Shadows.shadowOf;

/** Starts the server stand-in for a test (signed out), points the app at it, and waits on the main looper. */
public final class TestServer {

    public static ShopServer start() throws Exception {
        AppServer.COOKIES.getCookieStore().removeAll();
        ShopServer server = ShopServer.start(0);
        System.setProperty("app.server", "http://127.0.0.1:" + server.port());
        return server;
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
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
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        if (!expected.getName().equals(next[0].getComponent().getClassName())) {
            throw new AssertionError("expected " + expected.getName() + " but the app opened " + next[0].getComponent());
        }
        return Robolectric.buildActivity(expected, next[0]).setup().get();
    }
}
