/*
 * Describes one ability of a device service as eight public fields that travel two ways: as a
 * Parcelable over Binder, and as a JSON string through the RSerializable pair serialize and
 * deserialize. The parcel path depends on one fixed field order shared by the Parcel constructor
 * and writeToParcel, while the JSON path uses named keys and so does not depend on order. isSameAs
 * compares every field, and toString returns the serialized JSON.
 */
package com.huawei.hwddmp.spe;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.huawei.hwddmp.RSerializable;
import com.huawei.hwddmp.utils.CompareUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class SpeAbilityInfo implements Parcelable, RSerializable {
    public static final String LOG_TAG = "SPE";
    public String deviceId;

    public String serviceId;

    public String abilityType;
    public String abilityClass;

    public String abilityId;
    public String name;
    public boolean canRemote;
    public String extJsonValue;
    public static final Parcelable.Creator<SpeAbilityInfo> CREATOR = new Parcelable.Creator<SpeAbilityInfo>() {
        @Override
        public final SpeAbilityInfo createFromParcel(Parcel parcel) {
            return new SpeAbilityInfo(parcel);
        }

        @Override
        public final SpeAbilityInfo[] newArray(int size) {
            return new SpeAbilityInfo[size];
        }
    };

    public SpeAbilityInfo() {

    }

    /**
     * Reads in the same order writeToParcel writes: deviceId, serviceId, abilityType,
     * abilityClass, abilityId, name, the canRemote byte, then extJsonValue.
     */
    public SpeAbilityInfo(Parcel parcel) {
        this.deviceId = parcel.readString();
        this.serviceId = parcel.readString();
        this.abilityType = parcel.readString();
        this.abilityClass = parcel.readString();
        this.abilityId = parcel.readString();
        this.name = parcel.readString();
        // canRemote travels as one byte; any nonzero value reads as true, matching the 1 or 0
        // written in writeToParcel.
        this.canRemote = parcel.readByte() != 0;
        this.extJsonValue = parcel.readString();
    }

    /**
     * Overwrites this object's fields in place and returns this, or logs and returns null when the
     * text is not a JSON object or the parser throws IllegalArgumentException. Missing string keys
     * become null and a missing canRemote becomes false, so the input
     * {"deviceId":"d1","canRemote":true} leaves the other six strings null and canRemote true.
     */
    @Override // com.huawei.hwddmp.RSerializable
    public RSerializable deserialize(String json) {
        try {
            JSONObject object = new JSONObject(json);
            this.abilityType = object.optString("abilityType", null);
            this.abilityClass = object.optString("abilityClass", null);
            this.deviceId = object.optString("deviceId", null);
            this.serviceId = object.optString("serviceId", null);
            this.abilityId = object.optString("abilityId", null);
            this.name = object.optString("name", null);
            this.canRemote = object.optBoolean("canRemote", false);
            this.extJsonValue = object.optString("extJsonValue", null);
            return this;
        } catch (JSONException e) {
            Log.e(LOG_TAG, "unserialize err");
            return null;
        } catch (IllegalArgumentException e) {
            Log.e(LOG_TAG, "unserialize illegal " + e.getMessage());
            return null;
        }
    }

    /**
     * True only when other is non-null and all eight fields match, the strings through
     * CompareUtils.equals and canRemote by value; the first mismatch returns false without
     * checking the rest, so the check order changes only the work done, not the result.
     */
    public boolean isSameAs(SpeAbilityInfo other) {
        if (other == null) {
            return false;
        }
        if (!CompareUtils.equals(this.abilityType, other.abilityType)) {
            return false;
        }
        if (!CompareUtils.equals(this.abilityClass, other.abilityClass)) {
            return false;
        }
        if (!CompareUtils.equals(this.deviceId, other.deviceId)) {
            return false;
        }
        if (!CompareUtils.equals(this.serviceId, other.serviceId)) {
            return false;
        }
        if (!CompareUtils.equals(this.abilityId, other.abilityId)) {
            return false;
        }
        if (this.canRemote != other.canRemote) {
            return false;
        }
        if (!CompareUtils.equals(this.extJsonValue, other.extJsonValue)) {
            return false;
        }
        if (!CompareUtils.equals(this.name, other.name)) {
            return false;
        }
        return true;
    }

    public String getAbilityClass() {
        return this.abilityClass;
    }

    public String getAbilityId() {
        return this.abilityId;
    }

    public String getAbilityType() {
        return this.abilityType;
    }

    public String getDeviceId() {
        return this.deviceId;
    }

    public String getExtJsonValue() {
        return this.extJsonValue;
    }

    public String getName() {
        return this.name;
    }

    public String getServiceId() {
        return this.serviceId;
    }

    public boolean isCanRemote() {
        return this.canRemote;
    }

    public void setAbilityClass(String abilityClass) {
        this.abilityClass = abilityClass;
    }

    public void setAbilityId(String abilityId) {
        this.abilityId = abilityId;
    }

    public void setAbilityType(String abilityType) {
        this.abilityType = abilityType;
    }

    public void setCanRemote(boolean canRemote) {
        this.canRemote = canRemote;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    /**
     * putOpt skips a null value, so null fields are left out of the JSON and come back as null
     * through the fallbacks in deserialize; canRemote is boxed and always present. Returns an
     * empty string if building the object throws JSONException.
     */
    @Override // com.huawei.hwddmp.RSerializable
    public String serialize() {
        JSONObject object = new JSONObject();
        try {
            object.putOpt("deviceId", this.deviceId);
            object.putOpt("serviceId", this.serviceId);
            object.putOpt("abilityType", this.abilityType);
            object.putOpt("abilityClass", this.abilityClass);
            object.putOpt("abilityId", this.abilityId);
            object.putOpt("name", this.name);
            object.putOpt("canRemote", Boolean.valueOf(this.canRemote));
            object.putOpt("extJsonValue", this.extJsonValue);
            return object.toString();
        } catch (JSONException e) {
            Log.e(LOG_TAG, "serialize err");
            return "";
        }
    }

    public void setExtJsonValue(String extJsonValue) {
        this.extJsonValue = extJsonValue;
    }

    /**
     * Logging or concatenating this object therefore yields its JSON form, built anew on each
     * call.
     */
    @Override
    public String toString() {
        return serialize();
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    @Override // android.os.Parcelable
    public int describeContents() {
        return 0;
    }

    /**
     * Order must mirror the Parcel constructor; changing one side without the other shifts every
     * later field.
     */
    @Override // android.os.Parcelable
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.deviceId);
        parcel.writeString(this.serviceId);
        parcel.writeString(this.abilityType);
        parcel.writeString(this.abilityClass);
        parcel.writeString(this.abilityId);
        parcel.writeString(this.name);
        parcel.writeByte(this.canRemote ? (byte) 1 : (byte) 0);
        parcel.writeString(this.extJsonValue);
    }
}
