/*
 * Carries the fields of one report about an order, such as order, product, channel, merchant,
 * time, result and status, as Strings. It can be passed between Android components as a
 * Parcelable. The fields can be set through the positional constructor, through the setters or
 * directly, since all of them are public. writeToParcel and the Parcel constructor must keep the
 * same sequence of twelve strings, and CREATOR routes unparcelling to that constructor.
 */
package com.huawei.wallet.business.paychange.function.zero.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ZeroBuyReportParams implements Parcelable {
    /**
     * Android uses this creator to rebuild report parameters from a Parcel through the Parcel
     * constructor, and to allocate typed arrays of them.
     */
    public static final Creator<ZeroBuyReportParams> CREATOR = new Creator<ZeroBuyReportParams>() {
        @Override
        public ZeroBuyReportParams createFromParcel(Parcel in) {
            return new ZeroBuyReportParams(in);
        }

        @Override
        public ZeroBuyReportParams[] newArray(int size) {
            return new ZeroBuyReportParams[size];
        }
    };
    /**
     * Every field is public, so code can read or assign it directly without the getters and
     * setters. extraInfo and errorCode have no constructor parameter and stay null until they are
     * set.
     */
    public String orderId;
    public String payType;
    public String productId;
    public String channelId;
    public String activityCode;
    public String source;
    public String merchantId;
    public String reportTime;
    public String resultCode;
    public String status;
    public String extraInfo;
    public String errorCode;

    /**
     * All ten parameters are Strings, so passing them in the wrong order still compiles and
     * silently swaps values. merchantId comes first here, even though the parcel layout places it
     * seventh. extraInfo and errorCode are left null.
     */
    public ZeroBuyReportParams(String merchantId, String orderId, String payType, String productId, String channelId, String activityCode,
        String source, String reportTime, String resultCode, String status) {
        this.merchantId = merchantId;
        this.orderId = orderId;
        this.payType = payType;
        this.productId = productId;
        this.channelId = channelId;
        this.activityCode = activityCode;
        this.source = source;
        this.reportTime = reportTime;
        this.resultCode = resultCode;
        this.status = status;
    }

    /**
     * Reads the twelve strings in the order writeToParcel writes them, which is not the order of
     * the positional constructor. For example, merchantId is read seventh here but is the first
     * constructor parameter.
     */
    public ZeroBuyReportParams(Parcel in) {
        this.orderId = in.readString();
        this.payType = in.readString();
        this.productId = in.readString();
        this.channelId = in.readString();
        this.activityCode = in.readString();
        this.source = in.readString();
        this.merchantId = in.readString();
        this.reportTime = in.readString();
        this.resultCode = in.readString();
        this.status = in.readString();
        this.extraInfo = in.readString();
        this.errorCode = in.readString();
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public void setMerchantId(String merchantId) {
        this.merchantId = merchantId;
    }

    public int describeContents() {
        return 0;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public String getResultCode() {
        return resultCode;
    }

    public String getActivityCode() {
        return activityCode;
    }

    public String getPayType() {
        return payType;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getStatus() {
        return status;
    }

    public String getSource() {
        return source;
    }

    public String getReportTime() {
        return reportTime;
    }

    public String getProductId() {
        return productId;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getMerchantId() {
        return merchantId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public void setActivityCode(String activityCode) {
        this.activityCode = activityCode;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setReportTime(String reportTime) {
        this.reportTime = reportTime;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    /**
     * This sequence defines the parcel layout and must match the Parcel constructor one step at a
     * time. A new field has to be appended in both places at the same position.
     */
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(orderId);
        parcel.writeString(payType);
        parcel.writeString(productId);
        parcel.writeString(channelId);
        parcel.writeString(activityCode);
        parcel.writeString(source);
        parcel.writeString(merchantId);
        parcel.writeString(reportTime);
        parcel.writeString(resultCode);
        parcel.writeString(status);
        parcel.writeString(extraInfo);
        parcel.writeString(errorCode);
    }
}
