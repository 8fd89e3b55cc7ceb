package com.huawei.nfc.carrera.server.card.request;

public class ApplySignRequest extends CardServerBaseRequest {
    private String keyVersion;
    private String content;
    private String reqSignData;

    public String getKeyVersion() {
        return this.keyVersion;
    }

    public void setKeyVersion(String keyVersion) {
        this.keyVersion = keyVersion;
    }

    public String getContent() {
        return this.content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getReqSignData() {
        return this.reqSignData;
    }

    public void setReqSignData(String reqSignData) {
        this.reqSignData = reqSignData;
    }
}
