package cc.klw.framework.callback;

/**
 * Told when the logo that KlwSDK.showLogo put over the activity is gone.
 */
public interface IShowLogoCallBack {
    void onFinished(String msg, int code);
}
