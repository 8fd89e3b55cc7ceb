/*
 * Request body for signing up to the charging cashback activity. The card identity goes to
 * HuaweiCardBaseRequest through three constructors. This class adds an activity code and a
 * subtype, and both are filled through setters after construction.
 */
package com.huawei.wallet.business.huaweicard.function.equity.request;

import com.huawei.wallet.business.huaweicard.base.request.HuaweiCardBaseRequest;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class ChargingCashbackSignUpRequest extends HuaweiCardBaseRequest {

    private String activityCode;

    /**
     * This field is separate from the subType argument of the five-argument constructor, which
     * goes only to the base constructor. getSubType returns this field, so it reads null until
     * setSubType is called.
     */
    private String subType;

    public ChargingCashbackSignUpRequest(String bankId) {
        super(bankId);
    }

    public ChargingCashbackSignUpRequest(String bankId, String cardFlag) {
        super(bankId, cardFlag);
    }

    public ChargingCashbackSignUpRequest(String bankId, int bizCardType, String cardFlag, String bankCardFaceId, String subType) {
        super(bankId, bizCardType, cardFlag, bankCardFaceId, subType);
    }

    public String getActivityCode() {
        return this.activityCode;
    }

    public String getSubType() {
        return subType;
    }

    public void setActivityCode(String activityCode) {
        this.activityCode = activityCode;
    }

    public void setSubType(String subType) {
        this.subType = subType;
    }
}
