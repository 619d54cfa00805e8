// Stand-in for the Alipay SDK's PayTask (com.alipay, not served by any registry). No billing
// service is reachable here, so payV2 answers unpaid (resultStatus 6001, the user left the
// payment); only a test's own call to setTestResultStatus makes it answer otherwise.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private static volatile String sTestResultStatus;

    public PayTask(Activity activity) {
    }

    /** For tests only: the resultStatus later payV2 calls answer ("9000" is paid); null resets. */
    public static void setTestResultStatus(String resultStatus) {
        sTestResultStatus = resultStatus;
    }

    /** Blocks like the real one, so callers run it off the main thread. */
    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        // Answers at once; the real payV2 waits on the payment, so keep calling it off the main
        // thread.
        String status = sTestResultStatus != null ? sTestResultStatus : "6001";
        Map<String, String> result = new HashMap<String, String>();
        result.put("resultStatus", status);
        result.put("result", "");
        result.put("memo", "9000".equals(status) ? "" : "用户中途取消");
        return result;
    }
}
