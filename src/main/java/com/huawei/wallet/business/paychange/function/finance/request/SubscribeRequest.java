/*
 * Request to subscribe, or buy into, a finance product. It adds the amount, bound account id and
 * subscribe type to the fields of CommonBaseRequest.
 */
package com.huawei.wallet.business.paychange.function.finance.request;

import com.huawei.wallet.business.paychange.function.transfer.request.CommonBaseRequest;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class SubscribeRequest extends CommonBaseRequest {
    /**
     * Boxed Integer, so it is null when unset; it is not checked for sign or range here.
     */
    private Integer amount;

    private String bindId;

    /**
     * Kept as a free-form string with no constants or validation in this class.
     */
    private String subscribeType;

    public Integer getAmount() {
        return this.amount;
    }

    public String getBindId() {
        return this.bindId;
    }

    public String getSubscribeType() {
        return this.subscribeType;
    }

    public void setAmount(Integer amount) {
        this.amount = amount;
    }

    public void setBindId(String bindId) {
        this.bindId = bindId;
    }

    public void setSubscribeType(String subscribeType) {
        this.subscribeType = subscribeType;
    }
}
