/*
 * Request for a coin account info query that adds no fields of its own. Its three constructors
 * only forward to the base request, so the class type alone marks which query it is.
 */
package com.huawei.wallet.business.huaweicard.function.financing.request;

import com.huawei.wallet.business.huaweicard.base.request.HuaweiCardBaseRequest;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class CoinAccountInfoQueryRequest extends HuaweiCardBaseRequest {
    public CoinAccountInfoQueryRequest(String cardId) {
        super(cardId);
    }

    public CoinAccountInfoQueryRequest(String mediaCardId, String routeIpUrl) {
        super(mediaCardId, routeIpUrl);
    }

    /**
     * Passes all five arguments, in order, to the base constructor.
     */
    public CoinAccountInfoQueryRequest(String mediaCardId, int routeType, String certPath, String checkCertKey, String fcmToken) {
        super(mediaCardId, routeType, certPath, checkCertKey, fcmToken);
    }
}
