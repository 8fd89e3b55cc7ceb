package com.huawei.nfc.carrera.logic.appletcardinfo.model;

public class TransMotCardRecord {
    private String amount;
    private String balance;
    private String cityCode;
    private String line;
    private String originalInfo;
    private String recordDesc;
    private String stationId;
    private String terminalId;
    private String terminalNo;
    private String timeCode;
    private int tradeNo;
    private String tradeTime;
    private String tradeType;
    private String transAmount;
    private String transTime;
    private String transType;
    private boolean firstCategory;
    private boolean firstSubtype;
    private boolean secondCategory;
    private boolean secondSubtype;
    private boolean thirdCategory;
    private String motTransType;
    private String record1e;
    private String site;
    private String terminal;
    private String tradeCode;

    public String getAmount() {
        return amount;
    }

    public String getBalance() {
        return balance;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getLine() {
        return line;
    }

    public void setLine(String line) {
        this.line = line;
    }

    public String getOriginalInfo() {
        return originalInfo;
    }

    public String getRecordDesc() {
        return recordDesc;
    }

    public String getStationId() {
        return stationId;
    }

    public String getTerminalId() {
        return terminalId;
    }

    public String getTerminalNo() {
        return terminalNo;
    }

    public String getTimeCode() {
        return timeCode;
    }

    public int getTradeNo() {
        return tradeNo;
    }

    public String getTradeTime() {
        return tradeTime;
    }

    public String getTradeType() {
        return tradeType;
    }

    public String getTransAmount() {
        return transAmount;
    }

    public String getTransTime() {
        return transTime;
    }

    public void setTransTime(String transTime) {
        this.transTime = transTime;
        this.tradeTime = transTime;
    }

    public String getTransType() {
        return transType;
    }

    public void setTransType(String transType) {
        this.transType = transType;
    }

    public boolean isFirstCategory() {
        return firstCategory;
    }

    public boolean isFirstSubtype() {
        return firstSubtype;
    }

    public boolean isSecondCategory() {
        return secondCategory;
    }

    public boolean isSecondSubtype() {
        return secondSubtype;
    }

    public boolean isThirdCategory() {
        return thirdCategory;
    }

    public void setMotTransType(String motTransType) {
        this.motTransType = motTransType;
    }

    public void setRecord1e(String record1e) {
        this.record1e = record1e;
    }

    public void setSite(String site) {
        this.site = site;
    }

    public void setTerminal(String terminal) {
        this.terminal = terminal;
    }

    public void setTradeCode(String tradeCode) {
        this.tradeCode = tradeCode;
    }

    public void setTransAmount(String transAmount) {
        this.transAmount = transAmount;
        this.amount = transAmount;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }
}
