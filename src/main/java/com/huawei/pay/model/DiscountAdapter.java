package com.huawei.pay.model;

/**
 * A call of the Petal (Huawei points) API: its method and name, and the payer's service token.
 */
public class DiscountAdapter {
    public String apiMethod;

    public String apiName;

    public String serviceToken;
}
