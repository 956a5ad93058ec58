/*
 * Lets a signed-in user change their login password from a floating-window screen. initViews looks
 * up widgets by resource name, initListener wires the close buttons, the submit button and one
 * shared TextWatcher, and initData builds the Retrofit client and sizes the panel and both dialogs
 * to the screen's shorter side. The watcher copies the three fields into old_psd, new_psd and
 * suer_psd, and it enables submit only when all three have text. Submit checks that the two new
 * entries match, then PsdEdit signs and sends the request, and the reply on the main thread shows
 * the success dialog or a toast.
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

import com.google.gson.Gson;
import com.zalnotec.android.tcsdk.base.SdkBaseActivity;
import com.zalnotec.android.tcsdk.net.KLWSDKApi;
import com.zalnotec.android.tcsdk.obj.BaseBody;
import com.zalnotec.android.tcsdk.tools.KSDKMsgUtil;
import com.zalnotec.android.tcsdk.tools.KSDKPsdMD5Utils;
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

/**
 * 浮窗修改密码
 */

public class FWPasswordEditActivity extends SdkBaseActivity {

    /**
     * Set in getLayoutId and used for every resource lookup afterwards, so getLayoutId has to run
     * before initViews, initListener and initData.
     */
    private Context mctx;
    private int screenWidth, screenHeight;
    private RelativeLayout back, colsed;
    private LinearLayout linearLayout;
    private EditText editText_old_password, editText_new_password, editText_new_password_sure;
    private Button button;

    /**
     * Cached copies of the three fields, refreshed on every text change by textWatcher; they start
     * empty so equals in the click handler never sees null.
     */
    private String old_psd = "", new_psd = "", suer_psd = "", userId;

    private SuccessDialog successDialog;
    private LoadingDialog loadingDialog;

    private Retrofit retrofit;
    /**
     * Holds only the latest request, since each PsdEdit call overwrites it; onDestroy cancels it.
     */
    private Subscription subscription;
    private KLWSDKApi czysdkApi;


    @Override
    public int getLayoutId() {
        mctx = this;
        // Layouts and ids are resolved by name against CzUtils.getPackageName rather than through
        // R constants; getIdentifier returns 0 when a name is not found.
        return getResources().getIdentifier("activity_floating_window_password_edit", "layout", CzUtils.getPackageName(mctx));
    }

