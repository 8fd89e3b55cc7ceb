/*
 * Request body for the charging cashback call. It declares no fields of its own. Each of its three
 * constructors passes its arguments, unchanged and in the same order, to the matching
 * HuaweiCardBaseRequest constructor.
 */
package com.huawei.wallet.business.huaweicard.function.equity.request;

import com.huawei.wallet.business.huaweicard.base.request.HuaweiCardBaseRequest;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class ChargingCashbackRequest extends HuaweiCardBaseRequest {
    public ChargingCashbackRequest(String bankId) {
        super(bankId);
    }

    public ChargingCashbackRequest(String bankId, String cardFlag) {
        super(bankId, cardFlag);
    }

    public ChargingCashbackRequest(String bankId, int bizCardType, String cardFlag, String bankCardFaceId, String subType) {
        super(bankId, bizCardType, cardFlag, bankCardFaceId, subType);
    }
}
