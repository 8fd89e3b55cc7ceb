/*
 * Request body for the subscribe call in HwPubServiceImpl, adding one integer operation type to
 * the UserBaseRequest fields.
 */
package com.huawei.petalpay.userapp.function.hwpub.http.request;

import com.huawei.petalpay.usercommon.base.http.request.UserBaseRequest;
import com.huawei.petalpay.usercommon.base.proguard.KeepNotProguard;

@KeepNotProguard
public class HwPubSubscribeRequest extends UserBaseRequest {
    private int oprType;

    public int getOprType() {
        return oprType;
    }

    public void setOprType(int oprType) {
        this.oprType = oprType;
    }
}
