/*
 * Progress record for one reward: a rewardId paired with a status string and a progress
 * description.
 */
package com.huawei.wallet.business.huaweicard.function.equity.response.model;

import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class LadderMktgConfigItemStatus {

    /**
     * status is stored as a String, so test it with equals against these constants. A null or any
     * other text matches neither.
     */
    public static final String CONFIG_STATUS_REACH = "1";

    public static final String CONFIG_STATUS_NOT_REACH = "0";

    /**
     * Set independently of status.
     */
    private String progressDesc;

    private String rewardId;

    /**
     * 0：未达标；1：已达标
     */
    private String status;

    public String getProgressDesc() {
        return progressDesc;
    }

    public String getRewardId() {
        return rewardId;
    }

    public String getStatus() {
        return status;
    }

    public void setProgressDesc(String progressDesc) {
        this.progressDesc = progressDesc;
    }

    public void setRewardId(String rewardId) {
        this.rewardId = rewardId;
    }

    public void setStatus(String status) {
        this.status = status;
    }

}
