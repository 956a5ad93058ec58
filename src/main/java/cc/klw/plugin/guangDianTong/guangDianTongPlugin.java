/*
 * Reports game analytics events to the GDT action SDK (GDTAction and ActionUtils) and mirrors most
 * of them through EventUtil.uploadSDKEventLog. Setup happens only in initStatisticsSDK, never in
 * the constructors, and only when the calling process is the app's main process. The statistics
 * callbacks report registration, login, checkout, purchase, role creation and level-up. onResume
 * logs an app start each time phone-state permission is held. onStart and onResume share the
 * isGotoSetting flag, which a granted permission resets to false.
 */
package cc.klw.plugin.guangDianTong;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.widget.Toast;

import cc.klw.framework.bean.KlwPayParam;
import cc.klw.framework.bean.KlwRoleParam;
import cc.klw.framework.plugin.IStatistics;
import cc.klw.framework.util.KlwLogUtil;
import cc.klw.framework.util.PlatformConfig;
import cc.klw.framework.utils.x;
import cc.klw.openapi.KlwSDK;
import cc.klw.plugin.util.EventUtil;
import cc.klw.plugin.util.PermissionUtils;

import com.qq.gdt.action.ActionUtils;
import com.qq.gdt.action.GDTAction;

import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public class guangDianTongPlugin implements IStatistics {
    private String mGDT_userActionSetId;
    private String mGDT_appSecretKey;
    private boolean isGotoSetting = false;

    /**
     * Neither constructor does any work; GDT is set up only by initStatisticsSDK.
     */
    public guangDianTongPlugin(Activity act) {
    }


    public guangDianTongPlugin() {
    }

    @Override
    public void initStatisticsSDK(Context act) {
        KlwLogUtil.d("guangDianTong:initStatisticsSDK");
        initGDT(act);
    }

    /**
     * Compares this process's name with the package name so that the SDK is initialized only in
     * the main process. In any other process, or when the name cannot be found, nothing happens
     * and no init event is uploaded.
     */
    private void initGDT(Context ctx) {
        int pID = android.os.Process.myPid();
        String processAppName = getProcessName(pID);

        if (!TextUtils.isEmpty(processAppName) && processAppName.equalsIgnoreCase(x.app().getPackageName())) {
            KlwLogUtil.d("guangDianTong:initGDT");
            // Both values default to the string 0 when the config keys are missing.
            mGDT_userActionSetId = PlatformConfig.getInstance().getData("KLW_GDTUserActionSetId", "0");
            mGDT_appSecretKey = PlatformConfig.getInstance().getData("KLW_GDTAppSecretKey", "0");
            KlwLogUtil.d("guangDianTong:initWithKeyAndChannelId -> mGDT_userActionSetId:" + mGDT_userActionSetId);
            GDTAction.init(ctx, mGDT_userActionSetId, mGDT_appSecretKey);
            SortedMap<String, String> sdkParam = new TreeMap<>();
            sdkParam.put("userActionSetId", mGDT_userActionSetId);
            sdkParam.put("appSecretKey", mGDT_appSecretKey);
            EventUtil.uploadSDKEventLog("init", sdkParam);
            KlwLogUtil.d("guangDianTong:GDTAction.init:" + mGDT_userActionSetId);
        }
    }

    /**
     * Scans the running app processes for the matching pid and returns its name. It returns an
     * empty string when no entry matches, which initGDT treats as a non-main process.
     */
    private String getProcessName(int pID) {
        ActivityManager actManager = (ActivityManager) x.app().getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses = actManager.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo appProcessInfo : appProcesses) {
            if (appProcessInfo.pid == pID) {
                return appProcessInfo.processName;
            }
        }
        return "";
    }

    @Override
    public void setRegisterSuccess(final SortedMap<String, String> param) {
        KlwLogUtil.d("guangDianTong:setRegisterSuccess:" + param);
        GDTAction.logAction("REGISTER");
        KlwLogUtil.d("GDTAction.logAction(ActionType.REGISTER);");
        EventUtil.uploadSDKEventLog("register", null);
    }

    @Override
    public void setLoginSuccess(SortedMap<String, String> param) {
        // Sends a fixed login method label with success set to true; the param map is only logged.
        ActionUtils.onLogin("官方sdk", true);
        KlwLogUtil.d("guangDianTong:setLoginSuccess:" + param);
        EventUtil.uploadSDKEventLog("login", null);
    }

    @Override
    public void setPaymentStart(KlwPayParam payParam, SortedMap<String, String> param) {
        KlwLogUtil.d("guangDianTong:setPaymentStart:");
        KlwLogUtil.d("GDTAction.logAction(ActionType.COMPLETE_ORDER);");
        // Reports checkout with the product description, name and id plus fixed literals,
        // including 1 and a currency symbol. Unlike the other events, nothing is mirrored through
        // EventUtil.
        ActionUtils.onCheckout(payParam.getProductDesc(), payParam.getProductName()
                , payParam.getProductId(), 1, false
                , payParam.getProductName(), "¥", true);
    }

    @Override
    public void setPayment(KlwPayParam payParam, SortedMap<String, String> param) {
        KlwLogUtil.d("guangDianTong:setPayment:" + param);
        KlwLogUtil.d("setGamePayment payParam:-> " + payParam);
        // The price is scaled by 100 and rounded to whole cents before being sent as a string. For
        // example, 6.0 gives "600", and 0.29 * 100.0 (28.999999999999996) gives "29".
        double x100 = payParam.getPrice() * 100.0;
        JSONObject actionParam = new JSONObject();
        // A JSONException here is only printed, and PURCHASE is still logged with whatever the
        // object holds.
        try {
            actionParam.put("value", "" + Math.round(x100));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        GDTAction.logAction("PURCHASE", actionParam);
        KlwLogUtil.d("guangDianTong:GDTAction.logAction(ActionType.PURCHASE,actionParam);");
        EventUtil.uploadSDKEventLog("pay", null);
    }

    @Override
    public void setGameEvent(KlwRoleParam roleParam, String eventName) {
        // Every event name is logged, but only createRole and roleUpLevel are reported. Each
        // mirrors its value in a one-entry map, with the level turned into a string.
        KlwLogUtil.d("toutiaoPlugin:setGameEvent:" + eventName);
        //创建角色
        if ("createRole".equals(eventName)) {
            ActionUtils.onCreateRole(roleParam.getRoleName());
            SortedMap<String, String> sdkParam = new TreeMap<>();
            sdkParam.put("roleName", roleParam.getRoleName());
            EventUtil.uploadSDKEventLog("create_role", sdkParam);
        } else if ("roleUpLevel".equals(eventName)) {
            //角色等级升级
            ActionUtils.onUpdateLevel(roleParam.getRoleLevel());
            SortedMap<String, String> sdkParam = new TreeMap<>();
            sdkParam.put("roleLevel", roleParam.getRoleLevel() + "");
            EventUtil.uploadSDKEventLog("level_up", sdkParam);
        }
    }



    @Override
    public void onResume(Activity act) {
        KlwLogUtil.d("guangDianTong:onResume");
        // START_APP is logged only when phone-state permission is held, so resumes without it
        // report nothing to GDT.
        if (PermissionUtils.checkPermission(x.app(), Manifest.permission.READ_PHONE_STATE)) {
            JSONObject actionParam = new JSONObject();
            try {
                // length_of_stay is always 1 here, not a measured duration.
                actionParam.put("length_of_stay", 1);
            } catch (Exception e) {
                e.printStackTrace();
            }
            GDTAction.logAction("START_APP", actionParam);
            KlwLogUtil.d("guangDianTong:GDTAction.logAction(ActionType.START_APP);");
            isGotoSetting = false;
            // An init event is uploaded on every permitted resume, in addition to the one from
            // initGDT.
            EventUtil.uploadSDKEventLog("init", null);
        } else {
            KlwLogUtil.d("guangDianTong:onResume -> not READ_PHONE_STATE permission;");
            Activity mActivity = KlwSDK.getInstance().getActivity();
            if (mActivity != null && isGotoSetting) {
            }


        }
    }

    /**
     * Opens this app's system settings page in a new task. API 9 and above get the
     * application-details screen for the package URI. API 8 and below get the legacy
     * InstalledAppDetails component with the package name as an extra. The two ranges cover every
     * version.
     */
    public static void toAppSetting(Context context) {
        Intent intent = new Intent();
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

    @Override
    public void onStop(Activity act) {

    }

    @Override
    public void onCreate(Activity act) {

    }

    @Override
    public void onStart(Activity act) {
        // When permission is missing and isGotoSetting is set, this sends the player to the app
        // settings and shows a long toast asking for the phone-state permission. Nothing happens
        // if KlwSDK has no current activity, and a granted permission clears the flag.
        if (!PermissionUtils.checkPermission(x.app(), Manifest.permission.READ_PHONE_STATE)) {
            if (isGotoSetting) {
                Activity mActivity = KlwSDK.getInstance().getActivity();
                if (mActivity != null) {
                    toAppSetting(mActivity);
                    Toast.makeText(mActivity, "亲爱的玩家，强烈建议您打开“电话状态”权限！否则会出现无法登陆游戏的问题！", Toast.LENGTH_LONG).show();
                }
            }
        } else {
            isGotoSetting = false;
        }
    }

    @Override
    public void onPause(Activity act) {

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
}
