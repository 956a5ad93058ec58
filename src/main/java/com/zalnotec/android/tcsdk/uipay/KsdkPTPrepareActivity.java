/*
 * Runs the order confirmation screen for a purchase: it reads the order fields and a prepared
 * PTPrepareBody from the launching intent, shows the price after the chosen coupon and discount,
 * and shows either the wallet layout or the online payment layout depending on the wallet balance.
 * getLayoutId must run before initViews, because it sets mctx, which every resource lookup uses;
 * initViews must run before initData, because setData writes into the views. Wallet and Alipay
 * payments send signed requests through the Retrofit client built in initViews. The other payment
 * route either hands off to a separate helper app or opens WXPay. Each outcome is reported through
 * Delegate.payCallbackListener with code 2001, 2002 or 2003 alongside a success, failure or cancel
 * message.
 */
package com.zalnotec.android.tcsdk.uipay;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zalnotec.android.tcsdk.adapter.MineCpListAdapter;
import com.zalnotec.android.tcsdk.base.SdkBaseActivity;
import com.zalnotec.android.tcsdk.call.Delegate;
import com.zalnotec.android.tcsdk.install.InstallApkUtil;
import com.zalnotec.android.tcsdk.mpay.JPay;
import com.zalnotec.android.tcsdk.mpay.wxpay.WXPay;
import com.zalnotec.android.tcsdk.net.KLWSDKApi;
import com.zalnotec.android.tcsdk.obj.BaseBody;
import com.zalnotec.android.tcsdk.obj.PTPrepareBody;
import com.zalnotec.android.tcsdk.obj.PYALBody;
import com.zalnotec.android.tcsdk.tools.KSDKMsgUtil;
import com.zalnotec.android.tcsdk.tools.KSDKPsdMD5Utils;
import com.zalnotec.android.tcsdk.tools.LoggerUtils;
import com.zalnotec.android.tcsdk.tools.SignUtils;
import com.zalnotec.android.tcsdk.ui.dialog.LoadingDialog;
import com.zalnotec.android.tcsdk.ui.dialog.MineCPListDialog;
import com.zalnotec.android.tcsdk.ui.view.PayPassword;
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
 * Screen state is kept in fields: views from initViews, order fields and ptPrepareBody from
 * initData, and the coupon selection that setData and the payment requests read.
 */
public class KsdkPTPrepareActivity extends SdkBaseActivity {

    /**
     * Set in getLayoutId and used for every resource lookup, KSDKMsgUtil read and request
     * afterwards, so nothing may use it before getLayoutId has run.
     */
    private Context mctx;
    private Retrofit retrofit;
    /**
     * Server-prepared order data (amount, discount, wallet balance, coupons, payment mode). It
     * comes from the intent extras and is never refetched here.
     */
    private PTPrepareBody ptPrepareBody;
    private KLWSDKApi klwsdkApi;
    private RelativeLayout closed;//关闭
    private RelativeLayout re_cplist;//我的cp列表布局
    private RelativeLayout go_ailpay;//支付宝支付
    private RelativeLayout go_wxpay;//微信支付
    private RelativeLayout re_platformAmount;//钱包支付显示行
    private LinearLayout pay_method_wall;//钱包支付建议方式布局
    private Button button_wall_pay;//钱包支付按钮
    private LinearLayout pay_method_online;//在线支付布局
    private TextView msg;//信息行
    private TextView textView_productName;
    private TextView cplist;
    private TextView orderAmount;
    private TextView platformAmount;
    private TextView endAmount;
    private PayPassword passwdEditText;
    //传参
    private String serverId ;
    private String serverName;
    private String productName;
    private String cpOrderId;
    private String roleId;
    private String roleName ;
    private String roleLevel ;
    private String notifyUrl ;
    private String extendParams;
    /**
     * Boxed, but initData fills it from getDoubleExtra with a default of 0, so it is never null
     * once initData has run.
     */
    private Double productPrice ;
    private String userID;
    /**
     * Amount of the selected coupon. It stays 0 until one is picked, so setData then computes the
     * price with no deduction.
     */
    private double favorable_Price = 0;
    /**
     * Id of the selected coupon. It stays null until one is picked and is sent as couponId in
     * every payment request and in the hand-off data.
     */
    private String coupon_id = null;
    private MineCPListDialog mineCPListDialog;
    private LoadingDialog loadingDialog;
    /**
     * Read with a default of 0 when the extra is absent.
     */
    private int roleCreateTime;

