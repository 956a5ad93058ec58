/*
 * Application entry point that enables multidex and hands both startup hooks to the KlwSDK
 * singleton.
 */
package cc.klw.openapi;

import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;

public class KlwApplication extends Application {
    @Override
    protected void attachBaseContext(Context context) {
        super.attachBaseContext(context);
        // MultiDex is installed before any SDK call so that classes kept in secondary dex files
        // can load.
        MultiDex.install(this);
        KlwSDK.getInstance().attachBaseContext(context, this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        KlwSDK.getInstance().applicationOnCreate(getApplicationContext(), this);
    }
}
