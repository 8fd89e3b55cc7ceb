/*
 * Request for a pay-type query, carrying merchant id, pay channel and query type on top of
 * PayChangeRequest.
 */
package com.huawei.wallet.business.paychange.function.qrcode.request;

import com.huawei.wallet.business.paychange.base.request.PayChangeRequest;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class PayTypeQueryRequest extends PayChangeRequest {

    /**
     * CONSUME and CREDITREPAY are the two query type values defined here, but setQueryType accepts
     * any string without checking it against them.
     */
    public static final String QUERY_TYPE_CONSUME = "CONSUME";

    public static final String QUERY_TYPE_CREDITREPAY = "CREDITREPAY";

    private String merchantId;

    private String payChannel;

    private String queryType;

    public PayTypeQueryRequest() {
    }

    public String getMerchantId() {
        return merchantId;
    }

    public String getPayChannel() {
        return payChannel;
    }

    public String getQueryType() {
        return queryType;
    }

    public void setMerchantId(String merchantId) {
        this.merchantId = merchantId;
    }

    public void setPayChannel(String payChannel) {
        this.payChannel = payChannel;
    }

    public void setQueryType(String queryType) {
        this.queryType = queryType;
    }
}
