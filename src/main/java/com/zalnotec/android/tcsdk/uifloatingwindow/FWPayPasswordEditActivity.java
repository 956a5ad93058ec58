/*
 * Runs the screen where the signed-in user sets a new payment password after SMS verification. The
 * stored mobile number and user id are loaded at start. The send button starts a 60-second
 * countdown on a background thread and requests a code. A shared text watcher enables the next
 * button only while both the code and password fields are non-empty, and it caches their text in
 * code and psd. The next button sends a signed request with the MD5 of the password. A 200 reply
 * saves pay status 1 and shows a success dialog whose close button ends the activity.
 */
package com.zalnotec.android.tcsdk.uifloatingwindow;

import android.content.Context;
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
import com.zalnotec.android.tcsdk.tools.KSDKPsdMD5Utils;
import com.zalnotec.android.tcsdk.tools.LoggerUtils;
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
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

//修改支付密码
public class FWPayPasswordEditActivity extends SdkBaseActivity {
    private RelativeLayout back;//返回
    private RelativeLayout colsed;//关闭
    private RelativeLayout send_sms;//发送验证码的点击范围
    private TextView send_sms_text;//发送验证码
    private EditText editText_phone;//phone
    private EditText editText_code;//code
    private EditText editText_psd;//psd
    private Button button_next;//下一步
    private LinearLayout linearLayout;//规定屏幕宽高
    private Context mctx;
    private Retrofit retrofit;
    private KLWSDKApi klwsdkApi;
    private LoadingDialog loadingDialog;//新加载框
    private String userid;
    /**
     * Mirror of the password field, refreshed by the text watcher on every change and read by the
     * next-button click.
     */
    private String psd;
    private String code;
    private int screenHeight;
    private int screenWidth;
    /**
     * Loop flag for the countdown thread; cleared when the countdown reaches its end or in
     * onDestroy, and set back to true after the loop exits.
     */
    private volatile boolean result = true;
    /**
     * Seconds left; decremented before each display, so the first label shows 59, and reset to 60
     * when the thread finishes.
     */
    private int time = 60;
    private int count = 0;
    private SuccessDialog successDialog;
    @Override
    public int getLayoutId() {
        // mctx is assigned here, and every view lookup in initViews depends on it, so this must
        // run before initViews; getIdentifier returns 0 for a name that is not found.
        mctx = this;
        return getResources().getIdentifier("activity_floating_window_pay_psd_edit","layout", CzUtils.getPackageName(mctx));
    }

    @Override
    public void initViews() {
        // Each view is found by resource name in the package from CzUtils rather than by a
        // compiled R id.
        send_sms_text = findViewById(getResources().getIdentifier("fw_pay_send_sms_text","id",CzUtils.getPackageName(mctx)));
        back = findViewById(getResources().getIdentifier("fw_pay_password_edit_back","id",CzUtils.getPackageName(mctx)));
        colsed = findViewById(getResources().getIdentifier("fw_pay_password_edit_colsed","id",CzUtils.getPackageName(mctx)));
        send_sms = findViewById(getResources().getIdentifier("fw_pay_send_sms","id",CzUtils.getPackageName(mctx)));
        editText_phone = findViewById(getResources().getIdentifier("fw_pay_edittext_phone","id",CzUtils.getPackageName(mctx)));
        editText_code = findViewById(getResources().getIdentifier("fw_pay_edittext_code","id",CzUtils.getPackageName(mctx)));
        editText_psd = findViewById(getResources().getIdentifier("fw_pay_password_edit_psd","id",CzUtils.getPackageName(mctx)));
        button_next = findViewById(getResources().getIdentifier("fw_pay_password_edit_button","id",CzUtils.getPackageName(mctx)));
        linearLayout = findViewById(getResources().getIdentifier("fw_pay_password_edit_linearLayout","id",CzUtils.getPackageName(mctx)));
        /*
       给验证码和密码部分进行监听 判断两者都输入后才能亮起来下一步按钮才能点击
      */
        editText_psd.addTextChangedListener(codeAndpsdTextWatcher);
        // One watcher instance serves both fields and rereads both on each change, so it makes no
        // difference which field triggered it.
        editText_code.addTextChangedListener(codeAndpsdTextWatcher);
        // Both dialogs are created here because initListener attaches the close listener and
        // initData repositions their windows.
        loadingDialog = new LoadingDialog(mctx,"请稍等···");
        successDialog = new SuccessDialog(mctx,"密码修改成功",false);
    }

