/*
 * Account variant carrying both a BBAN and a sort-code account number on top of the inherited IBAN
 * and currency; generateAccount returns it when both identifiers are non-empty.
 */
package com.huawei.wallet.business.bankcardeuob.transfer.model.bean;

import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class CompleteAccount extends Account {
    private String bban;

    private String sortCodeAccountNumber;

    /**
     * Arguments run bban, iban, sort code, currency, which differs from the order
     * SortedNumberAccount uses.
     */
    public CompleteAccount(String bban, String iban, String sortCodeAccountNumber, String currencyCode) {
        super(iban, currencyCode);
        this.bban = bban;
        this.sortCodeAccountNumber = sortCodeAccountNumber;
    }

    public String getBban() {
        return bban;
    }

    public String getSortCodeAccountNumber() {
        return sortCodeAccountNumber;
    }

    public void setBban(String bban) {
        this.bban = bban;
    }

    public void setSortCodeAccountNumber(String sortCodeAccountNumber) {
        this.sortCodeAccountNumber = sortCodeAccountNumber;
    }
}
