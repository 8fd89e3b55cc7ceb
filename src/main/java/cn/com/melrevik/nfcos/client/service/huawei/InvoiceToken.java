package cn.com.melrevik.nfcos.client.service.huawei;

/**
 * The invoice token of an order.
 */
public class InvoiceToken {
    public String token;
}
