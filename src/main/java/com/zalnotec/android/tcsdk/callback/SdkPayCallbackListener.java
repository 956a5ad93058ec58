/*
 * Receives payment results as a code and a message.
 */
package com.zalnotec.android.tcsdk.callback;

public interface SdkPayCallbackListener {
    void callback(int code, String msg);
}
