/*
 * Response model that adds a balance amount and an achieved status, both kept as plain strings, to
 * the shared card response base.
 */
package com.huawei.wallet.business.huaweicard.function.equity.response;

import com.huawei.wallet.business.huaweicard.base.response.HuaweiCardBaseResponse;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class VouchEquityDetailResponse extends HuaweiCardBaseResponse {
    /**
     * Candidate values of achievedStatus. The class never checks the field against them, so
     * callers compare with equals and must handle null or any other text.
     */
    public static final String ACHIEVED = "0";
    public static final String NO_ACHIEVED = "1";

    public static final String EXPIRED = "2";

    private String balanceAmount;

    private String achievedStatus;

    public String getAchievedStatus() {
        return achievedStatus;
    }

    public String getBalanceAmount() {
        return balanceAmount;
    }

    public void setAchievedStatus(String achievedStatus) {
        this.achievedStatus = achievedStatus;
    }

    public void setBalanceAmount(String balanceAmount) {
        this.balanceAmount = balanceAmount;
    }

}
