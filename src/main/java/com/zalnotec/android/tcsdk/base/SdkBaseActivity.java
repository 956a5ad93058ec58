/*
 * Gives SDK screens a fixed start-up sequence and shared helpers. onCreate sets the layout from
 * getLayoutId, registers the activity with ActivityUtils, and then calls initViews, initListener
 * and initData in that order; onDestroy unregisters it. Subclasses supply those hooks plus
 * processClick, and jumpActivity starts another screen and can finish this one.
 */
package com.zalnotec.android.tcsdk.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.zalnotec.android.tcsdk.tools.ActivityUtils;

/**
 * SDK 界面的基类
 */
public abstract class SdkBaseActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getLayoutId is the first hook called, and the layout is set before initViews runs, so
        // subclasses can find their views there.
        setContentView(getLayoutId());
        ActivityUtils.getInstance().add(this);
        initViews();
        initListener();
        initData();
    }

    public abstract int getLayoutId();

    public abstract void initViews();

    public abstract void initListener();

    public abstract void initData();

    public abstract void processClick(View v);

    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    public void jumpActivity(Class<?> cls, boolean finish) {
        startActivity(new Intent(this, cls));
        if (finish) {
            finish();
        }
    }

    public void jumpActivity(Class<?> cls, Bundle bundle, boolean finish) {
        Intent intent = new Intent(this, cls);
        intent.putExtras(bundle);
        startActivity(intent);
        if (finish) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // The removal mirrors the add in onCreate, so each activity is in the registry only
        // between its create and its destroy.
        ActivityUtils.getInstance().remove(this);
        super.onDestroy();
    }
}
