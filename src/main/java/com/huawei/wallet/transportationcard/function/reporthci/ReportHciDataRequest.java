/*
 * Holds the fields of an HCI report; ReportHciDataTask.createDataJson turns them into the JSON
 * request body.
 */
package com.huawei.wallet.transportationcard.function.reporthci;

import com.huawei.nfc.carrera.server.card.request.CardServerBaseRequest;
import com.huawei.wallet.proguard.KeepNotProguard;

import java.util.List;
import java.util.Map;

@KeepNotProguard
public class ReportHciDataRequest extends CardServerBaseRequest {
    /**
     * Sent as appletAid. This field, cardNo, submitConsumeCplc and issuerId must all be non-blank,
     * or createDataJson builds no body.
     */
    private String aid;
    private String cardNo;
    private String enterStatus;
    private String enterTime;
    /**
     * Each map's "data" value is an encrypted JSON string that putHciData decrypts, deduplicates
     * and caps at 100 entries.
     */
    private List<Map<String, String>> hciList;
    private String issuerId;
    /**
     * Written as text into the first HCI entry's balance unless it is 0 or Integer.MAX_VALUE; left
     * unset, it stays 0 and so changes nothing.
     */
    private int realBalanceFen;
    /**
     * Sent under the key cplc.
     */
    private String submitConsumeCplc;
    /**
     * Each map is copied key for key into one object of the transRecord array.
     */
    private List<Map<String, String>> transRecords;

    public String getCardNo() {
        return this.cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public String getSubmitConsumeCplc() {
        return this.submitConsumeCplc;
    }

    public void setSubmitConsumeCplc(String submitConsumeCplc) {
        this.submitConsumeCplc = submitConsumeCplc;
    }

    public List<Map<String, String>> getHciList() {
        return this.hciList;
    }

    public void setHciList(List<Map<String, String>> hciList) {
        this.hciList = hciList;
    }

    public String getIssuerId() {
        return this.issuerId;
    }

    public void setIssuerId(String issuerId) {
        this.issuerId = issuerId;
    }

    public String getAid() {
        return this.aid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public int getRealBalanceFen() {
        return this.realBalanceFen;
    }

    public void setRealBalanceFen(int realBalanceFen) {
        this.realBalanceFen = realBalanceFen;
    }

    public List<Map<String, String>> getTransRecords() {
        return this.transRecords;
    }

    public void setTransRecords(List<Map<String, String>> transRecords) {
        this.transRecords = transRecords;
    }

    public String getEnterStatus() {
        return this.enterStatus;
    }

    public void setEnterStatus(String enterStatus) {
        this.enterStatus = enterStatus;
    }

    public String getEnterTime() {
        return this.enterTime;
    }

    public void setEnterTime(String enterTime) {
        this.enterTime = enterTime;
    }
}
