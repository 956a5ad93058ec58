/*
 * Registers an account by phone in two chained requests after the user asks for an SMS code. Each
 * request starts with its own sorted map; data() adds the shared fields, signs the map and
 * Base64-encodes it, and czysdkApi sends it on an IO thread with results on the main thread. Step
 * one trades phone and code for a token, and only on code 200 does step two send that token with
 * the password's MD5. The button stays disabled until all three fields have text and while a
 * request runs.
 */
package com.zalnotec.android.tcsdk.ui;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.zalnotec.android.tcsdk.base.SdkBaseActivity;
import com.zalnotec.android.tcsdk.call.Delegate;
import com.zalnotec.android.tcsdk.net.KLWSDKApi;
import com.zalnotec.android.tcsdk.net.KLWSDKURLMsg;
import com.zalnotec.android.tcsdk.obj.BaseBody;
import com.zalnotec.android.tcsdk.obj.RegisterSetp1Body;
import com.zalnotec.android.tcsdk.tools.KSDKMsgUtil;
import com.zalnotec.android.tcsdk.tools.KSDKPsdMD5Utils;
import com.zalnotec.android.tcsdk.tools.SignUtils;
import com.zalnotec.android.tcsdk.ui.dialog.LoadingDialog;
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
 * 手机注册：验证码、设置密码
 */
public class KsdkRegister1Activity extends SdkBaseActivity {
    private EditText editText_phone, editText_code, editText_psd;
    private RelativeLayout send_sms, back;
    private Button button;
    private Context mctx;
    /**
     * Built once in initData; sendCode and both register steps use it, so initData must run before
     * any click.
     */
    private KLWSDKApi czysdkApi;
    private LoadingDialog loadingDialog;

    @Override
    public int getLayoutId() {
        mctx = this;
        return getResources().getIdentifier("activity_ksdk_register1", "layout", CzUtils.getPackageName(mctx));
    }

    @Override
    public void initViews() {
        editText_phone = findViewById(getResources().getIdentifier("reg1_edt_phone", "id", CzUtils.getPackageName(this)));
        editText_code = findViewById(getResources().getIdentifier("reg1_edt_code", "id", CzUtils.getPackageName(this)));
        editText_psd = findViewById(getResources().getIdentifier("reg1_edt_psd", "id", CzUtils.getPackageName(this)));
        send_sms = findViewById(getResources().getIdentifier("reg1_send_sms", "id", CzUtils.getPackageName(this)));
        back = findViewById(getResources().getIdentifier("reg1_back", "id", CzUtils.getPackageName(this)));
        button = findViewById(getResources().getIdentifier("reg1_button", "id", CzUtils.getPackageName(this)));
    }

