package com.huawei.petalpay.usercommon.function.idcard.http.request;

import com.huawei.petalpay.usercommon.base.http.request.UserBaseRequest;
import com.huawei.petalpay.usercommon.base.proguard.KeepNotProguard;

/**
 * Asks for the approval state of the user's material of one business type.
 */
@KeepNotProguard
public class ApproveQueryRequest extends UserBaseRequest {
    private String bizType;

    public void setBizType(String bizType) {
        this.bizType = bizType;
    }
}
