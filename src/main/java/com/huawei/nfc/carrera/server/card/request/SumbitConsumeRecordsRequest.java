package com.huawei.nfc.carrera.server.card.request;

public class SumbitConsumeRecordsRequest extends CardServerBaseRequest {
    private String issuerId;
    private String aid;
    private String cardNum;
    private String hciDataList;
    private String nfcRecordList;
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

    public String getHciDataList() {
        return this.hciDataList;
    }

    public void setHciDataList(String hciDataList) {
        this.hciDataList = hciDataList;
    }

    public String getNfcRecordList() {
        return this.nfcRecordList;
    }

    public void setNfcRecordList(String nfcRecordList) {
        this.nfcRecordList = nfcRecordList;
    }

    public String getCplc() {
        return this.cplc;
    }

    public void setCplc(String cplc) {
        this.cplc = cplc;
    }
}
