/*
 * Reports game analytics events to the Kuaishou TurboAgent SDK and mirrors each one through
 * EventUtil.uploadSDKEventLog. initStatisticsSDK does nothing. Setup instead runs from
 * PlatformConfig on whichever of onCreate, onResume or onPause comes first, guarded by the shared
 * isInit flag. Registration, payment, role creation and level-up are reported, while login and
 * payment start are left empty. Phone-state permission is checked on every resume.
 */
package cc.klw.plugin.KuaiShou;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;

import cc.klw.framework.bean.KlwPayParam;
import cc.klw.framework.bean.KlwRoleParam;
import cc.klw.framework.plugin.IStatistics;
import com.zalnotec.android.tcsdk.tools.KSDKMsgUtil;
import cc.klw.framework.util.KlwLogUtil;
import cc.klw.framework.util.PlatformConfig;
import cc.klw.framework.utils.x;
import cc.klw.openapi.KlwSDK;
import cc.klw.plugin.util.EventUtil;

import com.kwai.monitor.log.OAIDProxy;
import com.kwai.monitor.log.TurboAgent;
import com.kwai.monitor.log.TurboConfig;

import java.util.SortedMap;
import java.util.TreeMap;

public class KuaiShouPlugin implements IStatistics {

    private String mKuaiShouAppId;
    private String mKuaiShouAppName;
    private String mAppChannel;
    private final String TAG = KuaiShouPlugin.class.getSimpleName();
    private boolean isGotoSetting = false;
    /**
     * The flag is set before initKuaiShou runs, so TurboAgent.init is attempted once per plugin
     * instance, even if that attempt throws.
     */
    private boolean isInit = false;

    @Override
    public void initStatisticsSDK(Context act) {
    }

    public void onCreate(Activity act) {
        if (!isInit) {
            KlwLogUtil.d(TAG, "KuaiShouPlugin:onCreate -> initKuaiShou");
            isInit = true;
            initKuaiShou();
        }
        // This runs on every onCreate, after the one-time setup, so each activity creation is
        // reported as an app activation.
        TurboAgent.onAppActive();
        KlwLogUtil.d(TAG, "TurboAgent.onAppActive");

    }

    @Override
    public void onStart(Activity act) {

    }

