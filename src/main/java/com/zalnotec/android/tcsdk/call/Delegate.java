package com.zalnotec.android.tcsdk.call;

import com.zalnotec.android.tcsdk.callback.SdkCallbackListener;
import com.zalnotec.android.tcsdk.callback.SdkDataCallbackListener;
import com.zalnotec.android.tcsdk.callback.SdkPayCallbackListener;

/**
 * SDK 回调给接入方的监听
 */
public class Delegate {
    // 登录：1001 成功，1002 失败，1003 取消，1004 切换账号
    public static SdkCallbackListener listener;
    // 支付：2001 成功，2002 失败，2003 取消
    public static SdkPayCallbackListener payCallbackListener;
    // 注册、支付数据上报
    public static SdkDataCallbackListener dataCallbackListener;
}
