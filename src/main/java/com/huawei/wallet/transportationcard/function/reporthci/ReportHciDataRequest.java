package com.huawei.wallet.transportationcard.function.reporthci;

import com.huawei.nfc.carrera.server.card.request.CardServerBaseRequest;
import com.huawei.wallet.proguard.KeepNotProguard;

import java.util.List;
import java.util.Map;

/**
 * Card number, CPLC, issuer id and aid must all be non-empty, or ReportHciDataTask builds no
 * request body.
 */
@KeepNotProguard
public class ReportHciDataRequest extends CardServerBaseRequest {
    private String aid;
    private String cardNo;
    private String enterStatus;
    private String enterTime;
    /**
     * Only each map's "data" value is read; it holds an encrypted JSON string.
     */
    private List<Map<String, String>> hciList;
    private String issuerId;
    /**
     * Sent as a string inside the first HCI entry. The values 0 and Integer.MAX_VALUE are never
     * sent.
     */
    private int realBalanceFen;
    private String submitConsumeCplc;
    private List<Map<String, String>> transRecords;

    public String getCardNo() {
        return this.cardNo;
    }

    public void setCardNo(String str) {
        this.cardNo = str;
    }

    public String getSubmitConsumeCplc() {
        return this.submitConsumeCplc;
    }

    public void setSubmitConsumeCplc(String str) {
        this.submitConsumeCplc = str;
    }

    public List<Map<String, String>> getHciList() {
        return this.hciList;
    }

    public void setHciList(List<Map<String, String>> list) {
        this.hciList = list;
    }

    public String getIssuerId() {
        return this.issuerId;
    }

    public void setIssuerId(String str) {
        this.issuerId = str;
    }

    public String getAid() {
        return this.aid;
    }

    public void setAid(String str) {
        this.aid = str;
    }

    public int getRealBalanceFen() {
        return this.realBalanceFen;
    }

    public void setRealBalanceFen(int i) {
        this.realBalanceFen = i;
    }

    public List<Map<String, String>> getTransRecords() {
        return this.transRecords;
    }

    public void setTransRecords(List<Map<String, String>> list) {
        this.transRecords = list;
    }

    public String getEnterStatus() {
        return this.enterStatus;
    }

    public void setEnterStatus(String str) {
        this.enterStatus = str;
    }

    public String getEnterTime() {
        return this.enterTime;
    }

    public void setEnterTime(String str) {
        this.enterTime = str;
    }
}
