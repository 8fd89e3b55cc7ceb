// Stand-in for cn.com.melrevik.tsm.business.bean.CardAppInfo (the partner's transit-card TSM SDK):
// what was read from a card application.
package cn.com.melrevik.tsm.business.bean;

import java.util.ArrayList;
import java.util.List;

public class CardAppInfo {
    private String title;
    private String faceId;
    private byte[] cardAppNo;
    private int balance;
    private boolean appClose;
    private String moc;
    private String time4Validity;
    private final List<CardAppRecord> records = new ArrayList<>();

    public void addRecord(CardAppRecord record) {
        records.add(record);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setFaceId(String faceId) {
        this.faceId = faceId;
    }

    public byte[] getCardAppNo() {
        return cardAppNo;
    }

    public void setCardAppNo(byte[] cardAppNo) {
        this.cardAppNo = cardAppNo;
    }

    public int getBalance() {
        return balance;
    }

    public void setBalance(int balance) {
        this.balance = balance;
    }

    public void setAppClose(boolean appClose) {
        this.appClose = appClose;
    }

    public String getMoc() {
        return moc;
    }

    public void setMoc(String moc) {
        this.moc = moc;
    }

    public void setTime4Validity(String time4Validity) {
        this.time4Validity = time4Validity;
    }
}
