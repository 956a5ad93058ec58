package cc.klw.framework;

import cc.klw.framework.bean.KlwRoleParam;

/**
 * What the SDK knows at run time: the platform config values that KlwSDK copies in at start, the
 * platform user id and token after login, and the last role reports.
 */
public class KlwSDKConfig {
    public static String KLW_GAMEID = "";
    public static String KLW_PARTNERID = "";
    public static String KLW_CHANNEL_ID = "";
    public static String KLW_KEY = "";
    public static String sNewUid = "";
    public static String sToken = "";
    public static boolean KLW_DEBUG = false;
    //CP是否自己处理退出游戏
    public static boolean isCpExitGame = false;
    public static KlwRoleParam onEnterRoleInfo;
    public static KlwRoleParam onCreateRoleInfo;
    public static KlwRoleParam onLevelUpRoleInfo;

    private static KlwSDKConfig instance;
    private boolean isInit = false;
    private boolean isLogin = false;

    public static KlwSDKConfig getInstance() {
        if (instance == null) {
            instance = new KlwSDKConfig();
        }
        return instance;
    }

    public boolean isInit() {
        return isInit;
    }

    public void setIsInit(boolean isInit) {
        this.isInit = isInit;
    }

    public boolean isLogin() {
        return isLogin;
    }

    public void setIsLogin(boolean isLogin) {
        this.isLogin = isLogin;
    }
}
