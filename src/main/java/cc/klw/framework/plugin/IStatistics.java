/*
 * Declares the calls a statistics plugin receives: an init with a Context, register, login and
 * payment events that carry a sorted map of strings, role events named by a string, each Activity
 * lifecycle step, and the permissions result.
 */
package cc.klw.framework.plugin;

import android.app.Activity;
import android.content.Context;

import cc.klw.framework.bean.KlwPayParam;
import cc.klw.framework.bean.KlwRoleParam;

import java.util.SortedMap;

/**
 * A statistics plugin: the one named by KLW_STATISTICS_PLUGIN and the ones it loads.
 */
public interface IStatistics {
    void initStatisticsSDK(Context act);

    /**
     * Being a SortedMap, the map gives its entries in ascending key order.
     */
    void setRegisterSuccess(SortedMap<String, String> param);

    void setLoginSuccess(SortedMap<String, String> param);

    void setPaymentStart(KlwPayParam payParam, SortedMap<String, String> param);

    void setPayment(KlwPayParam payParam, SortedMap<String, String> param);

    void setGameEvent(KlwRoleParam roleParam, String eventName);

    void onCreate(Activity activity);

    void onStart(Activity activity);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onStop(Activity activity);

    void onDestroy(Activity activity);

    void onRestart(Activity activity);

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
