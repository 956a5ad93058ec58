/*
 * Login presenter contract: a view is attached, an account login or a guest registration is
 * requested with a Context, and the view is detached afterwards.
 */
package com.zalnotec.android.tcsdk.mvp.presenter;

import android.content.Context;

import com.zalnotec.android.tcsdk.mvp.view.KsdkMVPLoginView;

public interface KsdkLoginPresenter {
    void attachView(KsdkMVPLoginView mvpLoginView);

    void login(Context context, String username, String password);

    void guestRegister(Context context);

    void detachView();
}
