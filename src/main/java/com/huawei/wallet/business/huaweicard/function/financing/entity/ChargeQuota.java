package com.huawei.wallet.business.huaweicard.function.financing.entity;

import com.huawei.wallet.proguard.KeepNotProguard;

/**
 * One charge quota record: its description, entry date and amount in fen.
 */
@KeepNotProguard
public class ChargeQuota {
    private String desc;

    private String entryDate;

    private String amount;

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getEntryDate() {
        return entryDate;
    }

    public void setEntryDate(String entryDate) {
        this.entryDate = entryDate;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }
}
