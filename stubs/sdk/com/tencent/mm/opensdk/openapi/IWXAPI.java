// Stand-in for WeChat's open SDK API (com.tencent.mm.opensdk.openapi.IWXAPI), written from WXPay's use. The WeChat app
// would take the pay request, let the player pay and send the answer back to the app's handler; here sendReq hands the
// answer to the given handler on the main thread: cancelled (-2) unless a test's own call sets paid, then paid (0).
// It keeps the last request it was given.
package com.tencent.mm.opensdk.openapi;

import android.os.Handler;
import android.os.Looper;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;

public class IWXAPI {
    public static volatile boolean paid;
    public static volatile PayReq lastReq;

    IWXAPI() {
    }

    public boolean sendReq(PayReq req, final IWXAPIEventHandler handler) {
        lastReq = req;
        final BaseResp resp = new BaseResp();
        resp.errCode = paid ? 0 : -2;
        resp.errStr = paid ? "" : "用户取消";
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                handler.onResp(resp);
            }
        });
        return true;
    }
}
