// Stand-in for the device-id (OAID) SDK's result listener (com.bun.miitmdid.core), written from KSdkManager.oaidInit's use.
package com.bun.miitmdid.core;

public interface IIdentifierListener {
    void OnSupport(boolean isSupport, IdSupplier supplier);
}
