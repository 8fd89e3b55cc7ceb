/*
 * Request body for the annual fee reward detail query. The card fields go to HuaweiCardBaseRequest
 * through three pass-through constructors. An optional SupplementCardInfo can be attached
 * afterwards with setSupplementCardInfo.
 */
package com.huawei.wallet.business.huaweicard.function.equity.request;

import com.huawei.wallet.business.huaweicard.base.request.HuaweiCardBaseRequest;
import com.huawei.wallet.business.huaweicard.function.subcard.entity.SupplementCardInfo;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class RewardAnnualFeeDetailRequest extends HuaweiCardBaseRequest {
    public RewardAnnualFeeDetailRequest(String bankId) {
        super(bankId);
    }

    public RewardAnnualFeeDetailRequest(String bankId, String cardFlag) {
        super(bankId, cardFlag);
    }

    public RewardAnnualFeeDetailRequest(String bankId, int bizCardType, String cardFlag, String bankCardFaceId, String subType) {
        super(bankId, bizCardType, cardFlag, bankCardFaceId, subType);
    }

    /**
     * This field is null unless it is set. The constructors above never touch it, so a new request
     * carries no supplement card data until the setter runs.
     */
    private SupplementCardInfo supplementCardInfo;

    public SupplementCardInfo getSupplementCardInfo() {
        return supplementCardInfo;
    }

    public void setSupplementCardInfo(SupplementCardInfo supplementCardInfo) {
        this.supplementCardInfo = supplementCardInfo;
    }
}
