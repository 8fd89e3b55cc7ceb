/*
 * Pairs a bind id with a pay type string on top of PayChangeRequest; both are stored as given and
 * no default is supplied, so unset values stay null.
 */
package com.huawei.wallet.business.paychange.function.qrcode.request;

import com.huawei.wallet.business.paychange.base.request.PayChangeRequest;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class PayTypeSetRequest extends PayChangeRequest {

    private String bindId;

    private String payType;

    public PayTypeSetRequest() {
    }

    public String getBindId() {
        return bindId;
    }

    public String getPayType() {
        return payType;
    }

    public void setBindId(String bindId) {
        this.bindId = bindId;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }
}
