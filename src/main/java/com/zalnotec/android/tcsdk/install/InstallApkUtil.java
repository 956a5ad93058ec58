/*
 * Handles the payment plugin app. isAppInstall asks the PackageManager whether the plugin package
 * is present. copyAssetsFile writes the bundled APK from assets to the app's external files
 * directory and opens the system installer on it; if the copy fails, the error is logged and no
 * install starts.
 */
package com.zalnotec.android.tcsdk.install;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.zalnotec.android.tcsdk.tools.LoggerUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 微信支付插件的安装
 */
public class InstallApkUtil {
    private static final String PLUGIN_PACKAGE = "com.zalnotec.pay.tcsdkwxpay";
    private static final String PLUGIN_APK = "tcsdkwxpay.apk";

    /**
     * 支付插件是否已安装
     */
    public static boolean isAppInstall(Context context) {
        try {
            // getPackageInfo throws NameNotFoundException for an absent package, which maps to
            // false; flags of 0 request no extra info.
            context.getPackageManager().getPackageInfo(PLUGIN_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 把assets里的支付插件复制出来并请求系统安装
     */
    public static void copyAssetsFile(Context context) {
        File apk = new File(context.getExternalFilesDir(null), PLUGIN_APK);
        try {
            InputStream in = context.getAssets().open(PLUGIN_APK);
            OutputStream out = new FileOutputStream(apk);
            // Copies in 4096-byte chunks. read returns -1 at the end of the stream, and only n
            // bytes are written each pass, so a short final read of, say, 1000 bytes is written
            // exactly.
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            out.close();
            in.close();
        } catch (IOException e) {
            LoggerUtils.e("InstallApkLog", "支付插件复制失败：" + e);
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
        // NEW_TASK lets the install screen start from a Context that need not be an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
