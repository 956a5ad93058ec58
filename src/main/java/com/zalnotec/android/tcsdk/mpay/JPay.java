/*
 * Runs an Alipay payment through the SDK's PayTask and reports the outcome to a JPayListener on
 * the main thread. One shared instance is kept, and each getIntance call swaps in the Activity
 * passed, so the payment uses the latest caller's Activity. Each toAliPay call ends in one of
 * success, cancel or error on the listener.
 */
package com.zalnotec.android.tcsdk.mpay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.alipay.sdk.app.PayTask;

import java.util.Map;

public class JPay {
    private static JPay mJPay;
    private Activity mContext;

    private JPay(Activity context) {
        mContext = context;
    }

    public static JPay getIntance(Activity context) {
        if (mJPay == null) {
            synchronized (JPay.class) {
                if (mJPay == null) {
                    mJPay = new JPay(context);
                }
            }
        }
        // This runs on every call, not only the first, so a later Activity replaces the one stored
        // at creation.
        mJPay.mContext = context;
        return mJPay;
    }

    public interface JPayListener {
        void onPaySuccess();

        void onPayError(int error_code, String message);

        void onPayCancel();
    }

    /**
     * 支付宝支付：在子线程调起支付宝，结果回到主线程
     */
    public void toAliPay(final String requestString, final JPayListener listener) {
        // The Handler is bound to the main looper whatever the calling thread, so the listener
        // callbacks run on the UI thread.
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                // payV2 blocks until the payment screen returns, which is why it runs on a new
                // thread.
                final Map<String, String> result = new PayTask(mContext).payV2(requestString, true);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        String resultStatus = result.get("resultStatus");
                        // Status "9000" maps to success and "6001" to cancel; any other status,
                        // such as "4000", becomes onPayError(4000, memo).
                        if ("9000".equals(resultStatus)) {
                            listener.onPaySuccess();
                        } else if ("6001".equals(resultStatus)) {
                            listener.onPayCancel();
                        } else {
                            listener.onPayError(Integer.parseInt(resultStatus), result.get("memo"));
                        }
                    }
                });
            }
        }).start();
    }
}
