/*
 * Holds an issuer's risk level and its limit on swipes made without a network.
 */
package com.huawei.nfc.carrera.ui.bus.model;

public class IssuerRiskControl {
    public int riskLevel;

    public int getRiskLevel() {
        return riskLevel;
    }

    public void setRiskLevel(int riskLevel) {
        this.riskLevel = riskLevel;
    }

    /** How many swipes the issuer allows without a network; see BusCardCommonUtil.queryIssuerRiskControl. */
    public int limitUnNetworkSwipeCount;

    public int getLimitUnNetworkSwipeCount() {
        return limitUnNetworkSwipeCount;
    }

    public void setLimitUnNetworkSwipeCount(int limitUnNetworkSwipeCount) {
        this.limitUnNetworkSwipeCount = limitUnNetworkSwipeCount;
    }
}
