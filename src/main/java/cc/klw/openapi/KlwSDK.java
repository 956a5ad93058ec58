/*
 * Lazily created facade between the game and the configured plugins. attachBaseContext resets all
 * plugin, login and role state, then reads the config. applicationOnCreate creates the crash
 * plugin, and onCreate(activity) creates the user, pay and statistics plugins. init posts the
 * platform init; on success it hands the data to the public plugins and starts the channel SDK.
 * Results reach the game through the KlwResultCallback: 2 for init failure, and 3 or 4 from
 * KlwHttpUtil.authLogin for login. setResultCallback must come before init, since the failure path
 * calls it directly.
 */
package cc.klw.openapi;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cc.klw.framework.KlwSDKConfig;
import cc.klw.framework.bean.KlwPayParam;
import cc.klw.framework.bean.KlwRoleParam;
import cc.klw.framework.callback.IShowLogoCallBack;
import cc.klw.framework.callback.KlwResultCallback;
import cc.klw.framework.factory.KlwFactory;
import cc.klw.framework.plugin.ICrashPlugin;
import cc.klw.framework.plugin.IPayPlugin;
import cc.klw.framework.plugin.IStatistics;
import cc.klw.framework.plugin.IUserPlugin;
import cc.klw.framework.plugin.KlwPublicPlugin;
import cc.klw.framework.plugin.KlwStatistics;
import cc.klw.framework.util.KlwHttpUtil;
import cc.klw.framework.util.KlwLogUtil;
import cc.klw.framework.util.PlatformConfig;
import cc.klw.framework.utils.x;

import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The game's one entry to the SDK. It reads the platform config, creates the plugins the config
 * names, forwards the Activity lifecycle, login, pay and role reports to them and hands results
 * to the game's KlwResultCallback.
 */
public class KlwSDK {
    private static final String TAG = "KlwSDK";
    private static KlwSDK instance;
    /**
     * The activity of the last onCreate; null before it and after attachBaseContext.
     */
    private Activity mActivity;
    /**
     * Read by KlwHttpUtil through getResultCallback to send login results 3 and 4; init uses it
     * directly for result 2.
     */
    private KlwResultCallback mResultCallback;
    /**
     * The user and pay plugins are created in onCreate and the crash plugin in
     * applicationOnCreate, each from a class name in the config. Every caller checks them for
     * null.
     */
    private IUserPlugin mUserPlugin;
    private IPayPlugin mPayPlugin;
    private ICrashPlugin mCrashPlugin;

    public static KlwSDK getInstance() {
        if (instance == null) {
            instance = new KlwSDK();
        }
        return instance;
    }

    private KlwSDK() {
    }

    /**
     * The start of a process: everything from an earlier run is dropped, the config is read.
     */
    public void attachBaseContext(Context context, Application application) {
        // Everything is cleared, so a new process start does not keep the plugins, login, role
        // infos or flags of an earlier run.
        mActivity = null;
        mResultCallback = null;
        mUserPlugin = null;
        mPayPlugin = null;
        mCrashPlugin = null;
        KlwStatistics.getInstance().setStatistics(null);
        KlwPublicPlugin.getInstance().clear();
        // Empty again until the next authLogin success. sign leaves them out, while order requests
        // still carry them as empty fields.
        KlwSDKConfig.sNewUid = "";
        KlwSDKConfig.sToken = "";
        KlwSDKConfig.isCpExitGame = false;
        KlwSDKConfig.onEnterRoleInfo = null;
        KlwSDKConfig.onCreateRoleInfo = null;
        KlwSDKConfig.onLevelUpRoleInfo = null;
        KlwSDKConfig.getInstance().setIsInit(false);
        KlwSDKConfig.getInstance().setIsLogin(false);
        // Read last, so the KlwSDKConfig fields come from the fresh config after the reset.
        loadConfig(context, application);
    }

    /**
     * Reads the config again and starts the crash plugin.
     */
    public void applicationOnCreate(Context context, Application application) {
        loadConfig(context, application);
        // The only place the crash plugin is made. Before this call getCrashPlugin returns null,
        // and authLogin then skips setUserId.
        mCrashPlugin = (ICrashPlugin) KlwFactory.newPluginNoParam(PlatformConfig.getInstance().getData("KLW_CRASH_PLUGIN", ""));
        if (mCrashPlugin != null) {
            mCrashPlugin.initCreash(context);
        }
    }