    @Override
    public void initViews() {
        back = findViewById(getResources().getIdentifier("fw_password_edit_back", "id", CzUtils.getPackageName(mctx)));
        colsed = findViewById(getResources().getIdentifier("fw_password_edit_colsed", "id", CzUtils.getPackageName(mctx)));
        linearLayout = findViewById(getResources().getIdentifier("fw_password_edit_linearLayout", "id", CzUtils.getPackageName(mctx)));
        editText_old_password = findViewById(getResources().getIdentifier("fw_password_edit_old", "id", CzUtils.getPackageName(mctx)));
        editText_new_password = findViewById(getResources().getIdentifier("fw_password_edit_new1", "id", CzUtils.getPackageName(mctx)));
        editText_new_password_sure = findViewById(getResources().getIdentifier("fw_password_edit_new2", "id", CzUtils.getPackageName(mctx)));
        button = findViewById(getResources().getIdentifier("fw_password_edit_button", "id", CzUtils.getPackageName(mctx)));
        // Stays disabled until textWatcher sees text in all three fields.
        button.setEnabled(false);
        loadingDialog = new LoadingDialog(mctx, "加载中···");
        successDialog = new SuccessDialog(mctx, "修改成功", false);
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
                // The button is only enabled when all three fields are non-empty, so this only
                // compares the new password with its confirmation; for example "abc1" against
                // "abc2" shows the mismatch toast and sends nothing.
                if (new_psd.equals(suer_psd)) {
                    loadingDialog.show();
                    loadingDialog.setAnimation();
                    PsdEdit(KSDKMsgUtil.getUserId(mctx), old_psd, new_psd);
                } else
                    showToast("密码与确认密码不一致！");
            }
        });
        // Closing the success dialog also finishes the activity, so a successful change leaves
        // this screen.
        successDialog.setOnColseOnClickListener(new SuccessDialog.onColseOnClickListener() {
            @Override
            public void onColseClick() {
                successDialog.dismiss();
                finish();
            }
        });
        // One watcher serves all three fields, so editing any of them re-reads every field.
        editText_old_password.addTextChangedListener(textWatcher);
        editText_new_password.addTextChangedListener(textWatcher);
        editText_new_password_sure.addTextChangedListener(textWatcher);
    }

    @Override
    public void initData() {
        // Gson converts response bodies into BaseBody, and the RxJava adapter lets KLWSDKApi
        // methods return Observables.
        retrofit = new Retrofit.Builder()
                .baseUrl("https://sdk.game-platform.example")
                .addConverterFactory(GsonConverterFactory.create(new Gson()))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
        czysdkApi = retrofit.create(KLWSDKApi.class);

        screenHeight = CzUtils.getScreenHeight(mctx);
        screenWidth = CzUtils.getScreenWidth(mctx);

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) linearLayout.getLayoutParams();
        Window loadingWindow = loadingDialog.getWindow();
        WindowManager.LayoutParams lp = loadingWindow.getAttributes();
        Window successWindow = successDialog.getWindow();
        WindowManager.LayoutParams lp1 = successWindow.getAttributes();
        // The panel becomes a square whose side is the shorter screen dimension; in portrait the
        // dialogs are pinned to the bottom and lifted by y, in landscape pinned to the left and
        // shifted by x.
        if (screenWidth < screenHeight) {
            layoutParams.height = screenWidth;
            layoutParams.width = screenWidth;
            loadingWindow.setGravity(Gravity.BOTTOM);
            lp.x = 0;
            // For a 1080x1920 portrait screen where dip2px(mctx, 70) gives 210, y = 540 - 105 =
            // 435, so the loading dialog's middle sits 540 px above the bottom edge.
            lp.y = screenWidth / 2 - CzUtils.dip2px(mctx, 70) / 2;
            successWindow.setGravity(Gravity.BOTTOM);
            lp1.x = 0;
            lp1.y = screenWidth / 2 - CzUtils.dip2px(mctx, 200) / 2;
        } else {
            layoutParams.height = screenHeight;
            layoutParams.width = screenHeight;
            loadingWindow.setGravity(Gravity.LEFT);
            // For a 1920x1080 landscape screen where dip2px(mctx, 60) gives 180, x = 540 - 90 =
            // 450, so the loading dialog's middle lies 540 px from the left edge.
            lp.x = screenHeight / 2 - CzUtils.dip2px(mctx, 60) / 2;
            lp.y = 0;
            successWindow.setGravity(Gravity.LEFT);
            lp1.x = screenHeight / 2 - CzUtils.dip2px(mctx, 270) / 2;
            lp1.y = 0;
        }
        // Changes to lp and lp1 take effect only once written back with setAttributes.
        loadingWindow.setAttributes(lp);
        successWindow.setAttributes(lp1);

        linearLayout.setLayoutParams(layoutParams);

    }

    @Override
    public void processClick(View v) {

    }

    @Override
    protected void onDestroy() {
        // Cancelling stops onNext or onError from touching the dialogs of a destroyed activity.
        if (subscription != null) {
            subscription.unsubscribe();
        }
        super.onDestroy();
    }

    private void PsdEdit(String userId, String old_psd, final String psd) {
        // TreeMap keeps the keys in sorted string order, so SignUtils receives the parameters in a
        // fixed order no matter the order of the put calls.
        SortedMap<Object, Object> params = new TreeMap<>();
        params.put("deviceId", KSDKMsgUtil.getDeviceId(mctx));
        params.put("gameId", KSDKMsgUtil.getGameId(mctx));
        params.put("platformCode", "klwbuy");
        params.put("nonceStr", SignUtils.getUUID());
        params.put("userId", userId);
        params.put("passwordType", "login");
        params.put("oldPassword", KSDKPsdMD5Utils.getMd5Value(old_psd));
        params.put("password", KSDKPsdMD5Utils.getMd5Value(psd));
        // enterPassword repeats the new password; the click handler has already checked that the
        // confirmation field matches.
        params.put("enterPassword", KSDKPsdMD5Utils.getMd5Value(psd));

        // The signature is built from the map above and the key from KSDKMsgUtil, so every
        // parameter must be put before this call.
        String sign = SignUtils.signForInspiry(params, KSDKMsgUtil.getKey(mctx));

        // The parameters and signature combined here form the single argument passed to
        // getPsdEdit.
        String value = SignUtils.moveBase64(params, sign);
        // The request runs on the io scheduler and results arrive on the main thread, which the
        // callbacks below need because they touch views and dialogs.
        subscription = czysdkApi.getPsdEdit(value)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseBody>() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // A network or parsing failure re-enables the button and closes the
                        // loading dialog so the user can retry.
                        button.setEnabled(true);
                        loadingDialog.loaddailogClosed();
                        showToast("修改密码失败，请检查当前网络");
                    }

                    @Override
                    public void onNext(BaseBody baseBody) {
                        // Only code 200 counts as success; any other code shows the server's
                        // message as a toast.
                        if (baseBody != null && baseBody.getCode() == 200) {
                            button.setEnabled(true);
                            loadingDialog.loaddailogClosed();
                            successDialog.show();
                        } else if (baseBody != null) {
                            button.setEnabled(true);
                            loadingDialog.loaddailogClosed();
                            showToast(baseBody.getMessage());
                        }
                    }
                });
    }

    /**
     * Only onTextChanged does work, and it reads all three fields instead of just the one that
     * changed.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }


        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            old_psd = editText_old_password.getText().toString();
            new_psd = editText_new_password.getText().toString();
            suer_psd = editText_new_password_sure.getText().toString();
            // TextUtils.isEmpty treats only zero-length text as empty, so whitespace-only input
            // still enables the button.
            boolean isEnable = (!TextUtils.isEmpty(old_psd) && !TextUtils.isEmpty(new_psd) && !TextUtils.isEmpty(suer_psd));
            button.setEnabled(isEnable);
            if (isEnable) {
                // The background switches between the button_login drawable when enabled and
                // button_login2 when not, both found by name like the other resources.
                button.setBackgroundDrawable(getResources().getDrawable(getResources().getIdentifier("button_login", "drawable", CzUtils.getPackageName(mctx))));
            } else {
                button.setBackgroundDrawable(getResources().getDrawable(getResources().getIdentifier("button_login2", "drawable", CzUtils.getPackageName(mctx))));
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };
}
