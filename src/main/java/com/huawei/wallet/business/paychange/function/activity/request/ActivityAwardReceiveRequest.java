package com.huawei.wallet.business.paychange.function.activity.request;

import com.huawei.wallet.business.paychange.function.transfer.request.CommonBaseRequest;
import com.huawei.wallet.proguard.KeepNotProguard;

/**
 * Activity award receive request: the fields its callers set, sent as JSON.
 */
@KeepNotProguard
public class ActivityAwardReceiveRequest extends CommonBaseRequest {
    private String awardId;
    private String awardStatus;

    public void setAwardId(String awardId) {
        this.awardId = awardId;
    }

    public void setAwardStatus(String awardStatus) {
        this.awardStatus = awardStatus;
    }
}
