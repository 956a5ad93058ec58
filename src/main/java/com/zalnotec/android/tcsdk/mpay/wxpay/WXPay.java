package com.zalnotec.android.tcsdk.mpay.wxpay;

import android.view.View;

import com.zalnotec.android.tcsdk.base.SdkBaseActivity;
import com.zalnotec.android.tcsdk.utils.CzUtils;

public class WXPay extends SdkBaseActivity {

    @Override
    public int getLayoutId() {
        return getResources().getIdentifier("activity_wxpay", "layout", CzUtils.getPackageName(this));
    }

    @Override
    public void initViews() {
    }

    @Override
    public void initListener() {
    }

    @Override
    public void initData() {
    }

    @Override
    public void processClick(View v) {
    }
}
