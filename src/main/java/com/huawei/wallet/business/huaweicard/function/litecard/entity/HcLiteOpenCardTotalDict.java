/*
 * Extends the coin dictionary with a separate list of licenses for the lite card itself. That list
 * starts empty like the inherited ones, so one object carries both license sets plus the addresses
 * and jobs.
 */
package com.huawei.wallet.business.huaweicard.function.litecard.entity;

import com.huawei.wallet.business.huaweicard.base.entity.License;
import com.huawei.wallet.proguard.KeepNotProguard;

import java.util.ArrayList;
import java.util.List;

@KeepNotProguard
public class HcLiteOpenCardTotalDict extends HcLiteOpenCardCoinDict {
    private List<License> liteLicenses = new ArrayList<>();

    public List<License> getLiteLicenses() {
        return this.liteLicenses;
    }

    public void setLiteLicenses(List<License> liteLicenses) {
        this.liteLicenses = liteLicenses;
    }
}
