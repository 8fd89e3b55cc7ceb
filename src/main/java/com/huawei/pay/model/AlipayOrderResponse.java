package com.huawei.pay.model;

/**
 * The server's Alipay order: whether it was made, the order number, the Alipay partner, the
 * notify address and the server's sign; or the return code it failed with.
 */
public class AlipayOrderResponse {
    public boolean success;

    public boolean hasReturnCode;

    public String returnCode;

    public String orderNo;

    public String partner;

    public String notifyUrl;

    public String sign;
}
