/*
 * Answers whether a runtime permission is granted to the app by comparing the support library's
 * self-check result with PERMISSION_GRANTED.
 */
package cc.klw.plugin.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

public class PermissionUtils {
    /**
     * Whether the app holds the permission.
     */
    public static boolean checkPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }
}
