package cc.klw.framework.plugin;

import org.json.JSONObject;

/**
 * A listener added to KlwPublicPlugin; it gets the platform init data once init succeeded.
 */
public class IPublicPlugin {
    public void initSuccessData(JSONObject jsObj) {
    }
}