    public void onResume(Activity act) {
        if (!isInit) {
            KlwLogUtil.d(TAG, "KuaiShouPlugin:onResume -> initKuaiShou");
            isInit = true;
            initKuaiShou();
        }
        // Permission is checked against the application context from x.app() on each resume, and a
        // grant clears isGotoSetting.
        if (ActivityCompat.checkSelfPermission(x.app(), Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            this.isGotoSetting = false;
        } else {
            KlwLogUtil.d("KuaiShouPlugin:onResume -> not READ_PHONE_STATE permission;");
            Activity mActivity = KlwSDK.getInstance().getActivity();
            if (mActivity != null && isGotoSetting) {
            }
        }
    }

    @Override
    public void onStop(Activity act) {

    }

    public void onPause(Activity act) {
        if (!isInit) {
            KlwLogUtil.d(TAG, "KuaiShouPlugin:onPause -> initKuaiShou");
            isInit = true;
            initKuaiShou();
        }
    }

    @Override
    public void onDestroy(Activity act) {

    }

    @Override
    public void onRestart(Activity act) {

    }



    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    @Override
    public void setRegisterSuccess(final SortedMap<String, String> param) {
        //上報注册事件
        TurboAgent.onRegister();
        // Null extras are passed, so the mirrored register event carries no parameters; the
        // incoming param map is only logged.
        EventUtil.uploadSDKEventLog("register",null);
        KlwLogUtil.d(TAG, "TurboAgent.onRegister,param:" + param);
    }

    @Override
    public void setLoginSuccess(SortedMap<String, String> param) {
    }

    @Override
    public void setPaymentStart(KlwPayParam payParam, SortedMap<String, String> param) {

    }

    @Override
    public void setPayment(KlwPayParam payParam, SortedMap<String, String> param) {
        // The price is multiplied by 100.0 with no rounding. For example, 6.0 becomes 600.0 and
        // 0.29 becomes 28.999999999999996.
        TurboAgent.onPay(payParam.getPrice() * 100.0);
        EventUtil.uploadSDKEventLog("pay",null);
        KlwLogUtil.d(TAG, "TurboAgent.onPay,price * 100:" + payParam.getPrice() * 100.0);
    }

    @Override
    public void setGameEvent(KlwRoleParam roleParam, String eventName) {
        // Only the exact names createRole and roleUpLevel are handled, case-sensitively; any other
        // name, or null, is ignored.
        if ("createRole".equals(eventName)) {
            TurboAgent.onGameCreateRole(roleParam.getRoleName());
            KlwLogUtil.d(TAG, "TurboAgent.onGameCreateRole,roleName:" + roleParam.getRoleName());
            SortedMap<String, String> sdkParam = new TreeMap<>();
            sdkParam.put("roleName", roleParam.getRoleName());
            EventUtil.uploadSDKEventLog("create_role",sdkParam);
        } else if ("roleUpLevel".equals(eventName)) {
            TurboAgent.onGameUpgradeRole(roleParam.getRoleLevel());
            KlwLogUtil.d(TAG, "TurboAgent.onGameUpgradeRole,roleLevel:" + roleParam.getRoleLevel());
            SortedMap<String, String> sdkParam = new TreeMap<>();
            // The level is turned into a string by concatenation because the map holds only
            // strings.
            sdkParam.put("roleLevel", roleParam.getRoleLevel() + "");
            EventUtil.uploadSDKEventLog("level_up",sdkParam);
        }
    }

    /**
     * Reads the Kuaishou app id, app name and channel from PlatformConfig, each defaulting to an
     * empty string. It builds the TurboAgent config with the current KlwSDK activity, then uploads
     * the same values as an init event and logs them.
     */
    private void initKuaiShou() {
        KlwLogUtil.d(TAG, "TurboAgent.init");
        Activity activity = KlwSDK.getInstance().getActivity();
        //快手
        mKuaiShouAppId = PlatformConfig.getInstance().getData("KLW_KuaiShouAppID", "");
        mKuaiShouAppName = PlatformConfig.getInstance().getData("KLW_KuaiShouAppName", "");
        // Debug mode is on only when the config value is exactly lowercase true; a missing key
        // falls back to false.
        boolean kuaiShouDebug = "true".equals(PlatformConfig.getInstance().getData("KuaiShou_DEBUG", "false"));
        mAppChannel = PlatformConfig.getInstance().getData("KLW_APPID", "");
        TurboAgent.init(TurboConfig.TurboConfigBuilder.create(activity)
                .setAppId(mKuaiShouAppId)
                .setAppName(mKuaiShouAppName)
                .setAppChannel(mAppChannel)
                .setOAIDProxy(new OAIDProxy() {
                    // TurboAgent calls this whenever it needs the OAID, and each call fetches it
                    // fresh from KSDKMsgUtil instead of caching it.
                    @Override
                    public String getOAID() {
                        return KSDKMsgUtil.getOAID(x.app());
                    }
                })
                .setEnableDebug(kuaiShouDebug)
                .build());
        SortedMap<String, String> sdkParam = new TreeMap<>();
        sdkParam.put("kuaishou_appID",mKuaiShouAppId);
        sdkParam.put("kuaishou_appName",mKuaiShouAppName);
        sdkParam.put("kuaishou_AppChannel",mAppChannel);
        // The OAID is fetched again here and once more for the log, separately from the proxy's
        // own lookups.
        sdkParam.put("kuaishou_OAIDProxy",KSDKMsgUtil.getOAID(x.app()));
        sdkParam.put("kuaishou_EnableDebug",kuaiShouDebug+"");
        EventUtil.uploadSDKEventLog("init",sdkParam);
        KlwLogUtil.d(TAG, "initKuaiShou mKuaiShouAppId = " + mKuaiShouAppId);
        KlwLogUtil.d(TAG, "initKuaiShou mKuaiShouAppName = " + mKuaiShouAppName);
        KlwLogUtil.d(TAG, "initKuaiShou mAppChannel = " + mAppChannel);
        KlwLogUtil.d(TAG, "initKuaiShou OAIDProxy = " + KSDKMsgUtil.getOAID(x.app()));
        KlwLogUtil.d(TAG, "initKuaiShou EnableDebug = " + kuaiShouDebug);
    }

    /**
     * Opens this app's system settings page. API 9 and above use the application-details action
     * with a package URI. API 8 and below use the legacy InstalledAppDetails component with the
     * package name as an extra.
     */
    private void toAppSetting(Context context) {
        Intent intent = new Intent();
        // This flag lets startActivity work even when the context is not an activity, which
        // otherwise requires a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
            intent.setAction(Intent.ACTION_VIEW);
            intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
            intent.putExtra("com.android.settings.ApplicationPkgName", context.getPackageName());
        }
        context.startActivity(intent);
    }
}
