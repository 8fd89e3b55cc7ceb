package com.huawei.nfc.carrera.server.card.request;

import com.huawei.nfc.carrera.logic.apdu.model.ChannelID;

public class ReportEventBaseRequest extends CardServerBaseRequest {
    private String issuerId;
    private String issuerMode;
    private int cardType;
    private boolean needRiskToken;
    private String result;
    private String requestId;
    private String time;
    private String uid;
    private String terminal;
    private String errorDesc;
    private ChannelID channel;
    private String appPackageName;
    private String clientVersion;
    private String cplc;
    private String delay;
    private String clearAppletAidInfo;
    private String appletAid;
    private String deviceCategory;
    private String cardNumHash;
    private String uiMode;
    private String spOrderId;
    private String hwOrderId;
    private String source;
    private String accessTransId;
    private String mcid;
    private String actionTransId;
    private String payType;
    private String flag;
    private String cardNo;

    public String getIssuerId() {
        return this.issuerId;
    }

    public String getIssuerMode() {
        return this.issuerMode;
    }

    public void setIssuerMode(String issuerMode) {
        this.issuerMode = issuerMode;
    }

    public int getCardType() {
        return this.cardType;
    }

    public void setCardType(int cardType) {
        this.cardType = cardType;
    }

    public void setIssuerId(String issuerId) {
        this.issuerId = issuerId;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public void setErrorDesc(String errorDesc) {
        this.errorDesc = errorDesc;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public boolean isNeedRiskToken() {
        return this.needRiskToken;
    }

    public void setNeedRiskToken(boolean needRiskToken) {
        this.needRiskToken = needRiskToken;
    }

    public String getResult() {
        return this.result;
    }

    public String getRequestId() {
        return this.requestId;
    }

    public String getTime() {
        return this.time;
    }

    public String getUid() {
        return this.uid;
    }

    public String getTerminal() {
        return this.terminal;
    }

    public String getErrorDesc() {
        return this.errorDesc;
    }

    public ChannelID getChannel() {
        return this.channel;
    }

    public String getAppPackageName() {
        return this.appPackageName;
    }

    public String getClientVersion() {
        return this.clientVersion;
    }

    public String getCplc() {
        return this.cplc;
    }

    public String getDelay() {
        return this.delay;
    }

    public String getClearAppletAidInfo() {
        return this.clearAppletAidInfo;
    }

    public String getAppletAid() {
        return this.appletAid;
    }

    public String getDeviceCategory() {
        return this.deviceCategory;
    }

    public String getCardNumHash() {
        return this.cardNumHash;
    }

    public String getUiMode() {
        return this.uiMode;
    }

    public String getSpOrderId() {
        return this.spOrderId;
    }

    public String getHwOrderId() {
        return this.hwOrderId;
    }

    public String getSource() {
        return this.source;
    }

    public String getAccessTransId() {
        return this.accessTransId;
    }

    public String getMcid() {
        return this.mcid;
    }

    public String getActionTransId() {
        return this.actionTransId;
    }

    public String getPayType() {
        return this.payType;
    }

    public String getFlag() {
        return this.flag;
    }

    public String getCardNo() {
        return this.cardNo;
    }
}
