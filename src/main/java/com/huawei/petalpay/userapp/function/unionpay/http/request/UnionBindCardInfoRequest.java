package com.huawei.petalpay.userapp.function.unionpay.http.request;

import com.huawei.petalpay.usercommon.base.http.request.UserBaseRequest;
import com.huawei.petalpay.usercommon.base.proguard.KeepNotProguard;

/**
 * card binding info of a union pay bank callback, found by its state
 */
@KeepNotProguard
public class UnionBindCardInfoRequest extends UserBaseRequest {
    private String state;

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }
}
