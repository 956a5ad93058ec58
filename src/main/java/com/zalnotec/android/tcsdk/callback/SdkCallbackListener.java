/*
 * Receives login results: a code, a user id, a token, an auth flag and a message.
 */
package com.zalnotec.android.tcsdk.callback;

public interface SdkCallbackListener {
    void callback(int code, String userId, String token, int isAuth, String msg);
}
