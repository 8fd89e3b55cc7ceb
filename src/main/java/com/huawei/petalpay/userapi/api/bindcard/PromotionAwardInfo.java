/*
 * Parcelable value describing one promotion award as seven string fields, built either empty
 * through setters or from a Parcel. writeToParcel writes the fields in a fixed order, and the
 * Parcel constructor reads them back in exactly that order. A Parcel stores the strings without
 * names, so changing the order on one side alone would shift each value into the wrong field.
 */
package com.huawei.petalpay.userapi.api.bindcard;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class PromotionAwardInfo implements Parcelable {

    private String awardSubType;

    private String awardName;

    private String awardSpecId;

    private String itemPicture;

    private String awardDescription;

    private String awardSpecDetailUrl;

    private String awardId;

    /**
     * Leaves every field null; used when the award is filled through setters rather than read from
     * a Parcel.
     */
    public PromotionAwardInfo() {}

    /**
     * Must read the same seven strings in the same order that writeToParcel writes them. Adding,
     * removing or reordering a field here requires the same change there.
     */
    public PromotionAwardInfo(Parcel in) {
        awardSubType = in.readString();
        awardName = in.readString();
        awardSpecId = in.readString();
        itemPicture = in.readString();
        awardDescription = in.readString();
        awardSpecDetailUrl = in.readString();
        awardId = in.readString();
    }

    /**
     * Android looks up this public static CREATOR to rebuild instances. createFromParcel delegates
     * to the Parcel constructor, and newArray returns an array of the requested size filled with
     * nulls.
     */
    public static final Creator<PromotionAwardInfo> CREATOR = new Creator<PromotionAwardInfo>() {
        @Override
        public PromotionAwardInfo createFromParcel(Parcel in) {
            return new PromotionAwardInfo(in);
        }

        @Override
        public PromotionAwardInfo[] newArray(int size) {
            return new PromotionAwardInfo[size];
        }
    };

    public String getAwardDescription() {
        return awardDescription;
    }

    public String getAwardId() {
        return awardId;
    }

    public String getAwardName() {
        return awardName;
    }

    public String getAwardSpecDetailUrl() {
        return awardSpecDetailUrl;
    }

    public String getAwardSpecId() {
        return awardSpecId;
    }

    public String getAwardSubType() {
        return awardSubType;
    }

    public String getItemPicture() {
        return itemPicture;
    }

    public void setAwardDescription(String awardDescription) {
        this.awardDescription = awardDescription;
    }

    public void setAwardId(String awardId) {
        this.awardId = awardId;
    }

    public void setAwardName(String awardName) {
        this.awardName = awardName;
    }

    public void setAwardSpecDetailUrl(String awardSpecDetailUrl) {
        this.awardSpecDetailUrl = awardSpecDetailUrl;
    }

    public void setAwardSpecId(String awardSpecId) {
        this.awardSpecId = awardSpecId;
    }

    public void setAwardSubType(String awardSubType) {
        this.awardSubType = awardSubType;
    }

    public void setItemPicture(String itemPicture) {
        this.itemPicture = itemPicture;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order is awardSubType, awardName, awardSpecId, itemPicture, awardDescription,
        // awardSpecDetailUrl, awardId, matching the Parcel constructor.
        dest.writeString(awardSubType);
        dest.writeString(awardName);
        dest.writeString(awardSpecId);
        dest.writeString(itemPicture);
        dest.writeString(awardDescription);
        dest.writeString(awardSpecDetailUrl);
        dest.writeString(awardId);
    }

}
