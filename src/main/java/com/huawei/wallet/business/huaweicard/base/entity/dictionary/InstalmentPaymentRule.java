package com.huawei.wallet.business.huaweicard.base.entity.dictionary;

import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class InstalmentPaymentRule {
    private int maxInstalmentAmount;
    private int maxInstalmentTime;
    private int minInstalmentAmount;

    public int getMaxInstalmentAmount() {
        return this.maxInstalmentAmount;
    }

    public int getMaxInstalmentTime() {
        return this.maxInstalmentTime;
    }

    public int getMinInstalmentAmount() {
        return this.minInstalmentAmount;
    }

    public void setMaxInstalmentAmount(int i) {
        this.maxInstalmentAmount = i;
    }

    public void setMaxInstalmentTime(int i) {
        this.maxInstalmentTime = i;
    }

    public void setMinInstalmentAmount(int i) {
        this.minInstalmentAmount = i;
    }
}
