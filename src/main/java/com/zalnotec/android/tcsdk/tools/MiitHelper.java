/*
 * Receives the device-identifier result and passes the OAID to the AppIdsUpdater given at
 * construction. isSupport is ignored; the outcome depends only on the supplier and its OAID.
 */
package com.zalnotec.android.tcsdk.tools;

import android.support.annotation.NonNull;

import com.bun.miitmdid.core.IIdentifierListener;
import com.bun.miitmdid.core.IdSupplier;

/**
 * 设备标识 SDK 的回调：把 OAID 交给 AppIdsUpdater
 */
public class MiitHelper implements IIdentifierListener {

    private final AppIdsUpdater appIdsUpdater;

    public MiitHelper(AppIdsUpdater appIdsUpdater) {
        this.appIdsUpdater = appIdsUpdater;
    }

    @Override
    public void OnSupport(boolean isSupport, IdSupplier supplier) {
        // A null supplier or a null OAID means the updater is never called, so callers waiting on
        // it get no callback at all.
        if (supplier == null) {
            return;
        }
        String oaid = supplier.getOAID();
        if (oaid != null) {
            appIdsUpdater.OnIdsAvalid(oaid);
        }
    }

    public interface AppIdsUpdater {
        void OnIdsAvalid(@NonNull String oaid);
    }
}
