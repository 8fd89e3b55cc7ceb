/*
 * Request type for the refueling cashback call. It declares no fields, and each of its three
 * constructors forwards its arguments, unchanged and in order, to the matching
 * HuaweiCardBaseRequest constructor.
 */
package com.huawei.wallet.business.huaweicard.function.equity.request;

import com.huawei.wallet.business.huaweicard.base.request.HuaweiCardBaseRequest;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class RefuelingCashbackRequest extends HuaweiCardBaseRequest {
    public RefuelingCashbackRequest(String bankId) {
        super(bankId);
    }

    public RefuelingCashbackRequest(String bankId, String cardFlag) {
        super(bankId, cardFlag);
    }

    public RefuelingCashbackRequest(String bankId, int bizCardType, String cardFlag, String bankCardFaceId, String subType) {
        super(bankId, bizCardType, cardFlag, bankCardFaceId, subType);
    }
}
