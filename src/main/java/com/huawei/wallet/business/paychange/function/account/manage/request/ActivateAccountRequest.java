package com.huawei.wallet.business.paychange.function.account.manage.request;

import com.huawei.wallet.business.paychange.base.request.PayChangeRequest;
import com.huawei.wallet.proguard.KeepNotProguard;

/**
 * Activate account request: the fields its callers set, sent as JSON.
 */
@KeepNotProguard
public class ActivateAccountRequest extends PayChangeRequest {
    private String bindId;

    public void setBindId(String bindId) {
        this.bindId = bindId;
    }
}
