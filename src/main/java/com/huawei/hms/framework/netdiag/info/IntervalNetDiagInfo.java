/*
 * Carries four lists of collected samples, one per metric group, each with a plain getter and
 * setter. The lists start null and nothing here creates them. The getters hand back the stored
 * list itself, so changes made through it show up for every holder.
 */
package com.huawei.hms.framework.netdiag.info;

import java.util.List;

/**
 * Lists of collected net diag metrics.
 */
public class IntervalNetDiagInfo {
    List<SystemControlMetrics> systemControlList;
    /**
     * Typed as AllDetectImpl, so its entries also expose the DetectImpl setters.
     */
    List<AllDetectImpl> allDetectList;
    List<SignalInfoMetrics> signalInfoList;
    List<NetworkInfoMetrics> networkInfoList;

    public List<SystemControlMetrics> getSystemControlList() {
        return systemControlList;
    }

    public void setSystemControlList(List<SystemControlMetrics> systemControlList) {
        this.systemControlList = systemControlList;
    }

    public List<AllDetectImpl> getAllDetectList() {
        return allDetectList;
    }

    public void setAllDetectList(List<AllDetectImpl> allDetectList) {
        this.allDetectList = allDetectList;
    }

    public List<SignalInfoMetrics> getSignalInfoList() {
        return signalInfoList;
    }

    public void setSignalInfoList(List<SignalInfoMetrics> signalInfoList) {
        this.signalInfoList = signalInfoList;
    }

    public List<NetworkInfoMetrics> getNetworkInfoList() {
        return networkInfoList;
    }

    public void setNetworkInfoList(List<NetworkInfoMetrics> networkInfoList) {
        this.networkInfoList = networkInfoList;
    }
}
