/*
 * Adapts the framework's user-plugin callbacks to the ProxyPluginSDK singleton. Account actions
 * (login, logout, role creation, entering the game, level-up), channel SDK setup, activity results
 * and each activity lifecycle step are forwarded unchanged through getInstance(). The other
 * callbacks do nothing, so those events stop here and never reach the SDK: permission results,
 * window focus, saved and restored state, configuration changes and the floating view.
 */
package cc.klw.kuailaiwan.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import cc.klw.framework.plugin.IUserPlugin;
import cc.klw.kuailaiwan.ProxyPluginSDK;

public class ProxyUserPlugin extends IUserPlugin {
    /**
     * The activity argument is ignored. Each construction calls init() on the shared singleton, so
     * creating a second plugin runs init() again.
     */
    public ProxyUserPlugin(Activity act) {
        ProxyPluginSDK.getInstance().init();
    }

    @Override
    public void attachBaseContext(Context context) {

    }

    @Override
    public void applicationOnCreate(Context context) {

    }

    @Override
    public void initChannelSDK() {
        // This is kept apart from the constructor's init(), so channel setup runs only when the
        // framework asks for it.
        ProxyPluginSDK.getInstance().initChannelSDK();

    }

    @Override
    public void login() {
        ProxyPluginSDK.getInstance().login();
    }

    @Override
    public void logout() {
        ProxyPluginSDK.getInstance().logout();
    }

    @Override
    public void createRole() {
        ProxyPluginSDK.getInstance().createRole();
    }

    @Override
    public void enterGame() {
        ProxyPluginSDK.getInstance().enterGame();
    }

    @Override
    public void roleUpLevel() {
        ProxyPluginSDK.getInstance().roleUpLevel();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Codes and data pass through untouched, and the singleton matches them to the requests
        // that started the activities.
        ProxyPluginSDK.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    //活动切换切换方法
    @Override
    public void onCreate(Activity activity) {
        ProxyPluginSDK.getInstance().onCreate(activity);
    }

    @Override
    public void onStart(Activity activity) {
        ProxyPluginSDK.getInstance().onStart(activity);
    }

    @Override
    public void onPause(Activity activity) {
        ProxyPluginSDK.getInstance().onPause(activity);
    }

    @Override
    public void onResume(Activity activity) {
        ProxyPluginSDK.getInstance().onResume(activity);
    }

    @Override
    public void onNewIntent(Activity activity, Intent newIntent) {
        ProxyPluginSDK.getInstance().onNewIntent(activity, newIntent);
    }

    @Override
    public void onStop(Activity activity) {
        ProxyPluginSDK.getInstance().onStop(activity);
    }

    @Override
    public void onDestroy(Activity activity) {
        ProxyPluginSDK.getInstance().onDestroy(activity);
    }

    @Override
    public void onRestart(Activity activity) {
        ProxyPluginSDK.getInstance().onRestart(activity);
    }

    @Override
    public boolean onBackPressed() {
        // Always returns false, and the SDK is never told about the back press.
        return false;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {

    }

    @Override
    public void onRestoreInstanceState(Bundle bundle) {

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

    }

    @Override
    public void showFloat() {
    }

    @Override
    public void closeFloat() {
    }
}
