/*
 * Opens the customer service screen from the mine tab and checks its question list and call
 * button. The question texts load asynchronously into the banner, and tapping one opens its answer
 * in a web screen. The call button first asks for CALL_PHONE and starts a call intent only once
 * the permission is granted.
 */
package com.first.youmishenghuo.home.activity.mineactivity.mysetting;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.first.youmishenghuo.R;
import com.first.youmishenghuo.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import static com.first.youmishenghuo.TestServer.mineTab;
import static com.first.youmishenghuo.TestServer.next;
import static com.first.youmishenghuo.TestServer.nextIntent;
import static com.first.youmishenghuo.TestServer.signIn;
import static com.first.youmishenghuo.TestServer.texts;
import static com.first.youmishenghuo.TestServer.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class KeFuActivityTest extends TestServer {

    @Test
    public void commonQuestionsOpenTheirAnswerAndTheCallAsksForItsPermissionFirst() {
        mineTab(signIn(server, "13800000001")).findViewById(R.id.ll_kefu).performClick();
        KeFuActivity kefu = next(KeFuActivity.class);
        View banner = kefu.findViewById(R.id.bv_kefu);
        // Waits for all four question texts before comparing their order.
        waitFor(() -> texts(banner).size() == 4);
        assertEquals(Arrays.asList("如何成为代理？", "金米是什么？", "佣金多久可以提现？", "如何修改绑定手机号？"), texts(banner));

        ListView questions = banner.findViewById(R.id.listview);
        // Index 3 is the fourth question, matching the title expected next.
        questions.getChildAt(3).performClick();
        KefuQuestionWebActivity answer = next(KefuQuestionWebActivity.class);
        waitFor(() -> "如何修改绑定手机号？".equals(((TextView) answer.findViewById(R.id.tv_title)).getText().toString()));
        WebView page = answer.findViewById(R.id.webview_safe);
        // The answer is loaded as HTML data with a base URL, so its text is looked for inside that
        // data.
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("在“设置-账号设置”中验证新手机号后即可修改。"));

        kefu.findViewById(R.id.kefu_phone).performClick();
        // Without the permission, the click requests it instead of calling.
        assertArrayEquals(new String[]{Manifest.permission.CALL_PHONE}, shadowOf(kefu).getLastRequestedPermission().requestedPermissions);
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", nextIntent().getAction());   // Android's question, not a call
        // Granting the permission lets the second click go straight to the call.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        kefu.findViewById(R.id.kefu_phone).performClick();
        Intent call = nextIntent();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The call intent uses the tel: scheme with the service number.
        assertEquals("tel:02155550100", call.getDataString());
    }
}
