package cn.com.melrevik.nfcos.client.service.huawei;

/**
 * One trade record read from the card application.
 */
public class CardAppRecord {
    public int tradeType;
    public String tradeDate;
    public String tradeTime;
    public int amount;
    public int balance;
}
