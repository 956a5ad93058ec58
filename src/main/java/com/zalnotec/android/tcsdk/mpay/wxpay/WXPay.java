/*
 * An activity that places a WeChat Pay order. initData reads product, server and role data from
 * the intent extras, signs them and posts them to the backend through Retrofit and RxJava, and a
 * successful reply becomes a PayReq sent to WeChat. The result comes back in onResp, which reports
 * to the Delegate listeners, asks the server to cancel the order on failure or cancel, and
 * finishes the activity. The order number from the reply is kept for that cancel call, along with
 * the user and product data used for reporting.
 */
package com.zalnotec.android.tcsdk.mpay.wxpay;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zalnotec.android.tcsdk.base.SdkBaseActivity;
import com.zalnotec.android.tcsdk.call.Delegate;
import com.zalnotec.android.tcsdk.net.KLWSDKApi;
import com.zalnotec.android.tcsdk.obj.BaseBody;
import com.zalnotec.android.tcsdk.obj.PYWXBody;
import com.zalnotec.android.tcsdk.tools.ActivityUtils;
import com.zalnotec.android.tcsdk.tools.KSDKMsgUtil;
import com.zalnotec.android.tcsdk.tools.SignUtils;
import com.zalnotec.android.tcsdk.uipay.KsdkPTPrepareActivity;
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
 * 微信支付：向服务器下单，再调起微信
 */
public class WXPay extends SdkBaseActivity implements IWXAPIEventHandler {

    private Context mctx;
    private KLWSDKApi klwsdkApi;
    private String userID;
    private String productName;
    private double productPrice;
    /**
     * Filled from the order reply in onNext and read by orderCancel; it stays null if no order was
     * created.
     */
    private String outTradeNo;

    @Override
    public int getLayoutId() {
        // mctx is assigned here because getLayoutId is the first hook SdkBaseActivity.onCreate
        // calls, before initData and the network calls that read it.
        mctx = this;
        return getResources().getIdentifier("activity_wxpay", "layout", CzUtils.getPackageName(mctx));
    }

    @Override
    public void initViews() {
        // The Gson converter turns replies into body objects, and the RxJava adapter makes
        // KLWSDKApi methods return observables, which initData and orderCancel subscribe to.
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
        // The caller must start this activity with extras carrying productName, productPrice and
        // the server and role fields read below.
        Bundle bundle = getIntent().getExtras();
        userID = KSDKMsgUtil.getUserId(mctx);
        productName = bundle.getString("productName");
        productPrice = bundle.getDouble("productPrice");
        // A TreeMap iterates its keys in sorted order (channelId before configId before couponId),
        // so the signature and the request string see the parameters in a stable order.
        SortedMap<Object, Object> parameters = new TreeMap<>();
        parameters.put("deviceId", KSDKMsgUtil.getDeviceId(mctx));
        parameters.put("rType", 2);
        parameters.put("deviceType", 2);
        parameters.put("gameId", KSDKMsgUtil.getGameId(mctx));
        parameters.put("channelId", KSDKMsgUtil.getChlId(mctx));
        parameters.put("platformCode", "klwbuy");
        parameters.put("nonceStr", SignUtils.getUUID());
        parameters.put("userId", userID);
        parameters.put("productName", productName);
        parameters.put("productPrice", productPrice);
        parameters.put("serverId", bundle.getString("serverId"));
        parameters.put("serverName", bundle.getString("serverName"));
        parameters.put("configId", KSDKMsgUtil.getConfigid(mctx));
        parameters.put("cpOrderId", bundle.getString("cpOrderId"));
        parameters.put("roleId", bundle.getString("roleId"));
        // roleName is URL-encoded before signing, so the signature covers the encoded form.
        parameters.put("roleName", SignUtils.toURLEncoded(bundle.getString("roleName")));
        parameters.put("roleLevel", bundle.getString("roleLevel"));
        parameters.put("roleCreateTime", bundle.getInt("roleCreateTime"));
        parameters.put("notifyUrl", bundle.getString("notifyUrl"));
        parameters.put("extendParams", bundle.getString("extendParams"));
        parameters.put("couponId", bundle.getString("couponId"));
        // 对参数进行签名
        String sign = SignUtils.signForInspiry(parameters, KSDKMsgUtil.getKey(mctx));
        // 转成请求字符串
        String requestString = SignUtils.moveBase64(parameters, sign);
        // The request runs on an io thread and its reply is delivered on the main thread, where
        // showToast and finish are called.
        klwsdkApi.getPYWX(requestString)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<PYWXBody>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        showToast("支付请求失败，请检查当前网络");
                        finish();
                    }

