/*
 * Extends RiskCheckResponse with a pre-sign number and a public code constant for pre-bind
 * results.
 */
package com.huawei.petalpay.userapp.function.cardmanager.http.response;

import com.huawei.petalpay.usercommon.base.http.bean.RiskCheckResponse;
import com.huawei.petalpay.usercommon.base.proguard.KeepNotProguard;

@KeepNotProguard
public class PreBindCardResponse extends RiskCheckResponse {
    /**
     * Public String constant that is not read inside this class; compare it as a String, not as a
     * number.
     */
    public static final String ERROR_CODE_CANCEL_ALIVE = "-88";
    private String preSignNo;

    public String getPreSignNo() {
        return preSignNo;
    }

    public void setPreSignNo(String preSignNo) {
        this.preSignNo = preSignNo;
    }
}
