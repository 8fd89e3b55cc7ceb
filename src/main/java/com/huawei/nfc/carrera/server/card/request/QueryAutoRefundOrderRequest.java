package com.huawei.nfc.carrera.server.card.request;

public class QueryAutoRefundOrderRequest extends CardServerBaseRequest {
    private String issuerId;
    private String cplc;
    private String appletAid;
    private String seChipManuFacturer;
    private String terminal;
    private String sn;
    private String cardNo;
    private String cardBalance;
    private boolean supportAutoRefundCheck;
    private String consumeTimeStamps;

    public String getIssuerId() {
        return this.issuerId;
    }

    public String getCplc() {
        return this.cplc;
    }

    public String getAppletAid() {
        return this.appletAid;
    }

    public String getSeChipManuFacturer() {
        return this.seChipManuFacturer;
    }

    public String getTerminal() {
        return this.terminal;
    }

    public String getSn() {
        return this.sn;
    }

    public String getCardNo() {
        return this.cardNo;
    }

    public String getCardBalance() {
        return this.cardBalance;
    }

    public boolean isSupportAutoRefundCheck() {
        return this.supportAutoRefundCheck;
    }

    public String getConsumeTimeStamps() {
        return this.consumeTimeStamps;
    }
}
