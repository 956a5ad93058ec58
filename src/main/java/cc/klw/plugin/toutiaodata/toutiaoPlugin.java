/*
 * Reports account registration and purchases to ByteDance AppLog and mirrors each report through
 * EventUtil.uploadSDKEventLog. initStatisticsSDK only registers a listener with KlwPublicPlugin.
 * AppLog itself is set up later in initTouTiao, when that listener's initSuccessData fires, using
 * the app id and channel from PlatformConfig. Registration and payment are reported only when the
 * event map's "isSync" value parses as true. The other callbacks just log or do nothing.
 */
package cc.klw.plugin.toutiaodata;

import android.app.Activity;
import android.content.Context;

import cc.klw.framework.bean.KlwPayParam;
import cc.klw.framework.bean.KlwRoleParam;
import cc.klw.framework.plugin.IPublicPlugin;
import cc.klw.framework.plugin.IStatistics;
import cc.klw.framework.plugin.KlwPublicPlugin;
import cc.klw.framework.util.KlwLogUtil;
import cc.klw.framework.util.PlatformConfig;
import cc.klw.framework.util.StringUtil;
import cc.klw.openapi.KlwSDK;
import cc.klw.plugin.util.EventUtil;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.GameReportHelper;
import com.bytedance.applog.InitConfig;

import java.util.SortedMap;
import java.util.TreeMap;

import org.json.JSONObject;



public class toutiaoPlugin implements IStatistics {

    private String mAid;
    private String mChannel;

    public toutiaoPlugin(Activity context) {
    }

    public toutiaoPlugin() {
    }


    // The SDK is initialised only once the platform init data has arrived
    private IPublicPlugin publicPlugin = new IPublicPlugin() {
        @Override
        public void initSuccessData(JSONObject jsObj) {
            super.initSuccessData(jsObj);
            KlwLogUtil.d("toutiaoPlugin:initSuccessData");
            initTouTiao();
        }
    };

    @Override
    public void initStatisticsSDK(Context act) {
        KlwLogUtil.d("toutiaoPlugin:initStatisticsSDK");
        // If initSuccessData never fires, AppLog is never initialised, yet the register and
        // payment reports below still call into it.
        KlwPublicPlugin.getInstance().addPlugin(publicPlugin);
    }


    private void initTouTiao() {
        KlwLogUtil.d("toutiaoPlugin:initTouTiao");
        // Uses whatever activity KlwSDK holds at the moment the platform init data arrives, not
        // the Context passed to initStatisticsSDK.
        Activity activity = KlwSDK.getInstance().getActivity();
        mAid = PlatformConfig.getInstance().getData("KLW_TouTiaoID", "0");
        mChannel = PlatformConfig.getInstance().getData("KLW_TouTiaoChannel", "kuailaiwan1");
        KlwLogUtil.d("toutiaoPlugin:initTouTiao:" + mAid + ":" + mChannel);
        InitConfig config = new InitConfig(mAid, mChannel);
        config.setUriConfig(0);
        config.setEnablePlay(true);
        String isDebug = PlatformConfig.getInstance().getData("TouTiao_DEBUG", "false");
        // Only the exact lowercase string "true" turns logging on, so "TRUE" leaves it off. The
        // isSync checks below use Boolean.parseBoolean, which ignores case.
        boolean flagDebug = "true".equals(isDebug);
        AppLog.setEnableLog(flagDebug);
        AppLog.init(activity, config);
        SortedMap<String, String> sdkParam = new TreeMap<>();
        sdkParam.put("aid", mAid);
        sdkParam.put("toutiaoChannel", mChannel);
        // Records that AppLog was started and with which aid and channel, so the SDK's own init
        // appears in the platform event log.
        EventUtil.uploadSDKEventLog("init", sdkParam);
    }

