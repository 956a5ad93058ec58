/*
 * Activates the device with the server and then opens a login screen. initData starts activate(),
 * which signs the device and game parameters, sends them Base64-encoded through Retrofit on an IO
 * thread, and handles the reply on the main thread. On code 200 the reply's fields are stored
 * through KSDKMsgUtil and the screen jumps to the first-login or the normal login screen. Any
 * other result goes through failed(), which reports 1002 and closes.
 */
package com.zalnotec.android.tcsdk.ui;

import android.content.Context;
import android.view.View;

import com.google.gson.Gson;
import com.zalnotec.android.sqlite.SQLUserManager;
import com.zalnotec.android.tcsdk.base.SdkBaseActivity;
import com.zalnotec.android.tcsdk.call.Delegate;
import com.zalnotec.android.tcsdk.net.KLWSDKApi;
import com.zalnotec.android.tcsdk.net.KLWSDKURLMsg;
import com.zalnotec.android.tcsdk.obj.ActivateBody;
import com.zalnotec.android.tcsdk.tools.KSDKMsgUtil;
import com.zalnotec.android.tcsdk.tools.SignUtils;
import com.zalnotec.android.tcsdk.utils.CzUtils;

import java.util.SortedMap;
import java.util.TreeMap;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 设备激活，然后打开登录界面
 */
public class KsdkInitActivity extends SdkBaseActivity {
    private Context mctx;

    @Override
    public int getLayoutId() {
        // mctx is assigned only here, so activate() and the subscriber rely on getLayoutId having
        // run before initData.
        mctx = this;
        return getResources().getIdentifier("activity_ksdk_init", "layout", CzUtils.getPackageName(this));
    }

    @Override
    public void initViews() {
    }

    @Override
    public void initListener() {
    }

    @Override
    public void initData() {
        activate();
    }

    @Override
    public void processClick(View v) {
    }

    /**
     * 激活设备
     */
    private void activate() {
        // Builds a new Retrofit client for this single request, using Gson to parse the reply into
        // ActivateBody and RxJava to deliver it.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(KLWSDKURLMsg.KLW_URL)
                .addConverterFactory(GsonConverterFactory.create(new Gson()))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
        KLWSDKApi czysdkApi = retrofit.create(KLWSDKApi.class);
        SortedMap<Object, Object> params = new TreeMap<Object, Object>();
        params.put("deviceId", KSDKMsgUtil.getDeviceId(mctx));
        // deviceType is sent as the string "2", not as a number.
        params.put("deviceType", "2");
        params.put("oaid", KSDKMsgUtil.getOAID(mctx));
        params.put("gameId", KSDKMsgUtil.getGameId(mctx));
        params.put("channelId", KSDKMsgUtil.getChlId(mctx));
        params.put("platformCode", "klwbuy");
        params.put("nonceStr", SignUtils.getUUID());
        // The TreeMap orders the signed string as channelId, deviceId, deviceType, gameId,
        // nonceStr, oaid, platformCode. An oaid that is null or empty is left out of both the
        // signature and the payload. The fresh nonceStr makes each request's signature different.
        String sign = SignUtils.signForInspiry(params, KSDKMsgUtil.getKey(mctx));
        String base64 = SignUtils.moveBase64(params, sign);
        // subscribeOn(io) runs the network call off the main thread, and observeOn(mainThread)
        // lets onNext and onError show toasts and start activities.
        czysdkApi.getActivate(base64)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ActivateBody>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        failed("初始化失败，请检查当前网络！");
                    }

                    @Override
                    public void onNext(ActivateBody activateBody) {
                        // Only code 200 counts as success; a null body or any other code goes to
                        // failed().
                        if (activateBody != null && activateBody.getCode() == 200) {
                            ActivateBody.DataBean data = activateBody.getData();
                            KSDKMsgUtil.saveDeviceId(mctx, data.getDeviceId());
                            KSDKMsgUtil.saveDeviceTime(mctx, data.getDeviceTime());
                            // The flags arrive as ints and are stored as booleans, with 1 meaning
                            // true; for example, newDevice 0 is stored as false.
                            KSDKMsgUtil.saveNewDevice(mctx, data.getNewDevice() == 1);
                            KSDKMsgUtil.saveIsSyncDevice(mctx, data.getSyncDevice() == 1);
                            KSDKMsgUtil.saveNotice(mctx, data.getNotice());
                            KSDKMsgUtil.saveSuspend(mctx, data.getSuspend());
                            KSDKMsgUtil.saveRegStatus(mctx, data.getRegStatus());
                            KSDKMsgUtil.saveRegMessage(mctx, data.getRegMessage());
                            KSDKMsgUtil.saveAdsSyncStatus(mctx, data.getAdsSyncStatus());
                            //本机没有登录过的账号时打开首次登录界面
                            if (new SQLUserManager(mctx).getUsers().size() == 0) {
                                jumpActivity(KsdkFirstLoginActivity.class, true);
                            } else {
                                jumpActivity(KsdkLoginActivity.class, true);
                            }
                        } else {
                            // A null body gets the fixed message 初始化失败, while other failures show
                            // the server's message.
                            failed(activateBody == null ? "初始化失败" : activateBody.getMessage());
                        }
                    }
                });
    }

    /**
     * Used for network errors and rejected replies alike: it shows msg, reports 1002 with msg, and
     * closes the screen, so the caller learns that initialization ended.
     */
    private void failed(String msg) {
        showToast(msg);
        Delegate.listener.callback(1002, "", "", 0, msg);
        finish();
    }
}
