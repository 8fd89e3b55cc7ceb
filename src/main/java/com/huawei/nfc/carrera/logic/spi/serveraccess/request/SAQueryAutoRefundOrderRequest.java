/*
 * Holds the fields of a query for automatically refunded orders: issuer, CPLC, applet AID, SE chip
 * manufacturer, terminal, serial number, card number, balance, consume time stamps and an auto
 * refund check flag. It extends the tsm.business BaseRequest rather than the BaseRequest of this
 * package. It keeps each value in its own field, reached only through plain accessors with no
 * checks.
 */
package com.huawei.nfc.carrera.logic.spi.serveraccess.request;

/**
 * Query auto refunded order request.
 */
public class SAQueryAutoRefundOrderRequest extends com.huawei.nfc.carrera.logic.tsm.business.BaseRequest {

    private String issuerId;

    private String cplc;

    private String appletAid;

    private String seChipManuFacturer;

    private String terminal;

    private String sn;

    private String cardNo;

    /**
     * Boxed, so it stays null until set, unlike the primitive flag below.
     */
    private Integer cardBalance;

    private String consumeTimeStamps;

    public String getConsumeTimeStamps() {
        return consumeTimeStamps;
    }

    public void setConsumeTimeStamps(String consumeTimeStamps) {
        this.consumeTimeStamps = consumeTimeStamps;
    }

    /**
     * Stays false until setSupportAutoRefundCheck is called.
     */
    private boolean supportAutoRefundCheck;

    public String getIssuerId() {
        return issuerId;
    }

    public void setIssuerId(String issuerId) {
        this.issuerId = issuerId;
    }

    /**
     * Overrides the superclass CPLC accessors, so the value lives in this class's own field.
     */
    @Override
    public String getCplc() {
        return cplc;
    }

    @Override
    public void setCplc(String cplc) {
        this.cplc = cplc;
    }

    public String getAppletAid() {
        return appletAid;
    }

    public void setAppletAid(String appletAid) {
        this.appletAid = appletAid;
    }

    public String getSeChipManuFacturer() {
        return seChipManuFacturer;
    }

    public void setSeChipManuFacturer(String seChipManuFacturer) {
        this.seChipManuFacturer = seChipManuFacturer;
    }

    public String getTerminal() {
        return terminal;
    }

    public void setTerminal(String terminal) {
        this.terminal = terminal;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public Integer getCardBalance() {
        return cardBalance;
    }

    public void setCardBalance(Integer cardBalance) {
        this.cardBalance = cardBalance;
    }

    /**
     * Is support auto refund business logic check.
     * 
     * @return Is support auto refund business logic check.
     */
    public boolean isSupportAutoRefundCheck() {
        return supportAutoRefundCheck;
    }

    /**
     * Sets is support auto refund business logic check.
     * 
     * @param supportAutoRefundCheck Is support auto refund business logic check.
     */
    public void setSupportAutoRefundCheck(boolean supportAutoRefundCheck) {
        this.supportAutoRefundCheck = supportAutoRefundCheck;
    }
}
