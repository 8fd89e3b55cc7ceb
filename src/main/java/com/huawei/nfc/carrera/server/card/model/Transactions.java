package com.huawei.nfc.carrera.server.card.model;

import android.text.TextUtils;

import com.huawei.wallet.transportationcard.function.base.serviceaccess.response.RentOrderItem;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * One transit card transaction record. transTypeRecord tells the kind of a consumption:
 * "2"/"3" subway in/out, "4"/"5" bus in/out, "1" single bus fare, "12"/"13" ferry in/out,
 * "0" or "default" not known. transactionsType "1" marks a recharge.
 */
public class Transactions implements Comparable<Transactions> {
    private static final String TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";
    private String transNo;
    private String transAmount;
    private String transactionTime;
    private String originTransactionTime;
    private String transactionsType;
    private String transTypeRecord;
    private String transRecordId;
    private String terminalId18;
    private String terminalId1E;
    private String recordSpType;
    private String original1EInfo;
    private String cityCode;
    private String stationId;
    private String line;
    private String mileage;
    private String balance;
    private String cardNo;
    private String cpName;
    private String deviceName;
    private String discountAmt;
    private String payAmt;
    private String paymentType;
    private String paymentFinishedTime;
    private String rechargeFinishedTime;
    private String rechargeOrderNo;
    private String stopPayFlag;
    private String updateTime;
    private int status;
    private boolean selected;
    private TransactionsStationInfo stationInfo;
    private RentOrderItem rentOrderItem;

    /** Newest first, as the record lists show them (TransactionsRecordUtil.TransactionTimeComparator). */
    @Override
    public int compareTo(Transactions other) {
        return Long.compare(other.getTransactionTimeLong(), getTransactionTimeLong());
    }

    /** Same card, amount and type, with times at most tolerance seconds apart. */
    public boolean compare(Transactions other, int tolerance) {
        return other != null && TextUtils.equals(this.cardNo, other.cardNo)
                && TextUtils.equals(this.transAmount, other.transAmount)
                && TextUtils.equals(this.transactionsType, other.transactionsType)
                && Math.abs(getTransactionTimeLong() - other.getTransactionTimeLong()) <= tolerance * 1000L;
    }

    /** The transaction time in milliseconds; 0 when it does not parse. */
    public long getTransactionTimeLong() {
        if (TextUtils.isEmpty(this.transactionTime)) {
            return 0L;
        }
        try {
            return new SimpleDateFormat(TIME_FORMAT, Locale.ENGLISH).parse(this.transactionTime).getTime();
        } catch (ParseException e) {
            return 0L;
        }
    }

    /** The amount (in fen) in yuan with two decimals; "" when it is not a number. */
    public String getAmountByYuanUnit() {
        try {
            return new BigDecimal(this.transAmount).movePointLeft(2).setScale(2).toPlainString();
        } catch (NumberFormatException | NullPointerException | ArithmeticException e) {
            return "";
        }
    }

    public boolean has1EFile() {
        return !TextUtils.isEmpty(this.original1EInfo);
    }

    public boolean isRecharge() {
        return "1".equals(this.transactionsType);
    }

    public boolean isConsumeType() {
        return !isRecharge();
    }

    public boolean isDefaultConsumeType() {
        return TextUtils.isEmpty(this.transTypeRecord) || "0".equals(this.transTypeRecord)
                || "default".equals(this.transTypeRecord);
    }

    public boolean isSubway() {
        return isType("2", "3");
    }

    public boolean isBus() {
        return isType("1", "4", "5");
    }

    public boolean isBusSingle() {
        return isType("1");
    }

    public boolean isFerry() {
        return isType("12", "13");
    }

    public boolean isInStation() {
        return isType("2", "4", "12");
    }

    public boolean isOutStation() {
        return isType("3", "5", "13");
    }

    public boolean isRentRecord() {
        return this.rentOrderItem != null;
    }

    private boolean isType(String... types) {
        for (String type : types) {
            if (type.equals(this.transTypeRecord)) {
                return true;
            }
        }
        return false;
    }

    public String getTransNo() {
        return this.transNo;
    }

    public void setTransNo(String transNo) {
        this.transNo = transNo;
    }

    public String getTransAmount() {
        return this.transAmount;
    }

    public void setTransAmount(String transAmount) {
        this.transAmount = transAmount;
    }

    public String getTransactionTime() {
        return this.transactionTime;
    }

    public void setTransactionTime(String transactionTime) {
        this.transactionTime = transactionTime;
    }

    public String getOriginTransactionTime() {
        return this.originTransactionTime;
    }

    public String getTransactionsType() {
        return this.transactionsType;
    }

    public void setTransactionsType(String transactionsType) {
        this.transactionsType = transactionsType;
    }

    public String getTransTypeRecord() {
        return this.transTypeRecord;
    }

    public void setTransTypeRecord(String transTypeRecord) {
        this.transTypeRecord = transTypeRecord;
    }

    public String getTransRecordId() {
        return this.transRecordId;
    }

    public String getTerminalId18() {
        return this.terminalId18;
    }

    public void setTerminalId18(String terminalId18) {
        this.terminalId18 = terminalId18;
    }

    public String getTerminalId1E() {
        return this.terminalId1E;
    }

    public void setTerminalId1E(String terminalId1E) {
        this.terminalId1E = terminalId1E;
    }

    public String getRecordSpType() {
        return this.recordSpType;
    }

    public void setRecordSpType(String recordSpType) {
        this.recordSpType = recordSpType;
    }

    public String getOriginal1EInfo() {
        return this.original1EInfo;
    }

    public void setOriginal1EInfo(String original1EInfo) {
        this.original1EInfo = original1EInfo;
    }

    public String getCityCode() {
        return this.cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getStationId() {
        return this.stationId;
    }

    public void setStationId(String stationId) {
        this.stationId = stationId;
    }

    public void setLine(String line) {
        this.line = line;
    }

    public String getMileage() {
        return this.mileage;
    }

    public void setMileage(String mileage) {
        this.mileage = mileage;
    }

    public String getBalance() {
        return this.balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getCardNo() {
        return this.cardNo;
    }

    public String getCpName() {
        return this.cpName;
    }

    public String getDeviceName() {
        return this.deviceName;
    }

    public String getDiscountAmt() {
        return this.discountAmt;
    }

    public String getPayAmt() {
        return this.payAmt;
    }

    public String getPaymentType() {
        return this.paymentType;
    }

    public String getPaymentFinishedTime() {
        return this.paymentFinishedTime;
    }

    public String getRechargeFinishedTime() {
        return this.rechargeFinishedTime;
    }

    public String getRechargeOrderNo() {
        return this.rechargeOrderNo;
    }

    public String getStopPayFlag() {
        return this.stopPayFlag;
    }

    public String getUpdateTime() {
        return this.updateTime;
    }

    public int getStatus() {
        return this.status;
    }

    public boolean isSelected() {
        return this.selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public TransactionsStationInfo getStationInfo() {
        return this.stationInfo;
    }

    public void setStationInfo(TransactionsStationInfo stationInfo) {
        this.stationInfo = stationInfo;
    }

    public RentOrderItem getRentOrderItem() {
        return this.rentOrderItem;
    }

    public void setRentOrderItem(RentOrderItem rentOrderItem) {
        this.rentOrderItem = rentOrderItem;
    }
}
