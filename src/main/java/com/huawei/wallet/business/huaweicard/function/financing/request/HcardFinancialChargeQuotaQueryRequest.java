/*
 * Request for a financial charge quota query. It declares no fields, and each of its three
 * constructors forwards unchanged to the base request, so only the type sets it apart.
 */
package com.huawei.wallet.business.huaweicard.function.financing.request;

import com.huawei.wallet.business.huaweicard.base.request.HuaweiCardBaseRequest;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class HcardFinancialChargeQuotaQueryRequest extends HuaweiCardBaseRequest {
    public HcardFinancialChargeQuotaQueryRequest(String cardId) {
        super(cardId);
    }

    public HcardFinancialChargeQuotaQueryRequest(String mediaCardId, String routeIpUrl) {
        super(mediaCardId, routeIpUrl);
    }

    /**
     * The five arguments reach the base constructor in the order received.
     */
    public HcardFinancialChargeQuotaQueryRequest(String mediaCardId, int routeType, String certPath, String checkCertKey, String fcmToken) {
        super(mediaCardId, routeType, certPath, checkCertKey, fcmToken);
    }
}
