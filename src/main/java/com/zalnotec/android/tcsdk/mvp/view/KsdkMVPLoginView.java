/*
 * Callbacks that a login presenter reports to: account login success or failure, and guest
 * registration success, with its credentials, or failure.
 */
package com.zalnotec.android.tcsdk.mvp.view;

public interface KsdkMVPLoginView {
    void loginSuccess(String userId, String token, int isAuth, String msg);

    void loginFailed(String userId, String token, String msg);

    void guestSuccess(String username, String password, String msg);

    void guestFailed(String msg);
}
