package com.huawei.wallet.nfc.bankcard.qrcode.model;

import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;

/**
 * Mutable holder for the inputs of one QR code open task. Fields are public and also exposed
 * through getters and setters, so both paths read and write the same state. Nothing is validated.
 * codeNumber stays 0 and queryFlag stays false until set.
 */
public class QrcodeOpenDataTaskBean {
    public String authCode;
    public BaseCardInfo cardInfo;
    public String cardBrand;
    public String clientPass;
    public String emvCode;
    public int codeNumber;
    public boolean queryFlag;
    public String source;
    public String taskId;

    public BaseCardInfo getCardInfo() {
        return cardInfo;
    }

    public String getSource() {
        return source;
    }

    public String getClientPass() {
        return clientPass;
    }

    public String getTaskId() {
        return taskId;
    }

    public String getCardBrand() {
        return cardBrand;
    }

    public String getEmvCode() {
        return emvCode;
    }

    public int getCodeNumber() {
        return codeNumber;
    }

    public String getAuthCode() {
        return authCode;
    }

    /**
     * Boolean here, while QrcodeOpenRequest carries queryFlag as a String, so a conversion is
     * needed when copying across.
     */
    public boolean getQueryFlag() {
        return queryFlag;
    }

    public void setCardInfo(BaseCardInfo cardInfo) {
        this.cardInfo = cardInfo;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setClientPass(String clientPass) {
        this.clientPass = clientPass;
    }

    public void setQueryFlag(boolean queryFlag) {
        this.queryFlag = queryFlag;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public void setCardBrand(String cardBrand) {
        this.cardBrand = cardBrand;
    }

    public void setEmvCode(String emvCode) {
        this.emvCode = emvCode;
    }

    public void setCodeNumber(int codeNumber) {
        this.codeNumber = codeNumber;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }
}
