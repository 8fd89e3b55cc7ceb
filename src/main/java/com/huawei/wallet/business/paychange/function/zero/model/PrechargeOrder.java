/*
 * Holds the data of one precharge order: a set of string fields, a few numeric ones and a list of
 * OrderDetailInfo entries, with a getter and setter for most fields. The class implements
 * Parcelable so an order can be passed between Android components. writeToParcel writes the fields
 * in a fixed sequence, and the Parcel constructor, reached through CREATOR, reads them back in
 * exactly that sequence. The two must always change together. The status constants are
 * two-character codes from "00" to "09". orderStatus is a plain String, so nothing in this class
 * limits it to those codes.
 */
package com.huawei.wallet.business.paychange.function.zero.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.pay.util.Util;
import com.huawei.wallet.proguard.KeepNotProguard;

import java.util.ArrayList;

/**
 * Precharge Order.
 */
@KeepNotProguard
public class PrechargeOrder implements Parcelable {
    /**
     * Status codes are kept as strings, so a comparison with orderStatus must use equals and not
     * ==. Some constant names carry a "STAUTS_" prefix and others "STATUS_", so search for both
     * spellings when looking for uses.
     */
    public static final String STATUS_REFOUNDED = "08";
    public static final String STATUS_REFOUNDING = "07";
    public static final String STATUS_SUBSCRIBED = "09";
    public static final String STATUS_WAIT_TO_SIGN = "01";
    public static final String STATUS_END = "02";
    public static final String STAUTS_CHECKING = "05";
    public static final String STAUTS_CLOSED = "06";
    public static final String STAUTS_ING = "00";
    public static final String STATUS_WITHDRAWALED = "03";
    public static final String STATUS_WITHDRAWALING = "04";
    /**
     * Android uses this creator to rebuild orders from a Parcel: createFromParcel passes it to the
     * Parcel constructor, and newArray builds typed arrays for parcelled arrays of orders.
     */
    public static final Creator<PrechargeOrder> CREATOR = new Creator<PrechargeOrder>() {
        @Override
        public PrechargeOrder createFromParcel(Parcel in) {
            return new PrechargeOrder(in);
        }

        @Override
        public PrechargeOrder[] newArray(int size) {
            return new PrechargeOrder[size];
        }
    };
    private String productId;
    private String merchantName;
    private String color;
    private String specification;
    private String productName;
    private String startDate;
    private String endDate;
    private String orderStatus;
    private String orderId;
    private String productPrice;
    private String merOrderId;
    private int lockPeriod;
    private String tradeTime;
    private String transactionId;
    private String prechargeAmt;
    private String payType;
    private String merId;
    private String bankOrderId;
    private String fundFlow;
    private String invalidTime;
    /**
     * The default is the creation time of an order built with the no-arg constructor. The Parcel
     * constructor overwrites it with the value that was sent, so a rebuilt copy keeps the sender's
     * initDate and not the time it was unparcelled.
     */
    private long initDate = System.currentTimeMillis();
    private long timeStamp = 0L;
    private String productType;
    private String source;
    private String mainChannel;
    private String subChannel;
    /**
     * isEncrypt is neither written to nor read from a Parcel, so an order rebuilt from a Parcel
     * always holds false here, whatever the sender had set.
     */
    private boolean isEncrypt = false;
    private String bankId;
    /**
     * The list starts empty instead of null, so callers of getOrderDetailList get a usable list
     * unless setOrderDetailList has stored null.
     */
    private ArrayList<OrderDetailInfo> orderDetailList = new ArrayList<OrderDetailInfo>();
    private String activityCode;

    /**
     * This constructor leaves every String field null, lockPeriod and timeStamp at 0, and initDate
     * at the current time.
     */
    public PrechargeOrder() {
    }

    /**
     * A Parcel carries values without names, so each read here must match, in type and position,
     * the write at the same step of writeToParcel. If the first two reads were swapped, readLong
     * would consume productId's string data, and every later field would be shifted or corrupted.
     */
    public PrechargeOrder(Parcel in) {
        this.productId = in.readString();
        this.initDate = in.readLong();
        this.merchantName = in.readString();
        this.prechargeAmt = in.readString();
        this.lockPeriod = in.readInt();
        this.color = in.readString();
        this.specification = in.readString();
        this.productName = in.readString();
        this.startDate = in.readString();
        this.endDate = in.readString();
        this.orderStatus = in.readString();
        this.orderId = in.readString();
        this.productPrice = in.readString();
        this.merOrderId = in.readString();
        this.merId = in.readString();
        this.bankOrderId = in.readString();
        this.payType = in.readString();
        this.fundFlow = in.readString();
        this.transactionId = in.readString();
        this.invalidTime = in.readString();
        this.tradeTime = in.readString();
        this.timeStamp = in.readLong();
        this.productType = in.readString();
        this.source = in.readString();
        this.mainChannel = in.readString();
        this.subChannel = in.readString();
        this.activityCode = in.readString();
        // readTypedList fills the list it is given in place instead of returning a new one, so a
        // list instance has to exist before that call.
        if (Util.isListEmpty(this.orderDetailList)) {
            this.orderDetailList = new ArrayList<>();
        }
        // Each detail entry is rebuilt through OrderDetailInfo.CREATOR, so OrderDetailInfo's own
        // parcel layout must match what writeTypedList wrote for it. bankId follows the list, so
        // the whole list has to be read first.
        in.readTypedList(this.orderDetailList, OrderDetailInfo.CREATOR);
        this.bankId = in.readString();
    }

