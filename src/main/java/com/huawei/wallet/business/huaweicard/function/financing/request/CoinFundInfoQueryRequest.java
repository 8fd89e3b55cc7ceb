/*
 * Request for a coin fund info query. It has no extra fields, and its three constructors forward
 * unchanged to the base request, so only the type marks the query.
 */
package com.huawei.wallet.business.huaweicard.function.financing.request;

import com.huawei.wallet.business.huaweicard.base.request.HuaweiCardBaseRequest;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class CoinFundInfoQueryRequest extends HuaweiCardBaseRequest {
    public CoinFundInfoQueryRequest(String cardId) {
        super(cardId);
    }

    public CoinFundInfoQueryRequest(String mediaCardId, String routeIpUrl) {
        super(mediaCardId, routeIpUrl);
    }

    /**
     * The five-argument form forwards its values in the same order.
     */
    public CoinFundInfoQueryRequest(String mediaCardId, int routeType, String certPath, String checkCertKey, String fcmToken) {
        super(mediaCardId, routeType, certPath, checkCertKey, fcmToken);
    }
}
