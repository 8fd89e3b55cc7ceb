/*
 * Extends Address with five wish-record fields and makes them Parcelable through its own CREATOR,
 * constructor and writeToParcel. writeToParcel writes status, createDate, applyId,
 * supportCommunity and serviceType in that order. The Parcel constructor reads them back in the
 * same order, so any field that is added or moved must be changed in both places together.
 */
package com.huawei.wallet.accesscard.ui.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.wallet.card.Address;

public class CommunityWishBean extends Address {
    /**
     * Lets Android rebuild instances from a parcel through the Parcel constructor; newArray
     * returns an array of the requested size filled with nulls.
     */
    public static final Parcelable.Creator<CommunityWishBean> CREATOR = new Parcelable.Creator<CommunityWishBean>() {
        @Override
        public CommunityWishBean createFromParcel(Parcel parcel) {
            return new CommunityWishBean(parcel);
        }

        @Override
        public CommunityWishBean[] newArray(int size) {
            return new CommunityWishBean[size];
        }
    };

    private String applyId;

    private String createDate;

    private String serviceType;

    private int status;

    private int supportCommunity;

    /**
     * Leaves both ints at 0 and all three strings null.
     */
    public CommunityWishBean() {
    }

    /**
     * Reads the int, string, string, int, string sequence that writeToParcel produced; swapping
     * two reads of the same type would silently exchange their values, and a type mismatch would
     * misalign every read after it.
     */
    public CommunityWishBean(Parcel parcel) {
        this.status = parcel.readInt();
        this.createDate = parcel.readString();
        this.applyId = parcel.readString();
        this.supportCommunity = parcel.readInt();
        this.serviceType = parcel.readString();
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written to the parcel.
        return 0;
    }

    public String getApplyId() {
        return this.applyId;
    }

    public String getCreateDate() {
        return this.createDate;
    }

    public String getServiceType() {
        return this.serviceType;
    }

    public int getStatus() {
        return this.status;
    }

    public int getSupportCommunity() {
        return this.supportCommunity;
    }

    public void setApplyId(String applyId) {
        this.applyId = applyId;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setSupportCommunity(int supportCommunity) {
        this.supportCommunity = supportCommunity;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(this.status);
        parcel.writeString(this.createDate);
        parcel.writeString(this.applyId);
        parcel.writeInt(this.supportCommunity);
        parcel.writeString(this.serviceType);
    }
}
