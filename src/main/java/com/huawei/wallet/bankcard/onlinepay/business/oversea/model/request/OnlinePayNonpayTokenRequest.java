/*
 * Request that carries one card reference id, set in the constructor or later by the setter, and
 * reports its command as get.appCard.token.
 */
package com.huawei.wallet.bankcard.onlinepay.business.oversea.model.request;

import com.huawei.wallet.business.financialcommon.api.http.BaseRequest;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class OnlinePayNonpayTokenRequest extends BaseRequest {
    private String cardRefId;

    public OnlinePayNonpayTokenRequest(String refId) {
        this.cardRefId = refId;
    }

    public String getCardRefId() {
        return this.cardRefId;
    }

    @Override
    public String getRequestCmd() {
        // The command is fixed and does not depend on cardRefId.
        return "get.appCard.token";
    }

    public void setCardRefId(String refId) {
        this.cardRefId = refId;
    }
}
