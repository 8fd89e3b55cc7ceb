/*
 * Holds minimum version numbers for a car key. The service compares walletVersion with this app's
 * version code and requires it to be positive.
 */
package com.huawei.wallet.passcommon.business.bluetooth.carctr.collaborative;

import java.io.Serializable;

public class SupportVersion implements Serializable {
    /**
     * Fixed so serialized instances stay readable after this class changes.
     */
    private static final long serialVersionUID = 3814686130096894670L;
    private int healthVersion;
    private int walletVersion;

    public int getHealthVersion() {
        return this.healthVersion;
    }

    public int getWalletVersion() {
        return this.walletVersion;
    }

    public void setHealthVersion(int healthVersion) {
        this.healthVersion = healthVersion;
    }

    public void setWalletVersion(int walletVersion) {
        this.walletVersion = walletVersion;
    }
}
