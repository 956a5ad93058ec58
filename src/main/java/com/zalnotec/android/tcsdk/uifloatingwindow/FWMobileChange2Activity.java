/*
 * Binds a new mobile number to the account whose token arrives in the launching intent, using an
 * SMS verification code. The user types a number and taps the send control, which starts a
 * 60-second countdown thread and requests a code. Then the user enters the code and submits it.
 * Both requests put their parameters in a sorted map, sign it with the app key through SignUtils,
 * and send the encoded string through a Retrofit/RxJava API, with results handled on the main
 * thread. A shared text watcher caches the phone and code fields and enables the submit button.
 * onDestroy stops the countdown and cancels the pending binding request.
 */
package com.zalnotec.android.tcsdk.uifloatingwindow;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zalnotec.android.tcsdk.base.SdkBaseActivity;
import com.zalnotec.android.tcsdk.net.KLWSDKApi;
import com.zalnotec.android.tcsdk.obj.BaseBody;
import com.zalnotec.android.tcsdk.tools.KSDKMsgUtil;
import com.zalnotec.android.tcsdk.tools.SignUtils;
import com.zalnotec.android.tcsdk.ui.dialog.LoadingDialog;
import com.zalnotec.android.tcsdk.ui.dialog.SuccessDialog;
import com.zalnotec.android.tcsdk.utils.CzUtils;

