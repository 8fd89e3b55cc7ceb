package com.huawei.wallet.business.bankcardmastercard.nfc.model.bean;

import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class McCardMetaData {
    private String nspurl;

    public String getNspurl() {
        return nspurl;
    }
}
