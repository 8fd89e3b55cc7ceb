/*
 * Carries the outcome of one scan payment: success flag, order and transaction numbers, amounts,
 * status, time, channel, message, payee, card name, currency symbol, discount and banner query
 * data. It implements Parcelable, so it can be written to and rebuilt from an Android Parcel. All
 * state is plain fields with getters and setters. Only the Parcel pair adds behaviour, writing the
 * flag as a byte and then the strings in a fixed order.
 */
package com.huawei.wallet.bankcard.scanpay.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 功能描述:扫码结果类
 *
 */
public class ScanPayResult implements Parcelable {
    /**
     * CREATOR rebuilds objects through the Parcel constructor. Its read order must match
     * writeToParcel exactly: the success byte first, then the fifteen strings in the same order. A
     * new field has to go in at the same position in both places.
     */
    public static final Creator<ScanPayResult> CREATOR = new Creator<ScanPayResult>() {
        @Override
        public ScanPayResult createFromParcel(Parcel in) {
            return new ScanPayResult(in);
        }

        // Returns an array of nulls of the given size, which the platform fills when unparceling
        // arrays.
        @Override
        public ScanPayResult[] newArray(int size) {
            return new ScanPayResult[size];
        }
    };
    /**
     * The first eight strings are public and can be assigned directly as well as through setters;
     * the strings declared later are private.
     */
    public String orderNo;// 订单号

    public String txnNo;// 交易号

    public String payAmount;// 总金额

    public String payStatus;// 此次交易状态

    public String payTime;// 支付时间

    public String payChannel;// 支付使用的渠道

    public String payMessage;// 返回描述信息

    public String payDetail;// 支付详情

    /**
     * Defaults to false, so a result built with the no-argument constructor counts as a failure
     * until setSuccess(true) is called.
     */
    public boolean success = false;

    public ScanPayResult(Parcel in) {
        // Any nonzero byte reads as true; writeToParcel only ever writes 1 or 0.
        success = in.readByte() != 0;
        orderNo = in.readString();
        txnNo = in.readString();
        payAmount = in.readString();
        payStatus = in.readString();
        payTime = in.readString();
        payChannel = in.readString();
        payMessage = in.readString();
        payDetail = in.readString();
        // These seven private fields are declared further down, but are read here in the same
        // slots writeToParcel writes them to.
        payTo = in.readString();
        cardName = in.readString();
        currencySymbol = in.readString();
        discountInfo = in.readString();
        discountAmount = in.readString();
        bannerQueryParam = in.readString();
        orderAmount = in.readString();
    }

    /**
     * Leaves every string null and success false; callers fill the fields through setters or
     * direct assignment.
     */
    public ScanPayResult() {

    }

    public String getPayMessage() {
        return payMessage;
    }

    public String getPayDetail() {
        return payDetail;
    }

    public String getPayAmount() {
        return payAmount;
    }

    public String getOrderNo() {
        return orderNo;
    }

    /**
     * Returns 0 because no file descriptors are written to the Parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public String getPayTime() {
        return payTime;
    }

    public String getPayStatus() {
        return payStatus;
    }

    public String getPayChannel() {
        return payChannel;
    }

    public String getTxnNo() {
        return txnNo;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setPayMessage(String payMessage) {
        this.payMessage = payMessage;
    }

    public void setPayDetail(String payDetail) {
        this.payDetail = payDetail;
    }

    public void setPayAmount(String payAmount) {
        this.payAmount = payAmount;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setPayTime(String payTime) {
        this.payTime = payTime;
    }

    public void setPayStatus(String payStatus) {
        this.payStatus = payStatus;
    }

    public void setPayChannel(String payChannel) {
        this.payChannel = payChannel;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setTxnNo(String txnNo) {
        this.txnNo = txnNo;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The flag goes first as a byte, 1 for true and 0 for false, matching the first read in
        // the Parcel constructor.
        dest.writeByte((byte) (success ? 1 : 0));
        // Null strings are allowed; Parcel writes them and reads them back as null.
        dest.writeString(this.orderNo);
        dest.writeString(this.txnNo);
        dest.writeString(this.payAmount);
        dest.writeString(this.payStatus);
        dest.writeString(this.payTime);
        dest.writeString(this.payChannel);
        dest.writeString(this.payMessage);
        dest.writeString(this.payDetail);
        dest.writeString(this.payTo);
        dest.writeString(this.cardName);
        dest.writeString(this.currencySymbol);
        dest.writeString(this.discountInfo);
        dest.writeString(this.discountAmount);
        // bannerQueryParam is written before orderAmount, although orderAmount is declared first;
        // the constructor reads them in this same order, so the two stay aligned.
        dest.writeString(this.bannerQueryParam);
        dest.writeString(this.orderAmount);
    }

    private String payTo;
    private String cardName;
    private String currencySymbol;
    private String discountInfo;
    /**
     * The discount amount and info are only stored; nothing here checks them against payAmount or
     * orderAmount.
     */
    private String discountAmount;

    public String getPayTo() {
        return payTo;
    }

    public void setPayTo(String payTo) {
        this.payTo = payTo;
    }

    public String getCardName() {
        return cardName;
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
    }

    public String getCurrencySymbol() {
        return currencySymbol;
    }

    public void setCurrencySymbol(String currencySymbol) {
        this.currencySymbol = currencySymbol;
    }

    public String getDiscountInfo() {
        return discountInfo;
    }

    public void setDiscountInfo(String discountInfo) {
        this.discountInfo = discountInfo;
    }

    public String getDiscountAmount() {
        return discountAmount;
    }

    public void setDiscountAmount(String discountAmount) {
        this.discountAmount = discountAmount;
    }

    // The formatted original order amount, before any discount.
    private String orderAmount;

    public String getOrderAmount() {
        return orderAmount;
    }

    public void setOrderAmount(String orderAmount) {
        this.orderAmount = orderAmount;
    }

    // The card key the result banner's service cards are queried with: the paying card's type,
    // as the swipe result queries a bank card's banner.
    private String bannerQueryParam;

    public String getBannerQueryParam() {
        return bannerQueryParam;
    }

    public void setBannerQueryParam(String bannerQueryParam) {
        this.bannerQueryParam = bannerQueryParam;
    }
}
