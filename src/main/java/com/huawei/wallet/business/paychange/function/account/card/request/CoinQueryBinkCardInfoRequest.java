/*
 * Request for querying one bound card's details: it extends PayChangeRequest with a bind id and a
 * type, both plain strings that stay null until set and are passed through without checks.
 */
package com.huawei.wallet.business.paychange.function.account.card.request;

import com.huawei.wallet.business.paychange.base.request.PayChangeRequest;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class CoinQueryBinkCardInfoRequest extends PayChangeRequest {
    private String bindId;
    private String type;

    public CoinQueryBinkCardInfoRequest() {
    }

    public String getBindId() {
        return this.bindId;
    }

    public String getType() {
        return this.type;
    }

    public void setBindId(String bindId) {
        this.bindId = bindId;
    }

    public void setType(String type) {
        this.type = type;
    }
}