    public String getActivityCode() {
        return activityCode;
    }

    public String getBankOrderId() {
        return bankOrderId;
    }

    public String getColor() {
        return color;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getFundFlow() {
        return fundFlow;
    }

    public long getInitDate() {
        return initDate;
    }

    public String getInvalidTime() {
        return invalidTime;
    }

    public int getLockPeriod() {
        return lockPeriod;
    }

    public String getMainChannel() {
        return mainChannel;
    }

    public String getMerId() {
        return merId;
    }

    public String getMerOrderId() {
        return merOrderId;
    }

    public String getMerchantName() {
        return merchantName;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public String getPayType() {
        return payType;
    }

    public String getPrechargeAmt() {
        return prechargeAmt;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public String getProductPrice() {
        return productPrice;
    }

    public String getProductType() {
        return productType;
    }

    public String getSource() {
        return source;
    }

    public String getSpecification() {
        return specification;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getSubChannel() {
        return subChannel;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public String getTradeTime() {
        return tradeTime;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public boolean isEncrypt() {
        return isEncrypt;
    }

    public void setActivityCode(String activityCode) {
        this.activityCode = activityCode;
    }

    public void setBankOrderId(String bankOrderId) {
        this.bankOrderId = bankOrderId;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setEncrypt(boolean encrypt) {
        isEncrypt = encrypt;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setFundFlow(String fundFlow) {
        this.fundFlow = fundFlow;
    }

    public void setInitDate(long initDate) {
        this.initDate = initDate;
    }

    public void setInvalidTime(String invalidTime) {
        this.invalidTime = invalidTime;
    }

    public void setLockPeriod(int lockPeriod) {
        this.lockPeriod = lockPeriod;
    }

    public void setMainChannel(String mainChannel) {
        this.mainChannel = mainChannel;
    }

    public void setMerId(String merId) {
        this.merId = merId;
    }

    public void setMerOrderId(String merOrderId) {
        this.merOrderId = merOrderId;
    }

    public void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public void setPrechargeAmt(String prechargeAmt) {
        this.prechargeAmt = prechargeAmt;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setProductPrice(String productPrice) {
        this.productPrice = productPrice;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setSpecification(String specification) {
        this.specification = specification;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setSubChannel(String subChannel) {
        this.subChannel = subChannel;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public void setTradeTime(String tradeTime) {
        this.tradeTime = tradeTime;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public String getBankId() {
        return bankId;
    }

    public void setBankId(String bankId) {
        this.bankId = bankId;
    }

    /**
     * Returns 0, which declares no special contents such as file descriptors in the parcelled
     * form.
     */
    public int describeContents() {
        return 0;
    }

    /**
     * The order of writes here defines the parcel layout that the Parcel constructor reads back. A
     * new field must be added at the same position in both methods, for example after bankId at
     * the end of each.
     */
    public void writeToParcel(Parcel dest, int i) {
        dest.writeString(productId);
        dest.writeLong(initDate);
        dest.writeString(merchantName);
        dest.writeString(prechargeAmt);
        dest.writeInt(lockPeriod);
        dest.writeString(color);
        dest.writeString(specification);
        dest.writeString(productName);
        dest.writeString(startDate);
        dest.writeString(endDate);
        dest.writeString(orderStatus);
        dest.writeString(orderId);
        dest.writeString(productPrice);
        dest.writeString(merOrderId);
        dest.writeString(merId);
        dest.writeString(bankOrderId);
        dest.writeString(payType);
        dest.writeString(fundFlow);
        dest.writeString(transactionId);
        dest.writeString(invalidTime);
        dest.writeString(tradeTime);
        dest.writeLong(timeStamp);
        dest.writeString(productType);
        dest.writeString(source);
        dest.writeString(mainChannel);
        dest.writeString(subChannel);
        dest.writeString(activityCode);
        // writeTypedList writes the entry count and then each entry through its own writeToParcel,
        // and readTypedList in the Parcel constructor relies on that count.
        dest.writeTypedList(orderDetailList);
        dest.writeString(bankId);
    }

    /**
     * Returns the list held by this order, not a copy, so a caller that adds or removes entries
     * changes this order and what a later writeToParcel sends.
     */
    public ArrayList<OrderDetailInfo> getOrderDetailList() {
        return orderDetailList;
    }

    /**
     * Stores the caller's list reference as it is, so later changes the caller makes to that list
     * show up in this order.
     */
    public void setOrderDetailList(ArrayList<OrderDetailInfo> orderDetailList) {
        this.orderDetailList = orderDetailList;
    }
}
