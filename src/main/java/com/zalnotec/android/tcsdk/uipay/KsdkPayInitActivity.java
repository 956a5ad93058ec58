/*
 * Asks the server to prepare a payment order and then hands the player on to the payment screen,
 * or reports failure to the game. When the activity starts, initViews builds the Retrofit client
 * and initData calls getPTPrepare with the intent extras. getPTPrepare gathers the device, game,
 * channel and user values, signs them with the game key and sends them on a background thread. The
 * answer comes back on the main thread: with code 200 the body is added to the same bundle and
 * KsdkPTPrepareActivity opens; any other answer, or a network error, calls the pay callback with
 * 2002, shows a toast and finishes.
 */
package com.zalnotec.android.tcsdk.uipay;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.google.gson.Gson;
import com.zalnotec.android.tcsdk.base.SdkBaseActivity;
import com.zalnotec.android.tcsdk.call.Delegate;
import com.zalnotec.android.tcsdk.net.KLWSDKApi;
import com.zalnotec.android.tcsdk.obj.PTPrepareBody;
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
 * 支付初始化：向服务器准备订单，再打开支付界面
 */
public class KsdkPayInitActivity extends SdkBaseActivity {

    /**
     * Set only inside getLayoutId, so getLayoutId must run before getPTPrepare reads the stored
     * values through it.
     */
    private Context mctx;
    private KLWSDKApi klwsdkApi;

    @Override
    public int getLayoutId() {
        mctx = this;
        // Looks up the layout by name in the app's own package; getIdentifier returns 0 when no
        // such layout exists.
        return getResources().getIdentifier("activity_ksdk_pay_init", "layout", CzUtils.getPackageName(mctx));
    }

    @Override
    public void initViews() {
        // The Gson converter turns the reply into PTPrepareBody, and the RxJava adapter makes
        // klwsdkApi.getPTPrepare return an Observable for the subscription below.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://sdk.example")
                .addConverterFactory(GsonConverterFactory.create(new Gson()))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
        klwsdkApi = retrofit.create(KLWSDKApi.class);
    }

    @Override
    public void initListener() {
    }

    @Override
    public void initData() {
        // The extras must hold productName and productPrice; a missing price reads as 0.0 from
        // getDouble.
        getPTPrepare(getIntent().getExtras());
    }

    @Override
    public void processClick(View v) {
    }

    private void getPTPrepare(final Bundle bundle) {
        // A TreeMap keeps the String keys in sorted order, so the signature and the request string
        // are built over the same ordered parameters.
        SortedMap<Object, Object> parameters = new TreeMap<>();
        parameters.put("deviceId", KSDKMsgUtil.getDeviceId(mctx));
        parameters.put("gameId", KSDKMsgUtil.getGameId(mctx));
        parameters.put("channelId", KSDKMsgUtil.getChlId(mctx));
        parameters.put("platformCode", "klwbuy");
        // A fresh nonce on each call makes two requests for the same product differ.
        parameters.put("nonceStr", SignUtils.getUUID());
        parameters.put("userId", KSDKMsgUtil.getUserId(mctx));
        parameters.put("productName", bundle.getString("productName"));
        parameters.put("productPrice", bundle.getDouble("productPrice"));
        // 对参数进行签名
        String sign = SignUtils.signForInspiry(parameters, KSDKMsgUtil.getKey(mctx));
        // 转成请求字符串
        String requestString = SignUtils.moveBase64(parameters, sign);
        // The request runs on an IO thread, while the callbacks run on the main thread because
        // they show toasts and start or finish activities.
        klwsdkApi.getPTPrepare(requestString)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<PTPrepareBody>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // The game's pay listener hears 2002 before the activity closes, so it
                        // learns of the failure even though the screen goes away.
                        Delegate.payCallbackListener.callback(2002, "支付请求失败，请检查当前网络");
                        showToast("支付请求失败，请检查当前网络");
                        finish();
                    }

                    @Override
                    public void onNext(PTPrepareBody ptPrepareBody) {
                        // Only code 200 continues; the prepared body rides in the original bundle,
                        // so the next screen also receives productName and productPrice.
                        if (ptPrepareBody != null && ptPrepareBody.getCode() == 200) {
                            bundle.putSerializable("ptPrepareBody", ptPrepareBody);
                            jumpActivity(KsdkPTPrepareActivity.class, bundle, true);
                        } else if (ptPrepareBody != null) {
                            // The server's own message goes both to the pay listener, with 2002,
                            // and to the toast.
                            Delegate.payCallbackListener.callback(2002, ptPrepareBody.getMessage());
                            showToast(ptPrepareBody.getMessage());
                            finish();
                        }
                    }
                });
    }
}
