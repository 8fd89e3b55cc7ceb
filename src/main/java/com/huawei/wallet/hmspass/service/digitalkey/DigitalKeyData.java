/*
 * Describes one digital key as a Parcelable record: status, key id, shared key ids, a nested
 * access profile, a display name, validity times held as strings, vehicle id and authentication
 * policy. Values move between processes through writeToParcel and the Parcel constructor, which
 * must list the fields in the same order. In that order vehicleId comes before
 * userAuthenticationPolicy, unlike the order of the field declarations. The shared-id array is
 * copied on the way in and on the way out, with null turned into an empty array. The nested
 * profile object is stored and returned by reference.
 */
package com.huawei.wallet.hmspass.service.digitalkey;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

public class DigitalKeyData implements Parcelable {

    private static final String STATUS_ACTIVE = "STATUS_ACTIVE";

    private static final String STATUS_SUSPENDED = "STATUS_SUSPENDED";

    private static final String STATUS_TERMINATED = "STATUS_TERMINATED";

    private static final String STATUS_UNTRACKED = "STATUS_UNTRACKED";

    public static final Creator<DigitalKeyData> CREATOR = new Creator<DigitalKeyData>() {
        @Override
        public DigitalKeyData createFromParcel(Parcel parcel) {
            return new DigitalKeyData(parcel);
        }

        @Override
        public DigitalKeyData[] newArray(int size) {
            return new DigitalKeyData[size];
        }
    };

    private String status;

    private String digitalKeyId;

    private String[] sharedDigitalKeyIds;

    private DigitalKeyAccessProfile accessProfile;

    private String friendlyName;

    private String notBeforeTime;

    private String notAfterTime;

    private String userAuthenticationPolicy;

    private String vehicleId;

    public int describeContents() {
        return 0;
    }

    @Keep
    public DigitalKeyAccessProfile getAccessProfile() {
        return this.accessProfile;
    }

    @Keep
    public String getDigitalKeyId() {
        return this.digitalKeyId;
    }

    @Keep
    public String getFriendlyName() {
        return this.friendlyName;
    }

    @Keep
    public String getNotAfterTime() {
        return this.notAfterTime;
    }

    @Keep
    public String getNotBeforeTime() {
        return this.notBeforeTime;
    }

    @Keep
    public String[] getSharedDigitalKeyIds() {
        // Returns a new array on each call. Only the array is copied: its String elements are the
        // same objects, and strings cannot be changed. When no ids are stored, the result is a
        // zero-length array rather than null.
        String[] sharedDigitalKeyIds = this.sharedDigitalKeyIds;
        if (sharedDigitalKeyIds != null) {
            String[] tempArray = new String[sharedDigitalKeyIds.length];
            System.arraycopy(sharedDigitalKeyIds, 0, tempArray, 0, sharedDigitalKeyIds.length);
            return tempArray;
        }
        return new String[0];
    }

    @Keep
    public String getStatus() {
        return this.status;
    }

    @Keep
    public String getUserAuthenticationPolicy() {
        return this.userAuthenticationPolicy;
    }

    @Keep
    public String getVehicleId() {
        return this.vehicleId;
    }

    public void setAccessProfile(DigitalKeyAccessProfile accessProfile) {
        this.accessProfile = accessProfile;
    }

    public void setDigitalKeyId(String keyId) {
        this.digitalKeyId = keyId;
    }

    public void setFriendlyName(String name) {
        this.friendlyName = name;
    }

    public void setNotAfterTime(String notAfterTime) {
        this.notAfterTime = notAfterTime;
    }

    public void setNotBeforeTime(String notBeforeTime) {
        this.notBeforeTime = notBeforeTime;
    }

    /**
     * Copies the input so later edits to the caller's array leave the stored ids unchanged; null
     * becomes an empty array, so writeStringArray then sends a length of zero.
     */
    public void setSharedDigitalKeyIds(String[] ids) {
        if (ids != null) {
            String[] tempArray = new String[ids.length];
            System.arraycopy(ids, 0, tempArray, 0, ids.length);
            this.sharedDigitalKeyIds = tempArray;
            return;
        }
        this.sharedDigitalKeyIds = new String[0];
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setUserAuthenticationPolicy(String policy) {
        this.userAuthenticationPolicy = policy;
    }

    public void setVehicleId(String vehicleId) {
        this.vehicleId = vehicleId;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(status);
        parcel.writeString(digitalKeyId);
        parcel.writeStringArray(sharedDigitalKeyIds);
        // writeParcelable records the class name before the profile's own fields, which is why the
        // reader needs a class loader to resolve it; a null profile is written as a null marker
        // and comes back as null.
        parcel.writeParcelable(accessProfile, flags);
        parcel.writeString(friendlyName);
        parcel.writeString(notBeforeTime);
        parcel.writeString(notAfterTime);
        // vehicleId comes before userAuthenticationPolicy both here and in the Parcel constructor;
        // swapping them on one side only would quietly exchange the two values.
        parcel.writeString(vehicleId);
        parcel.writeString(userAuthenticationPolicy);
    }

    public DigitalKeyData() {
    }

    public DigitalKeyData(Parcel parcel) {
        // A null parcel yields an object with every field null.
        if (parcel != null) {
            this.status = parcel.readString();
            this.digitalKeyId = parcel.readString();
            this.sharedDigitalKeyIds = parcel.createStringArray();
            // DigitalKeyAccessProfile's class loader lets readParcelable find that class's CREATOR
            // from the name that writeToParcel recorded.
            this.accessProfile = (DigitalKeyAccessProfile) parcel.readParcelable(DigitalKeyAccessProfile.class.getClassLoader());
            this.friendlyName = parcel.readString();
            this.notBeforeTime = parcel.readString();
            this.notAfterTime = parcel.readString();
            this.vehicleId = parcel.readString();
            this.userAuthenticationPolicy = parcel.readString();
        }
    }
}
