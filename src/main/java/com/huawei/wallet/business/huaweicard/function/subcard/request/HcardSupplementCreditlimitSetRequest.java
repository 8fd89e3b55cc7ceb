/*
 * Holds a request to set the monthly limit of one supplementary card: the amount as a string plus
 * the card info. Values are stored and returned unchanged, with no numeric or range check. Both
 * stay null until set, and the constructors only pass card data on to HuaweiCardBaseRequest.
 */
package com.huawei.wallet.business.huaweicard.function.subcard.request;

import com.huawei.wallet.business.huaweicard.base.request.HuaweiCardBaseRequest;
import com.huawei.wallet.business.huaweicard.function.subcard.entity.SupplementCardInfo;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class HcardSupplementCreditlimitSetRequest extends HuaweiCardBaseRequest {
    /**
     * Kept as a string, so its format and any limits are not enforced by this class.
     */
    private String monthLimitAmount;
    private SupplementCardInfo supplementCardInfo;

    /**
     * Each constructor matches one HuaweiCardBaseRequest constructor and sets nothing here.
     */
    public HcardSupplementCreditlimitSetRequest(String bankCardId) {
        super(bankCardId);
    }

    public HcardSupplementCreditlimitSetRequest(String bankCardId, String packageId) {
        super(bankCardId, packageId);
    }

    public HcardSupplementCreditlimitSetRequest(String bankCardId, int type, String cardNumber, String identify, String idNumber) {
        super(bankCardId, type, cardNumber, identify, idNumber);
    }

    public String getMonthLimitAmount() {
        return this.monthLimitAmount;
    }

    public SupplementCardInfo getSupplementCardInfo() {
        return this.supplementCardInfo;
    }

    public void setMonthLimitAmount(String monthLimitAmount) {
        this.monthLimitAmount = monthLimitAmount;
    }

    public void setSupplementCardInfo(SupplementCardInfo supplementCardInfo) {
        this.supplementCardInfo = supplementCardInfo;
    }
}
