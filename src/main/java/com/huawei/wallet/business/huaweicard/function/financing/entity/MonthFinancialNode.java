/*
 * Holds one monthly profit-or-loss entry (date, amount, state and description, all strings) and
 * makes it a Parcelable. writeToParcel and the Parcel constructor share one four-string layout in
 * the order date, value, state, description, so the two must change together.
 */
package com.huawei.wallet.business.huaweicard.function.financing.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class MonthFinancialNode implements Parcelable {
    /**
     * 月结信息的Parcelable创建器
     */
    public static final Creator<MonthFinancialNode> CREATOR = new Creator<MonthFinancialNode>() {
        // Found by the framework through the CREATOR field name; each call builds a new node by
        // reading four strings from the parcel's current position.
        @Override
        public MonthFinancialNode createFromParcel(Parcel in) {
            return new MonthFinancialNode(in);
        }

        @Override
        public MonthFinancialNode[] newArray(int size) {
            return new MonthFinancialNode[size];
        }
    };

    /**
     * 盈亏时间
     */
    private String nodeDate;

    /**
     * 盈亏金额
     */
    private String nodeValue;

    /**
     * 盈亏状态
     */
    private String nodeState;

    /**
     * 盈亏简介
     */
    private String nodeDesc;

    /**
     * 从序列化对象获取月结信息
     *
     * @param in 序列化对象
     */
    public MonthFinancialNode(Parcel in) {
        // The read order must match writeToParcel; reading nodeState before nodeValue, for
        // instance, would swap the amount and the state text.
        this.nodeDate = in.readString();
        this.nodeValue = in.readString();
        this.nodeState = in.readString();
        this.nodeDesc = in.readString();
    }

    /**
     * Zero marks that the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public String getNodeDate() {
        return nodeDate;
    }

    public String getNodeDesc() {
        return nodeDesc;
    }

    public String getNodeState() {
        return nodeState;
    }

    public String getNodeValue() {
        return nodeValue;
    }

    public void setNodeDate(String mNodeDate) {
        this.nodeDate = mNodeDate;
    }

    public void setNodeDesc(String mNodeDesc) {
        this.nodeDesc = mNodeDesc;
    }

    public void setNodeState(String mNodeState) {
        this.nodeState = mNodeState;
    }

    public void setNodeValue(String mNodeValue) {
        this.nodeValue = mNodeValue;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeString also stores nulls, and they come back as null when the constructor reads
        // them.
        dest.writeString(this.nodeDate);
        dest.writeString(this.nodeValue);
        dest.writeString(this.nodeState);
        dest.writeString(this.nodeDesc);
    }
}
