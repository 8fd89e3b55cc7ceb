/*
 * Describes one named function with three flags: whether it may take input from the camera, from
 * photos or from the card package. These travel through Parcels, with each boolean stored as a
 * single byte.
 */
package com.huawei.wallet.business.huaweicard.base.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class OcrBankFuncBean implements Parcelable {
    public static final Parcelable.Creator<OcrBankFuncBean> CREATOR = new Parcelable.Creator<OcrBankFuncBean>() {
        @Override
        public OcrBankFuncBean createFromParcel(Parcel parcel) {
            return new OcrBankFuncBean(parcel);
        }

        @Override
        public OcrBankFuncBean[] newArray(int i) {
            return new OcrBankFuncBean[i];
        }
    };
    String funcName;
    /**
     * All three flags default to false when the no-arg constructor is used and no setter is
     * called.
     */
    boolean supportCamera;
    boolean supportCardPackage;
    boolean supportPhoto;

    public OcrBankFuncBean() {
    }

    public OcrBankFuncBean(Parcel parcel) {
        this.funcName = parcel.readString();
        // Any non-zero byte reads as true, and writeToParcel only emits 1 or 0. The read order is
        // camera, photo, card package, which matches the write order rather than the field
        // declaration order. Adding a field therefore means changing both methods together.
        this.supportCamera = parcel.readByte() != 0;
        this.supportPhoto = parcel.readByte() != 0;
        this.supportCardPackage = parcel.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getFuncName() {
        return this.funcName;
    }

    public boolean getSupportCamera() {
        return this.supportCamera;
    }

    public boolean getSupportPhoto() {
        return this.supportPhoto;
    }

    public boolean isSupportCardPackage() {
        return this.supportCardPackage;
    }

    public void setFuncName(String funcName) {
        this.funcName = funcName;
    }

    public void setSupportCamera(boolean supportCamera) {
        this.supportCamera = supportCamera;
    }

    public void setSupportCardPackage(boolean supportCardPackage) {
        this.supportCardPackage = supportCardPackage;
    }

    public void setSupportPhoto(boolean supportPhoto) {
        this.supportPhoto = supportPhoto;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.funcName);
        parcel.writeByte(this.supportCamera ? (byte) 1 : 0);
        parcel.writeByte(this.supportPhoto ? (byte) 1 : 0);
        parcel.writeByte(this.supportCardPackage ? (byte) 1 : 0);
    }
}