    @Override
    public void setRegisterSuccess(SortedMap<String, String> param) {
        try {
            String isSync = param.get("isSync");
            String registerType = param.get("type");
            // Both a missing key and an empty value skip the report. Any spelling of "true", such
            // as "True", passes. A null map throws, and the catch below swallows and logs it.
            if (!StringUtil.isEmpty(isSync) && Boolean.parseBoolean(isSync)) {
                GameReportHelper.onEventRegister(registerType, true);
                EventUtil.uploadSDKEventLog("register", null);
                KlwLogUtil.d("toutiaoPlugin:GameReportHelper.onEventRegister:" + param);
            }
        } catch (Exception e) {
            e.printStackTrace();
            KlwLogUtil.e("toutiaoPlugin:setRegisterSuccess:" + param);
        }
        // Runs whether or not the registration was reported and whether or not the block above
        // threw.
        getToutiaoInitData();
        KlwLogUtil.d("toutiaoPlugin:setRegisterSuccess:" + param);
    }

    @Override
    public void setLoginSuccess(SortedMap<String, String> param) {
        KlwLogUtil.d("toutiaoPlugin:setLoginSuccess:" + param);
    }

    @Override
    public void setPaymentStart(KlwPayParam payParam, SortedMap<String, String> param) {
        KlwLogUtil.d("toutiaoPlugin:setPaymentStart:" + param);
    }

    @Override
    public void setPayment(KlwPayParam payParam, SortedMap<String, String> param) {
        try {
            String isSync = param.get("isSync");
            String payType = param.get("type");
            String productName = param.get("productName");
            String amount = param.get("amount");
            if (!StringUtil.isEmpty(isSync) && Boolean.parseBoolean(isSync)) {
                // A missing amount or one that is not a number throws here, so nothing is reported
                // and only the error is logged.
                Double mAmount = Double.valueOf(amount);
                // The amount is rounded up to a whole number. For example "6.5" becomes 7 and "6"
                // stays 6.
                int currencyAmount = (int) Math.ceil(mAmount);
                // The content type and name are fixed strings, the quantity is always 1 and the
                // success flag is always true. Only the product name, the pay type and the rounded
                // amount come from the event.
                GameReportHelper.onEventPurchase("kuailaiwan", "kuailaiwan", productName, 1, payType,
                        "¥", true, currencyAmount);
                EventUtil.uploadSDKEventLog("pay", null);
                KlwLogUtil.d("toutiaoPlugin:GameReportHelper.onEventPurchase:" + param);
            }
        } catch (Exception e) {
            e.printStackTrace();
            KlwLogUtil.e("toutiaoPlugin:setPayment:" + param);
        }
        KlwLogUtil.d("toutiaoPlugin:setPayment:" + param);
    }

    @Override
    public void setGameEvent(KlwRoleParam roleParam, String eventName) {
        KlwLogUtil.d("toutiaoPlugin:setGameEvent:" + eventName);
    }

    @Override
    public void onResume(Activity activity) {
        KlwLogUtil.d("toutiaoPlugin:onResume -> ");
    }

    @Override
    public void onStop(Activity activity) {
    }


    @Override
    public void onCreate(Activity activity) {
        KlwLogUtil.d("toutiaoPlugin:onCreate -> ");
    }

    @Override
    public void onStart(Activity activity) {

    }

    @Override
    public void onPause(Activity activity) {
        KlwLogUtil.d("toutiaoPlugin:onPause -> ");
    }

    @Override
    public void onDestroy(Activity activity) {

    }

    @Override
    public void onRestart(Activity activity) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    /**
     * Only logs the JSON that sDevice.a() returns. It does nothing while AppLog has no device
     * object or that call returns null.
     */
    public static void getToutiaoInitData() {
        if (AppLog.sDevice != null) {
            JSONObject obj = AppLog.sDevice.a();
            if (obj != null) {
                try {
                    KlwLogUtil.d("toutiaoPlugin:getToutiaoInitData -> " + obj.toString());

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }


}
