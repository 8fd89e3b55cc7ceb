/*
 * Extends the transport-card service card data with an entrust pay channel and a needJudgeEntrust
 * string.
 */
package com.huawei.wallet.transportationcard.carrera.traffictravel.bean;

import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class EntrustSwipeRechargeServiceCardBean extends TransCardServiceCardBean {
    private String entrustPayChannel;
    /**
     * Starts as the string "0" unless a setter replaces it; the getter returns the stored string
     * as is.
     */
    private String needJudgeEntrust = "0";

    public String getNeedJudgeEntrust() {
        return this.needJudgeEntrust;
    }

    public void setNeedJudgeEntrust(String needJudgeEntrust) {
        this.needJudgeEntrust = needJudgeEntrust;
    }

    public String getEntrustPayChannel() {
        return this.entrustPayChannel;
    }

    public void setEntrustPayChannel(String entrustPayChannel) {
        this.entrustPayChannel = entrustPayChannel;
    }
}
