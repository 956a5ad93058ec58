// Stand-in for the GDT (Tencent ads) user-action SDK's entry (com.qq.gdt.action), written from guangDianTongPlugin's use.
// It sends nothing; it records each call so a test can read it.
package com.qq.gdt.action;

import android.content.Context;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

public class GDTAction {
    public static volatile int initCount;
    /** One entry per logAction: the action name, followed by the params' JSON string when params were given. */
    public static final List<String> actions = new CopyOnWriteArrayList<>();

    public static void init(Context context, String actionSetId, String secretKey) {
        initCount++;
    }

    public static void logAction(String actionType) {
        actions.add(actionType);
    }

    public static void logAction(String actionType, JSONObject actionParam) {
        actions.add(actionType + (actionParam == null ? "" : actionParam.toString()));
    }

    public static void reset() {
        initCount = 0;
        actions.clear();
    }
}
