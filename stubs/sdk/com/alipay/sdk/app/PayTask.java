// Stand-in for Alipay's app pay SDK (com.alipay.sdk.app.PayTask), written from JPay's use. Where the Alipay app would
// show the order of the request string and let the player pay, this answers at once: resultStatus "6001" (cancelled)
// unless a test's own call sets paid, then "9000" (paid). It keeps the last request string it was given.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    public static volatile boolean paid;
    public static volatile String lastOrderInfo;

    public PayTask(Activity activity) {
    }

    /** Pays the order of orderInfo; answers {resultStatus, memo}. */
    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        lastOrderInfo = orderInfo;
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", paid ? "9000" : "6001");
        result.put("memo", paid ? "" : "用户中途取消");
        return result;
    }
}
