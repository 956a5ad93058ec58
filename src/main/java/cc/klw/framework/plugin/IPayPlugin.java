package cc.klw.framework.plugin;

import cc.klw.framework.bean.KlwPayParam;

/**
 * The channel's pay plugin named by KLW_PAY_PLUGIN (made with an Activity constructor).
 */
public interface IPayPlugin {
    void pay(KlwPayParam param);
}
