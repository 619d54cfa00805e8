/*
 * Opens the message list of member 13800000002 from the mine tab's message icon. It checks that
 * the rows come newest first and that the server marks every message of member 1002 read. It also
 * checks that tapping a row opens its message with title, content and time.
 */
package com.first.youmishenghuo.home.activity.mineactivity.mysetting;

import android.widget.ListView;
import android.widget.TextView;

import com.first.youmishenghuo.R;
import com.first.youmishenghuo.TestServer;
import com.google.gson.JsonElement;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static com.first.youmishenghuo.TestServer.mineTab;
import static com.first.youmishenghuo.TestServer.next;
import static com.first.youmishenghuo.TestServer.signIn;
import static com.first.youmishenghuo.TestServer.texts;
import static com.first.youmishenghuo.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class UserMessageActivityTest extends TestServer {

    @Test
    public void theMessagesShowNewestFirstAreAllReadAndARowOpensItsMessage() {
        mineTab(signIn(server, "13800000002")).findViewById(R.id.iv_message).performClick();
        UserMessageActivity messages = next(UserMessageActivity.class);
        ListView list = messages.findViewById(R.id.lv_message);
        waitFor(() -> list.getChildCount() == 3);
        // Row 0 holds the newest message, showing title, time and content in that order.
        assertEquals(Arrays.asList("订单发货", "2018-12-02 09:30:00", "您的订单已发货"), texts(list.getChildAt(0)));
        assertEquals("佣金到账", ((TextView) list.getChildAt(1).findViewById(R.id.tv_title)).getText().toString());
        // opening the list marks every message of the member read
        for (JsonElement m : server.data().getAsJsonArray("messages")) {
            // Messages of other members pass as they are; those of member 1002 must have isRead
            // true.
            assertTrue(m.getAsJsonObject().get("memberId").getAsInt() != 1002 || m.getAsJsonObject().get("isRead").getAsBoolean());
        }

        list.getChildAt(1).performClick();
        MessageWebActivity message = next(MessageWebActivity.class);
        waitFor(() -> "佣金到账".equals(((TextView) message.findViewById(R.id.tv_title)).getText().toString()));
        // On this screen R.id.webview is a TextView, so its text is read directly.
        assertEquals("您有一笔差价奖励已入账", ((TextView) message.findViewById(R.id.webview)).getText().toString());
        assertEquals("2018-12-01 10:00:00", ((TextView) message.findViewById(R.id.tv_time)).getText().toString());
    }
}
