/*
 * Groups three strings, bindType, productId and spanRefId, with plain getters and setters; all are
 * null until set and nothing is validated or derived. spanRefId shares its name with a field of
 * QueryToken2OtpCodeRequest.
 */
package com.huawei.wallet.bankcard.token2onecard.http.model;

import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class Token2Reserved {
    private String bindType;
    private String productId;
    private String spanRefId;

    public String getBindType() {
        return this.bindType;
    }

    public String getProductId() {
        return this.productId;
    }

    public String getSpanRefId() {
        return this.spanRefId;
    }

    public void setBindType(String bindType) {
        this.bindType = bindType;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setSpanRefId(String spanRefId) {
        this.spanRefId = spanRefId;
    }
}
