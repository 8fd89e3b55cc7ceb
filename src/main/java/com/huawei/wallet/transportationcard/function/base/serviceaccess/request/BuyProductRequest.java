/*
 * Adds a product id and a product name to ServerAccessBaseRequest.
 */
package com.huawei.wallet.transportationcard.function.base.serviceaccess.request;

import com.huawei.nfc.carrera.server.card.request.ServerAccessBaseRequest;

public class BuyProductRequest extends ServerAccessBaseRequest {
    public String productId = null;
    /**
     * productName starts as an empty string, while productId starts as null. Both setters store
     * whatever they are given, null included.
     */
    public String productName = "";

    public String getProductName() {
        return this.productName;
    }

    public String getProductId() {
        return this.productId;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }
}