    @Override
    public void initListener() {
        send_sms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only checks that the phone field has text; the format is left to the server,
                // whose reply message is shown.
                if (!TextUtils.isEmpty(editText_phone.getText().toString())) {
                    sendCode(editText_phone.getText().toString());
                } else {
                    showToast("请输入手机号码");
                }
            }
        });
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stays disabled until failed() re-enables it or the screen finishes after
                // success.
                button.setEnabled(false);
                loadingDialog = new LoadingDialog(mctx, "注册中···");
                loadingDialog.show();
                loadingDialog.setAnimation();
                // Reads all three fields at click time. The text watcher has already made sure
                // none is empty, or the button would be disabled.
                registerStep1(editText_phone.getText().toString(), editText_code.getText().toString(), editText_psd.getText().toString());
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        editText_phone.addTextChangedListener(textWatcher);
        editText_code.addTextChangedListener(textWatcher);
        editText_psd.addTextChangedListener(textWatcher);
    }

    @Override
    public void initData() {
        // Starts disabled; the text watcher enables it once every field has text.
        button.setEnabled(false);
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(KLWSDKURLMsg.KLW_URL)
                .addConverterFactory(GsonConverterFactory.create(new Gson()))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
        czysdkApi = retrofit.create(KLWSDKApi.class);
    }

    @Override
    public void processClick(View v) {
    }

    /**
     * Mutates the caller's map by adding the device, game, channel and nonce fields, then signs it
     * and encodes it with that signature. The signature is computed first, as the argument to
     * moveBase64, over exactly the map that is encoded. For sendCode the signed keys run
     * channelId, deviceId, gameId, mobile, nonceStr, platformCode.
     */
    private String data(SortedMap<Object, Object> params) {
        params.put("deviceId", KSDKMsgUtil.getDeviceId(mctx));
        params.put("gameId", KSDKMsgUtil.getGameId(mctx));
        params.put("channelId", KSDKMsgUtil.getChlId(mctx));
        params.put("platformCode", "klwbuy");
        params.put("nonceStr", SignUtils.getUUID());
        // Any later change to params would make the encoded payload disagree with its signature,
        // so nothing must be added after this line.
        return SignUtils.moveBase64(params, SignUtils.signForInspiry(params, KSDKMsgUtil.getKey(mctx)));
    }

    private void sendCode(String mobile) {
        SortedMap<Object, Object> params = new TreeMap<Object, Object>();
        params.put("mobile", mobile);
        // Unlike registration, this request neither opens a dialog nor disables a button, so it
        // can be sent repeatedly.
        czysdkApi.getSmsCode(data(params))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseBody>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        showToast("验证码获取失败，请检查当前网络！");
                    }

                    @Override
                    public void onNext(BaseBody baseBody) {
                        // Code 200 shows a fixed success toast; any other code shows the server's
                        // message.
                        showToast(baseBody.getCode() == 200 ? "验证码获取成功" : baseBody.getMessage());
                    }
                });
    }

    /**
     * 第一步：手机号和验证码换取注册 token
     */
    private void registerStep1(String mobile, String captcha, final String password) {
        // password is final so the anonymous Subscriber can capture it and hand it to
        // registerStep2.
        SortedMap<Object, Object> params = new TreeMap<Object, Object>();
        params.put("mobile", mobile);
        params.put("captcha", captcha);
        czysdkApi.getReisterSetp1(data(params))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<RegisterSetp1Body>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        failed("注册失败，请检查当前网络！");
                    }

                    @Override
                    public void onNext(RegisterSetp1Body body) {
                        // Only code 200 moves on to step two; any other code ends the flow through
                        // failed() with the server's message.
                        if (body.getCode() == 200) {
                            // The dialog from the click stays open across both steps and closes
                            // only at the end of step two or in failed().
                            registerStep2(body.getData().getToken(), password);
                        } else {
                            failed(body.getMessage());
                        }
                    }
                });
    }

    /**
     * 第二步：设置密码
     */
    private void registerStep2(String token, String password) {
        SortedMap<Object, Object> params = new TreeMap<Object, Object>();
        params.put("token", token);
        // Sends the 32-character lowercase MD5 hex of the password instead of the typed text.
        params.put("password", KSDKPsdMD5Utils.getMd5Value(password));
        czysdkApi.getReisterSetp2(data(params))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseBody>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        failed("注册失败，请检查当前网络！");
                    }

                    @Override
                    public void onNext(BaseBody body) {
                        // Only code 200 completes registration; other codes reuse failed() to
                        // close the dialog and allow a retry.
                        if (body.getCode() == 200) {
                            loadingDialog.loaddailogClosed();
                            // The ads flag is true only when the reply's adsSyncStatus is 1, and
                            // the event is tagged "mobile".
                            Delegate.dataCallbackListener.onRegisterSuccess(body.getData().getAdsSyncStatus() == 1, "mobile", "注册成功");
                            showToast("注册成功");
                            //回到注册界面
                            finish();
                        } else {
                            failed(body.getMessage());
                        }
                    }
                });
    }

    /**
     * Shared by both steps for network errors and rejected codes. It closes the click's dialog,
     * shows msg and re-enables the button so the user can retry from step one.
     */
    private void failed(String msg) {
        loadingDialog.loaddailogClosed();
        showToast(msg);
        button.setEnabled(true);
    }

    /**
     * 手机号、验证码、密码都填了才能注册
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // All three fields must be non-empty. For example, a phone and a code with an empty
            // password keep the button disabled with the button_login2 drawable.
            boolean isEnable = !TextUtils.isEmpty(editText_phone.getText().toString())
                    && !TextUtils.isEmpty(editText_code.getText().toString())
                    && !TextUtils.isEmpty(editText_psd.getText().toString());
            button.setEnabled(isEnable);
            button.setBackgroundDrawable(getResources().getDrawable(getResources().getIdentifier(isEnable ? "button_login" : "button_login2", "drawable", CzUtils.getPackageName(mctx))));
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };
}
