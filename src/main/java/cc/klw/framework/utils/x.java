package cc.klw.framework.utils;

import android.app.Application;

/**
 * Holds the Application for code that has no Context at hand. KlwSDK sets it at start.
 */
public class x {
    private static Application app;

    public static Application app() {
        return app;
    }

    public static void setApp(Application application) {
        app = application;
    }
}