    /**
     * Sets x.app(), reads the config and copies it into KlwSDKConfig.
     */
    private void loadConfig(Context context, Application application) {
        // Each call replaces x.app() with the Application passed in; onCreate passes the
        // activity's own Application.
        x.setApp(application);
        PlatformConfig config = PlatformConfig.getInstance();
        config.loadConfig(context);
        // Missing keys become "". KLW_DEBUG is true only for the exact text "true", so "TRUE" or
        // "1" gives false.
        KlwSDKConfig.KLW_GAMEID = config.getData("KLW_GAMEID", "");
        KlwSDKConfig.KLW_PARTNERID = config.getData("KLW_PARTNERID", "");
        KlwSDKConfig.KLW_CHANNEL_ID = config.getData("KLW_CHANNEL_ID", "");
        KlwSDKConfig.KLW_KEY = config.getData("KLW_KEY", "");
        KlwSDKConfig.KLW_DEBUG = "true".equals(config.getData("KLW_DEBUG", "false"));
        KlwLogUtil.d(TAG, "config game " + KlwSDKConfig.KLW_GAMEID + " channel " + KlwSDKConfig.KLW_CHANNEL_ID);
    }

    /**
     * The game's activity is created: reads the config again, keeps the activity, creates the user
     * and pay plugins with it, starts the statistics plugin, then hands onCreate to both.
     */
    public void onCreate(Activity activity) {
        // Read again from the activity, so the plugin class names and config fields are current
        // before the plugins are created.
        loadConfig(activity, activity.getApplication());
        mActivity = activity;
        PlatformConfig config = PlatformConfig.getInstance();
        // Both plugins receive the activity. The pay plugin gets no onCreate call here.
        mUserPlugin = (IUserPlugin) KlwFactory.newPlugin(config.getData("KLW_USER_PLUGIN", ""), activity);
        mPayPlugin = (IPayPlugin) KlwFactory.newPlugin(config.getData("KLW_PAY_PLUGIN", ""), activity);
        KlwPublicPlugin.getInstance().clear();
        // Setting the plugin also makes KlwStatistics forget its last pay order. initStatisticsSDK
        // follows, so it reaches the new plugin.
        KlwStatistics.getInstance().setStatistics((IStatistics) KlwFactory.newPluginNoParam(config.getData("KLW_STATISTICS_PLUGIN", "")));
        KlwStatistics.getInstance().initStatisticsSDK(activity);
        // The user plugin gets onCreate before the statistics plugin.
        if (mUserPlugin != null) {
            mUserPlugin.onCreate(activity);
        }
        KlwStatistics.getInstance().onCreate(activity);
    }

    public Activity getActivity() {
        return mActivity;
    }

    public void setResultCallback(KlwResultCallback callback) {
        mResultCallback = callback;
    }

    public KlwResultCallback getResultCallback() {
        return mResultCallback;
    }

    public ICrashPlugin getCrashPlugin() {
        return mCrashPlugin;
    }

