package com.first.youmishenghuo.home.activity.mineactivity.mybalance;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.first.youmishenghuo.R;
import com.first.youmishenghuo.TestServer;
import com.first.youmishenghuo.home.activity.mineactivity.commission.CashDetailActivity;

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

@RunWith(RobolectricTestRunner.class)
public class CashInfoActivityTest extends TestServer {

    @Test
    public void aRefusedWithdrawalShowsWhyItWasRefused() {
        signIn(server, "13800000002");
        CashDetailActivity records = Robolectric.buildActivity(CashDetailActivity.class).setup().get();
        ListView rows = records.findViewById(R.id.lv_cash_detail);
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 3);
        records.findViewById(R.id.rb_cash4).performClick();
        waitFor(() -> rows.getAdapter().getCount() == 1);
        View refused = rows.getAdapter().getView(0, null, rows);
        assertTrue(texts(refused).containsAll(Arrays.asList("300.00", "已驳回")));

        refused.performClick();
        CashInfoActivity info = next(CashInfoActivity.class);
        TextView reason = info.findViewById(R.id.tv_fail_reason);
        waitFor(() -> "账户信息有误".equals(reason.getText().toString()));
        assertEquals(View.VISIBLE, info.findViewById(R.id.ll_reason).getVisibility());
        assertTrue(texts(info.getWindow().getDecorView()).containsAll(Arrays.asList("提现金额：300.00", "已驳回", "到账银行：中国工商银行")));
    }
}
