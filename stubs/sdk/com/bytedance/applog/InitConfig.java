// Stand-in for the AppLog (toutiao) SDK's init settings (com.bytedance.applog), written from toutiaoPlugin's use.
package com.bytedance.applog;

public class InitConfig {
    private final String aid;
    private final String channel;

    public InitConfig(String aid, String channel) {
        this.aid = aid;
        this.channel = channel;
    }

    public void setUriConfig(int uriConfig) { }
    public void setEnablePlay(boolean enablePlay) { }

    public String getAid() { return aid; }
    public String getChannel() { return channel; }
}
