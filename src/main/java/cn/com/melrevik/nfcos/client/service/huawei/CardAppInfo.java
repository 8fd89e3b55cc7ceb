package cn.com.melrevik.nfcos.client.service.huawei;

/**
 * What the service read from a card application: number, face number, balance, lock state,
 * validity and trade records.
 */
public class CardAppInfo {
    public byte[] appNo;
    public String cardFaceNo;
    public int balance;
    public String moc;
    public int appLock;
    public String time4Validity;
    public CardAppRecord[] records;
}
