package cn.com.melrevik.nfcos.client.service.huawei;

import java.util.List;

/**
 * A main order with its business and payment orders, as handed to the service's clients.
 */
public class NfcosMainOrder {
    public byte[] id;
    public int amount;
    public String date;
    public String time;
    public int state;
    public List<NfcosBusinessOrder> businessOrders;
    public List<NfcosPayOrder> payOrders;
}
