// Stand-in for the Gism (UC ads) SDK's init settings (com.gism.sdk), written from ucPlugin's use.
package com.gism.sdk;

import android.content.Context;

public class GismConfig {

    private GismConfig(Builder b) {
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public static class Builder {

        private Builder(Context context) { }

        public Builder appID(String appID) { return this; }
        public Builder appName(String appName) { return this; }
        public Builder appChannel(String appChannel) { return this; }
        public GismConfig build() { return new GismConfig(this); }
    }
}
