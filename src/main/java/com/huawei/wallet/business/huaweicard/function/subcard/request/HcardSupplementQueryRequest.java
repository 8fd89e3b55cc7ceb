/*
 * Adds no fields to HuaweiCardBaseRequest, so the base card data alone makes up the list query
 * that SubCardManagePresenter sends. Its bank id is also read from the base class for the BI
 * report.
 */
package com.huawei.wallet.business.huaweicard.function.subcard.request;

import com.huawei.wallet.business.huaweicard.base.request.HuaweiCardBaseRequest;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class HcardSupplementQueryRequest extends HuaweiCardBaseRequest {

    /**
     * All three constructors only forward to the base constructors with the same arguments.
     */
    public HcardSupplementQueryRequest(String bankCardId) {
        super(bankCardId);
    }

    public HcardSupplementQueryRequest(String bankCardId, String packageId) {
        super(bankCardId, packageId);
    }

    public HcardSupplementQueryRequest(String bankCardId, int type, String cardNumber, String identify, String idNumber) {
        super(bankCardId, type, cardNumber, identify, idNumber);
    }

}
