/*
 * Carries one bill detail and moves it between Android components as a Parcelable. The data
 * includes account and bank fields, amounts, merchant and order fields, refund state, and a list
 * of BillInfo entries. writeToParcel and the Parcel constructor walk the fields in one fixed
 * order: thirty-five strings, the list, refundStatus as an int, refundPaymentAmountSum as a long,
 * then mercShortName and subMercShortName. A field that is added or moved must change both methods
 * in the same way. Unset refund values are written as zero, so they read back as 0 rather than
 * null.
 */
package com.huawei.petalpay.userapp.function.billdetails.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.petalpay.userapp.function.withhold.been.BillInfo;
import com.huawei.petalpay.usercommon.base.proguard.KeepNotProguard;

import java.util.ArrayList;
import java.util.List;

@KeepNotProguard
public class BillDetailsListData implements Parcelable {
    /**
     * Parcelable lookup object. createFromParcel hands the parcel to the Parcel constructor, and
     * newArray only creates an empty array of the given size.
     */
    public static final Creator<BillDetailsListData> CREATOR = new Parcelable.Creator<BillDetailsListData>() {
        @Override
        public BillDetailsListData createFromParcel(Parcel source) {
            return new BillDetailsListData(source);
        }

        @Override
        public BillDetailsListData[] newArray(int size) {
            return new BillDetailsListData[size];
        }
    };

    /**
     * Starts as an empty list, so the Parcel constructor has a list to fill. getOrderDetailsList
     * returns this same object.
     */
    private List<BillInfo> mOrderDetailsList = new ArrayList<>();

    private String transType;

    private String transStatus;

    private String accountNoMask;

    private String accountNameMask;

    private String bankName;

    private String toAccountNoMask;

    private String toAccountNameMask;

    /**
     * Amount fields are kept as strings exactly as set; nothing in this class parses or checks
     * them.
     */
    private String transAmount;

    private String fundFlowDirection;

    private String feeAmount;

    private String amountOther;

    private String promotionAmount;

    private String activityName;

    private String city;

    private String orderAmount;

    private String orderNo;

    private String summary;

    private String createTime;

    private String lastUpdateTime;

    private String orderDescList;

    private String paymentMethod;

    private String mercOrderNo;

    private String productName;

    private String date;

    private String totalInAmount;

    private String totalOutAmount;

    private String currencyCode;

    private String currency;

    private String transDate;

    private String mercName;

    private String showTypeName;

    private String refundFlag;

    private String orderType;

    private String mercFullName;

    private String remark;

    /**
     * Boxed so it can stay unset before parceling. After a parcel round trip, an unset value comes
     * back as 0.
     */
    private Integer refundStatus;

    /**
     * Boxed for the same reason; an unset value becomes 0L after a round trip.
     */
    private Long refundPaymentAmountSum;

    private String mercShortName;

    private String subMercShortName;

    /**
     * Every field stays null except the list, which starts empty.
     */
    public BillDetailsListData() {}

    public BillDetailsListData(Parcel in) {
        // Reads must follow the order of writeToParcel. Swapping one line shifts every later value
        // into the wrong field.
        this.transType = in.readString();
        this.transStatus = in.readString();
        this.accountNoMask = in.readString();
        this.accountNameMask = in.readString();
        this.bankName = in.readString();
        this.toAccountNoMask = in.readString();
        this.toAccountNameMask = in.readString();
        this.transAmount = in.readString();
        this.fundFlowDirection = in.readString();
        this.feeAmount = in.readString();
        this.amountOther = in.readString();
        this.promotionAmount = in.readString();
        this.activityName = in.readString();
        this.city = in.readString();
        this.orderAmount = in.readString();
        this.orderNo = in.readString();
        this.summary = in.readString();
        this.createTime = in.readString();
        this.lastUpdateTime = in.readString();
        this.orderDescList = in.readString();
        this.paymentMethod = in.readString();
        this.mercOrderNo = in.readString();
        this.productName = in.readString();
        this.date = in.readString();
        this.totalInAmount = in.readString();
        this.totalOutAmount = in.readString();
        this.currencyCode = in.readString();
        this.currency = in.readString();
        this.transDate = in.readString();
        this.mercName = in.readString();
        this.showTypeName = in.readString();
        this.refundFlag = in.readString();
        this.orderType = in.readString();
        this.mercFullName = in.readString();
        this.remark = in.readString();
        // Entries are appended to the list created by the field initializer, which runs before
        // this constructor body. The list comes after remark and before the refund values on both
        // the read and the write side.
        in.readList(mOrderDetailsList, OrderDetailsInfo.class.getClassLoader());
        // The int and long are read unboxed, so after unparceling refundStatus and
        // refundPaymentAmountSum are never null.
        this.refundStatus = in.readInt();
        this.refundPaymentAmountSum = in.readLong();
        // These two strings come last in the stream, after the two numbers.
        this.mercShortName = in.readString();
        this.subMercShortName = in.readString();
    }

    @Override
    public int describeContents() {
        // Zero means the parcel holds no special contents such as file descriptors.
        return 0;
    }

    public String getAccountNameMask() {
        return accountNameMask;
    }

    public String getAccountNoMask() {
        return accountNoMask;
    }

