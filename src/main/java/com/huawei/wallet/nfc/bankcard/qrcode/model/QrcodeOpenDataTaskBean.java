/*
 * Carries the inputs for a QR code open task as mutable public fields with accessors. Many
 * accessors are aliases that reach one field under another name. Mode and apply type share taskId,
 * and QR count and code number share codeNumber. The EMV query shares queryFlag, the password and
 * auth result share authCode, pass type shares clientPass, and channel code shares couponChannel.
 * Writing through any alias overwrites the others, so the last setter called decides the value.
 */
package com.huawei.wallet.nfc.bankcard.qrcode.model;

import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;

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

    /**
     * These fields have setters only; since every field here is public, readers access them
     * directly.
     */
    public String couponId;
    public String couponChannel;
    public String businessType;
    public String qrCodeType;
    public String terminalId;
    public String sessionId;
    public boolean needRefresh;
    public int flag;

    /** The task id is the request mode: "1" or "2" (apply). */
    public String getMode() {
        // Returns taskId itself, so getTaskId and getMode always agree.
        return this.taskId;
    }

    public void setMode(String mode) {
        // setTaskId, setMode and setApplyType all write taskId; e.g. setTaskId("a") followed by
        // setApplyType("2") leaves getTaskId returning "2".
        this.taskId = mode;
    }

    public void setApplyType(String applyType) {
        this.taskId = applyType;
    }

    public int getCodeNumbers() {
        return this.codeNumber;
    }

    /**
     * setCodeNumber, setQrCount and setCodeNum all write codeNumber, and getCodeNumbers reads the
     * same field as getCodeNumber.
     */
    public void setQrCount(int count) {
        this.codeNumber = count;
    }

    public void setCodeNum(int count) {
        this.codeNumber = count;
    }

    /** Whether an EMV code is asked for as well (the query flag). */
    public boolean isEmvCode() {
        return this.queryFlag;
    }

    /**
     * Writes queryFlag, so getQueryFlag and isEmvCode change together.
     */
    public void setQueryEmv(boolean queryEmv) {
        this.queryFlag = queryEmv;
    }

    public String getAuthResult() {
        return this.authCode;
    }

    /**
     * Writes authCode, so getAuthCode and getAuthResult both return what this sets.
     */
    public void setPassWd(String authResult) {
        this.authCode = authResult;
    }

    public String getClientPassType() {
        return this.clientPass;
    }

    /**
     * Writes clientPass, the same field that setClientPass and getClientPassType use.
     */
    public void setPassType(String passType) {
        this.clientPass = passType;
    }

    public String getCouponId() {
        return this.couponId;
    }

    public void setCouponId(String couponId) {
        this.couponId = couponId;
    }

    public String getCouponChannel() {
        return this.couponChannel;
    }

    /**
     * Stores into couponChannel, which getCouponChannel reads back.
     */
    public void setChannelCode(String channelCode) {
        this.couponChannel = channelCode;
    }

    public void setBusinessType(String businessType) {
        this.businessType = businessType;
    }

    public void setQrCodeType(String qrCodeType) {
        this.qrCodeType = qrCodeType;
    }

    /**
     * Writes the same field as setQrCodeType.
     */
    public void setCodeType(String codeType) {
        this.qrCodeType = codeType;
    }

    public void setTerminalId(String terminalId) {
        this.terminalId = terminalId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setNeedRefresh(boolean needRefresh) {
        this.needRefresh = needRefresh;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }
}
