// Stand-in for the Alipay pay SDK (billing service, not rebuilt): it never takes money; every order is answered
// unpaid: resultStatus "6001" (not completed), memo "支付未完成", empty result.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    public PayTask(Activity activity) {
    }

    /** Runs the payment for orderInfo and returns Alipay's answer; call it off the main thread. */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("memo", "支付未完成");
        result.put("result", "");
        return result;
    }
}
