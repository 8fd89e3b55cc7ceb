/*
 * Holds a credit-limit query for one supplementary card, adding only the card info to the base
 * request. SubCardLimitPresenter rejects this request when the card info is present but its
 * account number is empty. It lets the request through to the service when the card info is null.
 */
package com.huawei.wallet.business.huaweicard.function.subcard.request;

import com.huawei.wallet.business.huaweicard.base.request.HuaweiCardBaseRequest;
import com.huawei.wallet.business.huaweicard.function.subcard.entity.SupplementCardInfo;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class HcardSupplementCreditlimitRequest extends HuaweiCardBaseRequest {

    /**
     * May be null; only a non-null value has its account number checked by the presenter.
     */
    private SupplementCardInfo supplementCardInfo;

    /**
     * Constructors only forward to HuaweiCardBaseRequest.
     */
    public HcardSupplementCreditlimitRequest(String bankCardId) {
        super(bankCardId);
    }

    public HcardSupplementCreditlimitRequest(String bankCardId, String packageId) {
        super(bankCardId, packageId);
    }

    public HcardSupplementCreditlimitRequest(String bankCardId, int type, String cardNumber, String identify, String idNumber) {
        super(bankCardId, type, cardNumber, identify, idNumber);
    }

    public SupplementCardInfo getSupplementCardInfo() {
        return this.supplementCardInfo;
    }

    public void setSupplementCardInfo(SupplementCardInfo supplementCardInfo) {
        this.supplementCardInfo = supplementCardInfo;
    }
}
