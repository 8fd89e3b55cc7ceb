/*
 * Adds no fields of its own and holds only the card identity and context that the base request
 * takes. The three constructors match the three base forms, and none of them supplies a default
 * product type.
 */
package com.huawei.wallet.business.huaweicard.function.repay.request;

import com.huawei.wallet.business.huaweicard.base.request.HuaweiCardBaseRequest;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class QueryBindCardListRequest extends HuaweiCardBaseRequest {
    public QueryBindCardListRequest(String cardId) {
        super(cardId);
    }

    public QueryBindCardListRequest(String cardId, String productType) {
        super(cardId, productType);
    }

    public QueryBindCardListRequest(String cardId, int type, String clientSystem, String side, String conext) {
        super(cardId, type, clientSystem, side, conext);
    }
}
