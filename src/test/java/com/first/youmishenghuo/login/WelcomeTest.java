/*
 * Checks the launch path through Welcome. On a first launch Welcome opens WelcomePagesActivity;
 * the first Button in its view tree leads to LoginActivity and stores isFirstLogin as false. A
 * second Welcome launch then goes straight to login. findButton searches the decor view depth
 * first and returns the first Button it finds, or null.
 */
package com.first.youmishenghuo.login;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.first.youmishenghuo.utils.SpUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.first.youmishenghuo.TestServer.next;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class WelcomeTest {

    @Test
    public void firstLaunchShowsGuidePagesThenLoginAndLaterLaunchGoesToLogin() {
        Robolectric.buildActivity(Welcome.class).setup();
        WelcomePagesActivity pages = next(WelcomePagesActivity.class);

        Button jump = findButton(pages.getWindow().getDecorView());
        jump.performClick();
        next(LoginActivity.class);
        assertTrue(pages.isFinishing());
        assertFalse(SpUtil.getInstance(pages).getBoolean("isFirstLogin", true));

        // The test runs in the same process with the same SpUtil, so the flag stored above decides
        // where this launch goes.
        Robolectric.buildActivity(Welcome.class).setup();
        next(LoginActivity.class);
    }

    private static Button findButton(View v) {
        if (v instanceof Button) {
            return (Button) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                Button b = findButton(((ViewGroup) v).getChildAt(i));
                if (b != null) {
                    return b;
                }
            }
        }
        return null;
    }
}
