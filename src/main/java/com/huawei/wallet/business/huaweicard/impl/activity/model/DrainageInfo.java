/*
 * Parcelable value holding a text line plus an optional URL and URL title; the Parcel constructor
 * and writeToParcel move the three strings in one fixed order, and CREATOR lets Android rebuild
 * instances, including typed lists of them.
 */
package com.huawei.wallet.business.huaweicard.impl.activity.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class DrainageInfo implements Parcelable {
    public static final Parcelable.Creator<DrainageInfo> CREATOR = new Parcelable.Creator<DrainageInfo>() {
        @Override // android.os.Parcelable.Creator
        public DrainageInfo createFromParcel(Parcel parcel) {
            return new DrainageInfo(parcel);
        }

        @Override // android.os.Parcelable.Creator
        public DrainageInfo[] newArray(int size) {
            return new DrainageInfo[size];
        }
    };
    private String text;
    private String url;
    private String urlTitle;

    /**
     * Sets only text; url and urlTitle stay null.
     */
    public DrainageInfo(String text2) {
        this.text = text2;
    }

    /**
     * Reads text, url and urlTitle in exactly the order writeToParcel writes them; reordering
     * either side would shift values into the wrong fields.
     */
    public DrainageInfo(Parcel parcel) {
        this.text = parcel.readString();
        this.url = parcel.readString();
        this.urlTitle = parcel.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getText() {
        return this.text;
    }

    public String getUrl() {
        return this.url;
    }

    /**
     * Substitutes a single space for a null or empty title, so callers never get null here, even
     * though writeToParcel still sends the raw, possibly null, field.
     */
    public String getUrlTitle() {
        if (TextUtils.isEmpty(this.urlTitle)) {
            return " ";
        }
        return this.urlTitle;
    }

    public void setText(String text2) {
        this.text = text2;
    }

    public void setUrl(String url2) {
        this.url = url2;
    }

    public void setUrlTitle(String urlTitle2) {
        this.urlTitle = urlTitle2;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.text);
        parcel.writeString(this.url);
        parcel.writeString(this.urlTitle);
    }
}
