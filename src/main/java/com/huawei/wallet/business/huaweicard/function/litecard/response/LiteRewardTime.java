package com.huawei.wallet.business.huaweicard.function.litecard.response;

import com.huawei.wallet.proguard.KeepNotProguard;

/**
 * The validity of the user's lite card reward for one supported month; dates read "yyyy-MM-dd".
 */
@KeepNotProguard
public class LiteRewardTime {
    private String supportMonth;

    private String startTime;

    private String endTime;

    public String getSupportMonth() {
        return supportMonth;
    }

    public void setSupportMonth(String supportMonth) {
        this.supportMonth = supportMonth;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }
}
