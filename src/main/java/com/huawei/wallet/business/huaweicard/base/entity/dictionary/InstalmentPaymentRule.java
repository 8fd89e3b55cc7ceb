/*
 * Plain holder for three integer limits on instalment payment: maximum amount, minimum amount and
 * maximum instalment time. The setters accept any int without cross-checks, so callers compare
 * minimum against maximum themselves. There is no Parcel support, and unset fields read as 0.
 */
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

    public void setMaxInstalmentAmount(int maxInstalmentAmount) {
        this.maxInstalmentAmount = maxInstalmentAmount;
    }

    public void setMaxInstalmentTime(int maxInstalmentTime) {
        this.maxInstalmentTime = maxInstalmentTime;
    }

    public void setMinInstalmentAmount(int minInstalmentAmount) {
        this.minInstalmentAmount = minInstalmentAmount;
    }
}
