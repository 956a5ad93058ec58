// Stand-in for the Gism (UC ads) SDK's event record (com.gism.sdk), written from ucPlugin's use:
// what a GismEventBuilder built. Fields a builder was not given keep their defaults.
package com.gism.sdk;

public class GismEvent {
    /** "register", "pay", "role" or "upgrade": the GismEventBuilder factory that started it. */
    public final String name;
    public float payAmount;
    public long contentID;
    public int level;

    GismEvent(String name) {
        this.name = name;
    }
}
