/*
 * Manages the logged-in user's secondary accounts through three signed requests: the list is
 * fetched when the screen opens, the add button creates one, and each row's switch button changes
 * to that account. params builds the common fields, and data signs and encodes them; each request
 * adds its own fields in between. addRow inflates a row into the list container for both fetched
 * and newly added accounts, and each row keeps its user id and token for the switch call. A
 * successful switch reports code 1001 through Delegate.listener and closes the personal centre and
 * this screen.
 */
package com.zalnotec.android.tcsdk.uifloatingwindow;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zalnotec.android.tcsdk.base.SdkBaseActivity;
import com.zalnotec.android.tcsdk.call.Delegate;
import com.zalnotec.android.tcsdk.net.KLWSDKApi;
import com.zalnotec.android.tcsdk.obj.BaseBody;
import com.zalnotec.android.tcsdk.obj.UserSubAddBody;
import com.zalnotec.android.tcsdk.obj.UserSubListBody;
import com.zalnotec.android.tcsdk.tools.ActivityUtils;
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

//小号管理：列出小号、添加小号、切换到小号
public class FWSubAdminActivity extends SdkBaseActivity {
    private RelativeLayout back;//返回
    private RelativeLayout colsed;//关闭
    private LinearLayout linearLayout;//规定屏幕宽高
    /**
     * Holds one inflated row per sub account; this code only appends rows and never removes them.
     */
    private LinearLayout list;//小号列表
    private EditText editText_name;//小号名称
    private Button button_add;//添加小号
    private Context mctx;
    private KLWSDKApi klwsdkApi;

    @Override
    public int getLayoutId() {
        mctx = this;
        return getResources().getIdentifier("activity_floating_window_sub_admin", "layout", CzUtils.getPackageName(mctx));
    }

