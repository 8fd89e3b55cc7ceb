package com.huawei.nfc.carrera.ui.bus.model;

/**
 * Holds a risk level; no range is enforced here.
 */
public class IssuerRiskControl {
    public int riskLevel;

    public int getRiskLevel() {
        return riskLevel;
    }

    public void setRiskLevel(int riskLevel) {
        this.riskLevel = riskLevel;
    }
}
