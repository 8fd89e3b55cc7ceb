/*
 * Wraps a single spOrderId over the shared request fields; it stays null until setSpOrderId runs,
 * and SignContractResponse returns a field of the same name.
 */
package com.huawei.wallet.bankcard.signcontract.model.request;

import com.huawei.server.uniwallet.request.BaseLibCardServerBaseRequest;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class SignContractResultRequest extends BaseLibCardServerBaseRequest {
    private String spOrderId;

    public String getSpOrderId() {
        return this.spOrderId;
    }

    public void setSpOrderId(String spOrderId) {
        this.spOrderId = spOrderId;
    }
}
