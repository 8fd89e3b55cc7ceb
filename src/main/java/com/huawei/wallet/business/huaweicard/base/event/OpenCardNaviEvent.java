/*
 * Carries a refreshCard flag. The no-arg constructor leaves it false; the boolean constructor or
 * the setter can turn it on.
 */
package com.huawei.wallet.business.huaweicard.base.event;

import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class OpenCardNaviEvent {
    private boolean refreshCard;

    public OpenCardNaviEvent() {
    }

    public OpenCardNaviEvent(boolean refreshCard) {
        this.refreshCard = refreshCard;
    }

    public boolean isRefreshCard() {
        return this.refreshCard;
    }

    public void setRefreshCard(boolean refreshCard) {
        this.refreshCard = refreshCard;
    }
}
