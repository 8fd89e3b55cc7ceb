package com.huawei.nfc.carrera.logic.appletcardinfo.model;

public class TransactionRecord {
    private String amount;
    private String balance;
    private String recordDesc;
    private String recordSpType;
    private String recordType;
    private String terminalId;
    private String terminalId18;
    private String terminalNo;
    private String timeCode;
    private int tradeNo;
    private String tradeTime;
    private String tradeType;
    private String transAmount;
    private String transNo;
    private String transTime;
    private String transType;
    private String transactionTime;
    private String transactionsType;
    private String terminal;

    public String getAmount() {
        return amount;
    }

    public String getBalance() {
        return balance;
    }

    public String getRecordDesc() {
        return recordDesc;
    }

    public String getRecordSpType() {
        return recordSpType;
    }

    public String getRecordType() {
        return recordType;
    }

    public String getTerminalId() {
        return terminalId;
    }

    public String getTerminalId18() {
        return terminalId18;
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

    public String getTransNo() {
        return transNo;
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

    public String getTransactionTime() {
        return transactionTime;
    }

    public String getTransactionsType() {
        return transactionsType;
    }

    public void setTerminal(String terminal) {
        this.terminal = terminal;
        this.terminalNo = terminal;
    }

    /** The trade number, also kept as tradeNo (0 when not a number). */
    public void setTransNo(String transNo) {
        this.transNo = transNo;
        this.tradeNo = parseNo(transNo);
    }

    public void setTransAmount(String transAmount) {
        this.transAmount = transAmount;
        this.amount = transAmount;
    }

    static int parseNo(String value) {
        try {
            return value == null ? 0 : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
