/*
 * Bridges the Klw framework to the KSdkManager channel SDK. Lifecycle hooks start OAID and data
 * reporting, initChannelSDK loads channel ids and reports init, and login and localpay open the
 * channel's login and payment UIs. Results come back asynchronously through listener fields, which
 * turn channel codes into KlwSDK result callbacks: login tokens are verified through
 * loginVerifyToken, and paid orders are resolved through KlwHttpUtil. State lives in one lazily
 * created instance: the Activity captured in onCreate, the ids read in initChannelSDK and the uid
 * from a verified login, so onCreate and initChannelSDK must run before login or localpay.
 */
package cc.klw.kuailaiwan;

import android.app.Activity;
import android.content.Intent;

import cc.klw.framework.KlwSDKConfig;
import cc.klw.framework.bean.KlwPayParam;
import cc.klw.framework.bean.KlwRoleParam;
import cc.klw.framework.plugin.KlwStatistics;
import cc.klw.framework.util.KlwHttpUtil;
import cc.klw.framework.util.KlwLogUtil;
import cc.klw.framework.util.PlatformConfig;
import cc.klw.framework.util.StringUtil;
import cc.klw.framework.util.ToastUtil;
import cc.klw.framework.util.klwHttp;
import cc.klw.openapi.KlwSDK;

import com.zalnotec.android.tcsdk.call.KSdkManager;
import com.zalnotec.android.tcsdk.callback.SdkCallbackListener;
import com.zalnotec.android.tcsdk.callback.SdkDataCallbackListener;
import com.zalnotec.android.tcsdk.callback.SdkPayCallbackListener;

