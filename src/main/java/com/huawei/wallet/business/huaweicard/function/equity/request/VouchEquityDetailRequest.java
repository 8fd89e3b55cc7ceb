/*
 * Request type for the vouch equity detail call. It declares no fields, and each of its three
 * constructors hands its arguments unchanged and in order to the matching HuaweiCardBaseRequest
 * constructor.
 */
package com.huawei.wallet.business.huaweicard.function.equity.request;

import com.huawei.wallet.business.huaweicard.base.request.HuaweiCardBaseRequest;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class VouchEquityDetailRequest extends HuaweiCardBaseRequest {
    public VouchEquityDetailRequest(String bankId) {
        super(bankId);
    }

    public VouchEquityDetailRequest(String bankId, String cardFlag) {
        super(bankId, cardFlag);
    }

    public VouchEquityDetailRequest(String bankId, int bizCardType, String cardFlag, String bankCardFaceId, String subType) {
        super(bankId, bizCardType, cardFlag, bankCardFaceId, subType);
    }
}