    @Override
    public void initViews() {
        linearLayout = findViewById(getResources().getIdentifier("fw_sub_admin_linearLayout", "id", CzUtils.getPackageName(mctx)));
        back = findViewById(getResources().getIdentifier("fw_sub_admin_back", "id", CzUtils.getPackageName(mctx)));
        colsed = findViewById(getResources().getIdentifier("fw_sub_admin_colsed", "id", CzUtils.getPackageName(mctx)));
        list = findViewById(getResources().getIdentifier("fw_sub_admin_list", "id", CzUtils.getPackageName(mctx)));
        editText_name = findViewById(getResources().getIdentifier("fw_sub_admin_edt_name", "id", CzUtils.getPackageName(mctx)));
        button_add = findViewById(getResources().getIdentifier("fw_sub_admin_add", "id", CzUtils.getPackageName(mctx)));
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
        button_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                subAdd(editText_name.getText().toString());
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
        klwsdkApi = retrofit.create(KLWSDKApi.class);
        int screenHeight = CzUtils.getScreenHeight(mctx);
        int screenWidth = CzUtils.getScreenWidth(mctx);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) linearLayout.getLayoutParams();//获取LinearLayout布局属性
        layoutParams.height = Math.min(screenWidth, screenHeight);//设置高
        layoutParams.width = Math.min(screenWidth, screenHeight);//设置宽
        linearLayout.setLayoutParams(layoutParams);
        // The list request is sent once, here. Later additions appear through addRow from the add
        // response rather than through a reload.
        subList();
    }

    @Override
    public void processClick(View view) {

    }

    /**
     * A new map with its own getUUID nonce is built on every call, so fields that callers add for
     * one request never carry into another.
     */
    private SortedMap<Object, Object> params() {
        SortedMap<Object, Object> params = new TreeMap<Object, Object>();
        params.put("deviceId", KSDKMsgUtil.getDeviceId(mctx));
        params.put("gameId", KSDKMsgUtil.getGameId(mctx));
        params.put("platformCode", "klwbuy");
        params.put("nonceStr", SignUtils.getUUID());
        params.put("userId", KSDKMsgUtil.getUserId(mctx));
        return params;
    }

    /**
     * Signing must come after all fields are in the map, because the signature covers the map as
     * passed; callers add username, subUserId or token before calling this.
     */
    private String data(SortedMap<Object, Object> params) {
        String sign = SignUtils.signForInspiry(params, KSDKMsgUtil.getKey(mctx));
        return SignUtils.moveBase64(params, sign);
    }

    /*
     * 小号列表
     */
    private void subList() {
        klwsdkApi.getSubList(data(params()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<UserSubListBody>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        showToast("小号列表获取失败，请检查当前网络！");
                    }

                    @Override
                    public void onNext(UserSubListBody body) {
                        if (body != null && body.getCode() == 200) {
                            // Rows are appended in the order the server returns them, and an empty
                            // data list leaves the container empty with no message. Calling
                            // subList again would duplicate rows, because the container is not
                            // cleared first.
                            for (UserSubListBody.DataBean sub : body.getData()) {
                                addRow(sub.getUserId(), sub.getUsername(), sub.getToken());
                            }
                        } else if (body != null) {
                            showToast(body.getMessage());
                        }
                    }
                });
    }

    /*
     * 添加小号
     */
    private void subAdd(String username) {
        SortedMap<Object, Object> params = params();
        // The username is added after params() and before data(), so the signature covers it; an
        // empty name is sent as is.
        params.put("username", username);
        klwsdkApi.getSubAdd(data(params))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<UserSubAddBody>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        showToast("添加小号失败，请检查当前网络！");
                    }

                    @Override
                    public void onNext(UserSubAddBody body) {
                        if (body != null && body.getCode() == 200) {
                            // The input is cleared and the new account is appended to the end of
                            // the list with the id and token from the response, without reloading
                            // the whole list.
                            editText_name.setText("");
                            addRow(body.getData().getUserId(), body.getData().getUsername(), body.getData().getToken());
                            showToast("添加成功");
                        } else if (body != null) {
                            showToast(body.getMessage());
                        }
                    }
                });
    }

    /*
     * 切换到小号：成功后以小号登录游戏
     */
    private void subChange(final String subUserId, final String token) {
        SortedMap<Object, Object> params = params();
        // subUserId and token are the values the row's click listener captured from the list or
        // add response.
        params.put("subUserId", subUserId);
        params.put("token", token);
        klwsdkApi.getSubChange(data(params))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseBody>() {
                    @Override
                    public void onCompleted() {

                    }

                    // Both network errors and non-200 codes leave the current account and the open
                    // screens as they are.
                    @Override
                    public void onError(Throwable e) {
                        showToast("切换小号失败，请检查当前网络！");
                    }

                    @Override
                    public void onNext(BaseBody body) {
                        if (body != null && body.getCode() == 200) {
                            // Passes code 1001, the sub account id and token, 0 and a message to
                            // the registered Delegate.listener.
                            Delegate.listener.callback(1001, subUserId, token, 0, "切换小号成功");
                            // The personal centre activity is closed through ActivityUtils before
                            // this one finishes, so neither screen stays open after the switch.
                            ActivityUtils.getInstance().finish(FWPersonalCenterActivity.class);
                            finish();
                        } else if (body != null) {
                            showToast(body.getMessage());
                        }
                    }
                });
    }

    private void addRow(final String subUserId, String username, final String token) {
        // Inflating with the list as parent but attachToRoot false gives the row the container's
        // layout params without adding it; addView below attaches it.
        View row = LayoutInflater.from(mctx).inflate(getResources().getIdentifier("item_fw_sub_admin", "layout", CzUtils.getPackageName(mctx)), list, false);
        ((TextView) row.findViewById(getResources().getIdentifier("item_fw_sub_admin_name", "id", CzUtils.getPackageName(mctx)))).setText(username);
        // Because the parameters are final, the listener captures this row's own id and token, so
        // each switch button acts on its own account.
        row.findViewById(getResources().getIdentifier("item_fw_sub_admin_switch", "id", CzUtils.getPackageName(mctx))).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                subChange(subUserId, token);
            }
        });
        list.addView(row);
    }
}
