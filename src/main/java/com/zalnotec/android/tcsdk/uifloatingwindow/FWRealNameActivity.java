package com.zalnotec.android.tcsdk.uifloatingwindow;

import android.view.View;

import com.zalnotec.android.tcsdk.base.SdkBaseActivity;
import com.zalnotec.android.tcsdk.utils.CzUtils;

public class FWRealNameActivity extends SdkBaseActivity {

    @Override
    public int getLayoutId() {
        return getResources().getIdentifier("activity_floating_window_real_name", "layout", CzUtils.getPackageName(this));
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
