package cc.klw.framework.plugin;

import android.app.Activity;
import android.content.Context;

import cc.klw.framework.bean.KlwPayParam;
import cc.klw.framework.bean.KlwRoleParam;

import java.util.SortedMap;

/**
 * Forwards every statistics call to the plugin named by KLW_STATISTICS_PLUGIN. Calls made while no
 * plugin is set go nowhere.
 */
public class KlwStatistics implements IStatistics {
    private static KlwStatistics instance;
    /**
     * The delegate; while it is null every forwarding method below returns without effect.
     */
    private IStatistics statistics;
    /**
     * The order of the last setPaymentStart; a setPayment without one (the pay report of the
     * channel SDK) is about this order.
     */
    private KlwPayParam lastPayParam;

    public static KlwStatistics getInstance() {
        if (instance == null) {
            instance = new KlwStatistics();
        }
        return instance;
    }

    /**
     * Sets the statistics plugin (null for none) and forgets the last order.
     */
    public void setStatistics(IStatistics statistics) {
        this.statistics = statistics;
        // Without this, a setPayment(null, ...) after a plugin switch would report an order
        // started before the switch.
        this.lastPayParam = null;
    }

    @Override
    public void initStatisticsSDK(Context act) {
        if (statistics != null) {
            statistics.initStatisticsSDK(act);
        }
    }

    @Override
    public void setRegisterSuccess(SortedMap<String, String> param) {
        if (statistics != null) {
            statistics.setRegisterSuccess(param);
        }
    }

    @Override
    public void setLoginSuccess(SortedMap<String, String> param) {
        if (statistics != null) {
            statistics.setLoginSuccess(param);
        }
    }

    @Override
    public void setPaymentStart(KlwPayParam payParam, SortedMap<String, String> param) {
        // Stored before the null check, so the order is remembered even while no plugin is set,
        // until the next setStatistics.
        lastPayParam = payParam;
        if (statistics != null) {
            statistics.setPaymentStart(payParam, param);
        }
    }

    @Override
    public void setPayment(KlwPayParam payParam, SortedMap<String, String> param) {
        // Example: setPaymentStart(orderA, ...) then setPayment(null, ...) forwards orderA. With
        // no setPaymentStart since the last setStatistics, null is forwarded.
        if (payParam == null) {
            payParam = lastPayParam;
        }
        if (statistics != null) {
            statistics.setPayment(payParam, param);
        }
    }

    @Override
    public void setGameEvent(KlwRoleParam roleParam, String eventName) {
        if (statistics != null) {
            statistics.setGameEvent(roleParam, eventName);
        }
    }

    /**
     * The lifecycle methods from here on are plain null-guarded forwards with the same arguments.
     */
    @Override
    public void onCreate(Activity activity) {
        if (statistics != null) {
            statistics.onCreate(activity);
        }
    }

    @Override
    public void onStart(Activity activity) {
        if (statistics != null) {
            statistics.onStart(activity);
        }
    }

    @Override
    public void onResume(Activity activity) {
        if (statistics != null) {
            statistics.onResume(activity);
        }
    }

    @Override
    public void onPause(Activity activity) {
        if (statistics != null) {
            statistics.onPause(activity);
        }
    }

    @Override
    public void onStop(Activity activity) {
        if (statistics != null) {
            statistics.onStop(activity);
        }
    }

    @Override
    public void onDestroy(Activity activity) {
        if (statistics != null) {
            statistics.onDestroy(activity);
        }
    }

    @Override
    public void onRestart(Activity activity) {
        if (statistics != null) {
            statistics.onRestart(activity);
        }
    }

    /**
     * Permission results are passed on unchanged, arrays included.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (statistics != null) {
            statistics.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
