package com.huawei.nfc.carrera.server.card.request;

public class VerifySignRequest extends CardServerBaseRequest {
    private String partner;
    private String content;
    private String sign;
    private String signType;
    private String oriAppId;

    public String getPartner() {
        return this.partner;
    }

    public String getContent() {
        return this.content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getSign() {
        return this.sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getSignType() {
        return this.signType;
    }

    public void setSignType(String signType) {
        this.signType = signType;
    }

    public String getOriAppId() {
        return this.oriAppId;
    }

    public void setOriAppId(String oriAppId) {
        this.oriAppId = oriAppId;
    }
}
