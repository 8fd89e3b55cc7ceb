/*
 * Parcelable carrier for a bank id plus a URL category and subcategory, passed between Android
 * components through an Intent or Bundle. The parcel constructor reads the three strings in the
 * same order that writeToParcel writes them. The CREATOR rebuilds instances from that stream.
 */
package com.huawei.wallet.business.huaweicard.function.equity.ui.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class EquityGuidanceIntentData implements Parcelable {
    /**
     * Android looks up this static field by name to unparcel the class, so it must stay public
     * static and named CREATOR.
     */
    public static final Parcelable.Creator<EquityGuidanceIntentData> CREATOR = new Parcelable.Creator<EquityGuidanceIntentData>() {

        @Override // android.os.Parcelable.Creator
        public EquityGuidanceIntentData createFromParcel(Parcel parcel) {
            return new EquityGuidanceIntentData(parcel);
        }

        @Override // android.os.Parcelable.Creator
        public EquityGuidanceIntentData[] newArray(int i) {
            return new EquityGuidanceIntentData[i];
        }
    };
    private String bankId;
    private String urlCategory;
    private String urlSubCategory;

    /**
     * Leaves bankId null, which writeToParcel writes and the parcel constructor reads back as
     * null.
     */
    public EquityGuidanceIntentData(String str, String str2) {
        this((String) null, str, str2);
    }

    public EquityGuidanceIntentData(String bankId, String urlCategory, String urlSubCategory) {
        this.bankId = bankId;
        this.urlCategory = urlCategory;
        this.urlSubCategory = urlSubCategory;
    }

    /**
     * The read order must match writeToParcel exactly; swapping any two reads would silently put
     * values into the wrong fields.
     */
    public EquityGuidanceIntentData(Parcel parcel) {
        this.bankId = parcel.readString();
        this.urlCategory = parcel.readString();
        this.urlSubCategory = parcel.readString();
    }

    /**
     * Zero means the parcel carries no file descriptors.
     */
    public int describeContents() {
        return 0;
    }

    public String getBankId() {
        return this.bankId;
    }

    public String getUrlCategory() {
        return this.urlCategory;
    }

    public String getUrlSubCategory() {
        return this.urlSubCategory;
    }

    public void setBankId(String bankId) {
        this.bankId = bankId;
    }

    public void setUrlCategory(String urlCategory) {
        this.urlCategory = urlCategory;
    }

    public void setUrlSubCategory(String urlSubCategory) {
        this.urlSubCategory = urlSubCategory;
    }

    /**
     * The write order here defines the stream layout that the parcel constructor reads; the flags
     * argument is ignored.
     */
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.bankId);
        parcel.writeString(this.urlCategory);
        parcel.writeString(this.urlSubCategory);
    }
}
