/*
 * Holds one peripheral's identifiers, name, type and entry strings, and carries them across
 * processes through Parcel. writeToParcel and readFromParcel use the same field order: id, name,
 * type, deviceId, then entries. CREATOR builds new instances through the private Parcel
 * constructor. equals and hashCode use only id, name and type, so two objects that differ only in
 * deviceId or entries compare equal.
 */
package com.huawei.hwddmp.deviceinfo;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Peripheral
 *
 */

public class Peripheral implements Parcelable, Cloneable {
    private static final String TAG = "Peripheral";

    public String id;
    public String name; // 设备名
    public String type; // 设备类型
    public String deviceId;
    /**
     * Set here so the list exists before any constructor body runs, which lets readFromParcel fill
     * it in place.
     */
    public List<String> entries = new ArrayList<>(); // 设备入口

    /**
     * class Constructor
     *
     * @param id device id
     */
    public Peripheral(String id) {
        // Empty strings rather than null keep name and type usable by equals and hashCode, which
        // call methods on them.
        this(id, "", "", "");
    }

    /**
     * class Constructor.
     *
     * @param id device id
     * @param name device name
     * @param type device type
     * @param deviceId device id
     */
    public Peripheral(String id, String name, String type, String deviceId) {
        this.id = id;
        this.name = name;
        this.type = type;
        this.deviceId = deviceId;
    }

    private Peripheral(Parcel parcel) {
        readFromParcel(parcel);
    }

    @Override
    public Peripheral clone() {
        Peripheral newPeripheralInfo = null;
        try {
            // Object.clone copies field references, so the clone shares the same entries list and
            // a change to it shows in both objects.
            newPeripheralInfo = (Peripheral) super.clone();
        } catch (CloneNotSupportedException exception) {
            Log.e(TAG, "Exception:" + exception.getMessage());
        }
        // Stays null if the clone call throws; that case is only logged.
        return newPeripheralInfo;
    }

    /**
     * getDeviceId
     *
     * @return deviceId
     */
    public String getDeviceId() {
        return deviceId;
    }

    /**
     * getEntries
     *
     * @return List<String>
     */
    public List<String> getEntries() {
        return entries;
    }

    /**
     * getId
     *
     * @return id
     */
    public String getId() {
        return id;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * getName
     *
     * @return name
     */
    public String getName() {
        return name;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (obj != null && obj instanceof Peripheral) {
            Peripheral temp = (Peripheral) obj;
            return id.equals(temp.getId()) && name.equals(temp.getName()) && type.equals(temp.getType());
        }
        return false;
    }

    /**
     * getType
     *
     * @return type
     */
    public String getType() {
        return type;
    }

    /**
     * readFromParcel
     *
     * @param in Parcel
     */
    public final void readFromParcel(Parcel in) {
        id = in.readString();
        name = in.readString();
        type = in.readString();
        deviceId = in.readString();
        // The read order must mirror writeToParcel exactly. The list is filled in place rather
        // than replaced.
        in.readStringList(entries);
    }

    /**
     * setDeviceId
     *
     * @param deviceId device id
     */
    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    @Override
    public int hashCode() {
        // Sums the three string hashes that equals compares, so equal objects get equal hashes.
        // Addition ignores order, so id "a" with name "b" hashes the same as id "b" with name "a".
        return id.hashCode() + name.hashCode() + type.hashCode();
    }

    /**
     * setEntries
     *
     * @param entries entries
     */
    public void setEntries(List<String> entries) {
        // Stores the caller's list itself, so later changes by the caller show here.
        this.entries = entries;
    }

    /**
     * setName
     *
     * @param name device name
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * setType
     *
     * @param type device type
     */
    public void setType(String type) {
        this.type = type;
    }

    @Override
    public String toString() {
        // Only name and type are printed; id and deviceId are left out.
        return "Peripheral{" + "name ='" + name + '\'' + ", type ='" + type + '\'' + '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(type);
        dest.writeString(deviceId);
        dest.writeStringList(entries);
    }

    /**
     * Parcelable needs this public static field named CREATOR. newArray only allocates an empty
     * array.
     */
    public static final Creator<Peripheral> CREATOR = new Creator<Peripheral>() {
        @Override
        public Peripheral createFromParcel(Parcel source) {
            return new Peripheral(source);
        }

        @Override
        public Peripheral[] newArray(int size) {
            return new Peripheral[size];
        }
    };
}
