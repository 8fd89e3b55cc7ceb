/*
 * Wraps the SupportPaymentType list that the card-list query returns;
 * WithholdServiceImp.queryWithholdCardList passes this class as the result type of its request.
 */
package com.huawei.petalpay.userapp.function.withhold.http.response;

import com.huawei.petalpay.userapp.function.withhold.been.SupportPaymentType;
import com.huawei.petalpay.usercommon.base.http.response.BaseResponse;
import com.huawei.petalpay.usercommon.base.proguard.KeepNotProguard;

import java.util.List;

/**
 * Withhold Card Query Response
 *
 */
@KeepNotProguard
public class WithholdCardListQueryResponse extends BaseResponse {
    /**
     * Null until set; the setter keeps the caller's list reference rather than a copy of it.
     */
    private List<SupportPaymentType> supportPaymentType;

    public List<SupportPaymentType> getSupportPaymentType() {
        return supportPaymentType;
    }

    public void setSupportPaymentType(List<SupportPaymentType> supportPaymentType) {
        this.supportPaymentType = supportPaymentType;
    }
}
