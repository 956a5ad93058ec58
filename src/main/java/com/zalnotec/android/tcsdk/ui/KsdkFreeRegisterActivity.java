/*
 * Registers an account and then logs it in, either with a username and password typed by the user
 * or with guest credentials generated by the server. The OK button calls getUserReg and the guest
 * button calls guestReg, and on success both end in sdkLogin. Each request sorts its parameters in
 * a TreeMap, signs them with the key from KSDKMsgUtil, encodes them with SignUtils.moveBase64 and
 * sends them through a Retrofit/RxJava call whose callbacks run on the main thread. Buttons stay
 * disabled while a request runs and the shared loadingDialog field is closed by whichever callback
 * ends the chain. A successful login saves the session through KSDKMsgUtil and SQLUserManager,
 * notifies Delegate.listener and closes the login screens.
 */
package com.zalnotec.android.tcsdk.ui;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.zalnotec.android.sqlite.SQLUserManager;
import com.zalnotec.android.sqlite.User;
import com.zalnotec.android.tcsdk.base.SdkBaseActivity;
import com.zalnotec.android.tcsdk.call.Delegate;
import com.zalnotec.android.tcsdk.floatingview.FloatingView;
import com.zalnotec.android.tcsdk.net.KLWSDKApi;
import com.zalnotec.android.tcsdk.obj.BaseBody;
import com.zalnotec.android.tcsdk.obj.GuestRegister;
import com.zalnotec.android.tcsdk.obj.LoginSuccessBody;
import com.zalnotec.android.tcsdk.tools.ActivityUtils;
import com.zalnotec.android.tcsdk.tools.KSDKMsgUtil;
import com.zalnotec.android.tcsdk.tools.KSDKPsdMD5Utils;
import com.zalnotec.android.tcsdk.tools.LoggerUtils;
import com.zalnotec.android.tcsdk.tools.SignUtils;
import com.zalnotec.android.tcsdk.ui.dialog.LoadingDialog;
import com.zalnotec.android.tcsdk.ui.view.UserMsgSaveLinearLayout;
import com.zalnotec.android.tcsdk.utils.CzUtils;
import com.zalnotec.android.tcsdk.utils.ImgUtils;

import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 游客注册&登录
 */
public class KsdkFreeRegisterActivity extends SdkBaseActivity {
    /**
     * Every view is looked up by resource name through getIdentifier in initViews rather than
     * through R, so these identifiers must exist in the package returned by
     * CzUtils.getPackageName.
     */
    private TextView go_reg1,guest_register;
    private EditText edittext_Username, editText_psd;
    /**
     * The text watcher refreshes these two fields on every edit, but the request methods read the
     * EditTexts directly instead of these fields.
     */
    private String username, userpassword;
    private Button button;
    /**
     * Both czysdkApi and retrofit are rebuilt at the start of every request method, so they only
     * hold the most recent client.
     */
    private KLWSDKApi czysdkApi;
    private Retrofit retrofit;
    /**
     * mctx is assigned inside getLayoutId, so code that uses it must run after that method has
     * been called.
     */
    private Context mctx;
    /**
     * Each request path creates a new dialog and stores it here. The callbacks close whatever
     * dialog is stored at that moment, which is why guestReg replaces it before calling sdkLogin.
     */
    private LoadingDialog loadingDialog;
    private RelativeLayout colsed,relativeLayout;
    private UserMsgSaveLinearLayout usermsglayout;
    @Override
    public int getLayoutId() {
        mctx = this;
        return getResources().getIdentifier("activity_ksdk_free_register", "layout", CzUtils.getPackageName(mctx));
    }

    @Override
    public void initViews() {
        // The credentials view created in addUserMsgView is attached to this container.
        relativeLayout = findViewById(getResources().getIdentifier("free_reg_relativeLayout","id", CzUtils.getPackageName(this)));
        go_reg1 = findViewById(getResources().getIdentifier("free_reg_go_reg1", "id", CzUtils.getPackageName(this)));
        guest_register = findViewById(getResources().getIdentifier("free_reg_guest_register", "id", CzUtils.getPackageName(this)));
        edittext_Username = findViewById(getResources().getIdentifier("free_reg_edittext_Username", "id", CzUtils.getPackageName(this)));
        editText_psd = findViewById(getResources().getIdentifier("free_reg_edittext_Userpsd", "id", CzUtils.getPackageName(this)));
        button = findViewById(getResources().getIdentifier("free_reg_OK", "id", CzUtils.getPackageName(this)));
        colsed = findViewById(getResources().getIdentifier("free_reg_colsed", "id", CzUtils.getPackageName(this)));
    }

