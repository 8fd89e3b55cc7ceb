/*
 * Carries banner data (icon URL, forward URL, description and extend info) and implements
 * Android's Parcelable so it can pass between components. CREATOR rebuilds an instance through the
 * Parcel constructor, which must read the strings in exactly the order writeToParcel writes them.
 */
package com.huawei.wallet.business.huaweicard.function.detail.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.wallet.business.huaweicard.base.response.HuaweiCardBaseResponse;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class BannerQueryResponse extends HuaweiCardBaseResponse implements Parcelable {
    /**
     * Required by Parcelable; newArray only allocates an array of nulls of the given size.
     */
    public static final Creator<BannerQueryResponse> CREATOR = new Creator<BannerQueryResponse>() {
        public BannerQueryResponse createFromParcel(Parcel in) {
            return new BannerQueryResponse(in);
        }

        public BannerQueryResponse[] newArray(int size) {
            return new BannerQueryResponse[size];
        }
    };
    private String desc;
    private String extendInfo;
    private String forwardUrl;
    private String iconUrl;

    /**
     * Returning 0 declares that the parcelled contents hold no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Reads iconUrl, forwardUrl, desc and extendInfo in that order. Reordering only this
     * constructor or only writeToParcel would put values into the wrong fields.
     */
    public BannerQueryResponse(Parcel in) {
        this.iconUrl = in.readString();
        this.forwardUrl = in.readString();
        this.desc = in.readString();
        this.extendInfo = in.readString();
    }

    /**
     * No-argument constructor for building the object field by field; all four strings start as
     * null.
     */
    public BannerQueryResponse() {
    }

    public String getDesc() {
        return this.desc;
    }

    public String getExtendInfo() {
        return this.extendInfo;
    }

    public String getForwardUrl() {
        return this.forwardUrl;
    }

    public String getIconUrl() {
        return this.iconUrl;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setExtendInfo(String extendInfo) {
        this.extendInfo = extendInfo;
    }

    public void setForwardUrl(String forwardUrl) {
        this.forwardUrl = forwardUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    /**
     * flags is not used. Parcel writes a null string so that readString gives null back, so unset
     * fields survive the round trip.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.iconUrl);
        dest.writeString(this.forwardUrl);
        dest.writeString(this.desc);
        dest.writeString(this.extendInfo);
    }
}
