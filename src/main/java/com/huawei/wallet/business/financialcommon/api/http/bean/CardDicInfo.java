/*
 * Plain holder that pairs a name and a value with an issuer id and a BankCardInfo. All four fields
 * start as null, and the accessors only read and write them without checking or deriving anything.
 */
package com.huawei.wallet.business.financialcommon.api.http.bean;

import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class CardDicInfo {
    private BankCardInfo bankCard;
    private String issuerId;
    private String name;
    private String value;

    public BankCardInfo getBankCard() {
        return this.bankCard;
    }

    public String getIssuerId() {
        return this.issuerId;
    }

    public String getName() {
        return this.name;
    }

    public String getValue() {
        return this.value;
    }

    public void setBankCard(BankCardInfo bankCard) {
        this.bankCard = bankCard;
    }

    public void setIssuerId(String issuerId) {
        this.issuerId = issuerId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
