/*
 * Carries a pre-bind reply holding one preSignNo string on top of BaseResponse, with a plain
 * getter and setter and no checks.
 */
package com.huawei.petalpay.userapp.function.unionpay.http.response;

import com.huawei.petalpay.usercommon.base.http.response.BaseResponse;
import com.huawei.petalpay.usercommon.base.proguard.KeepNotProguard;

@KeepNotProguard
public class UnionPreBindResponse extends BaseResponse {
    private String preSignNo;

    public String getPreSignNo() {
        return preSignNo;
    }

    public void setPreSignNo(String preSignNo) {
        this.preSignNo = preSignNo;
    }
}
