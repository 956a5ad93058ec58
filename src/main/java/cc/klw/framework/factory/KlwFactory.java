package cc.klw.framework.factory;

import android.app.Activity;

import cc.klw.framework.util.KlwLogUtil;
import cc.klw.framework.util.StringUtil;

/**
 * Creates the plugins that the platform config names, by reflection.
 */
public class KlwFactory {
    private static final String TAG = "KlwFactory";

    /**
     * An instance made with the no-argument constructor, or null when the name is empty or the
     * class cannot be made.
     */
    public static Object newPluginNoParam(String className) {
        if (StringUtil.isEmpty(className)) {
            return null;
        }
        try {
            return Class.forName(className).getConstructor().newInstance();
        } catch (Exception e) {
            KlwLogUtil.e(TAG, "newPluginNoParam " + className + " failed: " + e);
            e.printStackTrace();
            return null;
        }
    }

    /**
     * An instance made with the (Activity) constructor, or null when the name is empty or the
     * class cannot be made.
     */
    public static Object newPlugin(String className, Activity activity) {
        if (StringUtil.isEmpty(className)) {
            return null;
        }
        try {
            return Class.forName(className).getConstructor(Activity.class).newInstance(activity);
        } catch (Exception e) {
            KlwLogUtil.e(TAG, "newPlugin " + className + " failed: " + e);
            e.printStackTrace();
            return null;
        }
    }
}
