// Stand-in for the Kuaishou ad-monitor SDK's reporting entry (com.kwai.monitor.log), written from KuaiShouPlugin's use.
// It sends nothing; it records each call so a test can read it.
package com.kwai.monitor.log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class TurboAgent {
    /** The config of the last init (null before one). */
    public static volatile TurboConfig config;
    public static volatile int initCount;
    public static volatile int appActiveCount;
    public static volatile int registerCount;
    public static final List<Double> payAmounts = new CopyOnWriteArrayList<>();
    public static final List<String> createRoleNames = new CopyOnWriteArrayList<>();
    public static final List<Integer> upgradeLevels = new CopyOnWriteArrayList<>();

    public static void init(TurboConfig turboConfig) {
        config = turboConfig;
        initCount++;
    }

    public static void onAppActive() { appActiveCount++; }

    public static void onRegister() { registerCount++; }

    public static void onPay(double amount) { payAmounts.add(amount); }

    public static void onGameCreateRole(String roleName) { createRoleNames.add(roleName); }

    public static void onGameUpgradeRole(int level) { upgradeLevels.add(level); }

    public static void reset() {
        config = null;
        initCount = 0;
        appActiveCount = 0;
        registerCount = 0;
        payAmounts.clear();
        createRoleNames.clear();
        upgradeLevels.clear();
    }
}
