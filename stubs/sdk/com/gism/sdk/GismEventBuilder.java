// Stand-in for the Gism (UC ads) SDK's event builders (com.gism.sdk), written from ucPlugin's use.
package com.gism.sdk;

/**
 * Only payAmount, contentID and level reach the built event; the other setters drop their
 * argument, which the real Gism builder keeps.
 */
public class GismEventBuilder {
    private final GismEvent event;

    private GismEventBuilder(String name) {
        event = new GismEvent(name);
    }

    public static GismEventBuilder onRegisterEvent() { return new GismEventBuilder("register"); }
    public static GismEventBuilder onPayEvent() { return new GismEventBuilder("pay"); }
    public static GismEventBuilder onRoleEVent() { return new GismEventBuilder("role"); }
    public static GismEventBuilder onUpgradeEvent() { return new GismEventBuilder("upgrade"); }

    public GismEventBuilder isRegisterSuccess(boolean success) { return this; }
    public GismEventBuilder registerType(String type) { return this; }
    public GismEventBuilder isPaySuccess(boolean success) { return this; }
    public GismEventBuilder payAmount(float amount) { event.payAmount = amount; return this; }
    public GismEventBuilder contentName(String name) { return this; }
    public GismEventBuilder contentID(long id) { event.contentID = id; return this; }
    public GismEventBuilder contentNum(int num) { return this; }
    public GismEventBuilder payChannelName(String name) { return this; }
    public GismEventBuilder moneyType(String type) { return this; }
    public GismEventBuilder level(int level) { event.level = level; return this; }

    public GismEvent build() { return event; }
}
