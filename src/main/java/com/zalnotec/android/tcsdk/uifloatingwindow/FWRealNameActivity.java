/*
 * Shows and submits real-name verification. initData sizes the panel as a square, and if a real
 * name is already stored it fills both fields read-only and hides the submit button. Otherwise a
 * submit sends a signed request with the ids, a nonce, and the typed name and ID number. On code
 * 200 the returned values are saved through KSDKMsgUtil and the form is locked through showBound,
 * so the next visit opens read-only.
 */
package com.zalnotec.android.tcsdk.uifloatingwindow;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.zalnotec.android.tcsdk.base.SdkBaseActivity;
import com.zalnotec.android.tcsdk.net.KLWSDKApi;
import com.zalnotec.android.tcsdk.obj.UserBindIdnoBody;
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

//实名认证
public class FWRealNameActivity extends SdkBaseActivity {
    private RelativeLayout back;//返回
    private RelativeLayout colsed;//关闭
    private LinearLayout linearLayout;//规定屏幕宽高
    private EditText editText_name;//真实姓名
    private EditText editText_idno;//身份证号码
    private Button button;//提交认证
    private Context mctx;
    private KLWSDKApi klwsdkApi;

    @Override
    public int getLayoutId() {
        mctx = this;
        return getResources().getIdentifier("activity_floating_window_real_name", "layout", CzUtils.getPackageName(mctx));
    }

    @Override
    public void initViews() {
        linearLayout = findViewById(getResources().getIdentifier("fw_real_name_linearLayout", "id", CzUtils.getPackageName(mctx)));
        back = findViewById(getResources().getIdentifier("fw_real_name_back", "id", CzUtils.getPackageName(mctx)));
        colsed = findViewById(getResources().getIdentifier("fw_real_name_colsed", "id", CzUtils.getPackageName(mctx)));
        editText_name = findViewById(getResources().getIdentifier("fw_real_name_edt_name", "id", CzUtils.getPackageName(mctx)));
        editText_idno = findViewById(getResources().getIdentifier("fw_real_name_edt_idno", "id", CzUtils.getPackageName(mctx)));
        button = findViewById(getResources().getIdentifier("fw_real_name_button", "id", CzUtils.getPackageName(mctx)));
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
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bindIdno(editText_name.getText().toString(), editText_idno.getText().toString());
            }
        });
    }

    @Override
    public void initData() {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://sdk.game-platform.example")
                .addConverterFactory(GsonConverterFactory.create(new Gson()))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
        // The client is built once per activity here; KLWSDKApi calls return Observables that
        // bindIdno subscribes to.
        klwsdkApi = retrofit.create(KLWSDKApi.class);
        int screenHeight = CzUtils.getScreenHeight(mctx);
        int screenWidth = CzUtils.getScreenWidth(mctx);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) linearLayout.getLayoutParams();//获取LinearLayout布局属性
        // Both sides take the shorter dimension, so on a 720 by 1280 screen the panel becomes 720
        // by 720.
        layoutParams.height = Math.min(screenWidth, screenHeight);//设置高
        layoutParams.width = Math.min(screenWidth, screenHeight);//设置宽
        linearLayout.setLayoutParams(layoutParams);
        //已实名：只显示
        if (!KSDKMsgUtil.getRealname(mctx).equals("")) {
            showBound(KSDKMsgUtil.getRealname(mctx), KSDKMsgUtil.getIdno(mctx));
        }
    }

    @Override
    public void processClick(View view) {

    }

    /**
     * Both the load path and the success path use this method. Disabling the fields blocks edits,
     * and hiding the button with GONE removes its layout space and blocks a second submit from
     * this screen.
     */
    private void showBound(String realname, String idno) {
        editText_name.setText(realname);
        editText_idno.setText(idno);
        editText_name.setEnabled(false);
        editText_idno.setEnabled(false);
        button.setVisibility(View.GONE);
    }

    /*
     * 提交实名信息
     */
    private void bindIdno(String realname, String idno) {
        // TreeMap iterates the keys as deviceId, gameId, idno, nonceStr, platformCode, realname,
        // userId, whatever the insertion order.
        SortedMap<Object, Object> map = new TreeMap<Object, Object>();
        map.put("deviceId", KSDKMsgUtil.getDeviceId(mctx));
        map.put("gameId", KSDKMsgUtil.getGameId(mctx));
        map.put("platformCode", "klwbuy");
        map.put("nonceStr", SignUtils.getUUID());
        map.put("userId", KSDKMsgUtil.getUserId(mctx));
        // The name and ID number go in exactly as typed, with no trimming or format check here; an
        // empty field is sent as an empty string.
        map.put("realname", realname);
        map.put("idno", idno);
        String sign = SignUtils.signForInspiry(map, KSDKMsgUtil.getKey(mctx));
        String data = SignUtils.moveBase64(map, sign);
        klwsdkApi.getBindIdno(data).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<UserBindIdnoBody>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // A network failure leaves the form unchanged and editable.
                showToast("认证失败，请检查当前网络！");
            }

            @Override
            public void onNext(UserBindIdnoBody body) {
                // Only code 200 counts as success. Other codes show the server message and leave
                // the fields editable for another try, and a null body does nothing.
                if (body != null && body.getCode() == 200) {
                    // The values saved are the ones the server returned, not the typed text, so
                    // the stored and displayed values match what came back.
                    KSDKMsgUtil.saveRealname(mctx, body.getData().getRealname());
                    KSDKMsgUtil.saveIdno(mctx, body.getData().getIdno());
                    showBound(body.getData().getRealname(), body.getData().getIdno());
                    showToast("实名认证成功");
                } else if (body != null) {
                    showToast(body.getMessage());
                }
            }
        });
    }
}
