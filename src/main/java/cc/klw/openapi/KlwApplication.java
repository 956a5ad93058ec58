package cc.klw.openapi;

import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;

public class KlwApplication extends Application {
    @Override
    protected void attachBaseContext(Context paramContext) {
        super.attachBaseContext(paramContext);
        // MultiDex must be installed here, before KlwSDK or any other class that may sit in a
        // secondary dex file is loaded.
        MultiDex.install(this);
        KlwSDK.getInstance().attachBaseContext(paramContext, this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        KlwSDK.getInstance().applicationOnCreate(getApplicationContext(), this);
    }
}
