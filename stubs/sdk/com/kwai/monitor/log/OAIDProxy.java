// Stand-in for the Kuaishou ad-monitor SDK's OAID callback (com.kwai.monitor.log), written from KuaiShouPlugin's use.
package com.kwai.monitor.log;

public interface OAIDProxy {
    String getOAID();
}
