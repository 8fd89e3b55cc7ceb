/*
 * Carries one bill-detail record as 27 nullable strings plus a monthlyItem flag, and lets it pass
 * between Android components as a Parcelable. writeToParcel and the Parcel constructor form a
 * pair: the writer emits every field in a fixed order, ending with monthlyItem as one byte, and
 * the constructor reads them back in exactly that order, so both lists must change together.
 * Amounts, dates and masked account data are kept as the strings received. This class parses,
 * formats and validates nothing, and each getter returns its field as stored.
 */
package com.huawei.wallet.business.paychange.function.merge.bill.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class BillDetailsListData implements Parcelable {

    /**
     * Android rebuilds instances through this creator: createFromParcel hands the parcel to the
     * reading constructor, and newArray sizes arrays for typed-array reads.
     */
    public static final Parcelable.Creator<BillDetailsListData> CREATOR = new Parcelable.Creator<BillDetailsListData>() {

        @Override
        public BillDetailsListData createFromParcel(Parcel source) {
            return new BillDetailsListData(source);
        }

        @Override
        public BillDetailsListData[] newArray(int size) {
            // Every slot of the returned array starts null.
            return new BillDetailsListData[size];
        }
    };

    private String transType;

    private String transStatus;

    /**
     * Holds whatever string was supplied; no masking is applied in this class.
     */
    private String accountNoMask;

    private String accountNameMask;

    private String bankName;

    private String toAccountNoMask;

    private String toAccountNameMask;

    /**
     * Amount fields stay strings, so a value such as "0.50" keeps its exact text; callers must
     * parse it before doing any arithmetic.
     */
    private String transAmount;

    private String fundFlowDirection;

    private String feeAmount;

    private String amountOther;

    private String city;

    private String orderAmount;

    private String orderNo;

    private String summary;

    private String createTime;

    private String lastUpdateTime;

    /**
     * Stored as one string; nothing here splits it into a list.
     */
    private String orderDescList;

    private String paymentMethod;

    private String mercOrderNo;

    private String productName;

    /**
     * date, createTime, lastUpdateTime and transDate are four separate strings, and none is
     * derived from another.
     */
    private String date;

    /**
     * Kept apart from transAmount; nothing here sums individual amounts into these totals.
     */
    private String totalInAmount;

    private String totalOutAmount;

    /**
     * currencyCode and currency are independent, so setting one does not update the other.
     */
    private String currencyCode;

    private String currency;

    private String transDate;

    /**
     * The only non-string field; it is parceled as a single byte and defaults to false.
     */
    private boolean monthlyItem = false;

    /**
     * Leaves every string null and monthlyItem false; the fields are then filled one by one
     * through the setters.
     */
    public BillDetailsListData() {
        super();
    }

    /**
     * Reads the fields in the same order writeToParcel writes them, because a Parcel carries no
     * field names. If writeToParcel gained a string after transType but this constructor did not
     * read it, transStatus would receive that new value, and every later field down to transDate
     * would shift by one.
     */
    public BillDetailsListData(Parcel parcel) {
        transType = parcel.readString();
        transStatus = parcel.readString();
        accountNoMask = parcel.readString();
        accountNameMask = parcel.readString();
        bankName = parcel.readString();
        toAccountNoMask = parcel.readString();
        toAccountNameMask = parcel.readString();
        transAmount = parcel.readString();
        fundFlowDirection = parcel.readString();
        feeAmount = parcel.readString();
        amountOther = parcel.readString();
        city = parcel.readString();
        orderAmount = parcel.readString();
        orderNo = parcel.readString();
        summary = parcel.readString();
        createTime = parcel.readString();
        lastUpdateTime = parcel.readString();
        orderDescList = parcel.readString();
        paymentMethod = parcel.readString();
        mercOrderNo = parcel.readString();
        productName = parcel.readString();
        date = parcel.readString();
        totalInAmount = parcel.readString();
        totalOutAmount = parcel.readString();
        currencyCode = parcel.readString();
        currency = parcel.readString();
        transDate = parcel.readString();
        // Any nonzero byte becomes true; the writer only emits 1 for true and 0 for false, so a
        // round trip keeps the flag.
        monthlyItem = parcel.readByte() != 0;
    }

    @Override
    public int describeContents() {
        // Zero reports that the written contents hold no special objects such as file descriptors.
        return 0;
    }

    public String getAccountNameMask() {
        return accountNameMask;
    }

    public String getAccountNoMask() {
        return accountNoMask;
    }

    public String getAmountOther() {
        return amountOther;
    }

    public String getBankName() {
        return bankName;
    }

    public String getCity() {
        return city;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getCurrency() {
        return currency;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public String getDate() {
        return date;
    }

    public String getFeeAmount() {
        return feeAmount;
    }

    public String getFundFlowDirection() {
        return fundFlowDirection;
    }

    public String getLastUpdateTime() {
        return lastUpdateTime;
    }

    public String getMercOrderNo() {
        return mercOrderNo;
    }

    public String getOrderAmount() {
        return orderAmount;
    }

    public String getOrderDescList() {
        return orderDescList;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getPaymentMethod() {
        return paymentMethod;
    }

    public String getProductName() {
        return productName;
    }

    public String getSummary() {
        return summary;
    }

    public String getToAccountNameMask() {
        return toAccountNameMask;
    }

    public String getToAccountNoMask() {
        return toAccountNoMask;
    }

    public String getTotalInAmount() {
        return totalInAmount;
    }

    public String getTotalOutAmount() {
        return totalOutAmount;
    }

    public String getTransAmount() {
        return transAmount;
    }

    public String getTransDate() {
        return transDate;
    }

    public String getTransStatus() {
        return transStatus;
    }

    public String getTransType() {
        return transType;
    }

    /**
     * Reports the flag as set by setMonthlyItem or read from a parcel; a freshly built instance
     * returns false.
     */
    public boolean isMonthlyItem() {
        return monthlyItem;
    }

    public void setAccountNameMask(String accountNameMask) {
        this.accountNameMask = accountNameMask;
    }

    public void setAccountNoMask(String accountNoMask) {
        this.accountNoMask = accountNoMask;
    }

    public void setAmountOther(String amountOther) {
        this.amountOther = amountOther;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setFeeAmount(String feeAmount) {
        this.feeAmount = feeAmount;
    }

    public void setFundFlowDirection(String fundFlowDirection) {
        this.fundFlowDirection = fundFlowDirection;
    }

    public void setLastUpdateTime(String lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public void setMercOrderNo(String mercOrderNo) {
        this.mercOrderNo = mercOrderNo;
    }

    public void setMonthlyItem(boolean monthlyItem) {
        this.monthlyItem = monthlyItem;
    }

    public void setOrderAmount(String orderAmount) {
        this.orderAmount = orderAmount;
    }

    public void setOrderDescList(String orderDescList) {
        this.orderDescList = orderDescList;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setPaymentMethod(String paymentMethod) {
        this.paymentMethod = paymentMethod;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setToAccountNameMask(String toAccountNameMask) {
        this.toAccountNameMask = toAccountNameMask;
    }

    public void setToAccountNoMask(String toAccountNoMask) {
        this.toAccountNoMask = toAccountNoMask;
    }

    public void setTotalInAmount(String totalInAmount) {
        this.totalInAmount = totalInAmount;
    }

    public void setTotalOutAmount(String totalOutAmount) {
        this.totalOutAmount = totalOutAmount;
    }

    public void setTransAmount(String transAmount) {
        this.transAmount = transAmount;
    }

    /**
     * Changing a value after parceling does not affect copies already rebuilt from that parcel.
     */
    public void setTransDate(String transDate) {
        this.transDate = transDate;
    }

    public void setTransStatus(String transStatus) {
        this.transStatus = transStatus;
    }

    public void setTransType(String transType) {
        this.transType = transType;
    }

    /**
     * Writes all 27 strings in declaration order, then monthlyItem; a null string is written as
     * null and readString returns it as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // transType goes first, so the reading constructor must also start with it.
        dest.writeString(transType);
        dest.writeString(transStatus);
        dest.writeString(accountNoMask);
        dest.writeString(accountNameMask);
        dest.writeString(bankName);
        dest.writeString(toAccountNoMask);
        dest.writeString(toAccountNameMask);
        dest.writeString(transAmount);
        dest.writeString(fundFlowDirection);
        dest.writeString(feeAmount);
        dest.writeString(amountOther);
        dest.writeString(city);
        dest.writeString(orderAmount);
        dest.writeString(orderNo);
        dest.writeString(summary);
        dest.writeString(createTime);
        dest.writeString(lastUpdateTime);
        dest.writeString(orderDescList);
        dest.writeString(paymentMethod);
        dest.writeString(mercOrderNo);
        dest.writeString(productName);
        dest.writeString(date);
        dest.writeString(totalInAmount);
        dest.writeString(totalOutAmount);
        dest.writeString(currencyCode);
        dest.writeString(currency);
        dest.writeString(transDate);
        // Encodes true as 1 and false as 0, matching the nonzero test in the reading constructor.
        dest.writeByte((byte) (monthlyItem ? 1 : 0));
    }
}
