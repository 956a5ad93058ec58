// Stand-in for the AppLog (toutiao) SDK's game event helper (com.bytedance.applog), written from toutiaoPlugin's use.
// It sends nothing; it records each call so a test can read it.
package com.bytedance.applog;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Each onEvent call appends one record with all its arguments to registers or purchases until
 * reset clears both, whereas the real helper sends the event through AppLog instead of keeping it.
 */
public class GameReportHelper {
    public static final List<Register> registers = new CopyOnWriteArrayList<>();
    public static final List<Purchase> purchases = new CopyOnWriteArrayList<>();

    public static void onEventRegister(String method, boolean isSuccess) {
        registers.add(new Register(method, isSuccess));
    }

    public static void onEventPurchase(String contentType, String contentName, String contentId, int contentNumber,
                                       String paymentChannel, String currency, boolean isSuccess, int currencyAmount) {
        purchases.add(new Purchase(contentType, contentName, contentId, contentNumber, paymentChannel, currency,
                isSuccess, currencyAmount));
    }

    public static void reset() {
        registers.clear();
        purchases.clear();
    }

    public static class Register {
        public final String method;
        public final boolean isSuccess;

        Register(String method, boolean isSuccess) {
            this.method = method;
            this.isSuccess = isSuccess;
        }
    }

    public static class Purchase {
        public final String contentType;
        public final String contentName;
        public final String contentId;
        public final int contentNumber;
        public final String paymentChannel;
        public final String currency;
        public final boolean isSuccess;
        public final int currencyAmount;

        Purchase(String contentType, String contentName, String contentId, int contentNumber, String paymentChannel,
                 String currency, boolean isSuccess, int currencyAmount) {
            this.contentType = contentType;
            this.contentName = contentName;
            this.contentId = contentId;
            this.contentNumber = contentNumber;
            this.paymentChannel = paymentChannel;
            this.currency = currency;
            this.isSuccess = isSuccess;
            this.currencyAmount = currencyAmount;
        }
    }
}
