/*
 * Request for repayment history. It declares no fields, and its three constructors pass their
 * arguments straight to the base request, so the class serves only as a distinct request type.
 */
package com.huawei.wallet.business.huaweicard.function.financing.request;

import com.huawei.wallet.business.huaweicard.base.request.HuaweiCardBaseRequest;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class FinancialRepayHistoryRequest extends HuaweiCardBaseRequest {
    public FinancialRepayHistoryRequest(String cardId) {
        super(cardId);
    }

    public FinancialRepayHistoryRequest(String mediaCardId, String routeIpUrl) {
        super(mediaCardId, routeIpUrl);
    }

    /**
     * Forwards all five arguments unchanged to the base constructor.
     */
    public FinancialRepayHistoryRequest(String mediaCardId, int routeType, String certPath, String checkCertKey, String fcmToken) {
        super(mediaCardId, routeType, certPath, checkCertKey, fcmToken);
    }
}
