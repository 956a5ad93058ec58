package cc.klw.framework.util;

import android.util.Log;

/**
 * The SDK's log: android.util.Log, and the same line on standard output so a run shows it.
 */
public class KlwLogUtil {
    private static final String TAG = "KlwSDK";

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
        System.out.println("D/" + tag + ": " + msg);
    }

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
        System.out.println("E/" + tag + ": " + msg);
    }

    public static void e(String msg) {
        e(TAG, msg);
    }
}