                    @Override
                    public void onNext(PYWXBody pywxBody) {
                        // Only code 200 starts WeChat Pay. Any other code shows the server message
                        // and closes the screen, and a null body does neither, leaving the
                        // activity open.
                        if (pywxBody != null && pywxBody.getCode() == 200) {
                            // Saved so that orderCancel can name this order if the payment is
                            // cancelled or fails.
                            outTradeNo = pywxBody.getData().getOutTradeNo();
                            PayReq req = new PayReq();
                            req.appId = pywxBody.getData().getAppId();
                            req.partnerId = pywxBody.getData().getPartnerId();
                            req.prepayId = pywxBody.getData().getPrepayId();
                            // packageValue is the fixed string "Sign=WXPay"; the other PayReq
                            // fields, including its sign, come straight from the server reply.
                            req.packageValue = "Sign=WXPay";
                            req.nonceStr = pywxBody.getData().getNonceStr();
                            req.timeStamp = pywxBody.getData().getTimeStamp();
                            req.sign = pywxBody.getData().getSign();
                            // The WXAPI is created with the appId from the reply, and WXPay.this
                            // is passed along with the request.
                            WXAPIFactory.createWXAPI(mctx, req.appId).sendReq(req, WXPay.this);
                        } else if (pywxBody != null) {
                            showToast(pywxBody.getMessage());
                            finish();
                        }
                    }
                });
    }

    @Override
    public void processClick(View v) {
    }

    /**
     * 微信支付结果
     */
    @Override
    public void onResp(BaseResp resp) {
        // errCode 0 reports success, -2 reports cancel and any other value reports failure; the
        // screen finishes after each.
        switch (resp.errCode) {
            case 0:
                // The data listener is told first, with isSync true only when the stored ads sync
                // status equals 1. The pay listener then gets 2001, and the prepare screen is
                // closed too.
                Delegate.dataCallbackListener.onPaySuccess(KSDKMsgUtil.getAdsSyncStatus(mctx) == 1, "wxpay", productName, productPrice, "微信支付成功");
                Delegate.payCallbackListener.callback(2001, "支付成功");
                showToast("支付成功");
                ActivityUtils.getInstance().finish(KsdkPTPrepareActivity.class);
                break;
            case -2:
                Delegate.payCallbackListener.callback(2003, "支付取消");
                showToast("支付取消");
                orderCancel();
                break;
            default:
                // WeChat's errStr is appended to the failure message given to the pay listener.
                Delegate.payCallbackListener.callback(2002, "支付失败" + resp.errStr);
                showToast("支付失败");
                orderCancel();
                break;
        }
        finish();
    }

    /**
     * Asks the backend to cancel outTradeNo, using the same signing and encoding as the order
     * request; the reply and any error are not acted on.
     */
    private void orderCancel() {
        SortedMap<Object, Object> parameters = new TreeMap<>();
        parameters.put("deviceId", KSDKMsgUtil.getDeviceId(mctx));
        parameters.put("gameId", KSDKMsgUtil.getGameId(mctx));
        parameters.put("outTradeNo", outTradeNo);
        parameters.put("platformCode", "klwbuy");
        parameters.put("nonceStr", SignUtils.getUUID());
        parameters.put("userId", userID);
        String sign = SignUtils.signForInspiry(parameters, KSDKMsgUtil.getKey(mctx));
        klwsdkApi.getOrderCancel(SignUtils.moveBase64(parameters, sign))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseBody>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(BaseBody baseBody) {

                    }
                });
    }
}
