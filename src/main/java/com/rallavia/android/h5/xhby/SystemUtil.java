/*
 * Reads device facts for the game page: the default locale's language code, the OS release string,
 * the model, the brand and the IMEI, each taken from standard Android APIs.
 */
package com.rallavia.android.h5.xhby;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;

import java.util.Locale;

/**
 * Device information for the game page (sdkSysMsg).
 */
public class SystemUtil {

    //系统语言
    public static String getSystemLanguage() {
        // Returns only the language code, such as "zh" or "en", with no country part.
        return Locale.getDefault().getLanguage();
    }

    //系统版本
    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    //手机型号
    public static String getSystemModel() {
        return Build.MODEL;
    }

    //手机品牌
    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    /**
     * The IMEI, or "" without READ_PHONE_STATE or when the device does not give it.
     */
    public static String getIMEI(Context ctx) {
        // The permission is checked before TelephonyManager is touched. Any exception, such as a
        // SecurityException or a missing service, is turned into "", so callers always get a
        // non-null string.
        try {
            if (ContextCompat.checkSelfPermission(ctx, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                return "";
            }
            TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = tm.getDeviceId();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            return "";
        }
    }
}
