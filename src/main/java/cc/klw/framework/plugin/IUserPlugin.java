/*
 * Declares what a channel's user plugin must implement, as an abstract class whose methods are all
 * abstract. It covers the application hooks, which take a Context, the channel init, account and
 * role actions, which take no arguments, the floating window, and the Activity callbacks, each
 * with the activity or the values Android passes.
 */
package cc.klw.framework.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

/**
 * The channel's user plugin named by KLW_USER_PLUGIN (made with an Activity constructor):
 * login, logout, role reports, floating window and every Activity lifecycle call.
 */
public abstract class IUserPlugin {
    public abstract void attachBaseContext(Context context);

    public abstract void applicationOnCreate(Context context);

    public abstract void initChannelSDK();

    public abstract void login();

    public abstract void logout();

    public abstract void createRole();

    public abstract void enterGame();

    public abstract void roleUpLevel();

    public abstract void showFloat();

    public abstract void closeFloat();

    /**
     * The only call here that returns a value, so the caller can act on the plugin's answer.
     */
    public abstract boolean onBackPressed();

    public abstract void onCreate(Activity activity);

    public abstract void onStart(Activity activity);

    public abstract void onPause(Activity activity);

    public abstract void onResume(Activity activity);

    public abstract void onNewIntent(Activity activity, Intent newIntent);

    public abstract void onStop(Activity activity);

    public abstract void onDestroy(Activity activity);

    public abstract void onRestart(Activity activity);

    /**
     * Unlike the lifecycle calls above, this one and those after it are given no Activity, only
     * the values Android supplies.
     */
    public abstract void onActivityResult(int requestCode, int resultCode, Intent data);

    public abstract void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    public abstract void onSaveInstanceState(Bundle outState);

    public abstract void onRestoreInstanceState(Bundle savedInstanceState);

    public abstract void onConfigurationChanged(Configuration newConfig);

    public abstract void onWindowFocusChanged(boolean hasFocus);
}
