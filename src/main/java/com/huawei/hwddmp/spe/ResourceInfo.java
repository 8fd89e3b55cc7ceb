/*
 * Carries a device id, group id, resource type and an extra JSON string as public fields with
 * getters and setters, and moves them across a Binder boundary as a Parcelable. CREATOR rebuilds
 * an instance through the Parcel constructor, which must read the four strings in exactly the
 * order writeToParcel writes them.
 */
package com.huawei.hwddmp.spe;

import android.os.Parcel;
import android.os.Parcelable;

public class ResourceInfo implements Parcelable {
    public String deviceId;
    public String resourceType;
    public String groupId;
    public String extJsonValue;

    public static final Parcelable.Creator<ResourceInfo> CREATOR = new Parcelable.Creator<ResourceInfo>() {
        @Override
        public ResourceInfo createFromParcel(Parcel parcel) {
            return new ResourceInfo(parcel);
        }

        @Override
        public ResourceInfo[] newArray(int size) {
            return new ResourceInfo[size];
        }
    };

    public ResourceInfo() {

    }

    /**
     * Reads in the order deviceId, groupId, resourceType, extJsonValue, which differs from the
     * field declaration order; swapping any two reads would silently put one string into another's
     * field.
     */
    public ResourceInfo(Parcel parcel) {
        this.deviceId = parcel.readString();
        this.groupId = parcel.readString();
        this.resourceType = parcel.readString();
        this.extJsonValue = parcel.readString();
    }

    public String getDeviceId() {
        return this.deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getResourceType() {
        return this.resourceType;
    }

    public void setResourceType(String resourceType) {
        this.resourceType = resourceType;
    }

    public String getGroupId() {
        return this.groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getExtJsonValue() {
        return this.extJsonValue;
    }

    public void setExtJsonValue(String extJsonValue) {
        this.extJsonValue = extJsonValue;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Write order must stay in step with the Parcel constructor above; null fields are written
        // as null strings and read back as null.
        parcel.writeString(this.deviceId);
        parcel.writeString(this.groupId);
        parcel.writeString(this.resourceType);
        parcel.writeString(this.extJsonValue);
    }
}
