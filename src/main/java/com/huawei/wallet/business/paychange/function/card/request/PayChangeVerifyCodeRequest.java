package com.huawei.wallet.business.paychange.function.card.request;

import com.huawei.wallet.business.paychange.base.request.PayChangeRequest;
import com.huawei.wallet.proguard.KeepNotProguard;

/**
 * Pay change verify code request: the fields its callers set, sent as JSON.
 */
@KeepNotProguard
public class PayChangeVerifyCodeRequest extends PayChangeRequest {
    private String seId;

    public void setSeId(String seId) {
        this.seId = seId;
    }
}
