package com.huawei.nfc.carrera.server.card.request;

public class QueryPayChannelListModelRequest extends CardServerBaseRequest {
    private String signature;
    private String cplc;
    private String issuerId;
    private String clientVersion;
    private String terminal;
    private String type;
    private String issuerPkg;
    private String cardNo;
    private String appHash;
    private String aid;

    public String getSignature() {
        return this.signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getCplc() {
        return this.cplc;
    }

    public void setCplc(String cplc) {
        this.cplc = cplc;
    }

    public String getIssuerId() {
        return this.issuerId;
    }

    public void setIssuerId(String issuerId) {
        this.issuerId = issuerId;
    }

    public String getClientVersion() {
        return this.clientVersion;
    }

    public void setClientVersion(String clientVersion) {
        this.clientVersion = clientVersion;
    }

    public String getTerminal() {
        return this.terminal;
    }

    public String getType() {
        return this.type;
    }

    public String getIssuerPkg() {
        return this.issuerPkg;
    }

    public void setIssuerPkg(String issuerPkg) {
        this.issuerPkg = issuerPkg;
    }

    public String getCardNo() {
        return this.cardNo;
    }

    public String getAppHash() {
        return this.appHash;
    }

    public String getAid() {
        return this.aid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }
    private String businessType;

    public QueryPayChannelListModelRequest() {
    }

    public QueryPayChannelListModelRequest(String cplc, String issuerId, String businessType) {
        this.cplc = cplc;
        this.issuerId = issuerId;
        this.businessType = businessType;
    }
}
