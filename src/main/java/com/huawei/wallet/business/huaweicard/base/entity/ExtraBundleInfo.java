/*
 * Carries one named string extra, plus an optional AddressInfo, between Android components as a
 * Parcelable. Each constructor sets the name and value, with or without an address. The
 * no-argument constructor leaves every field null for the setters to fill. writeToParcel and the
 * Parcel constructor must agree on the order: name, value, address.
 */
package com.huawei.wallet.business.huaweicard.base.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.wallet.business.huaweicard.function.opencard.entity.AddressInfo;

/**
 * 自定义使用  ExtraBundleInfo 数据类型:Bundle
 *
 */
public class ExtraBundleInfo implements Parcelable {
    public static final Parcelable.Creator<ExtraBundleInfo> CREATOR
            = new Parcelable.Creator<ExtraBundleInfo>() {
        @Override
        public ExtraBundleInfo createFromParcel(Parcel source) {
            return new ExtraBundleInfo(source);
        }

        @Override
        public ExtraBundleInfo[] newArray(int size) {
            return new ExtraBundleInfo[size];
        }
    };

    public AddressInfo addressInfo;

    public String extraName;

    public String extraValue;

    public ExtraBundleInfo(String extraName, String extraValue) {
        this.extraName = extraName;
        this.extraValue = extraValue;
        this.addressInfo = null;
    }

    public ExtraBundleInfo(String extraName, String extraValue, AddressInfo mAddressInfo) {
        this.extraName = extraName;
        this.extraValue = extraValue;
        this.addressInfo = mAddressInfo;
    }

    public ExtraBundleInfo() {
    }

    /**
     * readParcelable needs AddressInfo's class loader to rebuild the nested object; a null address
     * written by writeParcelable comes back as null.
     */
    public ExtraBundleInfo(Parcel in) {
        this.extraName = in.readString();
        this.extraValue = in.readString();
        this.addressInfo = in.readParcelable(AddressInfo.class.getClassLoader());
    }

    public AddressInfo getAddressInfo() {
        return this.addressInfo;
    }

    public String getExtraValue() {
        return this.extraValue;
    }

    public String getExtraName() {
        return this.extraName;
    }

    public void setAddressInfo(AddressInfo addressInfo) {
        this.addressInfo = addressInfo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public void setExtraValue(String extraValue) {
        this.extraValue = extraValue;
    }

    public void setExtraName(String extraName) {
        this.extraName = extraName;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.extraName);
        dest.writeString(this.extraValue);
        // The flags are passed on, so the nested AddressInfo is written with the same flags as
        // this object.
        dest.writeParcelable(this.addressInfo, flags);
    }
}
