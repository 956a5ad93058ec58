/*
 * Forwards info and error messages to android.util.Log under the given tag.
 */
package com.zalnotec.android.tcsdk.tools;

import android.util.Log;

public class LoggerUtils {

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
