/*
 * Request carrying a new ordering of payment methods as a list of PaymentMethodSeq entries; this
 * list is the only field it adds to UserBaseRequest.
 */
package com.huawei.petalpay.usercommon.ui.passwords.http.request;

import com.huawei.petalpay.usercommon.base.http.request.UserBaseRequest;
import com.huawei.petalpay.usercommon.base.proguard.KeepNotProguard;
import com.huawei.petalpay.usercommon.ui.passwords.model.PaymentMethodSeq;

import java.util.List;

@KeepNotProguard
public class ModifyPaySequenceReq extends UserBaseRequest {

    /**
     *付款序列info
     */
    private List<PaymentMethodSeq> paymentMethodSeqList;

    /**
     * @return 付款序列列表
     */
    public List<PaymentMethodSeq> getPaymentMethodSeqList() {
        return paymentMethodSeqList;
    }

    /**
     * set 付款序列列表
     *
     * @param paymentMethodSeqList 付款序列列表
     */
    public void setPaymentMethodSeqList(List<PaymentMethodSeq> paymentMethodSeqList) {
        // Keeps the caller's list reference as is, so later changes to that list show through the
        // getter; null is accepted.
        this.paymentMethodSeqList = paymentMethodSeqList;
    }

}
