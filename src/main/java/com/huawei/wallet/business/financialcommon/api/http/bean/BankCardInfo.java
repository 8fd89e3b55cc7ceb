package com.huawei.wallet.business.financialcommon.api.http.bean;

import com.huawei.wallet.proguard.KeepNotProguard;

/**
 * The bank card part of a card dictionary item (CardDicInfo.bankCard). Field names are the JSON
 * keys, so the keep annotation stops shrinking from renaming them.
 */
@KeepNotProguard
public class BankCardInfo {
    private String bankName;
    private String cardBrand;

    public String getBankName() {
        return this.bankName;
    }

    public String getCardBrand() {
        return this.cardBrand;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public void setCardBrand(String cardBrand) {
        this.cardBrand = cardBrand;
    }
}
