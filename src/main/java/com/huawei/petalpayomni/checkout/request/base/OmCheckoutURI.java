/*
 * Relative endpoint paths. Those ending in "/" are prefixes that the repository completes with the
 * order number, and for result queries also "/" and the token.
 */
package com.huawei.petalpayomni.checkout.request.base;

public interface OmCheckoutURI {
    String PAY_CANCEL_ORDER_URL = "/agentpay/api/app/v1/order/";

    String PAY_CREATE_ORDER_URL = "/agentpay/api/app/v2/order/create";

    String PAY_LONG_QUERY_ORDER_URL = "/agentpay/api/app/v1/order/result/longlive/";

    String PAY_PAYAPPLY_ORDER_URL = "/agentpay/api/app/v1/order/payapply";

    String PAY_QUERY_ORDER_URL = "/agentpay/api/app/v1/order/result/";

    String PAY_QUERY_SING_ORDER_URL = "/agentpay/api/app/v1/order/result/sign/";
}
