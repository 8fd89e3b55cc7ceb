package cn.com.melrevik.nfcos.client.service.huawei;

/**
 * A payment order of a main order, as handed to the service's clients.
 */
public class NfcosPayOrder {
    public byte[] id;
    public byte[] mainOrder;
    public String date;
    public String time;
    public int amount;
    public int state;
    public int channel;
    public String thirdPayInfo;
}
