package com.huawei.nfc.carrera.server.card.request;

import java.util.List;
import java.util.Map;

public class SumbitConsumeRecordsRequest extends CardServerBaseRequest {
    private String issuerId;
    private String aid;
    private String cardNum;
    private List<Map<String, String>> hciDataList;
    private List<Map<String, String>> nfcRecordList;
    private String cplc;

    public String getIssuerId() {
        return this.issuerId;
    }

    public String getAid() {
        return this.aid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public String getCardNum() {
        return this.cardNum;
    }

    public void setCardNum(String cardNum) {
        this.cardNum = cardNum;
    }

    public List<Map<String, String>> getHciDataList() {
        return this.hciDataList;
    }

    public void setHciDataList(List<Map<String, String>> hciDataList) {
        this.hciDataList = hciDataList;
    }

    public List<Map<String, String>> getNfcRecordList() {
        return this.nfcRecordList;
    }

    public void setNfcRecordList(List<Map<String, String>> nfcRecordList) {
        this.nfcRecordList = nfcRecordList;
    }

    public String getCplc() {
        return this.cplc;
    }

    public void setCplc(String cplc) {
        this.cplc = cplc;
    }
}
