/*
 * Follows the settings path from the mine tab to the about screen and on to the privacy screen. It
 * checks each screen's title text and that the web view loaded the privacy page from the app's
 * assets.
 */
package com.first.youmishenghuo.home.activity.mineactivity.mysetting;

import android.webkit.WebView;

import com.first.youmishenghuo.R;
import com.first.youmishenghuo.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.first.youmishenghuo.TestServer.mineTab;
import static com.first.youmishenghuo.TestServer.next;
import static com.first.youmishenghuo.TestServer.signIn;
import static com.first.youmishenghuo.TestServer.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AboutUsActivityTest extends TestServer {

    @Test
    public void theRegisterRowOpensThePrivacyPageShippedWithTheApp() throws Exception {
        mineTab(signIn(server, "13800000001")).findViewById(R.id.ll_set).performClick();
        next(AccountSettingActivity.class).findViewById(R.id.ll_about).performClick();
        AboutUsActivity about = next(AboutUsActivity.class);
        assertTrue(texts(about.getWindow().getDecorView()).contains("关于我们"));

        about.findViewById(R.id.register_servier).performClick();
        PrivateServierActivity privacy = next(PrivateServierActivity.class);
        assertTrue(texts(privacy.getWindow().getDecorView()).contains("隐私政策"));
        WebView page = privacy.findViewById(R.id.webview_safe);
        // The URL is read from the shadow, so this checks that the load was requested; the next
        // line checks that the file is actually there.
        assertEquals("file:///android_asset/privacy.htm", shadowOf(page).getLastLoadedUrl());
        // AssetManager.open throws if the asset is absent, which fails the test; the stream is
        // closed at once.
        privacy.getAssets().open("privacy.htm").close();   // the page is there to load
    }
}
