/*
 * Describes a service on a device by its id, type, class, package and a static flag, and carries
 * it either as a Parcelable over Binder or as a JSON string through serialize and deserialize. The
 * Parcel constructor and writeToParcel share one fixed field order, while the JSON form uses named
 * keys. isSameAs compares all six fields, and toString returns the JSON form.
 */
package com.huawei.hwddmp.spe;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.huawei.hwddmp.RSerializable;
import com.huawei.hwddmp.utils.CompareUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class SpeServiceInfo implements RSerializable, Parcelable {
    public static final String LOG_TAG = "SPE";
    public String className;
    public String deviceId;
    public String packageName;
    public String serviceId;
    public String serviceType;
    public boolean isStatic;
    public static final Parcelable.Creator<SpeServiceInfo> CREATOR = new Parcelable.Creator<SpeServiceInfo>() {
        @Override
        public final SpeServiceInfo createFromParcel(Parcel parcel) {
            return new SpeServiceInfo(parcel);
        }

        @Override
        public final SpeServiceInfo[] newArray(int size) {
            return new SpeServiceInfo[size];
        }
    };

    public SpeServiceInfo() {

    }

    /**
     * Reads deviceId, serviceType, serviceId, className, packageName, then the static flag; this
     * order must match writeToParcel exactly.
     */
    public SpeServiceInfo(Parcel parcel) {
        this.deviceId = parcel.readString();
        this.serviceType = parcel.readString();
        this.serviceId = parcel.readString();
        this.className = parcel.readString();
        this.packageName = parcel.readString();
        // The flag travels as an int here, not as a byte as in SpeAbilityInfo, so the two classes'
        // parcel layouts differ; any nonzero int reads as true.
        this.isStatic = parcel.readInt() != 0;
    }

    /**
     * Replaces the fields in place and returns this, or logs and returns null when the text is not
     * valid JSON. Absent keys give null strings and isStatic false, so {"serviceId":"s1"} yields
     * an object whose only non-null string is serviceId. Only JSONException is caught here.
     */
    @Override // com.huawei.hwddmp.RSerializable
    public RSerializable deserialize(String json) {
        try {
            JSONObject object = new JSONObject(json);
            this.deviceId = object.optString("deviceId", null);
            this.serviceType = object.optString("serviceType", null);
            this.serviceId = object.optString("serviceId", null);
            this.className = object.optString("className", null);
            this.packageName = object.optString("packageName", null);
            this.isStatic = object.optBoolean("isStatic", false);
            return this;
        } catch (JSONException e) {
            Log.e(LOG_TAG, "unserialize err");
            return null;
        }
    }

    /**
     * True only for a non-null other whose five strings match through CompareUtils.equals and
     * whose isStatic flag is equal; it stops at the first difference.
     */
    public boolean isSameAs(SpeServiceInfo other) {
        if (other == null) {
            return false;
        }
        if (!CompareUtils.equals(this.deviceId, other.deviceId)) {
            return false;
        }
        if (!CompareUtils.equals(this.serviceId, other.serviceId)) {
            return false;
        }
        if (!CompareUtils.equals(this.serviceType, other.serviceType)) {
            return false;
        }
        if (!CompareUtils.equals(this.className, other.className)) {
            return false;
        }
        if (!CompareUtils.equals(this.packageName, other.packageName)) {
            return false;
        }
        if (this.isStatic != other.isStatic) {
            return false;
        }
        return true;
    }

    public String getClassName() {
        return this.className;
    }

    public String getDeviceId() {
        return this.deviceId;
    }

    @Override // android.os.Parcelable
    public int describeContents() {
        return 0;
    }

    public String getPackageName() {
        return this.packageName;
    }

    public String getServiceId() {
        return this.serviceId;
    }

    public String getServiceType() {
        return this.serviceType;
    }

    public boolean isStatic() {
        return this.isStatic;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }

    public void setStatic(boolean aStatic) {
        this.isStatic = aStatic;
    }

    /**
     * Null fields are omitted because putOpt ignores null values, and deserialize restores them to
     * null; isStatic is always written. A JSONException yields an empty string rather than null.
     */
    @Override // com.huawei.hwddmp.RSerializable
    public String serialize() {
        JSONObject object = new JSONObject();
        try {
            object.putOpt("deviceId", this.deviceId);
            object.putOpt("serviceType", this.serviceType);
            object.putOpt("serviceId", this.serviceId);
            object.putOpt("className", this.className);
            object.putOpt("packageName", this.packageName);
            object.putOpt("isStatic", Boolean.valueOf(this.isStatic));
            return object.toString();
        } catch (JSONException e) {
            Log.e(LOG_TAG, "serialize err");
            return "";
        }
    }

    @Override
    public String toString() {
        return serialize();
    }

    /**
     * Writes the six fields in the Parcel constructor's order, with isStatic as 1 or 0.
     */
    @Override // android.os.Parcelable
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.deviceId);
        parcel.writeString(this.serviceType);
        parcel.writeString(this.serviceId);
        parcel.writeString(this.className);
        parcel.writeString(this.packageName);
        parcel.writeInt(this.isStatic ? 1 : 0);
    }
}
