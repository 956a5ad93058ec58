// Stand-in for the device-id (OAID) SDK's entry (com.bun.miitmdid.core), written from KSdkManager.oaidInit's use.
// It answers the listener at once, on the calling thread, with the device's Android id as the OAID.
package com.bun.miitmdid.core;

import android.content.Context;
import android.provider.Settings;

public class MdidSdkHelper {

    /** Returns 0 (success) after answering the listener. */
    public static int InitSdk(Context context, boolean isGetOAID, IIdentifierListener listener) {
        final String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        listener.OnSupport(true, new IdSupplier() {
            @Override
            public String getOAID() {
                return androidId;
            }
        });
        return 0;
    }
}