import java.util.SortedMap;
import java.util.TreeMap;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class FWMobileChange2Activity extends SdkBaseActivity {
    private RelativeLayout back;
    private RelativeLayout colsed;
    private RelativeLayout send_sms;
    private Button button;
    private EditText editText_phone;
    private EditText editText_code;
    private LinearLayout linearLayout;
    private TextView send_sms_text;
    private Context mctx;
    private int screenHeight;
    private int screenWidth;
    private Retrofit retrofit;
    private Subscription subscription;
    private KLWSDKApi klwsdkApi;
    private String code;
    private String userid;
    private String token;
    private String phone;
    private LoadingDialog loadingDialog;
    private SuccessDialog successDialog;
    /**
     * Keeps the countdown loop running. It is volatile because onDestroy writes it on the UI
     * thread while the countdown thread reads it.
     */
    private volatile boolean result = true;
    /**
     * Seconds left on the resend countdown. The countdown thread decrements it and resets it to 60
     * when its loop ends.
     */
    private int time = 60;
    private int count = 0;

    @Override
    public int getLayoutId() {
        // mctx is set here, and every later resource lookup uses it, so this must run before the
        // other setup methods.
        mctx = this;
        // The layout is found by name in the package that CzUtils reports, not through a generated
        // resource constant. The same applies to every view, drawable and layout below.
        return getResources().getIdentifier("activity_floating_window_mobile_change2", "layout", CzUtils.getPackageName(mctx));
    }

    @Override
    public void initViews() {
        loadingDialog = new LoadingDialog(mctx, "请稍等···");
        successDialog = new SuccessDialog(mctx, "绑定成功", false);
        linearLayout = findViewById(getResources().getIdentifier("fw_mobile_change2_linearLayout", "id", CzUtils.getPackageName(mctx)));
        send_sms_text = findViewById(getResources().getIdentifier("fw_mobile_change2_send_sms_text", "id", CzUtils.getPackageName(mctx)));
        back = findViewById(getResources().getIdentifier("fw_mobile_change2_back", "id", CzUtils.getPackageName(mctx)));
        colsed = findViewById(getResources().getIdentifier("fw_mobile_change2_colsed", "id", CzUtils.getPackageName(mctx)));
        send_sms = findViewById(getResources().getIdentifier("fw_mobile_change2_send_sms", "id", CzUtils.getPackageName(mctx)));
        editText_phone = findViewById(getResources().getIdentifier("fw_mobile_change2_edt_phone", "id", CzUtils.getPackageName(mctx)));
        editText_code = findViewById(getResources().getIdentifier("fw_mobile_change2_edt_code", "id", CzUtils.getPackageName(mctx)));
        button = findViewById(getResources().getIdentifier("fw_mobile_change2_button", "id", CzUtils.getPackageName(mctx)));
        // Submit stays disabled until the watcher sees text in both the phone and code fields.
        button.setEnabled(false);
        // Both fields share one watcher, so editing either one re-checks the pair.
        editText_code.addTextChangedListener(codeAndPhoneTextWatcher);
        editText_phone.addTextChangedListener(codeAndPhoneTextWatcher);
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

        send_sms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Spaces are removed only for this check, so a number made only of spaces counts
                // as empty. The request itself sends the phone value the watcher cached.
                if (!editText_phone.getText().toString().replace(" ", "").equals("")) {
                    // Blocks repeat taps at once. The countdown thread makes the control clickable
                    // again when it finishes.
                    send_sms.setClickable(false);
                    showTime();
                    sendCode(phone);
                } else {
                    showToast("请输入需要绑定的手机号码");
                }
            }
        });

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadingDialog.show();
                loadingDialog.setAnimation();
                // Sends the phone and code as last cached by the watcher, together with the token
                // taken from the intent.
                mobileChange2(phone, token, code);
            }
        });

        successDialog.setOnColseOnClickListener(new SuccessDialog.onColseOnClickListener() {
            @Override
            public void onColseClick() {
                finish();
            }
        });
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        // The launching intent must carry extras with a "token" string, because it is read without
        // a null check.
        token = intent.getExtras().getString("token");
        retrofit = new Retrofit.Builder().baseUrl("https://api.gameplatform.example").addConverterFactory(GsonConverterFactory.create(new Gson())).addCallAdapterFactory(RxJavaCallAdapterFactory.create()).build();
        klwsdkApi = retrofit.create(KLWSDKApi.class);
        screenHeight = CzUtils.getScreenHeight(mctx);
        screenWidth = CzUtils.getScreenWidth(mctx);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) linearLayout.getLayoutParams();
        Window loadingWindow = loadingDialog.getWindow();
        WindowManager.LayoutParams lp = loadingWindow.getAttributes();
        Window successWindow = successDialog.getWindow();
        WindowManager.LayoutParams lp1 = successWindow.getAttributes();
        // The panel is made square, sized to the shorter screen side. Both dialogs are anchored to
        // the bottom in portrait or to the left in landscape. Each is offset by half the short
        // side minus half its own size. For example, with a width of 1080 and a loading dialog of
        // 210 px, lp.y = 540 - 105 = 435.
        if (screenWidth < screenHeight) {
            layoutParams.height = screenWidth;
            layoutParams.width = screenWidth;
            loadingWindow.setGravity(Gravity.BOTTOM);
            lp.x = 0;
            lp.y = screenWidth / 2 - CzUtils.dip2px(mctx, 70) / 2;
            successWindow.setGravity(Gravity.BOTTOM);
            lp1.x = 0;
            lp1.y = screenWidth / 2 - CzUtils.dip2px(mctx, 200) / 2;
        } else {
            layoutParams.height = screenHeight;
            layoutParams.width = screenHeight;
            loadingWindow.setGravity(Gravity.LEFT);
            lp.x = screenHeight / 2 - CzUtils.dip2px(mctx, 60) / 2;
            lp.y = 0;
            successWindow.setGravity(Gravity.LEFT);
            lp1.x = screenHeight / 2 - CzUtils.dip2px(mctx, 270) / 2;
            lp1.y = 0;
        }
        // The changed window attributes are written back so that the new gravity offsets take
        // effect.
        loadingWindow.setAttributes(lp);
        successWindow.setAttributes(lp1);
        linearLayout.setLayoutParams(layoutParams);
    }

    @Override
    public void processClick(View view) {

    }

    @Override
    protected void onDestroy() {
        // Clearing the flag ends the countdown loop at its next check. Unsubscribing drops the
        // binding result, so its callbacks do not touch a destroyed activity.
        result = false;
        if (subscription != null) {
            subscription.unsubscribe();
        }
        super.onDestroy();
    }

    private void sendCode(String mobile) {
        // A TreeMap iterates keys in alphabetical order, so the same parameters always reach the
        // signer in the same order.
        SortedMap<Object, Object> map = new TreeMap<Object, Object>();
        map.put("deviceId", KSDKMsgUtil.getDeviceId(mctx));
        map.put("gameId", KSDKMsgUtil.getGameId(mctx));
        map.put("platformCode", "klwbuy");
        map.put("nonceStr", SignUtils.getUUID());
        map.put("mobile", mobile);
        // The signature covers every parameter in the map, using the key from KSDKMsgUtil. It is
        // then combined with the map into the single data string that the API takes.
        String sign = SignUtils.signForInspiry(map, KSDKMsgUtil.getKey(mctx));
        String data = SignUtils.moveBase64(map, sign);
        // The network call runs on the IO scheduler, and results come back on the main thread so
        // the toasts can run there.
        klwsdkApi.getSmsCode(data).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<BaseBody>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                showToast("验证码获取失败，请检查当前网络！");
            }

            @Override
            public void onNext(BaseBody baseBody) {
                // Only code 200 counts as success. A null body gets a generic failure message;
                // otherwise the server's own message is shown.
                if (baseBody==null ||baseBody.getCode() != 200) {
                    showToast(baseBody == null ? "验证码获取失败" : baseBody.getMessage());
                } else showToast("验证码获取成功");
            }
        });

    }

    /*
     * 手机号码绑定
     * */
    private void mobileChange2(String mobile, String token, String captcha) {
        // Same parameters as the code request, plus the account token and the captcha the user
        // typed.
        SortedMap<Object, Object> map = new TreeMap<Object, Object>();
        map.put("deviceId", KSDKMsgUtil.getDeviceId(mctx));
        map.put("gameId", KSDKMsgUtil.getGameId(mctx));
        map.put("platformCode", "klwbuy");
        map.put("nonceStr", SignUtils.getUUID());
        map.put("mobile", mobile);
        map.put("token", token);
        map.put("captcha", captcha);
        String sign = SignUtils.signForInspiry(map, KSDKMsgUtil.getKey(mctx));
        final String data = SignUtils.moveBase64(map, sign);
        // The subscription is kept so that onDestroy can cancel this request.
        subscription = klwsdkApi.getMobileChange2(data).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<BaseBody>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // The loading dialog is closed on every outcome before the result is shown.
                loadingDialog.loaddailogClosed();
                showToast("绑定失败，请检查当前网络！");
            }

            @Override
            public void onNext(BaseBody baseBody) {
                if (baseBody != null && baseBody.getCode() == 200) {
                    loadingDialog.loaddailogClosed();
                    // The success dialog's close listener, set in initListener, finishes the
                    // activity.
                    successDialog.show();

                } else {
                    loadingDialog.loaddailogClosed();
                    showToast(baseBody == null ? "绑定失败" : baseBody.getMessage());
                }
            }
        });
    }

    private void showTime() {
        // A plain thread ticks once a second. Each UI change is posted to the view because views
        // may only be changed on the UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (result) {
                    // Trace: time starts at 60, so the first tick shows "(59)". The tick that
                    // brings it to 1 shows "(1)" and then ends the loop.
                    time--;
                    try {
                        send_sms_text.post(new Runnable() {
                            @Override
                            public void run() {
                                send_sms_text.setText("已发送(" + time + ")");
                                send_sms.setClickable(false);
                            }
                        });
                        // At 1, the flag is cleared so the loop exits after this sleep. The
                        // "resend" label and clickability are restored.
                        if (time <= 1) {
                            count = 0;
                            result = false;
                            send_sms_text.post(new Runnable() {
                                @Override
                                public void run() {
                                    send_sms_text.setText("重新发送");
                                    send_sms.setClickable(true);
                                }
                            });
                        }
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                // The flag and counter are reset so that the next tap starts a fresh 60-second
                // run.
                result = true;
                time = 60;
            }
        }).start();
    }

    /**
     * On every change to either field, caches both fields into code and phone. Both the submit
     * handler and the send-code handler read these values.
     */
    private TextWatcher codeAndPhoneTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            code = editText_code.getText().toString();
            phone = editText_phone.getText().toString();
            boolean isEnable;
            // The check is on raw length, so a field holding only spaces still counts as filled.
            if (!TextUtils.isEmpty(code) && !TextUtils.isEmpty(phone)) {
                isEnable = true;
            } else {
                isEnable = false;
            }
            button.setEnabled(isEnable);
            if (isEnable) {
                // Swaps between the active and inactive button drawables, both looked up by name,
                // to match the enabled state.
                button.setBackgroundDrawable(getResources().getDrawable(getResources().getIdentifier("button_login", "drawable", CzUtils.getPackageName(mctx))));
            } else {
                button.setBackgroundDrawable(getResources().getDrawable(getResources().getIdentifier("button_login2", "drawable", CzUtils.getPackageName(mctx))));
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };
}