import java.util.SortedMap;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ProxyPluginSDK {
    private static ProxyPluginSDK instance;
    /**
     * Set in onCreate and null until then; while it is null, login and the floating view hooks
     * skip the channel SDK.
     */
    private Activity mActivity;
    public static String TAG = "ProxyPluginSDK";
    private String mPackAgeId;
    private String mGameId;
    private String mChannelId;
    private String mConfigId;
    /**
     * Starts empty and changes only after a server-verified login; it becomes the uid in the
     * logout result.
     */
    private String mUid = "";

    /**
     * Receives the channel's login and logout events by code; codes other than 1001 to 1004 are
     * ignored.
     */
    private SdkCallbackListener sdkCallbackListener = new SdkCallbackListener() {
        @Override
        public void callback(int code, String userId, String token, int isAuth, String msg) {
            switch (code) {
                // Code 1001 carries a user id and a token: they are packed into JSON, URL-encoded
                // and sent as the single parameter partnerContent for server verification, and an
                // exception is only printed, with no result sent.
                case 1001: {
                    try {
                        JSONObject partnerContent = new JSONObject();
                        partnerContent.put("userId", userId);
                        partnerContent.put("token", token);
                        String enCodePartnerContent = klwHttp.toURLEncoded(partnerContent.toString());
                        SortedMap<String, String> sortedMap = new TreeMap<>();
                        sortedMap.put("partnerContent", enCodePartnerContent);
                        loginVerifyToken(sortedMap);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
                // Codes 1002 and 1003 are handled the same way, logging and reporting result code
                // 4 with a login-failure message.
                case 1002: {
                    KlwLogUtil.e(TAG, "登录失败");
                    KlwSDK.getInstance().getResultCallback().onResult(4, StringUtil.toJSON("{msg:'登录失败'}"));
                }
                break;
                case 1003: {
                    KlwLogUtil.e(TAG, "登录失败");
                    KlwSDK.getInstance().getResultCallback().onResult(4, StringUtil.toJSON("{msg:'登录失败'}"));
                }
                break;
                // Code 1004 reports result 7 with the uid saved by the last verified login, so a
                // 1004 before any login sends an empty uid.
                case 1004: {
                    KlwLogUtil.d(TAG, "注销成功");
                    JSONObject js = new JSONObject();
                    try {
                        js.put("uid", mUid);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    KlwSDK.getInstance().getResultCallback().onResult(7, js);
                }
                break;
            }
        }
    };

    /**
     * Gets data-reporting events once onCreate has registered it and forwards each one to
     * KlwStatistics as a sorted string map; booleans and doubles become text by concatenation,
     * e.g. true and 6.0 become "true" and "6.0".
     */
    private SdkDataCallbackListener sdkDataCallbackListener = new SdkDataCallbackListener() {
        @Override
        public void onRegisterSuccess(boolean isSync, String type, String msg) {
            KlwLogUtil.d(TAG, "onRegisterSuccess isSync = " + isSync + ",type = " + type + ",msg = " + msg);
            SortedMap<String, String> sdkParam = new TreeMap<>();
            sdkParam.put("isSync", isSync + "");
            sdkParam.put("type", type);
            sdkParam.put("msg", msg);
            //调用上报数据接口
            KlwStatistics.getInstance().setRegisterSuccess(sdkParam);
        }

        // Payment reports go to setPayment with a null first argument, so only the channel's
        // fields travel in the map.
        @Override
        public void onPaySuccess(boolean isSync, String type, String productName, double amount, String msg) {
            KlwLogUtil.d(TAG, "onPaySuccess isSync = " + isSync + ",type = " + type + ",productName = " + productName + ",amount = " + amount + ",msg = " + msg);
            SortedMap<String, String> sdkParam = new TreeMap<>();
            sdkParam.put("isSync", isSync + "");
            sdkParam.put("type", type);
            sdkParam.put("productName", productName);
            sdkParam.put("amount", amount + "");
            sdkParam.put("msg", msg);
            //调用上报数据接口
            KlwStatistics.getInstance().setPayment(null, sdkParam);
        }
    };

    /**
     * Creates the single instance on the first call; the private constructor stops other code from
     * making more.
     */
    public static ProxyPluginSDK getInstance() {
        if (instance == null) {
            instance = new ProxyPluginSDK();
        }
        return instance;
    }

    private ProxyPluginSDK() {
    }

    public void init() {
    }


    public void onCreate(Activity activity) {
        KlwLogUtil.d(TAG, "onCreate start");
        // The Activity comes from KlwSDK, not from the activity argument, and login, localpay and
        // the floating view hooks all use this stored value.
        mActivity = KlwSDK.getInstance().getActivity();
        KlwLogUtil.d(TAG, "onCreate mActivity = " + mActivity);
        // Both channel setup calls run on each onCreate, and registering here is what lets
        // sdkDataCallbackListener receive events.
        KSdkManager.getInstance().oaidInit(mActivity);
        //上报数据初始化
        KSdkManager.getInstance().sdkDataReporting(sdkDataCallbackListener);
    }


    public void initChannelSDK() {
        // Missing config keys fall back to empty strings, which login then passes to sdkShow
        // unchanged.
        mPackAgeId = PlatformConfig.getInstance().getData("packAgeId", "");
        mGameId = PlatformConfig.getInstance().getData("gameid", "");
        mChannelId = KlwSDKConfig.KLW_CHANNEL_ID;
        mConfigId = PlatformConfig.getInstance().getData("configId", "");
        KlwLogUtil.d(TAG, "initChannelSDK start");
        //直接通知sdk初始化成功
        KlwLogUtil.d(TAG, "初始化成功");
        // Init is reported as successful without any channel SDK call, and the flag is set before
        // the callback, so a handler reacting to code 1 already sees the SDK as initialised.
        KlwSDKConfig.getInstance().setIsInit(true);
        JSONObject initInfo = new JSONObject();
        try {
            initInfo.put("game_id", KlwSDKConfig.KLW_GAMEID);
            initInfo.put("partner_id", KlwSDKConfig.KLW_PARTNERID);
            initInfo.put("channel_id", KlwSDKConfig.KLW_CHANNEL_ID);
            initInfo.put("game_pkg", PlatformConfig.getInstance().getData("KLW_GAME_PKG", ""));
            KlwSDK.getInstance().getResultCallback().onResult(1, initInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Sends the partnerContent map to the server. On success it copies the uid held in
     * KlwSDKConfig.sNewUid into mUid and sets the login flag; a failure is only logged.
     */
    public void loginVerifyToken(SortedMap<String, String> param) {
        KlwHttpUtil.authLogin(param, new KlwHttpUtil.SuccessCallback() {
            @Override
            public void onSuccess(JSONObject data) {
                KlwLogUtil.e("loginVerifyToken", "onSuccess data: " + data);
                mUid = KlwSDKConfig.sNewUid;
                KlwSDKConfig.getInstance().setIsLogin(true);
            }

            @Override
            public void onFaile(String msg) {
                KlwLogUtil.e("loginVerifyToken", "onFaile msg: " + msg);
            }
        });
    }


    public void login() {
        KlwLogUtil.d(TAG, "result 快来玩 开始登陆");
        // Without an Activity from onCreate the login UI is not shown and nothing is reported.
        if (mActivity != null) {
            KSdkManager.getInstance().sdkShow(mActivity, mGameId, mPackAgeId, mChannelId, mConfigId, KlwSDKConfig.KLW_KEY, sdkCallbackListener);
        }
    }


    /**
     * Only logs, with no channel logout call, so result 7 arrives only through the channel's code
     * 1004.
     */
    public void logout() {
        if (mActivity != null) {
            KlwLogUtil.d(TAG, "快来玩 logout");
        }
    }


    public void localpay(KlwPayParam param) {
        // Paying needs both a uid and a token in KlwSDKConfig. If either is empty, the payment is
        // dropped and login starts instead, so the caller must start the payment again after
        // logging in.
        if ((!StringUtil.isEmpty(KlwSDKConfig.sNewUid) && !StringUtil.isEmpty(KlwSDKConfig.sToken))) {
            // Payment start is reported to statistics before the channel's payment UI opens.
            KlwStatistics.getInstance().setPaymentStart(param, null);
            KlwLogUtil.d(TAG, "localpay param = " + param.toString());
            //  platformSDK 支付接口；
            String productName = param.getProductName();
            double productPrice = param.getPrice();
            String serverId = param.getServerId();
            String serverName = param.getServerName();
            String cpOrderId = param.getCpBill();
            String roleId = param.getRoleId();
            String roleName = param.getRoleName();
            // The role level becomes text by concatenation, e.g. level 30 becomes "30", because
            // sdkPay takes it as a string.
            String roleLevel = param.getRoleLevel() + "";
            int roleCreateTime = param.getRoleCreateTime();
            String notifyUrl = param.getPayNotifyUrl();
            String extendParams = param.getExtension();
            KlwLogUtil.d(TAG, "KSdkManager.getInstance().sdkPay = " + productName + "," + productPrice + "," + serverId + "," + serverName + "," + cpOrderId + "," + roleName + "," + roleLevel + "," + roleCreateTime + "," + notifyUrl + "," + extendParams);
            // The callback fires later from the channel SDK; the captured param is updated by the
            // order lookup below.
            KSdkManager.getInstance().sdkPay(mActivity, productName, productPrice, serverId, serverName, cpOrderId, roleId, roleName, roleLevel, roleCreateTime, notifyUrl, extendParams, new SdkPayCallbackListener() {
                @Override
                public void callback(int code, String msg) {
                    switch (code) {
                        // On code 2001 the server order id is fetched before success is reported;
                        // if the response has no order_id, an empty string is stored and reported
                        // as orderNo.
                        case 2001: {
                            KlwHttpUtil.SdkParentOrderId(null, param, new KlwHttpUtil.SuccessCallback() {
                                @Override
                                public void onSuccess(JSONObject data) {
                                    try {
                                        String orderid = "";
                                        if (data.has("order_id")) {
                                            orderid = data.getString("order_id");
                                        }
                                        param.setOrderID(orderid);
                                        KlwLogUtil.d(TAG, "SdkParentOrderId param = " + param.toString());
                                        JSONObject js = new JSONObject();
                                        try {
                                            js.put("user_id", KlwSDKConfig.sNewUid);
                                            js.put("cpOrderNo", param.getCpBill());
                                            js.put("orderNo", param.getOrderID());
                                            js.put("extension", param.getExtension());
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        // Result 9 carries the uid, both order numbers and the
                                        // extension; a JSON error while building it still sends
                                        // the partly filled object.
                                        KlwSDK.getInstance().getResultCallback().onResult(9, js);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onFaile(String msg) {
                                    // When the order lookup fails, a toast appears only if a
                                    // message exists, and no result is sent.
                                    if (!StringUtil.isEmpty(msg)) {
                                        ToastUtil.showToast(mActivity, msg);
                                    }
                                }
                            });
                        }
                        break;
                        // Codes 2002 and 2003 map to results 11 and 13, and any other code is
                        // ignored.
                        case 2002: {
                            KlwLogUtil.e(TAG, "支付失败");
                            KlwSDK.getInstance().getResultCallback().onResult(11, StringUtil.toJSON("{msg:'支付失败'}"));
                        }
                        break;
                        case 2003: {
                            KlwLogUtil.d(TAG, "取消支付");
                            KlwSDK.getInstance().getResultCallback().onResult(13, StringUtil.toJSON("{msg:'取消支付'}"));
                        }
                        break;
                    }
                }
            });
        } else {
            //如果有登录接口且CP没有调用登录接口会走到这里则主动调登录接口
            KlwLogUtil.d(TAG, "快来玩 localpay return not login uid or token is null");
            login();
        }
    }


    public void createRole() {
        if (KlwSDKConfig.onCreateRoleInfo != null) {
            KlwRoleParam onCreateRoleInfo = KlwSDKConfig.onCreateRoleInfo;
        }
    }

    public void enterGame() {
        if (KlwSDKConfig.onEnterRoleInfo != null) {
            KlwRoleParam onEnterRoleInfo = KlwSDKConfig.onEnterRoleInfo;
        }
    }

    public void roleUpLevel() {
        if (KlwSDKConfig.onLevelUpRoleInfo != null) {
            KlwRoleParam onLevelUpRoleInfo = KlwSDKConfig.onLevelUpRoleInfo;
        }
    }

    /**
     * The floating view start hook runs only once onCreate has stored an Activity; the log line
     * after the block records the value either way.
     */
    public void onStart(Activity activity) {
        if (mActivity != null) {
            KSdkManager.getInstance().sdkFloatingViewOnStart(mActivity);
            KlwLogUtil.d(TAG, "sdkFloatingViewOnStart mActivity = " + mActivity);
        }
        KlwLogUtil.d(TAG, "sdkFloatingViewOnStart mActivity = " + mActivity);
    }

    public void onDestroy(Activity activity) {

    }


    public void onNewIntent(Activity activity, Intent intent) {
    }


    public void onRestart(Activity activity) {
        // Like onPause and onResume, this only logs the stored Activity.
        KlwLogUtil.d(TAG, "onRestart mActivity = " + mActivity);
    }


    public void onPause(Activity activity) {
        KlwLogUtil.d(TAG, "onPause mActivity = " + mActivity);
    }


    public void onResume(Activity activity) {
        KlwLogUtil.d(TAG, "onResume mActivity = " + mActivity);
    }


    /**
     * Mirrors onStart, passing the stored Activity to the floating view stop hook when one exists.
     */
    public void onStop(Activity activity) {
        if (mActivity != null) {
            KSdkManager.getInstance().sdkFloatingViewOnStop(mActivity);
            KlwLogUtil.d(TAG, "sdkFloatingViewOnStop mActivity = " + mActivity);
        }
        KlwLogUtil.d(TAG, "sdkFloatingViewOnStop mActivity = " + mActivity);
    }


    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

}
