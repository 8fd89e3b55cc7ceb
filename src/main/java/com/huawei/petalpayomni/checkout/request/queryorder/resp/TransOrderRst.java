/*
 * Carries one order's result in six fields, from the order numbers to finishTime, and implements
 * Android Parcelable so it can travel in a Parcel. writeToParcel and the Parcel constructor must
 * keep the same field order, and CREATOR lets Android rebuild instances. QueryOrderRstResponse
 * reads it to build a TradeInfo and to pick the payment result from orderStatus.
 */
package com.huawei.petalpayomni.checkout.request.queryorder.resp;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.petalpayomni.checkout.request.base.BaseResp;

public class TransOrderRst extends BaseResp implements Parcelable {
    private String sysTransOrderNo;
    private String mercOrderNo;
    private long orderAmt;
    private String currency;
    private String orderStatus;
    private String finishTime;

    public TransOrderRst() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them: two strings, a long, then
     * three strings. Moving or adding a field on one side only shifts every later read and
     * corrupts the rebuilt object.
     */
    public TransOrderRst(Parcel in) {
        this.sysTransOrderNo = in.readString();
        this.mercOrderNo = in.readString();
        this.orderAmt = in.readLong();
        this.currency = in.readString();
        this.orderStatus = in.readString();
        this.finishTime = in.readString();
    }

    @Override
    public int describeContents() {
        // Returning 0 declares that the flattened data holds no file descriptors.
        return 0;
    }

    public String getCurrency() {
        return currency;
    }

    public String getFinishTime() {
        return finishTime;
    }

    public String getMercOrderNo() {
        return mercOrderNo;
    }

    public long getOrderAmt() {
        return orderAmt;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public String getSysTransOrderNo() {
        return sysTransOrderNo;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setFinishTime(String finishTime) {
        this.finishTime = finishTime;
    }

    public void setMercOrderNo(String mercOrderNo) {
        this.mercOrderNo = mercOrderNo;
    }

    public void setOrderAmt(long orderAmt) {
        this.orderAmt = orderAmt;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public void setSysTransOrderNo(String sysTransOrderNo) {
        this.sysTransOrderNo = sysTransOrderNo;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Writes only the six fields declared here; any state inherited from BaseResp is not
        // parcelled.
        out.writeString(this.sysTransOrderNo);
        out.writeString(this.mercOrderNo);
        out.writeLong(this.orderAmt);
        out.writeString(this.currency);
        out.writeString(this.orderStatus);
        out.writeString(this.finishTime);
    }

    /**
     * Android looks up this public static field by the exact name CREATOR to unparcel the type.
     */
    public static final Parcelable.Creator<TransOrderRst> CREATOR =  new Parcelable.Creator<TransOrderRst>() {
        @Override
        public TransOrderRst createFromParcel(Parcel in) {
            return new TransOrderRst(in);
        }

        @Override
        public TransOrderRst[] newArray(int size) {
            return new TransOrderRst[size];
        }
    };
}