    @Override
    public void initListener() {


        go_reg1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A status of 1 opens the account registration screen and 0 shows the
                // server-provided message. Any other value makes the tap do nothing.
                if (KSDKMsgUtil.getRegStatus(mctx) == 1) {
                    Intent intent = new Intent(mctx, KsdkRegister1Activity.class);
                    startActivity(intent);
                } else if (KSDKMsgUtil.getRegStatus(mctx) == 0) {
                    Toast.makeText(mctx, KSDKMsgUtil.getRegMessage(mctx), Toast.LENGTH_SHORT).show();
                }
            }
        });


        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button is disabled before the request so that a second tap cannot start a
                // parallel registration. Only the failure paths enable it again.
                button.setEnabled(false);
                loadingDialog = new LoadingDialog(mctx, "登录中···");
                loadingDialog.show();
                loadingDialog.setAnimation();
                // The register-then-login chain starts here with the raw field text. The watcher
                // guarantees that both strings are non-empty when the button is enabled.
                getUserReg(edittext_Username.getText().toString(), editText_psd.getText().toString());
            }
        });
        colsed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        guest_register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadingDialog = new LoadingDialog(mctx, "注册中···");
                loadingDialog.show();
                loadingDialog.setAnimation();
                // The guest button stays disabled after a successful registration and is enabled
                // again only when the request fails.
                guest_register.setEnabled(false);
                guestReg();
            }
        });
        // Both fields share one watcher, so the button's state always depends on both values
        // together.
        edittext_Username.addTextChangedListener(userNameAnduserPsdTextWatcher);
        editText_psd.addTextChangedListener(userNameAnduserPsdTextWatcher);
    }

    @Override
    public void initData() {
        // The button starts disabled. If the watcher is already attached, the setText calls below
        // fire it, and it enables the button again when both saved values are non-empty.
        button.setEnabled(false);
        // The fields are prefilled only when the saved login state is "userlogin", which sdkLogin
        // writes after a successful login.
        if (KSDKMsgUtil.getLoginState(mctx).equals("userlogin")) {
            edittext_Username.setText(KSDKMsgUtil.getUserName(mctx));
            editText_psd.setText(KSDKMsgUtil.getPassword(mctx));
        }
    }

    @Override
    public void processClick(View v) {

    }

    /**
     * 监听注册按钮以及用户名和密码
     */
    private TextWatcher userNameAnduserPsdTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Both fields are read rather than using s, because the watcher is shared and s holds
            // only the field that changed.
            username = edittext_Username.getText().toString();
            userpassword = editText_psd.getText().toString();

            // TextUtils.isEmpty is true for null or zero length, so whitespace counts as content.
            // For example, username "a" with an empty password gives false, and the button gets
            // the button_login2 drawable.
            boolean isEnable = !TextUtils.isEmpty(username)
                    && !TextUtils.isEmpty(userpassword);

            button.setEnabled(isEnable);
            if (isEnable) {
                button.setBackgroundDrawable(getResources().getDrawable(getResources().getIdentifier("button_login", "drawable", CzUtils.getPackageName(mctx))));
            } else {
                button.setBackgroundDrawable(getResources().getDrawable(getResources().getIdentifier("button_login2", "drawable", CzUtils.getPackageName(mctx))));
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };


    /**
     * 登陆
     */
    public void sdkLogin(final String username, final String password) {
        // Logs in with the plain password by sending its MD5 value. On success it saves the
        // session, records the account locally and closes the login flow.
        retrofit = new Retrofit.Builder()
                .baseUrl("https://sdk.example")
                //设置 Json 转换器
                .addConverterFactory(GsonConverterFactory.create(new Gson()))
                //RxJava 适配器
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();

        czysdkApi = retrofit.create(KLWSDKApi.class);

        // A TreeMap iterates in ascending key order: channelId, deviceId, gameId, nonceStr,
        // password, platformCode, username. This ordering is what signing and encoding receive.
        // Every key is a String, so the natural ordering works.
        SortedMap<Object, Object> params = new TreeMap<Object, Object>();
        params.put("deviceId", KSDKMsgUtil.getDeviceId(mctx));
        params.put("gameId", KSDKMsgUtil.getGameId(mctx));
        params.put("channelId", KSDKMsgUtil.getChlId(mctx));
        params.put("platformCode", "klwbuy");
        // A new nonce comes from SignUtils.getUUID on each call, so two logins with the same
        // credentials produce different payloads.
        params.put("nonceStr", SignUtils.getUUID());
        params.put("username", username);
        // Only the hashed password goes into the request. The plain password parameter is kept for
        // the local saves in onNext.
        params.put("password", KSDKPsdMD5Utils.getMd5Value(password));

        // The signature is computed over the sorted parameters with the key from
        // KSDKMsgUtil.getKey, and moveBase64 then packs the parameters and signature into the
        // single string sent to the server.
        String sign = SignUtils.signForInspiry(params, KSDKMsgUtil.getKey(mctx));

        String data = SignUtils.moveBase64(params, sign);


        // The request runs on the io scheduler and its callbacks run on the main thread, because
        // they touch views and dialogs.
        czysdkApi.getLogin(data)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<LoginSuccessBody>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // On a network or parsing failure the dialog is closed and the OK button
                        // is enabled again so the user can retry.
                        showToast("登录异常，请检查当前网络！");
                        loadingDialog.loaddailogClosed();
                        button.setEnabled(true);
                    }

                    @Override
                    public void onNext(LoginSuccessBody loginSuccessBody) {
                        // A code of 200 means success. Any other code in a non-null body shows the
                        // server's message and enables the OK button again.
                        if (loginSuccessBody != null && loginSuccessBody.getCode() == 200) {

                            // These saved values feed later screens. initData reads the state,
                            // username and password back to prefill the fields.
                            KSDKMsgUtil.saveLoginState(mctx, "userlogin");
                            KSDKMsgUtil.saveUserName(mctx, username);
                            KSDKMsgUtil.savePassword(mctx, password);
                            KSDKMsgUtil.saveUserId(mctx, loginSuccessBody.getData().getUserId());
                            KSDKMsgUtil.saveToken(mctx, loginSuccessBody.getData().getToken());
                            KSDKMsgUtil.saveMobile(mctx, loginSuccessBody.getData().getMobile());
                            KSDKMsgUtil.saveRealname(mctx, loginSuccessBody.getData().getAuthInfo().getRealname());
                            KSDKMsgUtil.saveIdno(mctx, loginSuccessBody.getData().getAuthInfo().getIdno());
                            KSDKMsgUtil.savePayStatus(mctx, loginSuccessBody.getData().getPayStatus());

                            // Removing any existing row before adding one leaves a single row per
                            // username that holds the latest password.
                            List<User> list = new SQLUserManager(mctx).getUsers(username);

                            //判断一下数据库里面是不是有重复的，重复的话就删除那个加新的进去，不重复就直接加进去
                            if (list.size() == 0) {
                                new SQLUserManager(mctx).addUser(username, password);
                            } else {
                                new SQLUserManager(mctx).removeUser(username);
                                new SQLUserManager(mctx).addUser(username, password);
                            }

                            loadingDialog.loaddailogClosed();
                            // Code 1001 passes the userId, token, isAuth flag and server message
                            // to the host through Delegate.listener.
                            Delegate.listener.callback(1001, loginSuccessBody.getData().getUserId(), loginSuccessBody.getData().getToken(),loginSuccessBody.getData().getIsAuth(), loginSuccessBody.getMessage());
                            // A notice value of 0 means no notice page. In that case the floating
                            // view is shown when getSuspend is 1, and both login activities and
                            // this one are closed. Any other value closes the two login activities
                            // and opens KsdkUpEventsActivity.
                            if (KSDKMsgUtil.getNotice(mctx) == 0) {
                                if(KSDKMsgUtil.getSuspend(mctx)==1){
                                    //显示悬浮框
                                    FloatingView.get().add();
                                }
                                ActivityUtils.getInstance().finish(KsdkFirstLoginActivity.class);
                                ActivityUtils.getInstance().finish(KsdkLoginActivity.class);
                                finish();
                            } else {
                                ActivityUtils.getInstance().finish(KsdkFirstLoginActivity.class);
                                ActivityUtils.getInstance().finish(KsdkLoginActivity.class);
                                //打开公告
                                jumpActivity(KsdkUpEventsActivity.class, true);
                            }

                        } else if (loginSuccessBody != null) {
                            showToast(loginSuccessBody.getMessage());
                            loadingDialog.loaddailogClosed();
                            button.setEnabled(true);
                        }
                    }
                });
    }

    /**
     * 游客注册
     */
    public void guestReg() {
        // Requests a guest account without any user input, shows the returned credentials, saves
        // them as an image and logs in with them.
        retrofit = new Retrofit.Builder()
                .baseUrl("https://sdk.example")
                //设置 Json 转换器
                .addConverterFactory(GsonConverterFactory.create(new Gson()))
                //RxJava 适配器
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
        czysdkApi = retrofit.create(KLWSDKApi.class);

        // Unlike login, the parameters carry no username or password and add deviceType "2". The
        // signing and encoding steps are the same.
        SortedMap<Object, Object> params = new TreeMap<Object, Object>();

        params.put("deviceId", KSDKMsgUtil.getDeviceId(mctx));
        params.put("deviceType", "2");
        params.put("gameId", KSDKMsgUtil.getGameId(mctx));
        params.put("channelId", KSDKMsgUtil.getChlId(mctx));
        params.put("platformCode", "klwbuy");
        params.put("nonceStr", SignUtils.getUUID());

        String sign = SignUtils.signForInspiry(params, KSDKMsgUtil.getKey(mctx));

        String data = SignUtils.moveBase64(params, sign);

        // The encoded payload is logged before the request is sent.
        LoggerUtils.e("guestReg", data);
        czysdkApi.getGUTST_REG(data)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<GuestRegister>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        LoggerUtils.i("KLWSDK", "游客注册失败" + e.toString());
                        loadingDialog.loaddailogClosed();
                        showToast("注册异常，请检查当前网络！");
                        guest_register.setEnabled(true);
                    }

                    @Override
                    public void onNext(GuestRegister guestRegister) {
                        if (guestRegister != null && guestRegister.getCode() == 200) {
                            // These setText calls fire the text watcher, which enables the OK
                            // button. The button is therefore disabled again further down while
                            // the automatic login runs.
                            edittext_Username.setText(guestRegister.getData().getUsername());
                            editText_psd.setText(guestRegister.getData().getPassword());
                            // The returned credentials are rendered to an image and saved to the
                            // gallery before login starts.
                            addUserMsgView(guestRegister.getData().getUsername(), guestRegister.getData().getPassword());
                            loadingDialog.loaddailogClosed();
                            guest_register.setEnabled(false);
                            button.setEnabled(false);
                            // A new login dialog replaces the closed registration dialog, so the
                            // sdkLogin callbacks close this new one.
                            loadingDialog = new LoadingDialog(mctx, "登录中···");
                            loadingDialog.show();
                            loadingDialog.setAnimation();
                            // The plain password from the server is passed on. sdkLogin hashes it
                            // for the request and stores it unhashed locally.
                            sdkLogin(guestRegister.getData().getUsername(), guestRegister.getData().getPassword());
                            LoggerUtils.e("KlwSDKRegister", guestRegister.toString());

                            // An adsSyncStatus of 1 reports true to dataCallbackListener and any
                            // other value reports false. Both branches pass "guest" and the same
                            // message.
                            if(guestRegister.getData().getAdsSyncStatus() == 1){
                                //广告信息回调
                                Delegate.dataCallbackListener.onRegisterSuccess(true,"guest","注册成功");
                            }else {
                                Delegate.dataCallbackListener.onRegisterSuccess(false,"guest","注册成功");
                            }
                        } else {
                            loadingDialog.loaddailogClosed();
                            // When the body is null, a fixed failure message is shown instead of
                            // the server message.
                            showToast(guestRegister == null ? "注册失败" : guestRegister.getMessage());
                            guest_register.setEnabled(true);
                        }
                    }
                });
    }
    /**
     * Registers the typed username and password, reports the result to dataCallbackListener, and
     * then logs in with the same credentials through sdkLogin.
     */
    public void getUserReg(final String username, final String password) {
        retrofit = new Retrofit.Builder()
                .baseUrl("https://sdk.example")
                //设置 Json 转换器
                .addConverterFactory(GsonConverterFactory.create(new Gson()))
                //RxJava 适配器
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();

        czysdkApi = retrofit.create(KLWSDKApi.class);

        SortedMap<Object, Object> params = new TreeMap<Object, Object>();
        params.put("username", username);
        // The password is hashed for the request, while the plain value captured by the callback
        // is passed on to sdkLogin.
        params.put("password", KSDKPsdMD5Utils.getMd5Value(password));
        params.put("deviceId", KSDKMsgUtil.getDeviceId(mctx));
        params.put("deviceType", "2");
        params.put("gameId", KSDKMsgUtil.getGameId(mctx));
        params.put("channelId", KSDKMsgUtil.getChlId(mctx));
        params.put("platformCode", "klwbuy");
        params.put("nonceStr", SignUtils.getUUID());

        String sign = SignUtils.signForInspiry(params, KSDKMsgUtil.getKey(mctx));

        String data = SignUtils.moveBase64(params, sign);
        czysdkApi.getUserReg(data)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseBody>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        LoggerUtils.i("KLWSDK", "游客注册失败" + e.toString());
                        loadingDialog.loaddailogClosed();
                        button.setEnabled(true);
                    }

                    @Override
                    public void onNext(BaseBody baseBody) {
                        if (baseBody != null && baseBody.getCode() == 200) {
                            LoggerUtils.e("KlwSDKRegister", baseBody.toString());
                            // The ads flag is handled exactly as in guestReg, including the
                            // "guest" type passed to the callback.
                            if(baseBody.getData().getAdsSyncStatus() == 1){
                                //广告信息回调
                                Delegate.dataCallbackListener.onRegisterSuccess(true,"guest","注册成功");
                            }else {
                                Delegate.dataCallbackListener.onRegisterSuccess(false,"guest","注册成功");
                            }
                            // sdkLogin reuses the dialog opened by the button click, so the dialog
                            // stays visible until the login callbacks close it.
                            sdkLogin(username, password);
                        } else {
                            // A non-200 or null response closes the dialog, shows the reason and
                            // enables the OK button so the user can edit and retry.
                            loadingDialog.loaddailogClosed();
                            showToast(baseBody == null ? "注册失败" : baseBody.getMessage());
                            button.setEnabled(true);
                        }
                    }
                });

    }
    /**
     * 生成账号密码的图片并保存到相册
     **/
    public void addUserMsgView(String user, String pwd) {
        // WRAP_CONTENT with CENTER_IN_PARENT sizes the view to its text and centers it in
        // relativeLayout.
        RelativeLayout.LayoutParams flp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        flp.addRule(RelativeLayout.CENTER_IN_PARENT);

        usermsglayout = new UserMsgSaveLinearLayout(KsdkFreeRegisterActivity.this);
        // The credentials are written into the view before it is attached, so the bitmap taken
        // below includes them.
        usermsglayout.saveTextUserPwd(user, pwd);

        // INVISIBLE keeps the view in the layout but hides it from the user, unlike GONE, which
        // removes it from layout.
        usermsglayout.setVisibility(View.INVISIBLE);
        relativeLayout.addView(usermsglayout, flp);
        // The view is drawn to a bitmap through ImgUtils.getViewBitmap, and that bitmap is written
        // to the device gallery.
        ImgUtils.saveImageToGallery(KsdkFreeRegisterActivity.this,
                ImgUtils.getViewBitmap(usermsglayout));
    }
}
