// Stand-in for the AppLog (toutiao) SDK's entry (com.bytedance.applog), written from toutiaoPlugin's use.
// It sends nothing; it records what it was told so a test can read it.
package com.bytedance.applog;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public class AppLog {
    /** The device record; null until init. */
    public static volatile Device sDevice;
    /** The config of the last init (null before one). */
    public static volatile InitConfig initConfig;
    public static volatile int initCount;

    public static void setEnableLog(boolean enable) {
    }

    public static void init(Context context, InitConfig config) {
        initConfig = config;
        initCount++;
        sDevice = new Device(config);
    }

    public static void reset() {
        sDevice = null;
        initConfig = null;
        initCount = 0;
    }

    /** The device record: a() answers the init's aid and channel. */
    public static class Device {
        private final InitConfig config;

        Device(InitConfig config) {
            this.config = config;
        }

        public JSONObject a() {
            JSONObject obj = new JSONObject();
            try {
                obj.put("aid", config.getAid());
                obj.put("channel", config.getChannel());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return obj;
        }
    }
}
