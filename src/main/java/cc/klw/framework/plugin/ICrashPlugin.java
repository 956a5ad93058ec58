package cc.klw.framework.plugin;

import android.content.Context;

/**
 * The crash-report plugin named by KLW_CRASH_PLUGIN.
 */
public abstract class ICrashPlugin {
    public abstract void initCreash(Context context);

    public abstract void setUserSceneTag(int tagId);

    public abstract void setUserId(String userId);
}
