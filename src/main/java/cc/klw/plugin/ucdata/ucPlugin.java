/*
 * Reports registration, payment, role creation and level-ups to the Gism SDK and mirrors each
 * report through EventUtil.uploadSDKEventLog. initStatisticsSDK finds the current process name by
 * matching its pid among the running app processes. It initialises GismSDK only when that name
 * equals the package name of x.app(). The event methods send to GismSDK without checking whether
 * that initialisation happened. The remaining lifecycle callbacks log or do nothing.
 */
package cc.klw.plugin.ucdata;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;

import cc.klw.framework.KlwSDKConfig;
import cc.klw.framework.bean.KlwPayParam;
import cc.klw.framework.bean.KlwRoleParam;
import cc.klw.framework.plugin.IStatistics;
import cc.klw.framework.util.KlwLogUtil;
import cc.klw.framework.util.PlatformConfig;
import cc.klw.framework.utils.x;
import cc.klw.plugin.util.EventUtil;

import com.gism.sdk.GismConfig;
import com.gism.sdk.GismEventBuilder;
import com.gism.sdk.GismSDK;

import java.lang.reflect.Field;
import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;


public class ucPlugin implements IStatistics {

    private String mChannelId;
    private String mAppId;

    public ucPlugin(Activity context) {
    }

    public ucPlugin() {
    }

    @Override
    public void initStatisticsSDK(Context act) {
        int pID = android.os.Process.myPid();
        // If no running process matches the pid, the name is "" and the check below skips
        // initialisation entirely.
        String processName = getProcessName(pID);
        // Only initialise in the main process
        if (!TextUtils.isEmpty(processName) && processName.equalsIgnoreCase(x.app().getPackageName())) {
            mAppId = PlatformConfig.getInstance().getData("KLW_UC_SDK_ID", "0");
            // The channel comes from the static KlwSDKConfig value rather than from
            // PlatformConfig, unlike the app id.
            mChannelId = KlwSDKConfig.KLW_CHANNEL_ID;
            KlwLogUtil.d("ucPlugin:initWithKeyAndChannelId:" + mAppId + ":" + mChannelId);
            String appName = PlatformConfig.getInstance().getData("KLW_GAME_PKG", "");
            // With the default "" the SDK receives an empty app name.
            appName = appName.toLowerCase();
            GismSDK.debug();
            // Force the SDK's internal debug flag on
            try {
                // The null target in set only works for a static field. A missing class or field,
                // or a non-static one, throws, and the exception is printed while initialisation
                // still goes on.
                Class debugClass = Class.forName("com.gism.tool.b");
                Field debugField = debugClass.getDeclaredField("a");
                debugField.setAccessible(true);
                debugField.set(null, true);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Built from the x.app() context, so the SDK is not tied to any one activity.
            GismSDK.init(GismConfig.newBuilder(x.app()).appID(mAppId)
                    .appName(appName)
                    .appChannel(mChannelId).build());
            SortedMap<String, String> sdkParam = new TreeMap<>();
            sdkParam.put("uc_appID", mAppId);
            sdkParam.put("uc_appName", appName);
            sdkParam.put("uc_ChannelId", mChannelId);
            EventUtil.uploadSDKEventLog("init", sdkParam);
            KlwLogUtil.d("ucPlugin:GismSDK.init:" + mAppId + ":" + appName + ":" + mChannelId);
        }
    }

    /**
     * Searches the running processes of this app for the given pid. It returns the first matching
     * name, or "" when none matches.
     */
    private String getProcessName(int pID) {
        ActivityManager am = (ActivityManager) x.app().getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> l = am.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo info : l) {
            if (info.pid == pID) {
                return info.processName;
            }
        }
        return "";
    }

    @Override
    public void setRegisterSuccess(SortedMap<String, String> param) {
        // Always reports a successful registration with a fixed type. Nothing in param is read
        // except for the log line.
        GismSDK.onEvent(GismEventBuilder.onRegisterEvent()
                .isRegisterSuccess(true)
                .registerType("官方sdk")
                .build()
        );
        EventUtil.uploadSDKEventLog("register", null);
        KlwLogUtil.d("ucPlugin:setRegisterSuccess:" + param);
    }

    @Override
    public void setLoginSuccess(SortedMap<String, String> param) {
        KlwLogUtil.d("ucPlugin:setLoginSuccess:" + param);
    }

    @Override
    public void setPaymentStart(KlwPayParam payParam, SortedMap<String, String> param) {
        KlwLogUtil.d("ucPlugin:setPaymentStart:" + param);
    }

    @Override
    public void setPayment(KlwPayParam payParam, SortedMap<String, String> param) {
        // A product id that is not a decimal long, such as "pack_1" or null, leaves 0, so the
        // payment is still reported.
        long productId = 0;
        try {
            productId = Long.parseLong(payParam.getProductId());
        } catch (Exception e) {
        }
        GismSDK.onEvent(GismEventBuilder.onPayEvent()
                .isPaySuccess(true)
                .payAmount((float) payParam.getPrice())
                .contentName(payParam.getProductName())
                .contentID(productId)
                .contentNum(1)
                .payChannelName("官方sdk")
                .moneyType("¥")
                .build());
        EventUtil.uploadSDKEventLog("pay", null);
        KlwLogUtil.d("ucPlugin:setPayment:" + param);
    }

    @Override
    public void setGameEvent(KlwRoleParam roleParam, String eventName) {
        KlwLogUtil.d("ucPlugin:setGameEvent:" + eventName);
        // Only "createRole" and "roleUpLevel" produce reports. Any other event name is just
        // logged.
        if ("createRole".equals(eventName)) {
            GismSDK.onEvent(GismEventBuilder.onRoleEVent()
                    .build());
            EventUtil.uploadSDKEventLog("create_role", null);
        } else if ("roleUpLevel".equals(eventName)) {
            GismSDK.onEvent(GismEventBuilder.onUpgradeEvent()
                    .level(roleParam.getRoleLevel())
                    .build());
            SortedMap<String, String> sdkParam = new TreeMap<>();
            // Appending "" turns the level into a string for the event map.
            sdkParam.put("roleLevel", roleParam.getRoleLevel() + "");
            EventUtil.uploadSDKEventLog("level_up", sdkParam);
        }
    }

    @Override
    public void onResume(Activity activity) {
        KlwLogUtil.d("ucPlugin:onResume:");
    }

    @Override
    public void onStop(Activity activity) {
        KlwLogUtil.d("ucPlugin:onStop:");
    }

    @Override
    public void onCreate(Activity activity) {
    }

    @Override
    public void onStart(Activity activity) {
    }

    @Override
    public void onPause(Activity activity) {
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

}
