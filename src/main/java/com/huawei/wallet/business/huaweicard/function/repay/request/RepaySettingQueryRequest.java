/*
 * Adds no fields and carries only the card identity and context that the base request takes. Each
 * of its three constructors passes its arguments straight to the matching base constructor.
 */
package com.huawei.wallet.business.huaweicard.function.repay.request;

import com.huawei.wallet.business.huaweicard.base.request.HuaweiCardBaseRequest;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class RepaySettingQueryRequest extends HuaweiCardBaseRequest {
    public RepaySettingQueryRequest(String cardId) {
        super(cardId);
    }

    public RepaySettingQueryRequest(String cardId, String productType) {
        super(cardId, productType);
    }

    public RepaySettingQueryRequest(String cardId, int type, String clientSystem, String side, String conext) {
        super(cardId, type, clientSystem, side, conext);
    }
}
