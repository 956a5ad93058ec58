package com.zalnotec.android.tcsdk.install;

import android.content.Context;

public class InstallApkUtil {

    public static boolean isAppInstall(Context context) {
        return false;
    }

    public static void copyAssetsFile(Context context) {
    }
}
