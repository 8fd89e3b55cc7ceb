package com.huawei.wallet.business.bankcardmastercard.nfc.model.bean;

import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class McTokenInfo {
    private String accountPanSuffix;
    private String tokenPanSuffix;

    public String getAccountPanSuffix() {
        return accountPanSuffix;
    }

    public String getTokenPanSuffix() {
        return tokenPanSuffix;
    }
}
