/*
 * Holds one card's capability flags, bind time and token id, and carries them across Android
 * Parcels. The Parcel constructor and writeToParcel must agree on field order: two booleans, two
 * strings, then two more booleans. Booleans travel as single bytes, 1 for true and 0 for false.
 * Any nonzero byte reads back as true.
 */
package com.huawei.petalpay.userapi.api.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.wallet.proguard.KeepNotProguard;

/**
 * HwpCardInfo
 */
@KeepNotProguard
public class HwpCardInfo implements Parcelable {
    /**
     * 是否支持协议支付
     */
    private boolean supportAgmtBind;

    /**
     * 是否支持快捷协议支付
     */
    private boolean supportOneClickBind;

    /**
     * 绑定时间
     */
    private String bindTime;

    /**
     * 卡标识符
     */
    private String qrTokenId;

    /**
     * 是否华为卡
     */
    private boolean huaweiCard;

    /**
     * 是否支持一网通银行卡
     */
    private boolean supportOneClickNetUnion;

    /**
     * CREATOR
     */
    public static final Parcelable.Creator<HwpCardInfo> CREATOR = new Parcelable.Creator<HwpCardInfo>() {
        // Delegates to the Parcel constructor, so the reading order lives in one place.
        @Override
        public HwpCardInfo createFromParcel(Parcel source) {
            return new HwpCardInfo(source);
        }

        @Override
        public HwpCardInfo[] newArray(int size) {
            return new HwpCardInfo[size];
        }
    };

    /**
     * HwpCardInfo
     */
    public HwpCardInfo() {
    }

    /**
     * HwpCardInfo
     *
     * @param source source
     */
    public HwpCardInfo(Parcel source) {
        // Reads must follow the exact order of writeToParcel; reading a string where a byte was
        // written corrupts every field after it.
        this.supportAgmtBind = source.readByte() != 0;
        this.supportOneClickBind = source.readByte() != 0;
        this.bindTime = source.readString();
        this.qrTokenId = source.readString();
        this.huaweiCard = source.readByte() != 0;
        this.supportOneClickNetUnion = source.readByte() != 0;
    }

    /**
     * describeContents
     *
     * @return describeContents
     */
    @Override
    public int describeContents() {
        // Returns zero because no file descriptors are written.
        return 0;
    }

    /**
     * writeToParcel
     *
     * @param dest dest
     * @param flags flags
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The ternary turns true into 1 and false into 0, one byte per flag.
        dest.writeByte(supportAgmtBind ? (byte) 1 : (byte) 0);
        dest.writeByte(supportOneClickBind ? (byte) 1 : (byte) 0);
        // Null strings are written and read back as null.
        dest.writeString(this.bindTime);
        dest.writeString(this.qrTokenId);
        dest.writeByte(huaweiCard ? (byte) 1 : (byte) 0);
        dest.writeByte(supportOneClickNetUnion ? (byte) 1 : (byte) 0);
    }

    public String getBindTime() {
        return bindTime;
    }

    public String getQrTokenId() {
        return qrTokenId;
    }

    public boolean isHuaweiCard() {
        return huaweiCard;
    }

    public boolean isSupportAgmtBind() {
        return supportAgmtBind;
    }

    public boolean isSupportOneClickBind() {
        return supportOneClickBind;
    }

    public boolean isSupportOneClickNetUnion() {
        return supportOneClickNetUnion;
    }

    public void setBindTime(String bindTime) {
        this.bindTime = bindTime;
    }

    public void setHuaweiCard(boolean huaweiCard) {
        this.huaweiCard = huaweiCard;
    }

    public void setQrTokenId(String qrTokenId) {
        this.qrTokenId = qrTokenId;
    }

    public void setSupportAgmtBind(boolean supportAgmtBind) {
        this.supportAgmtBind = supportAgmtBind;
    }

    public void setSupportOneClickBind(boolean supportOneClickBind) {
        this.supportOneClickBind = supportOneClickBind;
    }

    public void setSupportOneClickNetUnion(boolean supportOneClickNetUnion) {
        this.supportOneClickNetUnion = supportOneClickNetUnion;
    }
}
