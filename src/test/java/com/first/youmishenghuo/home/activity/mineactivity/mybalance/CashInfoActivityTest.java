/*
 * These tests cover the withdrawal records and their detail screen. One filters the records down
 * to refused withdrawals and opens one to see its reason. The other pages the records list with a
 * pull-up gesture on the refresh layout once there is more than one page. The seed data holds
 * three withdrawals, and the second test copies one to make twelve, so a first page of ten leaves
 * two for the next load.
 */
package com.first.youmishenghuo.home.activity.mineactivity.mybalance;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.first.youmishenghuo.R;
import com.first.youmishenghuo.TestServer;
import com.first.youmishenghuo.home.activity.mineactivity.commission.CashDetailActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static com.first.youmishenghuo.TestServer.next;
import static com.first.youmishenghuo.TestServer.signIn;
import static com.first.youmishenghuo.TestServer.texts;
import static com.first.youmishenghuo.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CashInfoActivityTest extends TestServer {

    @Test
    public void aRefusedWithdrawalShowsWhyItWasRefused() {
        signIn(server, "13800000002");
        CashDetailActivity records = Robolectric.buildActivity(CashDetailActivity.class).setup().get();
        ListView rows = records.findViewById(R.id.lv_cash_detail);
        // Three seeded withdrawals are shown, and rb_cash4 narrows them to the one refused.
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 3);
        records.findViewById(R.id.rb_cash4).performClick();
        waitFor(() -> rows.getAdapter().getCount() == 1);
        View refused = rows.getAdapter().getView(0, null, rows);
        assertTrue(texts(refused).containsAll(Arrays.asList("300.00", "已驳回")));

        refused.performClick();
        CashInfoActivity info = next(CashInfoActivity.class);
        TextView reason = info.findViewById(R.id.tv_fail_reason);
        // The reason arrives after the screen opens, hence the wait on its text.
        waitFor(() -> "账户信息有误".equals(reason.getText().toString()));
        assertEquals(View.VISIBLE, info.findViewById(R.id.ll_reason).getVisibility());
        assertTrue(texts(info.getWindow().getDecorView()).containsAll(Arrays.asList("提现金额：300.00", "已驳回", "到账银行：中国工商银行")));
    }

    @Test
    public void pullingUpShowsTheWithdrawalsPastTheFirstPage() {
        JsonArray withdrawals = server.data().getAsJsonArray("withdrawals");
        for (int id = 101; id <= 109; id++) {   // nine more, twelve in all
            // Each copy keeps every field but id, so the nine new rows share amount and state with
            // the copied one.
            JsonObject w = withdrawals.get(1).getAsJsonObject().deepCopy();
            w.addProperty("id", id);
            withdrawals.add(w);
        }
        signIn(server, "13800000002");
        CashDetailActivity records = Robolectric.buildActivity(CashDetailActivity.class).setup().get();
        ListView rows = records.findViewById(R.id.lv_cash_detail);
        // The first page shows ten of the twelve.
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 10);

        // The list is put at its last row so the pull below is taken as a pull for more. Idling
        // the looper lets the selection lay out first.
        rows.setSelection(rows.getCount() - 1);   // the user scrolls to the end and pulls up
        shadowOf(Looper.getMainLooper()).idle();
        View layout = records.findViewById(R.id.refresh);
        long t = SystemClock.uptimeMillis();
        // The press goes down at y 600 and lifts at y 100 within 100 ms, an upward drag of 500
        // pixels with no move events between.
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 600, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 100, 0));
        // Twelve is the ten already shown plus the two from the next page. Index 11 is the last
        // row.
        waitFor(() -> rows.getAdapter().getCount() == 12);
        assertTrue(texts(rows.getAdapter().getView(11, null, rows)).containsAll(Arrays.asList("300.00", "已驳回")));   // the oldest
    }
}
