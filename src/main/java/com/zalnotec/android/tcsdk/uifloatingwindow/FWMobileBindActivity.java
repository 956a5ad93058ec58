/*
 * Verifies the current account's password as the first step of binding a phone. The screen shows
 * the stored user name, and tapping next sends a signed request built from the device, game and
 * user ids, a nonce and the MD5 of the typed password. On code 200 the returned token is passed in
 * a Bundle to FWMobileChange2Activity; otherwise the server message is shown. mctx is assigned in
 * getLayoutId, so the other setup methods that read it depend on that method running first.
 */
package com.zalnotec.android.tcsdk.uifloatingwindow;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zalnotec.android.tcsdk.base.SdkBaseActivity;
import com.zalnotec.android.tcsdk.net.KLWSDKApi;
import com.zalnotec.android.tcsdk.obj.RegisterSetp1Body;
import com.zalnotec.android.tcsdk.tools.KSDKMsgUtil;
import com.zalnotec.android.tcsdk.tools.KSDKPsdMD5Utils;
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

//绑定手机第一步：验证账号密码，取得绑定凭证后进入第二步
public class FWMobileBindActivity extends SdkBaseActivity {
    private RelativeLayout back;//返回
    private RelativeLayout colsed;//关闭
    private LinearLayout linearLayout;//规定屏幕宽高
    private TextView textView_username;//账号
    private EditText editText_password;//登录密码
    private Button button_next;//下一步
    private Context mctx;
    private KLWSDKApi klwsdkApi;

    @Override
    public int getLayoutId() {
        mctx = this;
        return getResources().getIdentifier("activity_floating_window_mobile_bind", "layout", CzUtils.getPackageName(mctx));
    }

    @Override
    public void initViews() {
        linearLayout = findViewById(getResources().getIdentifier("fw_mobile_bind_linearLayout", "id", CzUtils.getPackageName(mctx)));
        back = findViewById(getResources().getIdentifier("fw_mobile_bind_back", "id", CzUtils.getPackageName(mctx)));
        colsed = findViewById(getResources().getIdentifier("fw_mobile_bind_colsed", "id", CzUtils.getPackageName(mctx)));
        textView_username = findViewById(getResources().getIdentifier("fw_mobile_bind_username", "id", CzUtils.getPackageName(mctx)));
        editText_password = findViewById(getResources().getIdentifier("fw_mobile_bind_edt_password", "id", CzUtils.getPackageName(mctx)));
        button_next = findViewById(getResources().getIdentifier("fw_mobile_bind_button", "id", CzUtils.getPackageName(mctx)));
    }

    @Override
    public void initListener() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        colsed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        button_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mobileChange1(editText_password.getText().toString());
            }
        });
    }

    @Override
    public void initData() {
        textView_username.setText("账号：" + KSDKMsgUtil.getUserName(mctx));
        // Builds a Retrofit client with Gson conversion and the RxJava call adapter, so KLWSDKApi
        // methods return Observables that mobileChange1 subscribes to.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://api.gameplatform.example")
                .addConverterFactory(GsonConverterFactory.create(new Gson()))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
        klwsdkApi = retrofit.create(KLWSDKApi.class);
        int screenHeight = CzUtils.getScreenHeight(mctx);
        int screenWidth = CzUtils.getScreenWidth(mctx);
        // The cast requires the LinearLayout's parent in the layout to be a RelativeLayout; any
        // other parent type throws ClassCastException here.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) linearLayout.getLayoutParams();//获取LinearLayout布局属性
        // Both sides take the shorter screen dimension, which gives a square panel: on a 1080 by
        // 1920 screen it becomes 1080 by 1080 pixels.
        layoutParams.height = Math.min(screenWidth, screenHeight);//设置高
        layoutParams.width = Math.min(screenWidth, screenHeight);//设置宽
        linearLayout.setLayoutParams(layoutParams);
    }

    @Override
    public void processClick(View view) {

    }

    /*
     * 验证账号，取得绑定手机的凭证
     */
    private void mobileChange1(String password) {
        // A TreeMap iterates its keys in sorted order (deviceId, gameId, nonceStr, password,
        // platformCode, userId), so the signing step always sees the same order whatever the
        // insertion order.
        SortedMap<Object, Object> map = new TreeMap<Object, Object>();
        map.put("deviceId", KSDKMsgUtil.getDeviceId(mctx));
        map.put("gameId", KSDKMsgUtil.getGameId(mctx));
        map.put("platformCode", "klwbuy");
        map.put("nonceStr", SignUtils.getUUID());
        map.put("userId", KSDKMsgUtil.getUserId(mctx));
        map.put("password", KSDKPsdMD5Utils.getMd5Value(password));
        // The signature is computed over the full map with the stored key; the map and signature
        // then go through moveBase64 together to form the one string sent.
        String sign = SignUtils.signForInspiry(map, KSDKMsgUtil.getKey(mctx));
        String data = SignUtils.moveBase64(map, sign);
        // Network work runs on the io scheduler and results come back on the main thread, so the
        // callbacks below can touch views and show toasts.
        klwsdkApi.getMobileChange1(data).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<RegisterSetp1Body>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                showToast("验证失败，请检查当前网络！");
            }

            @Override
            public void onNext(RegisterSetp1Body body) {
                // Only code 200 moves on. A null body shows nothing, and any other code shows the
                // server message and leaves the user on this screen to retry.
                if (body != null && body.getCode() == 200) {
                    Bundle bundle = new Bundle();
                    bundle.putString("token", body.getData().getToken());
                    jumpActivity(FWMobileChange2Activity.class, bundle, true);
                } else if (body != null) {
                    showToast(body.getMessage());
                }
            }
        });
    }
}