    @Override
    public void initListener() {
        // Stays disabled until the watcher sees both the code and the password filled in.
        button_next.setEnabled(false);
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
                // Blocks repeat taps; only the countdown thread makes it clickable again when the
                // count runs out.
                send_sms.setClickable(false);
                showTime();//显示时间
                // userid is the value loaded in initData.
                sendCode(userid);//发送验证码
            }
        });
        button_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The loading dialog is closed again in both onNext branches and in onError of
                // psdPayEdit.
                loadingDialog.show();
                loadingDialog.setAnimation();
                // psd and code hold the field text as cached at the last text change.
                psdPayEdit(userid,psd,code);
            }
        });
        successDialog.setOnColseOnClickListener(new SuccessDialog.onColseOnClickListener() {
            @Override
            public void onColseClick() {
               successDialog.dismiss();
               finish();
            }
        });
    }

    @Override
    public void initData() {
        // The phone field is only displayed; the SMS request identifies the user by userId, not by
        // this number.
        editText_phone.setText(KSDKMsgUtil.getMobile(mctx));
        userid = KSDKMsgUtil.getUserId(mctx);

        // The Gson converter turns replies into BaseBody, and the RxJava adapter lets KLWSDKApi
        // calls return observables that can be subscribed.
        retrofit = new Retrofit.Builder()
                .baseUrl("https://api.example")//服务器域名
                .addConverterFactory(GsonConverterFactory.create(new Gson()))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
        klwsdkApi = retrofit.create(KLWSDKApi.class);
        screenHeight = CzUtils.getScreenHeight(mctx);
        screenWidth = CzUtils.getScreenWidth(mctx);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) linearLayout.getLayoutParams();//获取LinearLayout布局属性
        Window dialogWindowLoadingDiloag = loadingDialog.getWindow();
        WindowManager.LayoutParams lpLoadingDiloag = dialogWindowLoadingDiloag.getAttributes();
        Window dialogWindowSuccessDialog = successDialog.getWindow();
        WindowManager.LayoutParams lpSuccessDilog = dialogWindowSuccessDialog.getAttributes();
        // Portrait: the container becomes a square the width of the screen, e.g. 1080x1920 gives
        // 1080x1080, and both dialogs sit at the bottom, raised by y.
        if(screenWidth<screenHeight){
            layoutParams.height = screenWidth;//设置高
            layoutParams.width = screenWidth;//设置宽
            dialogWindowLoadingDiloag.setGravity(Gravity.BOTTOM);//设置对话框显示位置
            lpLoadingDiloag.x=0;//设置x坐标
            // Raised by half the screen width minus half of dip2px(70); with width 1080 and dip2px
            // returning 210, y = 540 - 105 = 435.
            lpLoadingDiloag.y=(screenWidth)/2 -CzUtils.dip2px(mctx, 70)/2;//设置y坐标
            dialogWindowSuccessDialog.setGravity(Gravity.BOTTOM);//设置对话框显示位置
            lpSuccessDilog.x=0;//设置x坐标
            lpSuccessDilog.y=(screenWidth)/2 -CzUtils.dip2px(mctx, 200)/2;//设置y坐标


        }else{
            // Landscape: the square side is the screen height, and the dialogs are anchored left
            // and shifted right by x.
            layoutParams.height = screenHeight;//设置高
            layoutParams.width = screenHeight;//设置宽
            dialogWindowLoadingDiloag.setGravity(Gravity.LEFT);//设置对话框显示位置
            lpLoadingDiloag.x=(screenHeight)/2 -CzUtils.dip2px(mctx, 60)/2;//设置x坐标
            lpLoadingDiloag.y=0;//设置y坐标

            dialogWindowSuccessDialog.setGravity(Gravity.LEFT);//设置对话框显示位置
            lpSuccessDilog.x=(screenHeight)/2 -CzUtils.dip2px(mctx, 270)/2;//设置x坐标
            lpSuccessDilog.y=0;//设置y坐标
        }
        // The edited x, y and gravity values are applied by passing the attributes back to each
        // window.
        dialogWindowLoadingDiloag.setAttributes(lpLoadingDiloag);
        dialogWindowSuccessDialog.setAttributes(lpSuccessDilog);
        linearLayout.setLayoutParams(layoutParams);//使设置好的布局参数应用到控件中

    }

    @Override
    public void processClick(View view) {

    }

    @Override
    protected void onDestroy() {
        // The countdown loop sees the cleared flag at its next check, after its current one-second
        // sleep.
        result = false;
        super.onDestroy();
    }

    /**
     * Parameters go into a TreeMap, so they are kept in key order. signForInspiry computes a sign
     * from them with the stored key, and moveBase64 combines the parameters and the sign into the
     * single data string the API takes.
     */
    private void sendCode(String userid){
        SortedMap<Object, Object> parameters = new TreeMap<Object, Object>();
        parameters.put("deviceId", KSDKMsgUtil.getDeviceId(mctx));
        parameters.put("gameId", KSDKMsgUtil.getGameId(mctx));
        parameters.put("platformCode", "klwbuy");
        parameters.put("nonceStr", SignUtils.getUUID());
        parameters.put("userId", userid);
        String sign = SignUtils.signForInspiry(parameters,KSDKMsgUtil.getKey(mctx));
        String data = SignUtils.moveBase64(parameters,sign);

        // The request runs on the io scheduler, and the callbacks run on the main thread so they
        // can show toasts.
        klwsdkApi.getSmsCode(data).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseBody>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        showToast("验证码获取失败，请检查当前网络！");
                        LoggerUtils.i("KLWSDK","验证码获取onError:"+e.toString());

                    }

                    @Override
                    public void onNext(BaseBody smsBody) {
                        // Success needs both a body and code 200; otherwise the server message is
                        // shown, or a fixed text when the body is null.
                        if (smsBody!=null && smsBody.getCode() == 200){
                            LoggerUtils.i("KLWSDK","验证码获取成功getMessage="+smsBody.getMessage());
                            showToast("验证码获取成功");

                        }else{
                            LoggerUtils.i("KLWSDK","验证码获取失败msg="+(smsBody == null ? null : smsBody.getMessage()));
                            showToast(smsBody == null ? "验证码获取失败" : smsBody.getMessage());

                        }
                    }
                });
    }
    /*
   修改支付密码
   */
    private void psdPayEdit(String userid,String password,String smsCode){
        // Uses the same signed-parameter scheme as sendCode, adding the password and the SMS code
        // as captcha.
        SortedMap<Object, Object> parameters = new TreeMap<Object, Object>();
        parameters.put("deviceId", KSDKMsgUtil.getDeviceId(mctx));
        parameters.put("gameId", KSDKMsgUtil.getGameId(mctx));
        parameters.put("platformCode", "klwbuy");
        parameters.put("nonceStr", SignUtils.getUUID());
        parameters.put("userId", userid);
        // The request carries the MD5 value from KSDKPsdMD5Utils, not the typed password.
        parameters.put("password", KSDKPsdMD5Utils.getMd5Value(password));
        parameters.put("captcha", smsCode);
        String sign = SignUtils.signForInspiry(parameters,KSDKMsgUtil.getKey(mctx));
        String data = SignUtils.moveBase64(parameters,sign);

        klwsdkApi.getPsdPayEdit(data).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseBody>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        loadingDialog.loaddailogClosed();
                        showToast("设置密码失败，请检查当前网络！");

                    }

                    @Override
                    public void onNext(BaseBody body) {
                        if (body!=null && body.getCode() == 200){
                            // Pay status 1 is stored locally before the success dialog appears.
                            KSDKMsgUtil.savePayStatus(mctx,1);
                            loadingDialog.loaddailogClosed();
                            successDialog.show();
                        }else{
                            loadingDialog.loaddailogClosed();
                            showToast(body == null ? "设置密码失败" : body.getMessage());

                        }
                    }
                });
    }


    // 监听验证码和密码两个输入框是否为空  输入后进行操作
    private TextWatcher codeAndpsdTextWatcher = new TextWatcher() {

        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            // Both fields are read on every change, so code and psd always match the current field
            // text.
            code = editText_code.getText().toString();
            psd = editText_psd.getText().toString();
            boolean hasCode = !TextUtils.isEmpty(code);//如果验证码输入框不为空则为true
            boolean hasPsd = !TextUtils.isEmpty(psd);//如果密码输入框不为空则为true
            boolean isEnable = hasCode & hasPsd;//判断前面两个条件是否都满足
            button_next.setEnabled(isEnable);//将isEnable的值传给button进行显示
            if(isEnable){//如果验证码和密码输入框有值
                // The button_login drawable marks the enabled state and button_login2 the disabled
                // one, both looked up by name.
                button_next.setBackgroundDrawable(getResources().getDrawable(getResources().getIdentifier("button_login","drawable",CzUtils.getPackageName(mctx))));
            }else{//如果任意一个输入框没有字符
                button_next.setBackgroundDrawable(getResources().getDrawable(getResources().getIdentifier("button_login2","drawable",CzUtils.getPackageName(mctx))));
            }
        }

        public void afterTextChanged(Editable s) {
        }
    };
    /**
     * A background thread ticks once per second and posts each label change to the UI thread with
     * View.post, since views cannot be changed off the main thread.
     */
    private void showTime(){
        new Thread(new Runnable() {
            @Override
            public void run() {
                while(result){
                    time--;
                    try {
                        send_sms_text.post(new Runnable() {
                            @Override
                            public void run() {
                                send_sms_text.setText("已发送("+time+")");
                                // Each tick disables the button again, keeping it blocked for the
                                // whole countdown.
                                send_sms.setClickable(false);
                            }
                        });
                        // Starting from 60, the 59th tick brings time to 1. The label shows
                        // 已发送(1), then the flag is cleared and 重新发送 is posted along with a
                        // clickable button, so the loop ends after that tick's sleep.
                        if(time<=1){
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
                // Resetting the flag and the counter lets the next tap start a fresh 60-second
                // run.
                result = true;
                time = 60;
            }
        }).start();
    }
}
