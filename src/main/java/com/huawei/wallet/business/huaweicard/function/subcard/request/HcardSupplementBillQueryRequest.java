/*
 * Holds a bill query for one supplementary card: a start date, an end date, a begin index and the
 * card info. All scalar values are plain strings with no parsing, ordering check or defaults.
 * Fields stay null until set, and the constructors only pass card data on to
 * HuaweiCardBaseRequest.
 */
package com.huawei.wallet.business.huaweicard.function.subcard.request;

import com.huawei.wallet.business.huaweicard.base.request.HuaweiCardBaseRequest;
import com.huawei.wallet.business.huaweicard.function.subcard.entity.SupplementCardInfo;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class HcardSupplementBillQueryRequest extends HuaweiCardBaseRequest {
    /**
     * Kept as a string; nothing here checks that it is numeric or non-negative.
     */
    private String beginIndex;
    private String endDate;
    private String startDate;
    /**
     * Identifies which supplementary card the bills belong to; held by reference, not copied.
     */
    private SupplementCardInfo supplementCardInfo;

    /**
     * The constructors mirror those of HuaweiCardBaseRequest and set none of the fields below.
     */
    public HcardSupplementBillQueryRequest(String bankCardId) {
        super(bankCardId);
    }

    public HcardSupplementBillQueryRequest(String bankCardId, String packageId) {
        super(bankCardId, packageId);
    }

    public HcardSupplementBillQueryRequest(String bankCardId, int type, String cardNumber, String identify, String idNumber) {
        super(bankCardId, type, cardNumber, identify, idNumber);
    }

    public String getBeginIndex() {
        return this.beginIndex;
    }

    public String getEndDate() {
        return this.endDate;
    }

    public String getStartDate() {
        return this.startDate;
    }

    public SupplementCardInfo getSupplementCardInfo() {
        return this.supplementCardInfo;
    }

    public void setBeginIndex(String beginIndex) {
        this.beginIndex = beginIndex;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setSupplementCardInfo(SupplementCardInfo supplementCardInfo) {
        this.supplementCardInfo = supplementCardInfo;
    }
}
