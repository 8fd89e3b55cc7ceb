package com.huawei.pay.model;

/**
 * A call of the Petal (Huawei points) API: its method and name, the payer's service token and
 * user id, and the amount it moves (none for a query).
 */
public class DiscountAdapter {
    public String apiMethod;

    public String apiName;

    public String serviceToken;

    public String userId;

    public String amount;
}
