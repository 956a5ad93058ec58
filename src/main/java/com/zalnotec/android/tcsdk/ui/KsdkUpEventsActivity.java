/*
 * Shows the notice page in a WebView with JavaScript enabled. Both the close control and the back
 * key go through onBackPressed, which re-adds the floating view when the stored suspend flag is 1
 * and then finishes.
 */
package com.zalnotec.android.tcsdk.ui;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.zalnotec.android.tcsdk.base.SdkBaseActivity;
import com.zalnotec.android.tcsdk.floatingview.FloatingView;
import com.zalnotec.android.tcsdk.net.KLWSDKURLMsg;
import com.zalnotec.android.tcsdk.tools.KSDKMsgUtil;
import com.zalnotec.android.tcsdk.utils.CzUtils;

/**
 * 公告
 */
public class KsdkUpEventsActivity extends SdkBaseActivity {
    private WebView webView;
    private RelativeLayout colsed;

    @Override
    public int getLayoutId() {
        // The layout is looked up by name at runtime against the package name from CzUtils, so
        // renaming the layout file breaks this lookup with no compile error.
        return getResources().getIdentifier("activity_ksdk_up_events", "layout", CzUtils.getPackageName(this));
    }

    @Override
    public void initViews() {
        webView = findViewById(getResources().getIdentifier("up_events_webview", "id", CzUtils.getPackageName(this)));
        colsed = findViewById(getResources().getIdentifier("up_events_colsed", "id", CzUtils.getPackageName(this)));
    }

    @Override
    public void initListener() {
        colsed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void initData() {
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // an external browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(KLWSDKURLMsg.KLW_URL + KLWSDKURLMsg.NOTICE);
    }

    @Override
    public void processClick(View v) {
    }

    /**
     * 关闭公告后显示悬浮框
     */
    @Override
    public void onBackPressed() {
        if (KSDKMsgUtil.getSuspend(this) == 1) {
            FloatingView.get().add();
        }
        finish();
    }
}
