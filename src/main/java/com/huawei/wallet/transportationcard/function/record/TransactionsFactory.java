/*
 * Converts applet record models into server Transactions objects. create picks the converter by
 * runtime type, and each converter copies fields and reformats the transaction time to yyyy-MM-dd
 * HH:mm:ss.
 */
package com.huawei.wallet.transportationcard.function.record;

import com.huawei.nfc.carrera.logic.appletcardinfo.model.TransMotCardRecord;
import com.huawei.nfc.carrera.logic.appletcardinfo.model.TransactionRecord;
import com.huawei.nfc.carrera.server.card.model.Transactions;
import com.huawei.wallet.transportationcard.base.util.TransportDateUtil;

public class TransactionsFactory {
    /**
     * Expects the MOT time as yyyyMMddHHmmss. After the fields are copied,
     * ReadRecordsUtil.assignTransTypeRecord fills the transaction's record type from the record.
     */
    public static Transactions fromMotCardRecord(TransMotCardRecord record) {
        Transactions transaction = new Transactions();
        transaction.setOriginal1EInfo(record.getOriginalInfo());
        transaction.setTransactionTime(TransportDateUtil.convertDateFormat(record.getTransTime(), "yyyyMMddHHmmss", "yyyy-MM-dd HH:mm:ss"));
        transaction.setTerminalId1E(record.getTerminalId());
        transaction.setLine(record.getLine());
        transaction.setStationId(record.getStationId());
        transaction.setOriginal1EInfo(record.getOriginalInfo());
        transaction.setTransAmount(record.getTransAmount());
        transaction.setBalance(record.getBalance());
        transaction.setCityCode(record.getCityCode());
        transaction.setTransactionsType(record.getTransType());
        ReadRecordsUtil.assignTransTypeRecord(record, transaction);
        return transaction;
    }

    public static Transactions fromTransactionRecord(TransactionRecord record) {
        Transactions transaction = new Transactions();
        String transTime = record.getTransTime();
        // A time of exactly 12 characters is read as yyMMddHHmmss and any other length as
        // yyyyMMddHHmmss. transTime must not be null, because its length is read here.
        transaction.setTransactionTime(TransportDateUtil.convertDateFormat(transTime, transTime.length() == 12 ? "yyMMddHHmmss" : "yyyyMMddHHmmss", "yyyy-MM-dd HH:mm:ss"));
        transaction.setTransAmount(record.getTransAmount());
        transaction.setRecordSpType(record.getRecordSpType());
        transaction.setTerminalId18(record.getTerminalId());
        transaction.setTransNo(record.getTransNo());
        transaction.setTransactionsType(record.getTransType());
        // Records from this path always get transTypeRecord "0".
        transaction.setTransTypeRecord("0");
        return transaction;
    }

    public static <T> Transactions create(T record) {
        if (record instanceof TransMotCardRecord) {
            return fromMotCardRecord((TransMotCardRecord) record);
        }
        if (record instanceof TransactionRecord) {
            return fromTransactionRecord((TransactionRecord) record);
        }
        // Any other type, null included because instanceof is false for null, yields an empty
        // Transactions rather than null.
        return new Transactions();
    }
}
