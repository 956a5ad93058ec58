package cc.klw.framework.plugin;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Keeps the added IPublicPlugin listeners and hands each the platform init data.
 */
public class KlwPublicPlugin {
    private static KlwPublicPlugin instance;
    private List<IPublicPlugin> plugins = new ArrayList<>();

    public static KlwPublicPlugin getInstance() {
        if (instance == null) {
            instance = new KlwPublicPlugin();
        }
        return instance;
    }

    public void addPlugin(IPublicPlugin plugin) {
        plugins.add(plugin);
    }

    /**
     * Drops every added listener (KlwSDK does this before it starts the statistics plugins again).
     */
    public void clear() {
        plugins.clear();
    }

    public void initSuccessData(JSONObject jsObj) {
        for (IPublicPlugin plugin : new ArrayList<>(plugins)) {
            plugin.initSuccessData(jsObj);
        }
    }
}
