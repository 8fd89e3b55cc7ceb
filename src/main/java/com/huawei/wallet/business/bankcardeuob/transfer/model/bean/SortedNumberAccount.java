/*
 * Account variant adding a sort-code account number; generateAccount builds it when that number is
 * present and the BBAN is empty or null.
 */
package com.huawei.wallet.business.bankcardeuob.transfer.model.bean;

import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class SortedNumberAccount extends Account {

    private String sortCodeAccountNumber;

    /**
     * Here iban comes before the sort code, unlike CompleteAccount, where bban comes first.
     */
    public SortedNumberAccount(String iban, String sortCodeAccountNumber, String currencyCode) {
        super(iban, currencyCode);
        this.sortCodeAccountNumber = sortCodeAccountNumber;
    }

    public String getSortCodeAccountNumber() {
        return sortCodeAccountNumber;
    }

    public void setSortCodeAccountNumber(String sortCodeAccountNumber) {
        this.sortCodeAccountNumber = sortCodeAccountNumber;
    }
}
