/*
 * Receives reporting events for registration and payment, each with a sync flag, a type and a
 * message.
 */
package com.zalnotec.android.tcsdk.callback;

public interface SdkDataCallbackListener {
    void onRegisterSuccess(boolean isSync, String type, String msg);

    void onPaySuccess(boolean isSync, String type, String productName, double amount, String msg);
}
