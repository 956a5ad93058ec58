package cc.klw.kuailaiwan.plugin;

import android.app.Activity;

import cc.klw.framework.bean.KlwPayParam;
import cc.klw.framework.plugin.IPayPlugin;
import cc.klw.kuailaiwan.ProxyPluginSDK;

/**
 * Pay plugin of the kuailaiwan channel: hands the pay to ProxyPluginSDK.localpay.
 */
public class ProxyPayPlugin implements IPayPlugin {
    public ProxyPayPlugin(Activity act) {
    }

    @Override
    public void pay(KlwPayParam param) {
        ProxyPluginSDK.getInstance().localpay(param);
    }
}