    /**
     * Used only for the storage permission request in installApk. The helper app launch uses its
     * own literal request code 1, which onActivityResult checks.
     */
    private static int REQUEST_PERMISSION_CODE = 1;
    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE };

    /**
     * Assigns mctx before resolving the layout, because the package name used for the lookup comes
     * from it. The layout is found by name, and getIdentifier returns 0 if no resource has that
     * name.
     */
    @Override
    public int getLayoutId() {
        mctx = this;
        return getResources().getIdentifier(
                "activity_ksdk_pt_prepare",// 资源文件地址
                "layout", // 资源文件类型
                CzUtils.getPackageName(mctx));// 包名
    }

    /**
     * Looks up every view by resource name in the host package rather than through R constants, so
     * a renamed layout id makes the lookup return 0 instead of failing at build time.
     */
    @Override
    public void initViews() {
        // The user id is cached once here and reused by all three payment requests and by the
        // hand-off data.
        userID = KSDKMsgUtil.getUserId(mctx);
        closed = findViewById(getResources().getIdentifier("pt_prepare_closed","id",CzUtils.getPackageName(mctx)));
        //信息行
        msg = findViewById(getResources().getIdentifier("pt_prepare_textview_msg","id",CzUtils.getPackageName(mctx)));
        textView_productName = findViewById(getResources().getIdentifier("pt_prepare_textview_productName", "id",CzUtils.getPackageName(mctx)));
        cplist = findViewById(getResources().getIdentifier("pt_prepare_textview_cplist", "id",CzUtils.getPackageName(mctx)));
        orderAmount = findViewById(getResources().getIdentifier("pt_prepare_textview_orderAmount", "id",CzUtils.getPackageName(mctx)));
        platformAmount = findViewById(getResources().getIdentifier("pt_prepare_textview_platformAmount", "id",CzUtils.getPackageName(mctx)));
        endAmount = findViewById(getResources().getIdentifier("pt_prepare_textview_endAmount", "id",CzUtils.getPackageName(mctx)));
        //钱包支付
        re_cplist = findViewById(getResources().getIdentifier("pt_prepare_relativelayout_cplist","id",CzUtils.getPackageName(mctx)));
        re_platformAmount = findViewById(getResources().getIdentifier("pt_prepare_relativelayout_platformAmount","id",CzUtils.getPackageName(mctx)));
        pay_method_wall = findViewById(getResources().getIdentifier("pt_prepare_pay_method_wall","id",CzUtils.getPackageName(mctx)));
        // 在线支付
        pay_method_online = findViewById(getResources().getIdentifier("pt_prepare_pay_method_online", "id",CzUtils.getPackageName(mctx)));
        go_ailpay = findViewById(getResources().getIdentifier("pt_prepare_pay_go_ailpay","id",CzUtils.getPackageName(mctx)));
        go_wxpay = findViewById(getResources().getIdentifier("pt_prepare_pay_go_wxpay","id",CzUtils.getPackageName(mctx)));
        //钱包支付
        button_wall_pay = findViewById(getResources().getIdentifier("pt_prepare_button_wallpay", "id",CzUtils.getPackageName(mctx)));
        passwdEditText = findViewById(getResources().getIdentifier("pt_prepare_paypassword", "id",CzUtils.getPackageName(mctx)));

        // retrofit
        retrofit = new Retrofit.Builder()
                .baseUrl("https://sdk.example")
                .addConverterFactory(GsonConverterFactory.create(new Gson()))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
        // The Gson converter maps responses into PYALBody or BaseBody, and the RxJava adapter lets
        // the KLWSDKApi calls return Observables. Each request subscribes on the io scheduler and
        // delivers results on the main thread, so its callbacks can touch views directly.
        klwsdkApi = retrofit.create(KLWSDKApi.class);
    }

    @Override
    public void initListener() {
        // Closing reports a cancel (2003) before finishing, so the caller always hears an outcome
        // even though no request was sent.
        closed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Delegate.payCallbackListener.callback(2003, "用户取消支付");
                KsdkPTPrepareActivity.this.finish();
            }
        });
        // mineCPListDialog is created in initData, so this listener relies on initData having run
        // before the first click.
        re_cplist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mineCPListDialog.show();
            }
        });

        //钱包支付
        button_wall_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A pay status of 0 blocks the request and only shows a toast telling the user to
                // set a payment password first. Any other value sends the typed password with the
                // order.
                if (KSDKMsgUtil.getPayStatus(mctx) == 0) {
                    showToast("您还未设置支付密码，请先到个人中心设置");
                } else {
                    loadingDialog.show();
                    loadingDialog.setAnimation();
                    getPyPlatform(userID, passwdEditText.getText().toString());
                }
            }
        });

        //阿里支付
        go_ailpay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadingDialog.show();
                loadingDialog.setAnimation();
                getPyAlipayString(userID);
            }
        });


        //微信支付
        go_wxpay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getWx decides the route: exactly "APP" launches or installs the separate helper
                // app, while null or any other value opens WXPay in this process with the order
                // fields.
                if (ptPrepareBody.getData().getWx() != null && ptPrepareBody.getData().getWx().equals("APP") ) {//跳转到支付插件
                    loadingDialog.show();
                    loadingDialog.setAnimation();
                    installApk();
                } else {
                    // Forwards the same order fields, plus the current coupon id, so WXPay can
                    // build its own request. The "activity" value "prepare" identifies this screen
                    // as the caller.
                    Bundle bundle = new Bundle();
                    bundle.putString("serverId",serverId);
                    bundle.putString("serverName",serverName);
                    bundle.putString("productName",productName);
                    bundle.putDouble("productPrice",productPrice);
                    bundle.putString("cpOrderId",cpOrderId);
                    bundle.putString("roleId",roleId);
                    bundle.putString("roleName",roleName);
                    bundle.putString("roleLevel",roleLevel);
                    bundle.putString("notifyUrl",notifyUrl);
                    bundle.putString("couponId",coupon_id);
                    bundle.putString("activity","prepare");
                    bundle.putString("extendParams", extendParams);
                    bundle.putInt("roleCreateTime", roleCreateTime);
                    jumpActivity(WXPay.class, bundle, false);//跳转到微信原SDK
                }
            }
        });
    }

    @Override
    public void initData() {
        // Most fields come from the extras bundle. productName and productPrice are read through
        // the intent accessors over the same extras.
        Intent intent = getIntent();
        Bundle bundle=intent.getExtras();
        serverId = bundle.getString("serverId");
        serverName = bundle.getString("serverName");
        productName =  intent.getStringExtra("productName");
        productPrice = intent.getDoubleExtra("productPrice",0);
        cpOrderId =  bundle.getString("cpOrderId");
        roleId =  bundle.getString("roleId");
        roleName =  bundle.getString("roleName");
        roleLevel =  bundle.getString("roleLevel");
        roleCreateTime =  bundle.getInt("roleCreateTime", 0);
        notifyUrl =  bundle.getString("notifyUrl");
        extendParams =  bundle.getString("extendParams");
        // Everything after this dereferences ptPrepareBody, so the launching code must always put
        // a "ptPrepareBody" extra.
        ptPrepareBody = (PTPrepareBody) bundle.getSerializable("ptPrepareBody");
        LoggerUtils.e("ptPrepareBody",ptPrepareBody.toString());
        loadingDialog = new LoadingDialog(mctx,"加载中···");
        // The dialog and this callback share the list from getCoupon, so position indexes the same
        // list the user sees. Picking a coupon stores its amount and id and then reruns setData to
        // refresh every price line.
        mineCPListDialog = new MineCPListDialog(mctx, ptPrepareBody.getData().getCoupon(), new MineCpListAdapter.OnButtonClickListener() {
            @Override
            public void OnButtonClick(View view, int position) {
                PTPrepareBody.DataBean.CouponBean couponBean = ptPrepareBody.getData().getCoupon().get(position);
                favorable_Price = Double.valueOf(couponBean.getAmount());
                coupon_id = couponBean.getId();
                // Example: a coupon titled A with amount 10 shows as "A(-10元)".
                cplist.setText(couponBean.getTitle() + "(-" + couponBean.getAmount() + "元)");
                mineCPListDialog.dismiss();
                setData();
            }
        });
        // First render with no coupon selected, favorable_Price is 0.
        setData();
    }

    @Override
    public void processClick(View v) {

    }

    /**
     * Back reports a cancel (2003) and then lets the default back handling proceed.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Delegate.payCallbackListener.callback(2003, "用户取消支付");
        }
        return super.onKeyDown(keyCode, event);
    }

    @SuppressLint("SetTextI18n")
    private void setData(){
        textView_productName.setText(ptPrepareBody.getData().getProductName()+"(价格"+ptPrepareBody.getData().getAmount()+"元)");
        orderAmount.setText(String.format("%.2f", (((Double.valueOf(ptPrepareBody.getData().getAmount()) - favorable_Price) / 10.0) * (ptPrepareBody.getData().getDiscount()))) + "元("+ptPrepareBody.getData().getDiscount()+"折)");
        // A null wallet balance hides the wallet row, and control then falls to the last branch
        // below.
        if (ptPrepareBody.getData().getPlatformAmount() == null) {
            re_platformAmount.setVisibility(View.GONE);
        } else {
            re_platformAmount.setVisibility(View.VISIBLE);
            platformAmount.setText(ptPrepareBody.getData().getPlatformAmount()+"元");
        }
        // The balance is compared against the same formula used for orderAmount, so the choice
        // between wallet and online payment always follows the displayed price.
        if (ptPrepareBody.getData().getPlatformAmount() != null && (Double.valueOf(ptPrepareBody.getData().getPlatformAmount()) >= ((Double.valueOf(ptPrepareBody.getData().getAmount()) - favorable_Price) / 10.0) * (ptPrepareBody.getData().getDiscount()))) {
            endAmount.setText( "0.00元");
            msg.setText("购买费用从钱包扣除");
            pay_method_wall.setVisibility(View.VISIBLE);
            pay_method_online.setVisibility(View.GONE);
        } else if (ptPrepareBody.getData().getPlatformAmount() != null && (Double.valueOf(ptPrepareBody.getData().getPlatformAmount()) < ((Double.valueOf(ptPrepareBody.getData().getAmount()) - favorable_Price) / 10.0) * (ptPrepareBody.getData().getDiscount()))) {
            // Only the shortfall beyond the wallet balance is shown as the amount left to pay
            // online.
            endAmount.setText( String.format("%.2f",((Double.valueOf(ptPrepareBody.getData().getAmount()) - favorable_Price) / 10.0) * (ptPrepareBody.getData().getDiscount()) - Double.valueOf(ptPrepareBody.getData().getPlatformAmount()))+ "元");
            msg.setText("钱包余额不足");
            pay_method_wall.setVisibility(View.GONE);
            pay_method_online.setVisibility(View.VISIBLE);
        }else {
            endAmount.setText( String.format("%.2f",(((Double.valueOf(ptPrepareBody.getData().getAmount()) - favorable_Price) / 10.0) * (ptPrepareBody.getData().getDiscount()) ))+ "元");
            msg.setText("钱包余额不足");
            pay_method_online.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hides the loading dialog on both paths, because no network call is made here.
     */
    @SuppressLint("WrongConstant")
    public void installApk(){
        // When the helper app is installed, it is opened by explicit package and class name and
        // given the order as one comma-joined string. That string holds, in order: device id, game
        // id, server id, server name, the platform code, a nonce, user id, channel id, price,
        // config id, order id, role id, role name, role level and coupon id. A null coupon id
        // becomes "null" through string concatenation.
        if (InstallApkUtil.isAppInstall(mctx)) {
            LoggerUtils.e("InstallApkLog","发现已安装，打开支付插件");
            //如果已经安装
            Intent intent=new Intent();//创建Intent对象
            Bundle bundle = new Bundle();
            bundle.putString("activity", "com.zalnotec.android.tcsdk.uipay.KsdkPTPrepareActivity");
            bundle.putString("data", KSDKMsgUtil.getDeviceId(mctx)+","+KSDKMsgUtil.getGameId(mctx)+","+serverId+","+serverName+",klwbuy,"+SignUtils.getUUID()+","+userID+","+KSDKMsgUtil.getChlId(mctx)+","+productPrice+","+KSDKMsgUtil.getConfigid(mctx)+","+cpOrderId+","+roleId+","+roleName+","+roleLevel+","+coupon_id);
            bundle.putString("notifyUrl",notifyUrl);
            bundle.putString("extendParams", extendParams);
            bundle.putString("packageName", CzUtils.getPackageName(mctx));
            bundle.putString("sdkkey", KSDKMsgUtil.getKey(mctx));
            intent.putExtras(bundle);
            intent.setClassName("com.zalnotec.pay.tcsdkwxpay","com.zalnotec.pay.tcsdkwxpay.MainActivity");
            // Request code 1 ties the helper app's reply to the check in onActivityResult.
            startActivityForResult(intent,1);
            loadingDialog.loaddailogClosed();
        }else{

            loadingDialog.loaddailogClosed();
            // The runtime permission check only runs above API 21, and it asks for both read and
            // write storage when write is not granted. The asset copy runs in both cases.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
                // 检查权限
                if (ActivityCompat.checkSelfPermission(this,Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this, PERMISSIONS_STORAGE, REQUEST_PERMISSION_CODE);
                }
            }
            InstallApkUtil.copyAssetsFile(mctx);
        }
    }


    /**
     * 返回插件结果
     * @param requestCode 请求码
     * @param resultCode 返回码
     * @param data 返回数据
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent  data) {
        // Only result code 10 with request code 1 is handled. The helper app's return_data string
        // picks the outcome, and any other string is ignored without a callback.
        if (resultCode==10 && requestCode==1){
            LoggerUtils.e("InstallApkLog","onActivityResult2");
            // A failed or cancelled payment here cancels the order with coupon_id, because this
            // path has no out-trade number from a response.
            String return_data =  data.getStringExtra("return_data");//调用者返回的数据
            LoggerUtils.e("InstallApkLog","调用者返回的数据:"+return_data);
            switch (return_data){
                case "支付成功":
                    //支付成功回调
                    Delegate.payCallbackListener.callback(2001, "支付成功");
                    showToast("支付成功");
                    finish();
                    break;
                case "支付错误":
                    //支付错误回调
                    Delegate.payCallbackListener.callback(2002, "支付失败");
                    showToast("支付失败");
                    // 讲订单取消
                    orderCancel(userID, coupon_id);
                    break;
                case "用户取消":
                    //用户取消支付事件
                    Delegate.payCallbackListener.callback(2003, "支付取消");
                    showToast("支付取消");
                    // 讲订单取消
                    orderCancel(userID, coupon_id);
                    break;
                default:

                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Every field goes into a TreeMap, so the signer and the request builder see the keys in
     * ascending order whatever the insertion order. The map is signed with the SDK key from
     * KSDKMsgUtil.getKey and combined with the signature by SignUtils.moveBase64 into the single
     * string the API takes.
     */
    private void getPyAlipayString(final String userId) {
        SortedMap<Object, Object> parameters = new TreeMap<>();
        parameters.put("deviceId", KSDKMsgUtil.getDeviceId(mctx));
        parameters.put("rType", 2);
        parameters.put("deviceType", 2);
        parameters.put("gameId", KSDKMsgUtil.getGameId(mctx));
        parameters.put("channelId", KSDKMsgUtil.getChlId(mctx));
        parameters.put("platformCode", "klwbuy");
        parameters.put("nonceStr", SignUtils.getUUID());
        parameters.put("userId", userId);
        parameters.put("productName", productName);
        parameters.put("productPrice", productPrice);
        parameters.put("serverId", serverId);
        parameters.put("serverName", serverName);
        parameters.put("configId", KSDKMsgUtil.getConfigid(mctx));
        parameters.put("cpOrderId", cpOrderId);
        parameters.put("roleId", roleId);
        // Only roleName is URL-encoded before signing. The other values go in as they are.
        parameters.put("roleName", SignUtils.toURLEncoded(roleName));
        parameters.put("roleLevel", roleLevel);
        parameters.put("roleCreateTime", roleCreateTime);
        parameters.put("notifyUrl", notifyUrl);
        parameters.put("extendParams", extendParams);
        parameters.put("couponId", coupon_id);
        // 对参数进行签名
        String sign = SignUtils.signForInspiry(parameters, KSDKMsgUtil.getKey(mctx));
        // 转成请求字符串
        String requestString = SignUtils.moveBase64(parameters, sign);
        LoggerUtils.i("getPyAlipayString", requestString);
        LoggerUtils.i("getPyAlipayString","userId:"+userId);
        klwsdkApi.getPyAlipayString(requestString)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<PYALBody>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        loadingDialog.loaddailogClosed();
                        showToast("支付请求失败，请检查当前网络");
                    }

                    @Override
                    public void onNext(final PYALBody pyalBody) {
                        // A code of 200 starts the Alipay SDK flow through JPay with the order
                        // string the server returned. Any other code closes the dialog and shows
                        // the server's message.
                        if (pyalBody != null && pyalBody.getCode() == 200) {
                            loadingDialog.loaddailogClosed();
                            JPay.getIntance(KsdkPTPrepareActivity.this).toAliPay(pyalBody.getData().getRequestString(), new JPay.JPayListener(){

                                @Override
                                public void onPaySuccess() {
                                    // The boolean passed to onPaySuccess is true only when the ad
                                    // sync status equals 1. The rest of the report is the same
                                    // either way.
                                    if (KSDKMsgUtil.getAdsSyncStatus(mctx)==1){
                                        Delegate.dataCallbackListener.onPaySuccess(true, "alipay",productName,productPrice,"支付宝支付成功");
                                    }else{
                                        Delegate.dataCallbackListener.onPaySuccess(false, "alipay",productName,productPrice,"支付宝支付成功");
                                    }

                                    Delegate.payCallbackListener.callback(2001,"支付成功");
                                    showToast("支付成功");
                                    KsdkPTPrepareActivity.this.finish();
                                }

                                @Override
                                public void onPayError(int error_code, String message) {

                                    Delegate.payCallbackListener.callback(2002,"支付失败"+message);
                                    showToast("支付失败");
                                    // 讲订单取消
                                    orderCancel(userId, pyalBody.getData().getOutTradeNo());
                                }

                                @Override
                                public void onPayCancel() {
                                    Delegate.payCallbackListener.callback(2003,"支付取消");
                                    showToast("支付取消");
                                    // 讲订单取消
                                    orderCancel(userId, pyalBody.getData().getOutTradeNo());
                                }
                            });
                        } else if (pyalBody != null) {
                            loadingDialog.loaddailogClosed();
                            showToast(pyalBody.getMessage());
                        }
                    }
                });
    }


    /**
     * Builds the same signed request as the Alipay path, without rType but with the payment
     * password. The password is hashed with KSDKPsdMD5Utils.getMd5Value before it enters the map,
     * so only the hash is signed and sent.
     */
    private void getPyPlatform(String userId, String payPassword) {
        SortedMap<Object, Object> parameters = new TreeMap<>();
        parameters.put("deviceId", KSDKMsgUtil.getDeviceId(mctx));
        parameters.put("deviceType", 2);
        parameters.put("gameId", KSDKMsgUtil.getGameId(mctx));
        parameters.put("channelId", KSDKMsgUtil.getChlId(mctx));
        parameters.put("platformCode", "klwbuy");
        parameters.put("nonceStr", SignUtils.getUUID());
        parameters.put("userId", userId);
        parameters.put("payPassword", KSDKPsdMD5Utils.getMd5Value(payPassword));
        parameters.put("productName", productName);
        parameters.put("productPrice", productPrice);
        parameters.put("serverId", serverId);
        parameters.put("serverName", serverName);
        parameters.put("configId", KSDKMsgUtil.getConfigid(mctx));
        parameters.put("cpOrderId", cpOrderId);
        parameters.put("roleId", roleId);
        parameters.put("roleName", SignUtils.toURLEncoded(roleName));
        parameters.put("roleLevel", roleLevel);
        parameters.put("roleCreateTime", roleCreateTime);
        parameters.put("notifyUrl", notifyUrl);
        parameters.put("extendParams", extendParams);
        parameters.put("couponId", coupon_id);
        // 对参数进行签名
        String sign = SignUtils.signForInspiry(parameters, KSDKMsgUtil.getKey(mctx));
        // 转成请求字符串
        String requestString = SignUtils.moveBase64(parameters, sign);
        klwsdkApi.getPYPlatform(requestString)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseBody>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        loadingDialog.loaddailogClosed();
                        showToast("支付请求失败，请检查当前网络");
                    }

                    @Override
                    public void onNext(BaseBody baseBody) {
                        // The dialog closes before the code is checked, so it closes for every
                        // response that arrives, success or not.
                        loadingDialog.loaddailogClosed();
                        if (baseBody != null && baseBody.getCode() == 200) {
                            // Success reports to the data listener, with ad sync true only when
                            // the status equals 1, then reports 2001 and finishes the screen. A
                            // non-200 code keeps the screen open and shows the server's message so
                            // the user can retry.
                            Delegate.dataCallbackListener.onPaySuccess(KSDKMsgUtil.getAdsSyncStatus(mctx) == 1, "platform", productName, productPrice, "钱包支付成功");
                            Delegate.payCallbackListener.callback(2001, "支付成功");
                            showToast("支付成功");
                            KsdkPTPrepareActivity.this.finish();
                        } else if (baseBody != null) {
                            showToast(baseBody.getMessage());
                        }
                    }
                });
    }

    /**
     * Sends the cancel request and ignores the outcome: every Subscriber callback is empty, so a
     * network error or a rejected cancel changes nothing on screen and nothing is reported.
     */
    private void orderCancel(String userId, final String outTradeNo) {
        SortedMap<Object, Object> parameters = new TreeMap<>();
        parameters.put("deviceId", KSDKMsgUtil.getDeviceId(mctx));
        parameters.put("gameId", KSDKMsgUtil.getGameId(mctx));
        // outTradeNo is signed together with the other five fields, so it must be the exact value
        // the server expects for the order.
        parameters.put("outTradeNo", outTradeNo);
        parameters.put("platformCode", "klwbuy");
        parameters.put("nonceStr", SignUtils.getUUID());
        parameters.put("userId", userId);
        // 对参数进行签名
        String sign = SignUtils.signForInspiry(parameters, KSDKMsgUtil.getKey(mctx));
        // 转成请求字符串
        String requestString = SignUtils.moveBase64(parameters, sign);
        LoggerUtils.e("getPyAlipayString", requestString);
        klwsdkApi.getOrderCancel(requestString)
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
