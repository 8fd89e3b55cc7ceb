/*
 * Extends VerifyTransResponse by one string, preSignNo, which the sibling
 * RegisterVerifyTransResponse also declares separately.
 */
package com.huawei.petalpay.usercommon.function.facelive.service.response;

import com.huawei.petalpay.usercommon.base.proguard.KeepNotProguard;

@KeepNotProguard
public class RiskAliveVerifyResponse extends VerifyTransResponse {

    private String preSignNo;

    public String getPreSignNo() {
        return preSignNo;
    }

    public void setPreSignNo(String preSignNo) {
        this.preSignNo = preSignNo;
    }
}
