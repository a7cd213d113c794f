// Stand-in for the Alipay SDK's PayTask: no Alipay app, no network. payV2 returns at once with
// the "user cancelled" answer (resultStatus 6001), so nothing is ever paid. Only a test may set
// another answer, through setAnswer.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.LinkedHashMap;
import java.util.Map;

public class PayTask {

    private static Map<String, String> answer;

    /** For tests only: the map payV2 returns from now on; null restores the unpaid answer. */
    public static void setAnswer(Map<String, String> map) {
        answer = map;
    }

    /**
     * The activity is ignored; the real PayTask uses it to open Alipay's payment screen.
     */
    public PayTask(Activity activity) {
    }

    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        if (answer != null) {
            return new LinkedHashMap<>(answer);
        }
        Map<String, String> result = new LinkedHashMap<>();
        result.put("resultStatus", "6001");
        result.put("result", "");
        result.put("memo", "用户取消");
        return result;
    }
}
