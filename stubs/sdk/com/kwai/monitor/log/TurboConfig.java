// Stand-in for the Kuaishou ad-monitor SDK's init settings (com.kwai.monitor.log), written from KuaiShouPlugin's use.
package com.kwai.monitor.log;

import android.content.Context;

public class TurboConfig {
    private final Context context;
    private final String appId;
    private final String appName;
    private final String appChannel;
    private final OAIDProxy oaidProxy;
    private final boolean enableDebug;

    private TurboConfig(TurboConfigBuilder b) {
        context = b.context;
        appId = b.appId;
        appName = b.appName;
        appChannel = b.appChannel;
        oaidProxy = b.oaidProxy;
        enableDebug = b.enableDebug;
    }

    public Context getContext() { return context; }
    public String getAppId() { return appId; }
    public String getAppName() { return appName; }
    public String getAppChannel() { return appChannel; }
    public OAIDProxy getOAIDProxy() { return oaidProxy; }
    public boolean isEnableDebug() { return enableDebug; }

    /** What the OAID proxy answers now (null without a proxy). */
    public String getOAID() { return oaidProxy == null ? null : oaidProxy.getOAID(); }

    public static class TurboConfigBuilder {
        private final Context context;
        private String appId;
        private String appName;
        private String appChannel;
        private OAIDProxy oaidProxy;
        private boolean enableDebug;

        private TurboConfigBuilder(Context context) { this.context = context; }

        public static TurboConfigBuilder create(Context context) { return new TurboConfigBuilder(context); }
        public TurboConfigBuilder setAppId(String appId) { this.appId = appId; return this; }
        public TurboConfigBuilder setAppName(String appName) { this.appName = appName; return this; }
        public TurboConfigBuilder setAppChannel(String appChannel) { this.appChannel = appChannel; return this; }
        public TurboConfigBuilder setOAIDProxy(OAIDProxy oaidProxy) { this.oaidProxy = oaidProxy; return this; }
        public TurboConfigBuilder setEnableDebug(boolean enableDebug) { this.enableDebug = enableDebug; return this; }
        public TurboConfig build() { return new TurboConfig(this); }
    }
}
