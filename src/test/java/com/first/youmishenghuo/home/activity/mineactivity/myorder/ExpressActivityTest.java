/*
 * Opens an order's details, taps its 查看物流 button and checks the express screen: carrier, tracking
 * number, item count, product, and a six-line trace whose last line is the pickup.
 */
package com.first.youmishenghuo.home.activity.mineactivity.myorder;

import android.content.Intent;
import android.widget.TextView;

import com.first.youmishenghuo.R;
import com.first.youmishenghuo.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static com.first.youmishenghuo.TestServer.next;
import static com.first.youmishenghuo.TestServer.signIn;
import static com.first.youmishenghuo.TestServer.texts;
import static com.first.youmishenghuo.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ExpressActivityTest extends TestServer {

    @Test
    public void theDetailsExpressButtonShowsTheTraceNewestFirst() {
        signIn(server, "13800000001");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class);
        intent.putExtra("orderNo", "M201811150003");
        OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class, intent).setup().get();
        // The detail loads the order after setup, and its first button reads 查看物流 only once that
        // is done.
        waitFor(() -> "查看物流".equals(((TextView) detail.findViewById(R.id.tv_btn1)).getText().toString()));

        detail.findViewById(R.id.tv_btn1).performClick();
        ExpressActivity express = next(ExpressActivity.class);
        // Waiting on the tracking number makes sure the express data has loaded before the other
        // fields are read.
        waitFor(() -> "SF1000000001".equals(((TextView) express.findViewById(R.id.tv_express_orderno)).getText().toString()));
        assertEquals("顺丰速运", ((TextView) express.findViewById(R.id.tv_express_company)).getText().toString());
        assertTrue(texts(express.getWindow().getDecorView()).contains("共2件商品"));
        List<String> trace = texts(express.findViewById(R.id.express_list));
        // The message prints the whole trace if its size is not six.
        assertEquals(trace.toString(), 6, trace.size());
        assertEquals("深圳市福田区 派件中", trace.get(1));
        // The pickup comes last, so the trace runs newest first.
        assertEquals("深圳市 快件已揽收", trace.get(5));
        assertTrue(texts(express.findViewById(R.id.lv_express_item)).contains("有机五常大米 5kg"));
    }
}
