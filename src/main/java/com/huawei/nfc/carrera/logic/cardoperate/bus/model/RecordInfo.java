package com.huawei.nfc.carrera.logic.cardoperate.bus.model;

import com.huawei.nfc.carrera.server.card.model.Transactions;
import com.huawei.wallet.transportationcard.function.nol.model.NolTrafficRecordInfo;

public class RecordInfo {
    private String amount;
    private String categoryCode;
    private String dateTime;
    private NolTrafficRecordInfo nolRecordInfo;
    private String nolTrafficRecordInfo;
    private String orderNo;
    private int recordStatus;
    private String recordTime;
    private int recordType;
    private String seq;
    private String seqNo;
    private String station;
    private int status;
    private String terminal;
    private String terminalNo;
    private String time;
    private String title;
    private int tradeCode;
    private int tradeStatus;
    private String tradeTime;
    private int tradeType;
    private String transAmount;
    private String transDate;
    private String transSp;
    private String transTime;
    private int transType;
    private Transactions transactions;
    private int type;
    private boolean cardActivation;

    public RecordInfo() {
    }

    public RecordInfo(int recordType, int recordStatus, String recordTime, String amount, String seqNo,
        String terminalNo) {
        this.recordType = recordType;
        this.recordStatus = recordStatus;
        this.recordTime = recordTime;
        this.amount = amount;
        this.seqNo = seqNo;
        this.terminalNo = terminalNo;
    }

    public String getAmount() {
        return amount;
    }

    public String getCategoryCode() {
        return categoryCode;
    }

    public String getDateTime() {
        return dateTime;
    }

    public NolTrafficRecordInfo getNolRecordInfo() {
        return nolRecordInfo;
    }

    public void setNolRecordInfo(NolTrafficRecordInfo nolRecordInfo) {
        this.nolRecordInfo = nolRecordInfo;
    }

    public String getNolTrafficRecordInfo() {
        return nolTrafficRecordInfo;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public int getRecordStatus() {
        return recordStatus;
    }

    public String getRecordTime() {
        return recordTime;
    }

    public int getRecordType() {
        return recordType;
    }

    public String getSeq() {
        return seq;
    }

    public String getSeqNo() {
        return seqNo;
    }

    public String getStation() {
        return station;
    }

    public int getStatus() {
        return status;
    }

    public String getTerminal() {
        return terminal;
    }

    public String getTerminalNo() {
        return terminalNo;
    }

    public String getTime() {
        return recordTime;
    }

    public String getTitle() {
        return title;
    }

    public int getTradeCode() {
        return tradeCode;
    }

    public int getTradeStatus() {
        return tradeStatus;
    }

    public String getTradeTime() {
        return tradeTime;
    }

    public int getTradeType() {
        return tradeType;
    }

    public String getTransAmount() {
        return transAmount;
    }

    public String getTransDate() {
        return transDate;
    }

    public String getTransSp() {
        return transSp;
    }

    public void setTransSp(String transSp) {
        this.transSp = transSp;
    }

    public String getTransTime() {
        return transTime;
    }

    public int getTransType() {
        return transType;
    }

    /**
     * The server transaction this record was built from. Null for records read from the card.
     */
    public Transactions getTransactions() {
        return transactions;
    }

    public void setTransactions(Transactions transactions) {
        this.transactions = transactions;
    }

    public int getType() {
        return type;
    }

    public boolean isCardActivation() {
        return cardActivation;
    }

    private String recordSpType;
    private String recordDesc;
    private String motRecordDesc;

    public void setRecordSpType(String recordSpType) {
        this.recordSpType = recordSpType;
    }

    public void setRecordDesc(String recordDesc) {
        this.recordDesc = recordDesc;
    }

    public void setMotRecordDesc(String motRecordDesc) {
        this.motRecordDesc = motRecordDesc;
    }
}
