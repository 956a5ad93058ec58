/*
 * First screen on a device with no stored accounts, offering guest play, account login and
 * registration. Guest play and account login both open KsdkLoginActivity, and the guest button
 * adds a "guest" flag that makes that screen start a guest registration at once. Registration
 * opens KsdkFreeRegisterActivity. Closing the screen or pressing back reports a cancelled login.
 */
package com.zalnotec.android.tcsdk.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalnotec.android.tcsdk.base.SdkBaseActivity;
import com.zalnotec.android.tcsdk.call.Delegate;
import com.zalnotec.android.tcsdk.utils.CzUtils;

/**
 * 新设备的首次登录：游客试玩、账号登录、注册
 */
public class KsdkFirstLoginActivity extends SdkBaseActivity {
    private Button guest, account;
    private TextView register;
    private RelativeLayout colsed;

    @Override
    public int getLayoutId() {
        // Layout and view ids are looked up by name in the host package at runtime; a missing name
        // makes getIdentifier return 0.
        return getResources().getIdentifier("activity_ksdk_first_login", "layout", CzUtils.getPackageName(this));
    }

    @Override
    public void initViews() {
        guest = findViewById(getResources().getIdentifier("first_login_guest", "id", CzUtils.getPackageName(this)));
        account = findViewById(getResources().getIdentifier("first_login_account", "id", CzUtils.getPackageName(this)));
        register = findViewById(getResources().getIdentifier("first_login_register", "id", CzUtils.getPackageName(this)));
        colsed = findViewById(getResources().getIdentifier("first_login_colsed", "id", CzUtils.getPackageName(this)));
    }

    @Override
    public void initListener() {
        guest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //在登录界面注册游客账号并登录
                Bundle bundle = new Bundle();
                // KsdkLoginActivity.initData reads this flag and calls guestPlay() without further
                // input.
                bundle.putBoolean("guest", true);
                jumpActivity(KsdkLoginActivity.class, bundle, true);
            }
        });
        account.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpActivity(KsdkLoginActivity.class, true);
            }
        });
        register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes false where the two login paths pass true.
                jumpActivity(KsdkFreeRegisterActivity.class, false);
            }
        });
        colsed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Routes through onBackPressed so that the close button and the system back key
                // report the same cancel callback.
                onBackPressed();
            }
        });
    }

    @Override
    public void initData() {
    }

    @Override
    public void processClick(View v) {
    }

    /**
     * 未登录就关闭：取消登录
     */
    @Override
    public void onBackPressed() {
        // Reports 1003 with empty user id and token, 0 and the message 取消登录 before closing.
        Delegate.listener.callback(1003, "", "", 0, "取消登录");
        finish();
    }
}
