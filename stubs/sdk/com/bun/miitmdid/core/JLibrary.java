// Stand-in for the device-id (OAID) SDK's library loader (com.bun.miitmdid.core), written from KSdkManager.oaidInit's use.
// It loads nothing; it counts the calls.
package com.bun.miitmdid.core;

import android.content.Context;

public class JLibrary {
    public static volatile int initCount;

    public static void InitEntry(Context context) {
        initCount++;
    }

    public static void reset() {
        initCount = 0;
    }
}
