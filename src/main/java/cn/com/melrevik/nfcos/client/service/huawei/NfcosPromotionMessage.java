package cn.com.melrevik.nfcos.client.service.huawei;

/**
 * A promotion message, as handed to the service's clients.
 */
public class NfcosPromotionMessage {
    public String title;
    public String description;
    public String code;
}
