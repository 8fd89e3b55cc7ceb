package cn.com.melrevik.nfcos.client.service.huawei;

/**
 * A business order (issue, recharge, refund...) as handed to the service's clients.
 */
public class NfcosBusinessOrder {
    public byte[] order;
    public byte[] mainOrder;
    public String tradeDate;
    public String tradeTime;
    public int amount;
    public int tradeState;
    public String faceNo;
    public int cardIoType;
    public int businessOrderType;
    public int invoiceStatus;
    public String seid;
    public String deviceModel;
}
