/*
 * Wraps one PreCheckResultVo, a type from this same package since it is not imported, in a
 * BaseResponse.
 */
package com.huawei.petalpay.userapp.function.cardmanager.http.response;

import com.huawei.petalpay.usercommon.base.http.response.BaseResponse;
import com.huawei.petalpay.usercommon.base.proguard.KeepNotProguard;

@KeepNotProguard
public class PreCheckCardNumResponse extends BaseResponse {
    private PreCheckResultVo preCheckResultVo;

    /**
     * Null until set; no default object is created.
     */
    public PreCheckResultVo getPreCheckResultVo() {
        return preCheckResultVo;
    }

    public void setPreCheckResultVo(PreCheckResultVo preCheckResultVo) {
        this.preCheckResultVo = preCheckResultVo;
    }
}