    /**
     * Platform init; on success the public plugins get the init data and the user plugin inits
     * the channel (it sends result 1); on failure result 2 {msg}.
     */
    public void init(Activity activity) {
        KlwHttpUtil.init(new KlwHttpUtil.SuccessCallback() {
            @Override
            public void onSuccess(JSONObject data) {
                KlwLogUtil.d(TAG, "init onSuccess data: " + data);
                // The public plugins get the data first, then the channel SDK starts. With no user
                // plugin, a successful init sends the game no result.
                KlwPublicPlugin.getInstance().initSuccessData(data);
                if (mUserPlugin != null) {
                    mUserPlugin.initChannelSDK();
                }
            }

            @Override
            public void onFaile(String msg) {
                KlwLogUtil.e(TAG, "init onFaile msg: " + msg);
                JSONObject js = new JSONObject();
                try {
                    js.put("msg", msg);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Needs setResultCallback to have run before init.
                mResultCallback.onResult(2, js);
            }
        });
    }

    /**
     * Login and the float calls below do nothing when no user plugin is configured.
     */
    public void login() {
        if (mUserPlugin != null) {
            mUserPlugin.login();
        }
    }

    public void logout() {
        if (mUserPlugin != null) {
            mUserPlugin.logout();
        }
    }

    public void showFloat() {
        if (mUserPlugin != null) {
            mUserPlugin.showFloat();
        }
    }

    public void closeFloat() {
        if (mUserPlugin != null) {
            mUserPlugin.closeFloat();
        }
    }

    /**
     * Does nothing without a pay plugin; no statistics pay event is sent from here.
     */
    public void pay(KlwPayParam param) {
        if (mPayPlugin != null) {
            mPayPlugin.pay(param);
        }
    }

    public void enterGame(KlwRoleParam param) {
        // Kept in KlwSDKConfig before the plugin is told, because enterGame() takes no argument
        // and the plugin can read the role there. createRole and roleUpLevel follow the same
        // pattern.
        KlwSDKConfig.onEnterRoleInfo = param;
        if (mUserPlugin != null) {
            mUserPlugin.enterGame();
        }
        // The statistics event is named after the call and is sent even without a user plugin.
        KlwStatistics.getInstance().setGameEvent(param, "enterGame");
    }

    public void createRole(KlwRoleParam param) {
        KlwSDKConfig.onCreateRoleInfo = param;
        if (mUserPlugin != null) {
            mUserPlugin.createRole();
        }
        KlwStatistics.getInstance().setGameEvent(param, "createRole");
    }

    public void roleUpLevel(KlwRoleParam param) {
        KlwSDKConfig.onLevelUpRoleInfo = param;
        if (mUserPlugin != null) {
            mUserPlugin.roleUpLevel();
        }
        KlwStatistics.getInstance().setGameEvent(param, "roleUpLevel");
    }

    /**
     * Shows the asset image over the activity's content for ms milliseconds, then removes it and
     * tells the callback.
     */
    public void showLogo(Activity activity, final String asset, int ms, final IShowLogoCallBack callBack) {
        // Any failure to open or decode the asset leaves bitmap null.
        Bitmap bitmap = null;
        try {
            InputStream in = activity.getAssets().open(asset);
            bitmap = BitmapFactory.decodeStream(in);
            in.close();
        } catch (Exception e) {
            KlwLogUtil.e(TAG, "showLogo " + asset + " failed: " + e);
        }
        if (bitmap == null) {
            // 1 means the logo could not be shown; 0, sent below, means it was shown and removed.
            callBack.onFinished(asset, 1);
            return;
        }
        final ImageView logoView = new ImageView(activity);
        logoView.setImageBitmap(bitmap);
        logoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        logoView.setBackgroundColor(Color.WHITE);
        // Clickable, so touches on the logo do not reach the game views beneath it.
        logoView.setClickable(true);
        final ViewGroup content = activity.findViewById(android.R.id.content);
        // Added as the last child of the content frame, so it covers the game until it is removed.
        content.addView(logoView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Runs on the main thread after ms milliseconds; 2000 shows the logo for two seconds.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                content.removeView(logoView);
                callBack.onFinished(asset, 0);
            }
        }, ms);
    }

    public String getGameId() {
        return KlwSDKConfig.KLW_GAMEID;
    }

    public String getGamePkg() {
        // Read from the config on each call; unlike the ids above, it is not copied into
        // KlwSDKConfig.
        return PlatformConfig.getInstance().getData("KLW_GAME_PKG", "");
    }

    public String getSdkPartnerid() {
        return KlwSDKConfig.KLW_PARTNERID;
    }

    public String getGameChannel() {
        return KlwSDKConfig.KLW_CHANNEL_ID;
    }

    public void setIsCpExitGame(boolean isCpExitGame) {
        KlwSDKConfig.isCpExitGame = isCpExitGame;
    }

    public boolean onBackPressed() {
        // False when no user plugin is set, so the game handles the back key itself.
        return mUserPlugin != null && mUserPlugin.onBackPressed();
    }

    /**
     * The lifecycle calls go to the user plugin first, then to statistics.
     */
    public void onStart(Activity activity) {
        if (mUserPlugin != null) {
            mUserPlugin.onStart(activity);
        }
        KlwStatistics.getInstance().onStart(activity);
    }

    public void onPause(Activity activity) {
        if (mUserPlugin != null) {
            mUserPlugin.onPause(activity);
        }
        KlwStatistics.getInstance().onPause(activity);
    }

    public void onResume(Activity activity) {
        if (mUserPlugin != null) {
            mUserPlugin.onResume(activity);
        }
        KlwStatistics.getInstance().onResume(activity);
    }

    public void onStop(Activity activity) {
        if (mUserPlugin != null) {
            mUserPlugin.onStop(activity);
        }
        KlwStatistics.getInstance().onStop(activity);
    }

    public void onDestroy(Activity activity) {
        if (mUserPlugin != null) {
            mUserPlugin.onDestroy(activity);
        }
        KlwStatistics.getInstance().onDestroy(activity);
    }

    public void onRestart(Activity activity) {
        if (mUserPlugin != null) {
            mUserPlugin.onRestart(activity);
        }
        KlwStatistics.getInstance().onRestart(activity);
    }

    /**
     * New intents, activity results, saved state, configuration and focus changes go only to the
     * user plugin; statistics does not see them.
     */
    public void onNewIntent(Activity activity, Intent intent) {
        if (mUserPlugin != null) {
            mUserPlugin.onNewIntent(activity, intent);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mUserPlugin != null) {
            mUserPlugin.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (mUserPlugin != null) {
            mUserPlugin.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
        // Permission results are the only one of these non-lifecycle callbacks that also reaches
        // statistics.
        KlwStatistics.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public void onSaveInstanceState(Bundle outState) {
        if (mUserPlugin != null) {
            mUserPlugin.onSaveInstanceState(outState);
        }
    }

    public void onRestoreInstanceState(Bundle savedInstanceState) {
        if (mUserPlugin != null) {
            mUserPlugin.onRestoreInstanceState(savedInstanceState);
        }
    }

    public void onConfigurationChanged(Configuration newConfig) {
        if (mUserPlugin != null) {
            mUserPlugin.onConfigurationChanged(newConfig);
        }
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        if (mUserPlugin != null) {
            mUserPlugin.onWindowFocusChanged(hasFocus);
        }
    }
}
