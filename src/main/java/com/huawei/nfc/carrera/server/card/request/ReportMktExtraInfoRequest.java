package com.huawei.nfc.carrera.server.card.request;

public class ReportMktExtraInfoRequest extends CardServerBaseRequest {
    private String promotionId;
    private String extraInfo;
    private String awardId;

    public String getPromotionId() {
        return this.promotionId;
    }

    public void setPromotionId(String promotionId) {
        this.promotionId = promotionId;
    }

    public String getExtraInfo() {
        return this.extraInfo;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public String getAwardId() {
        return this.awardId;
    }

    public void setAwardId(String awardId) {
        this.awardId = awardId;
    }
    private String cplc;
    private String issuerId;

    public ReportMktExtraInfoRequest() {
    }

    public ReportMktExtraInfoRequest(String cplc, String issuerId) {
        this.cplc = cplc;
        this.issuerId = issuerId;
    }
}
