/*
 * Holds an order's pay type, a validity flag and five extension strings, and moves them between
 * Android components as a Parcelable. CREATOR hands each incoming Parcel to the Parcel
 * constructor, which reads the seven strings back in the order writeToParcel wrote them: payType,
 * extend1 to extend5, then isValid. The getters and setters only read and replace fields, with no
 * checks.
 */
package com.huawei.wallet.business.paychange.base.module;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.wallet.proguard.KeepNotProguard;

/**
 * 订单支付信息
 *
 */
@KeepNotProguard
public class OrderPayInfo implements Parcelable {
    private String extend1;
    private String extend2;
    private String extend3;
    private String extend4;
    private String extend5;
    private String payType;
    private String isValid;

    public OrderPayInfo() {

    }

    /**
     * Reads the seven strings in the same order writeToParcel writes them. Reordering one side
     * without the other shifts every value, for example payType would land in extend1.
     */
    public OrderPayInfo(Parcel parcel) {
        payType = parcel.readString();
        extend1 = parcel.readString();
        extend2 = parcel.readString();
        extend3 = parcel.readString();
        extend4 = parcel.readString();
        extend5 = parcel.readString();
        isValid = parcel.readString();
    }

    /**
     * Android finds this public static field by the name CREATOR when it rebuilds an OrderPayInfo
     * or an array of them, so its name and modifiers must stay as they are.
     */
    public static final Creator<OrderPayInfo> CREATOR = new Creator<OrderPayInfo>() {
        @Override
        public OrderPayInfo[] newArray(int size) {
            return new OrderPayInfo[size];
        }

        @Override
        public OrderPayInfo createFromParcel(Parcel parcel) {
            return new OrderPayInfo(parcel);
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because the written data holds only strings and no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // The order here must match the Parcel constructor field for field.
        parcel.writeString(payType);
        parcel.writeString(extend1);
        parcel.writeString(extend2);
        parcel.writeString(extend3);
        parcel.writeString(extend4);
        parcel.writeString(extend5);
        parcel.writeString(isValid);
    }

    public String getExtend1() {
        return extend1;
    }

    public void setExtend1(String extend1) {
        this.extend1 = extend1;
    }

    public String getExtend2() {
        return extend2;
    }

    public void setExtend2(String extend2) {
        this.extend2 = extend2;
    }

    public String getExtend3() {
        return extend3;
    }

    public void setExtend3(String extend3) {
        this.extend3 = extend3;
    }

    public String getExtend4() {
        return extend4;
    }

    public void setExtend4(String extend4) {
        this.extend4 = extend4;
    }

    public String getExtend5() {
        return extend5;
    }

    public void setExtend5(String extend5) {
        this.extend5 = extend5;
    }

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public String getIsValid() {
        return isValid;
    }

    public void setIsValid(String isValid) {
        this.isValid = isValid;
    }
}