    public String getActivityName() {
        return activityName;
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

    public String getMercFullName() {
        return mercFullName;
    }

    public String getMercName() {
        return mercName;
    }

    public String getMercOrderNo() {
        return mercOrderNo;
    }

    public String getMercShortName() {
        return mercShortName;
    }

    public String getOrderAmount() {
        return orderAmount;
    }

    public String getOrderDescList() {
        return orderDescList;
    }

    /**
     * Returns the live list, not a copy. Changes made through it change this bean and what
     * writeToParcel writes.
     */
    public List<BillInfo> getOrderDetailsList() {
        return mOrderDetailsList;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getOrderType() {
        return orderType;
    }

    public String getPaymentMethod() {
        return paymentMethod;
    }

    public String getProductName() {
        return productName;
    }

    public String getPromotionAmount() {
        return promotionAmount;
    }

    public String getRefundFlag() {
        return refundFlag;
    }

    /**
     * Null until it is set directly, and 0 on any instance built from a parcel.
     */
    public Long getRefundPaymentAmountSum() {
        return refundPaymentAmountSum;
    }

    /**
     * Null until it is set directly, and 0 on any instance built from a parcel.
     */
    public Integer getRefundStatus() {
        return refundStatus;
    }

    public String getRemark() {
        return remark;
    }

    public String getShowTypeName() {
        return showTypeName;
    }

    public String getSubMercShortName() {
        return subMercShortName;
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

    public void setAccountNameMask(String accountNameMask) {
        this.accountNameMask = accountNameMask;
    }

    public void setAccountNoMask(String accountNoMask) {
        this.accountNoMask = accountNoMask;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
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

    public void setMercFullName(String mercFullName) {
        this.mercFullName = mercFullName;
    }

    public void setMercName(String mercName) {
        this.mercName = mercName;
    }

    public void setMercOrderNo(String mercOrderNo) {
        this.mercOrderNo = mercOrderNo;
    }

    public void setMercShortName(String mercShortName) {
        this.mercShortName = mercShortName;
    }

    public void setOrderAmount(String orderAmount) {
        this.orderAmount = orderAmount;
    }

    public void setOrderDescList(String orderDescList) {
        this.orderDescList = orderDescList;
    }

    /**
     * Replaces the default list with the caller's object, stored without copying.
     */
    public void setOrderDetailsList(List<BillInfo> orderDetailsList) {
        this.mOrderDetailsList = orderDetailsList;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public void setPaymentMethod(String paymentMethod) {
        this.paymentMethod = paymentMethod;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setPromotionAmount(String promotionAmount) {
        this.promotionAmount = promotionAmount;
    }

    public void setRefundFlag(String refundFlag) {
        this.refundFlag = refundFlag;
    }

    /**
     * A null stored here is written to a parcel as 0L.
     */
    public void setRefundPaymentAmountSum(Long refundPaymentAmountSum) {
        this.refundPaymentAmountSum = refundPaymentAmountSum;
    }

    /**
     * A null stored here is written to a parcel as 0.
     */
    public void setRefundStatus(Integer refundStatus) {
        this.refundStatus = refundStatus;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setShowTypeName(String showTypeName) {
        this.showTypeName = showTypeName;
    }

    public void setSubMercShortName(String subMercShortName) {
        this.subMercShortName = subMercShortName;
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

    public void setTransDate(String transDate) {
        this.transDate = transDate;
    }

    public void setTransStatus(String transStatus) {
        this.transStatus = transStatus;
    }

    public void setTransType(String transType) {
        this.transType = transType;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each write matches one read in the Parcel constructor, and both methods must change
        // together.
        dest.writeString(this.transType);
        dest.writeString(this.transStatus);
        dest.writeString(this.accountNoMask);
        dest.writeString(this.accountNameMask);
        dest.writeString(this.bankName);
        dest.writeString(this.toAccountNoMask);
        dest.writeString(this.toAccountNameMask);
        dest.writeString(this.transAmount);
        dest.writeString(this.fundFlowDirection);
        dest.writeString(this.feeAmount);
        dest.writeString(this.amountOther);
        dest.writeString(this.promotionAmount);
        dest.writeString(this.activityName);
        dest.writeString(this.city);
        dest.writeString(this.orderAmount);
        dest.writeString(this.orderNo);
        dest.writeString(this.summary);
        dest.writeString(this.createTime);
        dest.writeString(this.lastUpdateTime);
        dest.writeString(this.orderDescList);
        dest.writeString(this.paymentMethod);
        dest.writeString(this.mercOrderNo);
        dest.writeString(this.productName);
        dest.writeString(this.date);
        dest.writeString(this.totalInAmount);
        dest.writeString(this.totalOutAmount);
        dest.writeString(this.currencyCode);
        dest.writeString(this.currency);
        dest.writeString(this.transDate);
        dest.writeString(this.mercName);
        dest.writeString(this.showTypeName);
        dest.writeString(this.refundFlag);
        dest.writeString(this.orderType);
        dest.writeString(this.mercFullName);
        dest.writeString(this.remark);
        // The list is written between remark and refundStatus, matching the read side.
        dest.writeList(this.mOrderDetailsList);
        // Both values are unboxed here; a refundStatus or refundPaymentAmountSum that is not set
        // is written as zero.
        dest.writeInt(this.refundStatus == null ? 0 : this.refundStatus);
        dest.writeLong(this.refundPaymentAmountSum == null ? 0L : this.refundPaymentAmountSum);
        // These are the final two values, and the constructor reads them last.
        dest.writeString(this.mercShortName);
        dest.writeString(this.subMercShortName);
    }
}
