package com.huawei.petalpay.userapp.function.unionpay.http.request;

import com.huawei.petalpay.usercommon.base.http.request.UserBaseRequest;
import com.huawei.petalpay.usercommon.base.proguard.KeepNotProguard;

/**
 * result query of a union pay card binding
 */
@KeepNotProguard
public class BindUnionPayBankCardResultRequest extends UserBaseRequest {
    private String requestNo;

    public String getRequestNo() {
        return requestNo;
    }

    public void setRequestNo(String requestNo) {
        this.requestNo = requestNo;
    }
}
