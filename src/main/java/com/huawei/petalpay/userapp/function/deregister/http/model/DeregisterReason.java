/*
 * Carries one deregistration reason, a code paired with its display text, and lets it pass between
 * Android components as a Parcelable. writeToParcel writes the code and then the text, and the
 * Parcel constructor reads them back in that same order. CREATOR is the entry point the platform
 * uses to rebuild single instances and arrays.
 */
package com.huawei.petalpay.userapp.function.deregister.http.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 注销原因实例类
 */
public class DeregisterReason implements Parcelable {

    /**
     * 注销原因编码
     */
    private String reasonCode;

    /**
     * 注销原因描述
     */
    private String reasonText;

    /**
     * 构造器
     */
    public DeregisterReason() {
    }

    /**
     * getter of reasonCode
     * @return reasonCode value
     */
    public String getReasonCode() {
        return reasonCode;
    }

    /**
     * getter of reasonText
     * @return reasonText value
     */
    public String getReasonText() {
        return reasonText;
    }

    /**
     * setter of reasonCode
     * @param reasonCode reasonCode
     */
    public void setReasonCode(String reasonCode) {
        this.reasonCode = reasonCode;
    }

    /**
     * setter of reasonText
     * @param reasonText reasonText
     */
    public void setReasonText(String reasonText) {
        this.reasonText = reasonText;
    }

    /**
     * The reads must mirror writeToParcel's order exactly: code first, then text. Swapping either
     * side would silently exchange the two values.
     */
    public DeregisterReason(Parcel in) {
        reasonCode = in.readString();
        reasonText = in.readString();
    }

    @Override
    public int describeContents() {
        // Zero because the object holds no file descriptors, only two strings.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Null strings are allowed here and come back as null on the reading side.
        dest.writeString(reasonCode);
        dest.writeString(reasonText);
    }

    /**
     * DeregisterReason 实体类序列化
     */
    public static final Creator<DeregisterReason> CREATOR = new Creator<DeregisterReason>() {
        @Override
        public DeregisterReason createFromParcel(Parcel in) {
            return new DeregisterReason(in);
        }

        @Override
        public DeregisterReason[] newArray(int size) {
            // The new array holds only null slots for the platform to fill.
            return new DeregisterReason[size];
        }
    };
}
