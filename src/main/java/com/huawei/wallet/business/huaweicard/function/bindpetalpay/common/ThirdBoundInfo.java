/*
 * Describes one third-party service a card can be bound to, with its channel id, name, icon and
 * activity links, bind status and account status, and carries it across Android Parcel boundaries.
 * The Parcel constructor and writeToParcel must handle the seven strings in the same order, and
 * CREATOR is what the platform calls to rebuild single instances and arrays.
 */
package com.huawei.wallet.business.huaweicard.function.bindpetalpay.common;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class ThirdBoundInfo implements Parcelable {
    /**
     * Required by Parcelable; each instance it builds goes through the Parcel constructor, and
     * newArray only allocates an empty array of the requested size.
     */
    public static final Parcelable.Creator<ThirdBoundInfo> CREATOR = new Parcelable.Creator<ThirdBoundInfo>() {
        public ThirdBoundInfo createFromParcel(Parcel parcel) {
            return new ThirdBoundInfo(parcel);
        }

        public ThirdBoundInfo[] newArray(int i) {
            return new ThirdBoundInfo[i];
        }
    };
    private String accountStatus;
    private String activityDesc;
    private String activityUrl;
    private String bindStatus;
    private String channelId;
    private String iconUrl;
    private String name;


    /**
     * Reads the fields in exactly the order writeToParcel writes them, channelId first and
     * accountStatus last; changing one side without the other shifts every value into the wrong
     * field. It is the only constructor declared.
     */
    public ThirdBoundInfo(Parcel parcel) {
        this.channelId = parcel.readString();
        this.name = parcel.readString();
        this.iconUrl = parcel.readString();
        this.activityDesc = parcel.readString();
        this.activityUrl = parcel.readString();
        this.bindStatus = parcel.readString();
        this.accountStatus = parcel.readString();
    }

    /**
     * Returns 0 because none of the fields is a file descriptor.
     */
    public int describeContents() {
        return 0;
    }

    public String getAccountStatus() {
        return this.accountStatus;
    }

    public String getActivityDesc() {
        return this.activityDesc;
    }

    public String getActivityUrl() {
        return this.activityUrl;
    }

    public String getBindStatus() {
        return this.bindStatus;
    }

    public String getChannelId() {
        return this.channelId;
    }

    public String getIconUrl() {
        return this.iconUrl;
    }

    public String getName() {
        return this.name;
    }

    public void setAccountStatus(String accountStatus) {
        this.accountStatus = accountStatus;
    }

    public void setActivityDesc(String activityDesc) {
        this.activityDesc = activityDesc;
    }

    public void setActivityUrl(String activityUrl) {
        this.activityUrl = activityUrl;
    }

    public void setBindStatus(String bindStatus) {
        this.bindStatus = bindStatus;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * The flags argument is not used; each of the seven strings is written as-is, including null.
     */
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.channelId);
        parcel.writeString(this.name);
        parcel.writeString(this.iconUrl);
        parcel.writeString(this.activityDesc);
        parcel.writeString(this.activityUrl);
        parcel.writeString(this.bindStatus);
        parcel.writeString(this.accountStatus);
    }
}
