/*
 * Groups a list of DctDetail entries with one free-form String, and is carried by
 * EmvQrCodeScanPayRequest.
 */
package com.huawei.wallet.nfc.bankcard.paymentcode.emv.mainswept.bean;

import com.huawei.wallet.proguard.KeepNotProguard;

import java.util.List;

@KeepNotProguard
public class IssAddnData {
    /**
     * Stored and returned as the same list reference, so changes the caller makes to the list
     * after setDctDetail show up here. The field is null until set.
     */
    private List<DctDetail> dctDetail;
    private String customData;

    public List<DctDetail> getDctDetail() {
        return this.dctDetail;
    }

    public void setDctDetail(List<DctDetail> dctDetail) {
        this.dctDetail = dctDetail;
    }

    public String getCustomData() {
        return this.customData;
    }

    public void setCustomData(String customData) {
        this.customData = customData;
    }
}
