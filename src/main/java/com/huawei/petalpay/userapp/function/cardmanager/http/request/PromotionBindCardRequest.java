/*
 * Request for binding a card under a promotion campaign. It carries the account number, guardian
 * token and campaign code and type, all null until set.
 */
package com.huawei.petalpay.userapp.function.cardmanager.http.request;

import com.huawei.petalpay.usercommon.base.http.request.UserBaseRequest;
import com.huawei.petalpay.usercommon.base.proguard.KeepNotProguard;

/**
 * Promotion campaign bind card request
 */
@KeepNotProguard
public class PromotionBindCardRequest extends UserBaseRequest {
    /**
     * Account number
     */
    private String accountNo;

    /**
     * Guardian token
     */
    private String guardianToken;

    /**
     * Campaign Code.
     */
    private String activityCode;

    /**
     * Campaign Type.
     */
    private Integer activityType;

    public String getAccountNo() {
        return accountNo;
    }

    public void setAccountNo(String accountNo) {
        this.accountNo = accountNo;
    }

    public String getGuardianToken() {
        return guardianToken;
    }

    public void setGuardianToken(String guardianToken) {
        this.guardianToken = guardianToken;
    }

    public String getActivityCode() {
        return activityCode;
    }

    public void setActivityCode(String activityCode) {
        this.activityCode = activityCode;
    }

    /**
     * Boxed Integer, so a campaign type that was never set reads as null rather than 0.
     */
    public Integer getActivityType() {
        return activityType;
    }

    /**
     * Accepts null, which clears any earlier campaign type.
     */
    public void setActivityType(Integer activityType) {
        this.activityType = activityType;
    }
}
