/*
 * Holds the filters for a transaction record query on CardServerBaseRequest: card and bind ids,
 * date and time, page size, channel, cplc, log ids, a transaction identifier, a query mode and a
 * total-amount flag. Every value is a private field behind a getter and setter that store it
 * unchecked, and number-like inputs such as pageSize are kept as strings. The TRANS_QUERY_MODE_*
 * constants are string codes, but setQueryMode accepts them or any other string.
 */
package com.huawei.nfc.request;

import com.huawei.nfc.carrera.server.card.request.CardServerBaseRequest;
import com.huawei.wallet.proguard.KeepNotProguard;

/**
 * 拉取交易记录请求类
 *
 */
@KeepNotProguard
public class TransQueryRequest extends CardServerBaseRequest {
    /**
     * The codes are not in declaration order: TRANS_QUERY_MODE_AND_ACCOUNT_DEVICE is "3" and is
     * declared after TRANS_QUERY_MODE_SINGLE_TRANS, which is "4", so match codes by value, not by
     * position.
     */
    public static final String TRANS_QUERY_MODE_USER = "0";

    public static final String TRANS_QUERY_MODE_CARD = "1";

    public static final String TRANS_QUERY_MODE_TIMESTAMP = "2";

    public static final String TRANS_QUERY_MODE_SINGLE_TRANS = "4";

    public static final String TRANS_QUERY_MODE_AND_ACCOUNT_DEVICE = "3";

    private String queryDate;

    private String cardId;

    /**
     * A string, so a caller passes e.g. "20" rather than 20; no range or format check happens
     * here.
     */
    private String pageSize;

    private String queryTime;

    private String channel;

    private String unPayTransLogId;

    private String petalPayTransLogId;

    private String petalPayBindId;

    private String cplc;

    /**
     * Holds whatever setQueryMode was given, such as one of the TRANS_QUERY_MODE_* codes, and is
     * null until set.
     */
    private String queryMode;

    private String transactionIdentifier;

    /**
     * A primitive flag that stays false until setNeedTotalAmount(true) is called.
     */
    private boolean needTotalAmount;

    public String getCardId() {
        return this.cardId;
    }

    public String getChannel() {
        return this.channel;
    }

    public String getCplc() {
        return this.cplc;
    }

    public String getPageSize() {
        return this.pageSize;
    }

    public String getPetalPayBindId() {
        return this.petalPayBindId;
    }

    public String getPetalPayTransLogId() {
        return this.petalPayTransLogId;
    }

    public String getQueryDate() {
        return this.queryDate;
    }

    public String getQueryMode() {
        return queryMode;
    }

    public String getQueryTime() {
        return this.queryTime;
    }

    public String getTransactionIdentifier() {
        return transactionIdentifier;
    }

    public String getUnPayTransLogId() {
        return this.unPayTransLogId;
    }

    public boolean isNeedTotalAmount() {
        return this.needTotalAmount;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setCplc(String cplc) {
        this.cplc = cplc;
    }

    public void setNeedTotalAmount(boolean needTotalAmount) {
        this.needTotalAmount = needTotalAmount;
    }

    public void setPageSize(String pageSize) {
        this.pageSize = pageSize;
    }

    public void setPetalPayBindId(String petalPayBindId) {
        this.petalPayBindId = petalPayBindId;
    }

    public void setPetalPayTransLogId(String petalPayTransLogId) {
        this.petalPayTransLogId = petalPayTransLogId;
    }

    public void setQueryDate(String queryDate) {
        this.queryDate = queryDate;
    }

    public void setQueryMode(String queryMode) {
        this.queryMode = queryMode;
    }

    public void setQueryTime(String queryTime) {
        this.queryTime = queryTime;
    }

    public void setTransactionIdentifier(String transactionIdentifier) {
        this.transactionIdentifier = transactionIdentifier;
    }

    public void setUnPayTransLogId(String unPayTransLogId) {
        this.unPayTransLogId = unPayTransLogId;
    }
}
