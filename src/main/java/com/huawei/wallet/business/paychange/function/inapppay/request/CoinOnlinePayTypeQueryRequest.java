/*
 * Holds the inputs of the pay type query: merchant id, pay channel and query type.
 * CoinPayServiceImpl.queryPayType sends it under coin.trade.paytype.query.
 */
package com.huawei.wallet.business.paychange.function.inapppay.request;

import com.huawei.wallet.business.paychange.base.request.PayChangeRequest;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class CoinOnlinePayTypeQueryRequest extends PayChangeRequest {
    /**
     * Values offered for queryType; setQueryType accepts any string and does not compare it
     * against these.
     */
    public static final String QUERY_TYPE_CONSUME = "CONSUME";

    public static final String QUERY_TYPE_CREDITREPAY = "CREDITREPAY";

    private String merchantId;

    private String payChannel;

    /**
     * Free-form string that stays null until set.
     */
    private String queryType;

    public String getMerchantId() {
        return this.merchantId;
    }

    public String getPayChannel() {
        return this.payChannel;
    }

    public String getQueryType() {
        return this.queryType;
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
