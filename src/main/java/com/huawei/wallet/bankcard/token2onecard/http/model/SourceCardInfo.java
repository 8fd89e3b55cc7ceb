/*
 * Carries three strings, oldCplc, oldDeviceId and qrTokenId, through plain getters and setters;
 * each starts null and is stored exactly as set, with no validation or derived values.
 */
package com.huawei.wallet.bankcard.token2onecard.http.model;

import com.huawei.wallet.logic.account.lite.KeepNotProguard;

@KeepNotProguard
public class SourceCardInfo {
    private String oldCplc;
    private String oldDeviceId;
    private String qrTokenId;

    public String getOldCplc() {
        return this.oldCplc;
    }

    public String getOldDeviceId() {
        return this.oldDeviceId;
    }

    public String getQrTokenId() {
        return this.qrTokenId;
    }

    public void setOldCplc(String oldCplc) {
        this.oldCplc = oldCplc;
    }

    public void setOldDeviceId(String oldDeviceId) {
        this.oldDeviceId = oldDeviceId;
    }

    public void setQrTokenId(String qrTokenId) {
        this.qrTokenId = qrTokenId;
    }
}
