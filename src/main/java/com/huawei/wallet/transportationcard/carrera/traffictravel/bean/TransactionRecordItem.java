/*
 * One row of a transport card's transaction history. fromRecord copies it from a RecordInfo;
 * create and fromRecordInfo do the same and also attach the issuer, card number and currency. Rows
 * are equal when recordId, time and station all match, and hashCode hashes those same three, so
 * sets and equality checks treat repeats of a record as one. Fields such as fare, title and
 * transactions carry display data and play no part in equality.
 */
package com.huawei.wallet.transportationcard.carrera.traffictravel.bean;

import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.cardoperate.bus.model.RecordInfo;
import com.huawei.nfc.carrera.server.card.model.Transactions;
import com.huawei.wallet.transportationcard.function.nol.model.NolTrafficRecordInfo;
import com.huawei.wallet.utils.StringUtil;

import java.util.Objects;

public class TransactionRecordItem {
    /**
     * This default applies only until setCurrencySymbol or a factory replaces it. The factories
     * store whatever they are given, including null.
     */
    public String currencySymbol = "\u00a5";

    public String fare;

    public NolTrafficRecordInfo nolRecordInfo;

    public int recordType;

    public String recordId;

    /**
     * No factory sets this, so it stays 0 until setSeq runs.
     */
    public int seq;

    public String station;

    public String time;

    public String title;

    public String transType;

    public Transactions transactions;

    /**
     * issuerId, cardNo and currency are filled only by create and fromRecordInfo; fromRecord
     * leaves them null.
     */
    public String issuerId;

    public String cardNo;

    public String currency;

    public static TransactionRecordItem fromRecord(RecordInfo recordInfo, String recordId, String fare, String currencySymbol) {
        // recordInfo must not be null, because the getter calls below would throw
        // NullPointerException.
        TransactionRecordItem recordItem = new TransactionRecordItem();
        recordItem.setTime(recordInfo.getTime());
        recordItem.setRecordId(recordId);
        recordItem.setStation(recordInfo.getStation());
        recordItem.setRecordType(recordInfo.getRecordType());
        recordItem.setTitle(recordInfo.getTitle());
        recordItem.setFare(fare);
        recordItem.setCurrencySymbol(currencySymbol);
        recordItem.setNolRecordInfo(recordInfo.getNolRecordInfo());
        // The transaction type is turned into text with String.valueOf, so a value of 3 becomes
        // "3".
        recordItem.setTransType(String.valueOf(recordInfo.getTransType()));
        recordItem.setTransactions(recordInfo.getTransactions());
        return recordItem;
    }

    public int getSeq() {
        return this.seq;
    }

    public String getCurrencySymbol() {
        return this.currencySymbol;
    }

    public String getTime() {
        return this.time;
    }

    public String getRecordId() {
        return this.recordId;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        TransactionRecordItem item = (TransactionRecordItem) obj;
        // Only the other row's fields are checked for emptiness, using StringUtil.isEmpty(...,
        // true). So two separate rows with an empty recordId, time or station are never equal,
        // though a row still equals itself through the identity check above.
        if (StringUtil.isEmpty(item.recordId, true) || StringUtil.isEmpty(item.time, true) || StringUtil.isEmpty(item.station, true)) {
            return false;
        }
        // Example: rows with recordId "12", time "T" and station "S" are equal even when their
        // fare, title or currency differ.
        if (!TextUtils.equals(this.recordId, item.recordId) || !TextUtils.equals(this.time, item.time) || !TextUtils.equals(this.station, item.station)) {
            return false;
        }
        return true;
    }

    public String getFare() {
        return this.fare;
    }

    public String getStation() {
        return this.station;
    }

    public NolTrafficRecordInfo getNolRecordInfo() {
        return this.nolRecordInfo;
    }

    @Override
    public int hashCode() {
        // Hashing the three equality fields gives equal rows equal hashes, and Objects.hash
        // accepts null entries.
        return Objects.hash(this.recordId, this.time, this.station);
    }

    public String getTransType() {
        return this.transType;
    }

    public String getTitle() {
        return this.title;
    }

    public Transactions getTransactions() {
        return this.transactions;
    }

    public int getRecordType() {
        return this.recordType;
    }

    public void setSeq(int seq) {
        this.seq = seq;
    }

    public void setCurrencySymbol(String currencySymbol) {
        this.currencySymbol = currencySymbol;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }

    public void setFare(String fare) {
        this.fare = fare;
    }

    public void setStation(String station) {
        this.station = station;
    }

    public void setNolRecordInfo(NolTrafficRecordInfo nolRecordInfo) {
        this.nolRecordInfo = nolRecordInfo;
    }

    public void setTransType(String transType) {
        this.transType = transType;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTransactions(Transactions transactions) {
        this.transactions = transactions;
    }

    public void setRecordType(int recordType) {
        this.recordType = recordType;
    }

    /** A record of one card: its fare is the record's amount, in the given currency. */
    public static TransactionRecordItem create(RecordInfo recordInfo, String issuerId, String cardNo, String currency) {
        // The record's sequence number becomes recordId, and the one currency string is stored as
        // both currencySymbol and currency.
        TransactionRecordItem recordItem = fromRecord(recordInfo, recordInfo.getSeqNo(), recordInfo.getAmount(), currency);
        recordItem.issuerId = issuerId;
        recordItem.cardNo = cardNo;
        recordItem.currency = currency;
        return recordItem;
    }

    public static TransactionRecordItem fromRecordInfo(RecordInfo recordInfo, String issuerId, String cardNo,
            String currencySymbol) {
        // The argument named currencySymbol is passed as create's currency, so it also ends up in
        // the currency field.
        return create(recordInfo, issuerId, cardNo, currencySymbol);
    }

    public String getIssuerId() {
        return issuerId;
    }

    public String getCardNo() {
        return cardNo;
    }

    public String getCardNumber() {
        return cardNo;
    }

    public String getCurrency() {
        return currency;
    }

    /**
     * getAmount returns fare, and getType below returns recordType.
     */
    public String getAmount() {
        return fare;
    }

    public int getType() {
        return recordType;
    }
}
