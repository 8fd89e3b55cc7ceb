package com.huawei.wallet.transportationcard.carrera.traffictravel.bean;

import com.huawei.wallet.proguard.KeepNotProguard;

/**
 * A recharge-page service card: shown from startTime to endTime, for the issuers of the banner
 * (comma-separated, or all).
 */
@KeepNotProguard
public class TransCardRechargeServiceCardBean extends TransCardServiceCardBean {
    private String startTime;

    private String endTime;

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }
}
