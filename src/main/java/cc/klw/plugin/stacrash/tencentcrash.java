/*
 * Implements the crash-plugin callbacks with empty bodies, so initialisation, scene tags and user
 * ids are all ignored.
 */
package cc.klw.plugin.stacrash;

import android.content.Context;

import cc.klw.framework.plugin.ICrashPlugin;


public class tencentcrash extends ICrashPlugin {
    @Override
    public void initCreash(Context context) {
    }

    @Override
    public void setUserSceneTag(int tagId) {
    }

    @Override
    public void setUserId(String userId) {
    }
}
