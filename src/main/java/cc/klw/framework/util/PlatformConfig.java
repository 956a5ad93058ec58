package cc.klw.framework.util;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

/**
 * The platform config: a properties asset (UTF-8). The asset is named by the system property
 * "klw.config", by default klw_platform_config.properties.
 */
public class PlatformConfig {
    public static final String DEFAULT_CONFIG = "klw_platform_config.properties";
    private static PlatformConfig instance;
    private Properties properties = new Properties();

    public static PlatformConfig getInstance() {
        if (instance == null) {
            instance = new PlatformConfig();
        }
        return instance;
    }

    /**
     * Reads the config asset again, replacing what was read before.
     */
    public void loadConfig(Context context) {
        String name = System.getProperty("klw.config", DEFAULT_CONFIG);
        Properties props = new Properties();
        try {
            InputStream in = context.getAssets().open(name);
            try {
                props.load(new InputStreamReader(in, StandardCharsets.UTF_8));
            } finally {
                in.close();
            }
        } catch (IOException e) {
            KlwLogUtil.e("PlatformConfig", "read " + name + " failed: " + e);
        }
        properties = props;
    }

    public String getData(String key, String defaultValue) {
        return properties.getProperty(key, defaultValue);
    }
}
