/*
 * Drives the data export screen for member 13800000002, reached through settings. One test picks a
 * year, a data kind and an email, then sends the request. It reads back the export the server
 * recorded and the toast built from it. The other test checks that an empty or malformed email is
 * refused locally and nothing reaches the server.
 */
package com.first.youmishenghuo.home.activity.mineactivity.mysetting;

import android.app.Dialog;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.first.youmishenghuo.R;
import com.first.youmishenghuo.TestServer;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.first.youmishenghuo.TestServer.find;
import static com.first.youmishenghuo.TestServer.mineTab;
import static com.first.youmishenghuo.TestServer.next;
import static com.first.youmishenghuo.TestServer.signIn;
import static com.first.youmishenghuo.TestServer.waitFor;
import static com.first.youmishenghuo.TestServer.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DataManagerActivityTest extends TestServer {

    private DataManagerActivity data;

    @Before
    public void setUp() throws Exception {
        mineTab(signIn(server, "13800000002")).findViewById(R.id.ll_set).performClick();
        next(AccountSettingActivity.class).findViewById(R.id.ll_feekback).performClick();
        data = next(DataManagerActivity.class);
    }

    @Test
    public void theChosenMonthsBalanceDataGoesToTheEmail() {
        // 2018 on the year wheel, the month left as it is
        data.findViewById(R.id.tv_time_start).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        ((NumberPicker) find(picker.getWindow().getDecorView(), v -> v instanceof NumberPicker)).setValue(2018);
        withText(picker.getWindow().getDecorView(), "确定").performClick();
        String month = text(R.id.tv_time_start);
        // Only the year is fixed, so the whole month text is read back and reused in the later
        // checks.
        assertTrue(month, month.startsWith("2018-"));

        data.findViewById(R.id.tv_data).performClick();
        ListView kinds = ShadowDialog.getLatestDialog().findViewById(R.id.lv_item);
        // The row at position 1 is the balance kind, which the server receives as type 2.
        kinds.performItemClick(kinds.getChildAt(1), 1, 1);
        assertEquals("余额数据", text(R.id.tv_data));
        ((EditText) data.findViewById(R.id.tv_email)).setText("wang@example.com");
        data.findViewById(R.id.tv_ok).performClick();

        // The export is posted asynchronously, so the test waits until the server holds exactly
        // one.
        waitFor(() -> exports().size() == 1);
        JsonObject sent = exports().get(0).getAsJsonObject();
        assertEquals(month, sent.get("month").getAsString());
        assertEquals(2, sent.get("type").getAsInt());
        assertEquals("wang@example.com", sent.get("email").getAsString());
        // The toast carries the row count the server stored, so the count is read from the export
        // rather than fixed: with 12 rows the expected text would say 12 条.
        waitFor(() -> (month + " 的数据（" + sent.get("rows").getAsInt() + " 条）已发送至 wang@example.com")
                .equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void anEmptyOrMalformedEmailIsRefusedBeforeAsking() throws Exception {
        data.findViewById(R.id.tv_ok).performClick();
        // An empty email is refused before any request.
        assertEquals("请填写邮箱", ShadowToast.getTextOfLatestToast());
        ((EditText) data.findViewById(R.id.tv_email)).setText("wang@example");
        data.findViewById(R.id.tv_ok).performClick();
        // This value has no part after a dot in the domain and is refused as malformed.
        assertEquals("邮箱填写错误", ShadowToast.getTextOfLatestToast());
        // A request would be sent and recorded asynchronously, so its absence can only be checked
        // after allowing it time.
        Thread.sleep(300);   // time enough for a request, were one sent
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, exports().size());
    }

    private JsonArray exports() {
        // Reads the server's dataExports list afresh on each call, so waits see entries added
        // later.
        return server.data().getAsJsonArray("dataExports");
    }

    private String text(int id) {
        return ((TextView) data.findViewById(id)).getText().toString();
    }
}
