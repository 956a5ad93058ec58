// Stand-in for the device-id (OAID) SDK's id holder (com.bun.miitmdid.core), written from KSdkManager.oaidInit's use.
package com.bun.miitmdid.core;

public interface IdSupplier {
    String getOAID();
}
