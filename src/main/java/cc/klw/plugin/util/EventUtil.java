package cc.klw.plugin.util;

import cc.klw.framework.KlwSDKConfig;
import cc.klw.framework.util.KlwHttpUtil;
import cc.klw.framework.util.KlwLogUtil;

import java.util.SortedMap;
import java.util.TreeMap;

import org.json.JSONObject;

/**
 * Sends the statistics plugins' events to the platform backend's event log. Fire and forget: the
 * post runs on a background thread and its answer is only logged.
 */
public class EventUtil {
    private static final String TAG = "EventUtil";

    public static void uploadSDKEventLog(String event, SortedMap<String, String> params) {
        final SortedMap<String, String> fields = new TreeMap<>();
        fields.put("game_id", KlwSDKConfig.KLW_GAMEID);
        fields.put("channel_id", KlwSDKConfig.KLW_CHANNEL_ID);
        fields.put("userid", KlwSDKConfig.sNewUid);
        fields.put("event", event);
        fields.put("params", params == null ? "{}" : new JSONObject(params).toString());
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject answer = KlwHttpUtil.post(KlwHttpUtil.PLATFORM_EVENT_LOG, fields);
                    KlwLogUtil.d(TAG, "uploadSDKEventLog " + fields.get("event") + " code = " + answer.optInt("code", -1));
                } catch (Exception e) {
                    KlwLogUtil.e(TAG, "uploadSDKEventLog " + fields.get("event") + " failed: " + e);
                }
            }
        }).start();
    }
}
