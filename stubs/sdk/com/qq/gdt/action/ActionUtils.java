// Stand-in for the GDT (Tencent ads) user-action SDK's event helpers (com.qq.gdt.action), written from guangDianTongPlugin's use.
// It sends nothing; it records each call (its arguments, in order) so a test can read it.
package com.qq.gdt.action;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ActionUtils {
    /** [method, success] per onLogin. */
    public static final List<List<Object>> logins = new CopyOnWriteArrayList<>();
    /** The eight arguments of each onCheckout, in order. */
    public static final List<List<Object>> checkouts = new CopyOnWriteArrayList<>();
    public static final List<String> createRoles = new CopyOnWriteArrayList<>();
    public static final List<Integer> updateLevels = new CopyOnWriteArrayList<>();

    public static void onLogin(String method, boolean success) {
        logins.add(Arrays.<Object>asList(method, success));
    }

    public static void onCheckout(String type, String name, String id, int num, boolean isVirtual,
                                  String channel, String currency, boolean success) {
        checkouts.add(Arrays.<Object>asList(type, name, id, num, isVirtual, channel, currency, success));
    }

    public static void onCreateRole(String roleName) {
        createRoles.add(roleName);
    }

    public static void onUpdateLevel(int level) {
        updateLevels.add(level);
    }

    public static void reset() {
        logins.clear();
        checkouts.clear();
        createRoles.clear();
        updateLevels.clear();
    }
}
