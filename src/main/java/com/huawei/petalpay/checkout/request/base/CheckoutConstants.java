/*
 * Declares eight string constants for checkout: four whose names mark them as cost or timing
 * labels, and four, prefixed REQUEST_, that name operations such as payOrder and queryOrderStatus.
 */
package com.huawei.petalpay.checkout.request.base;

public class CheckoutConstants {
    public static final String E2E_CHECKOUT_PAYMENT_CLIENT_COST = "e2eCheckoutClientCost";
    public static final String E2E_CHECKOUT_PAYMENT_TIME_COST = "e2eCheckoutPaymentCost";
    public static final String NETWORK_REQUEST_TIME_CHECKOUT_PAYMENT = "checkoutPayment";
    public static final String PAYMENT_PWD_VERIFY_COST = "paymentVerifyCost";
    public static final String REQUEST_CONFIRM_BIND_CARD = "confirmBindCard";
    public static final String REQUEST_PAY_ORDER = "payOrder";
    public static final String REQUEST_QUERY_ORDER_STATUS = "queryOrderStatus";
    public static final String REQUEST_REPORT_RISK_CONTROL = "reportRiskControl";
}
