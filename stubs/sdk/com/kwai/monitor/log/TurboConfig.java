// Stand-in for the Kuaishou ad-monitor SDK's init settings (com.kwai.monitor.log), written from KuaiShouPlugin's use.
package com.kwai.monitor.log;

import android.content.Context;

public class TurboConfig {
    private final OAIDProxy oaidProxy;

    private TurboConfig(TurboConfigBuilder b) {
        oaidProxy = b.oaidProxy;
    }

    /** What the OAID proxy answers now (null without a proxy). */
    public String getOAID() { return oaidProxy == null ? null : oaidProxy.getOAID(); }

    public static class TurboConfigBuilder {
        private OAIDProxy oaidProxy;

        private TurboConfigBuilder(Context context) { }

        public static TurboConfigBuilder create(Context context) { return new TurboConfigBuilder(context); }
        public TurboConfigBuilder setAppId(String appId) { return this; }
        public TurboConfigBuilder setAppName(String appName) { return this; }
        public TurboConfigBuilder setAppChannel(String appChannel) { return this; }
        public TurboConfigBuilder setOAIDProxy(OAIDProxy oaidProxy) { this.oaidProxy = oaidProxy; return this; }
        public TurboConfigBuilder setEnableDebug(boolean enableDebug) { return this; }
        public TurboConfig build() { return new TurboConfig(this); }
    }
}
