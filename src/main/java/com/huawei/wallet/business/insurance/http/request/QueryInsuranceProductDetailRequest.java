/*
 * Parameter holder for the product detail query. QueryInsuranceProductDetailTask copies channel,
 * productId and source to the top level of the request JSON, next to the header.
 */
package com.huawei.wallet.business.insurance.http.request;

import com.huawei.server.uniwallet.request.BaseLibCardServerBaseRequest;
import com.huawei.wallet.proguard.KeepNotProguard;

/**
 * 产品详情
 */
@KeepNotProguard
public class QueryInsuranceProductDetailRequest extends BaseLibCardServerBaseRequest {
    public String channel;
    public String productId;
    /**
     * As with the other fields, a null source drops its key from the body, because org.json
     * removes a mapping that is put with null.
     */
    public String source;


    public QueryInsuranceProductDetailRequest() {
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }
}
