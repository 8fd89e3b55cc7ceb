package com.huawei.petalpay.userapp.function.register.http.request;

import com.huawei.petalpay.usercommon.base.http.request.UserBaseRequest;
import com.huawei.petalpay.usercommon.base.proguard.KeepNotProguard;

/**
 * result query of a one-click bind and register
 */
@KeepNotProguard
public class QueryOneClickBindRegisterResultRequest extends UserBaseRequest {
    private String requestNo;

    public String getRequestNo() {
        return requestNo;
    }

    public void setRequestNo(String requestNo) {
        this.requestNo = requestNo;
    }
}
