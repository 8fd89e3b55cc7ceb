/*
 * Request for a quota qualification query. It declares no fields and only forwards each of its
 * three constructors to the base request, so the class type identifies the query.
 */
package com.huawei.wallet.business.huaweicard.function.financing.request;

import com.huawei.wallet.business.huaweicard.base.request.HuaweiCardBaseRequest;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class HcardQuotaQualificationQueryRequest extends HuaweiCardBaseRequest {
    public HcardQuotaQualificationQueryRequest(String cardId) {
        super(cardId);
    }

    public HcardQuotaQualificationQueryRequest(String mediaCardId, String routeIpUrl) {
        super(mediaCardId, routeIpUrl);
    }

    /**
     * All five arguments go to the base constructor in the same order.
     */
    public HcardQuotaQualificationQueryRequest(String mediaCardId, int routeType, String certPath, String checkCertKey, String fcmToken) {
        super(mediaCardId, routeType, certPath, checkCertKey, fcmToken);
    }
}
