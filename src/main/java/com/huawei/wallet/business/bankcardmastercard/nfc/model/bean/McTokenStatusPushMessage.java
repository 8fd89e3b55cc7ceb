package com.huawei.wallet.business.bankcardmastercard.nfc.model.bean;

import com.huawei.wallet.proguard.KeepNotProguard;

/**
 * Token status push, parsed from JSON by MasterCardImpl: status "2" marks the token of aid
 * available.
 */
@KeepNotProguard
public class McTokenStatusPushMessage {
    private String aid;

    private String status;

    public String getAid() {
        return aid;
    }

    public String getStatus() {
        return status;
    }
}
