package com.huawei.nfc.carrera.server.card.request;

public class QueryTransCardMoveTimesRequest extends CardServerBaseRequest {
    private String queryFlag;
    private String queryType;
    private String appletAid;
    private String cardNo;

    public String getQueryFlag() {
        return this.queryFlag;
    }

    public void setQueryFlag(String queryFlag) {
        this.queryFlag = queryFlag;
    }

    public String getQueryType() {
        return this.queryType;
    }

    public void setQueryType(String queryType) {
        this.queryType = queryType;
    }

    public String getAppletAid() {
        return this.appletAid;
    }

    public void setAppletAid(String appletAid) {
        this.appletAid = appletAid;
    }

    public String getCardNo() {
        return this.cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }
}
