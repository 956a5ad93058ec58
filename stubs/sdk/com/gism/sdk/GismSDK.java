// Stand-in for the Gism (UC ads) SDK's entry (com.gism.sdk), written from ucPlugin's use.
// It sends nothing; it records what it was told so a test can read it.
package com.gism.sdk;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class GismSDK {
    public static volatile int initCount;
    public static final List<GismEvent> events = new CopyOnWriteArrayList<>();

    public static void debug() {
    }

    public static void init(GismConfig gismConfig) {
        initCount++;
    }

    public static void onEvent(GismEvent event) {
        events.add(event);
    }

    public static void reset() {
        initCount = 0;
        events.clear();
    }
}
