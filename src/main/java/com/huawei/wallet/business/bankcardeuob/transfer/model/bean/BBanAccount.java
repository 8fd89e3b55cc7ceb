/*
 * Account variant that adds a BBAN; generateAccount builds it when a BBAN is present and no
 * sort-code account number is.
 */
package com.huawei.wallet.business.bankcardeuob.transfer.model.bean;

import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class BBanAccount extends Account {
    private String bban;

    public BBanAccount(String bban, String iban, String currencyCode) {
        super(iban, currencyCode);
        this.bban = bban;
    }

    public String getBban() {
        return bban;
    }

    public void setBban(String bban) {
        this.bban = bban;
    }
}
