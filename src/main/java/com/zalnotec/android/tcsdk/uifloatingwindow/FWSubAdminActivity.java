package com.zalnotec.android.tcsdk.uifloatingwindow;

import android.view.View;

import com.zalnotec.android.tcsdk.base.SdkBaseActivity;
import com.zalnotec.android.tcsdk.utils.CzUtils;

public class FWSubAdminActivity extends SdkBaseActivity {

    @Override
    public int getLayoutId() {
        return getResources().getIdentifier("activity_floating_window_sub_admin", "layout", CzUtils.getPackageName(this));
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
