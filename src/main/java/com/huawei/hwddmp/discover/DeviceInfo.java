/*
 * Describes a discovered device and moves it across a Parcel: hashed device and account ids, type
 * and category, name, connection addresses, capabilities and per-capability custom bytes.
 * writeToParcel and the Parcel constructor share one field order. The constructor stops early when
 * a list or map size is out of bounds, leaving later fields unset. The Builder fills one instance
 * through static accessors at the bottom of the class. equals and hashCode ignore custDataMap, and
 * toString masks the id hash and name.
 */
package com.huawei.hwddmp.discover;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class DeviceInfo implements Parcelable, Cloneable {
    public static final Parcelable.Creator<DeviceInfo> CREATOR = new Parcelable.Creator<DeviceInfo>() {

        /**
         * 从序列化后的对象中创建原始对象
         */
        @Override
        public DeviceInfo createFromParcel(Parcel in) {
            return new DeviceInfo(in);
        }


        /**
         * 创建指定长度的原始对象数组
         */
        @Override
        public DeviceInfo[] newArray(int size) {
            return new DeviceInfo[size];
        }
    };
    public static final String TAG = "DeviceInfo";
    /**
     * Radix used by parseHexToInt to turn categoryId into the int written to the Parcel.
     */
    public static final int HEX_RADIX = 16;
    /**
     * Largest connectAddrs or capabilityList size that the Parcel constructor accepts.
     */
    public static final int MAX_LIST_SIZE = 100;
    public List<Capability> capabilityList;
    public String categoryId;
    public List<ConnectAddr> connectAddrs;
    public String deviceIdHash;
    public DeviceType deviceType;
    public String deviceName;
    public String hwAccountHash;
    /**
     * Extra bytes keyed by capability, sent across the Parcel by capability ordinal.
     */
    public HashMap<Capability, byte[]> custDataMap;

    /**
     * 默认构造器
     */
    public DeviceInfo() {

    }

    public List<Capability> getCapabilityList() {
        return capabilityList;
    }

    /**
     * 获取设备能力名称列表
     */
    public List<String> getCapabilityNames() {
        // Needs capabilityList to be set; copies each capability's string value into a new list,
        // in order.
        List<String> capabilities = new ArrayList<>();
        for (Capability capability : capabilityList) {
            capabilities.add(capability.toString());
        }
        return capabilities;
    }

    public List<ConnectAddr> getConnectAddrs() {
        return connectAddrs;
    }

    public HashMap<Capability, byte[]> getCustDataMap() {
        return custDataMap;
    }

    public String getDeviceIdHash() {
        return deviceIdHash;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public DeviceType getDeviceType() {
        return deviceType;
    }

    public String getHwAccountHash() {
        return hwAccountHash;
    }

    public String getDeviceName() {
        return deviceName;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj != null) {
            if (getClass() != obj.getClass()) {
                return false;
            }
            if (!(obj instanceof DeviceInfo)) {
                return false;
            }
            DeviceInfo deviceInfo = (DeviceInfo) obj;
            // custDataMap is not compared, so two devices that differ only in custom data are
            // equal; hashCode uses the same seven fields.
            return (Objects.equals(deviceIdHash, deviceInfo.deviceIdHash) &&
                    Objects.equals(hwAccountHash, deviceInfo.hwAccountHash) &&
                    deviceType == deviceInfo.deviceType && Objects.equals(deviceName, deviceInfo.deviceName) &&
                    Objects.equals(connectAddrs, deviceInfo.connectAddrs) &&
                    Objects.equals(capabilityList, deviceInfo.capabilityList) &&
                    Objects.equals(categoryId, deviceInfo.categoryId));
        }
        return false;
    }

    @Override
    public int hashCode() {
        return Objects.hash(deviceIdHash, hwAccountHash, deviceType, deviceName, connectAddrs,
                capabilityList, categoryId);
    }

    /**
     * Reads in writeToParcel's order. A device type int of -1 means none and leaves deviceType and
     * categoryId null; otherwise DeviceType derives both from the same int.
     */
    public DeviceInfo(Parcel in) {
        this.deviceIdHash = in.readString();
        this.hwAccountHash = in.readString();
        int deviceTypeInt = in.readInt();
        if (deviceTypeInt != -1) {
            this.deviceType = DeviceType.fromInt(deviceTypeInt);
            this.categoryId = DeviceType.fromIntToString(deviceTypeInt);
        }
        this.deviceName = in.readString();
        if (connectAddrs == null) {
            connectAddrs = new ArrayList<>();
        }
        // Peeks at the list size: it remembers the position, reads the count, then rewinds so
        // readList reads the count itself. A count above 100 returns at once, leaving
        // capabilityList and custDataMap unset.
        final int connectAddrsCanNodes = in.dataPosition();
        final int connectAddrsSize = in.readInt();
        if (connectAddrsSize > MAX_LIST_SIZE) {
            Log.d(TAG, "connectAddrs over size:" + connectAddrsSize);
            return;
        }
        in.setDataPosition(connectAddrsCanNodes);
        in.readList(connectAddrs, ConnectAddr.class.getClassLoader());

        // Same peek-and-rewind check for the capability list.
        final int capabilityCanNodes = in.dataPosition();
        final int  capabilityListSize = in.readInt();
        if (capabilityListSize > MAX_LIST_SIZE) {
            Log.d(TAG, "capabilityList over size:" + capabilityListSize);
            return;
        }
        in.setDataPosition(capabilityCanNodes);
        if (capabilityList == null) {
            capabilityList = new ArrayList<>();
        }
        in.readList(capabilityList, Capability.class.getClassLoader());

        // writeToParcel writes -1 for a missing map and 0 for an empty one, so a size of 0 or less
        // ends reading with custDataMap null. More entries than there are capabilities also stops
        // here.
        int custDataSize = in.readInt();
        if (custDataSize <= 0 || custDataSize > Capability.values().length) {
            return;
        }
        this.custDataMap = new HashMap<>();
        // Each entry is a capability ordinal followed by a byte array. The bytes are read even
        // when the ordinal is out of range, so the stream stays aligned and that entry is simply
        // dropped.
        for (int i = 0; i < custDataSize; i++) {
            int capabilityKey = in.readInt();
            byte[] custData = in.createByteArray();
            if (capabilityKey >= 0 && capabilityKey < Capability.values().length) {
                this.custDataMap.put(Capability.values()[capabilityKey], custData);
            }
        }
    }

    /**
     * 添加设备连接地址
     */
    public void addConnectAddr(ConnectAddr connectAddr) {
        // Creates the list on first use; duplicate addresses are kept.
        if (connectAddrs == null) {
            connectAddrs = new ArrayList<>();
        }
        this.connectAddrs.add(connectAddr);
    }

    @Override
    public DeviceInfo clone() {
        // Object.clone copies field references, so the clone shares its lists and map with this
        // instance; null is returned if cloning is refused.
        DeviceInfo deviceInfo = null;
        try {
            deviceInfo = (DeviceInfo) super.clone();
        } catch (CloneNotSupportedException e) {
            Log.e(TAG, "Clone not support");
        }
        return deviceInfo;
    }

    /**
     * Parses hex, so "0E" gives 14 and "1F" gives 31. Null or non-hex text returns -1, which the
     * Parcel constructor reads as no device type.
     */
    public final int parseHexToInt(String hexString) {
        int value;
        try {
            value = Integer.valueOf(hexString, HEX_RADIX).intValue();
        } catch (NumberFormatException e) {
            Log.e(TAG, "toInt", e);
            value = -1;
        }
        return value;
    }

    public void setCapabilityList(List<Capability> capabilityList) {
        this.capabilityList = capabilityList;
    }

    public void setConnectAddrs(List<ConnectAddr> connectAddrs) {
        this.connectAddrs = connectAddrs;
    }

    public void setCustDataMap(HashMap<Capability, byte[]> custDataMap) {
        this.custDataMap = custDataMap;
    }

    /**
     * Keeps at most four leading and four trailing characters around ***. For "abcdefghij" (length
     * 10), the prefix of 5 is capped at 4 and the suffix starts at 10-4=6, giving abcd***ghij. For
     * "abcde" (length 5), the prefix of 2 rounds up to 3 and the suffix starts at 5-3=2, giving
     * abc***cde, so short values overlap or show in full. Empty or null input gives null.
     */
    public final String maskDeviceIdHash(String deviceIdHash) {
        if (TextUtils.isEmpty(deviceIdHash)) {
            return null;
        }
        int length = deviceIdHash.length();
        int prefixLength = length / 2;
        int suffixLength = length - prefixLength;
        if (4 <= prefixLength) {
            prefixLength = 4;
        } else {
            prefixLength = (prefixLength + (length % 2 == 0 ? 0 : 1));
        }
        if (4 > suffixLength) {
            suffixLength = length - prefixLength;
        } else {
            suffixLength = length - 4;
        }
        return deviceIdHash.substring(0, prefixLength) + "***" + deviceIdHash.substring(suffixLength);
    }

    @Override
    public String toString() {
        // Shows the name only as its first character, its length in brackets and its last
        // character, so "Phone" becomes P[5]e; hwAccountHash and custDataMap are left out.
        return "DeviceInfo{DeviceIdHash='" + maskDeviceIdHash(this.deviceIdHash) + '\'' + ", DeviceType=" + this.deviceType + "', DeviceCategoryId=" + this.categoryId + ", DeviceName='" +
                (TextUtils.isEmpty(this.deviceName) ? "null" : (this.deviceName.charAt(0) + "[" + this.deviceName.length() + "]" +
                        this.deviceName.charAt(this.deviceName.length() - 1))) + '\'' + ", ConnectAddrs=" + this.connectAddrs + ", CapabilityList=" +
                this.capabilityList + '}';
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(this.deviceIdHash);
        out.writeString(this.hwAccountHash);
        // A non-empty categoryId wins over deviceType: it is parsed as hex, so "1F" writes 31 and
        // unparseable text writes -1. With neither set, -1 tells the reader there is no type;
        // otherwise the reader rebuilds both fields from this one int.
        if (TextUtils.isEmpty(this.categoryId)) {
            if (deviceType == null) {
                out.writeInt(-1);
            } else {
                out.writeInt(deviceType.getValue());
            }
        } else {
            out.writeInt(parseHexToInt(this.categoryId));
        }
        out.writeString(this.deviceName);
        // writeList records each list's size first, and the reader peeks at that size before
        // calling readList.
        out.writeList(this.connectAddrs);
        out.writeList(this.capabilityList);
        // Writes the entry count, then each entry as ordinal and bytes. A null map writes only -1.
        if (this.custDataMap != null) {
            out.writeInt(this.custDataMap.size());
            for (Map.Entry<Capability, byte[]> entry : this.custDataMap.entrySet()) {
                out.writeInt(entry.getKey().ordinal());
                out.writeByteArray(entry.getValue());
            }
            return;
        }
        out.writeInt(-1);
    }

    /**
     * Chainable setters over one DeviceInfo created up front; build returns that same instance,
     * not a copy.
     */
    public static class Builder {
        public DeviceInfo deviceInfo;

        public Builder() {
            this.deviceInfo = new DeviceInfo();
        }

        public DeviceInfo build() {
            return this.deviceInfo;
        }

        /**
         * Creates the list on first use and skips a capability already present, so each capability
         * appears once; addConnectAddr below keeps duplicates.
         */
        public Builder addCapability(Capability capability) {
            if (DeviceInfo.getCapabilityList(this.deviceInfo) == null) {
                DeviceInfo.setCapabilityList(this.deviceInfo, new ArrayList<>());
            }
            if (!DeviceInfo.getCapabilityList(this.deviceInfo).contains(capability)) {
                DeviceInfo.getCapabilityList(this.deviceInfo).add(capability);
            }
            return this;
        }

        public Builder addConnectAddr(ConnectAddr connectAddr) {
            if (DeviceInfo.getConnectAddrs(this.deviceInfo) == null) {
                DeviceInfo.setConnectAddrs(this.deviceInfo, new ArrayList<>());
            }
            DeviceInfo.getConnectAddrs(this.deviceInfo).add(connectAddr);
            return this;
        }

        /**
         * Creates the map on first use; a second put for the same capability replaces the earlier
         * bytes.
         */
        public Builder putCustData(Capability capability, byte[] custDataBytes) {
            if (DeviceInfo.getCustDataMap(this.deviceInfo) == null) {
                DeviceInfo.setCustDataMap(this.deviceInfo, new HashMap<>());
            }
            DeviceInfo.getCustDataMap(this.deviceInfo).put(capability, custDataBytes);
            return this;
        }

        public Builder setCapabilityList(List<Capability> capabilityList) {
            DeviceInfo.setCapabilityList(this.deviceInfo, capabilityList);
            return this;
        }

        /**
         * 设置设备连接地址列表
         */
        public Builder setConnectAddrs(List<ConnectAddr> connectAddrs) {
            DeviceInfo.setConnectAddrs(this.deviceInfo, connectAddrs);
            return this;
        }

        public Builder setCustDataMap(HashMap<Capability, byte[]> custDataMap) {
            DeviceInfo.setCustDataMap(this.deviceInfo, custDataMap);
            return this;
        }

        public Builder setCategoryId(String categoryId) {
            DeviceInfo.setCategoryId(this.deviceInfo, categoryId);
            return this;
        }

        public Builder setDeviceIdHash(String deviceIdHash) {
            DeviceInfo.setDeviceIdHash(this.deviceInfo, deviceIdHash);
            return this;
        }

        public Builder setDeviceName(String deviceName) {
            DeviceInfo.setDeviceName(this.deviceInfo, deviceName);
            return this;
        }


        public Builder setDeviceType(DeviceType deviceType) {
            DeviceInfo.setDeviceType(this.deviceInfo, deviceType);
            return this;
        }

        public Builder setHwAccountHash(String hwAccountHash) {
            DeviceInfo.setHwAccountHash(this.deviceInfo, hwAccountHash);
            return this;
        }
    }

    /**
     * Static accessors used by the Builder; each setter assigns the field and returns the value
     * passed in.
     */
    public static List<Capability> setCapabilityList(DeviceInfo deviceInfo, List<Capability> capabilityList) {
        deviceInfo.capabilityList = capabilityList;
        return capabilityList;
    }

    public static String setCategoryId(DeviceInfo deviceInfo, String categoryId) {
        deviceInfo.categoryId = categoryId;
        return categoryId;
    }

    public static List<ConnectAddr> setConnectAddrs(DeviceInfo deviceInfo, List<ConnectAddr> connectAddrs) {
        deviceInfo.connectAddrs = connectAddrs;
        return connectAddrs;
    }

    public static HashMap<Capability, byte[]> setCustDataMap(DeviceInfo deviceInfo, HashMap<Capability, byte[]> custDataMap) {
        deviceInfo.custDataMap = custDataMap;
        return custDataMap;
    }

    public static String setDeviceIdHash(DeviceInfo deviceInfo, String deviceIdHash) {
        deviceInfo.deviceIdHash = deviceIdHash;
        return deviceIdHash;
    }

    public static String setDeviceName(DeviceInfo deviceInfo, String deviceName) {
        deviceInfo.deviceName = deviceName;
        return deviceName;
    }

    public static DeviceType setDeviceType(DeviceInfo deviceInfo, DeviceType deviceType) {
        deviceInfo.deviceType = deviceType;
        return deviceType;
    }

    public static String setHwAccountHash(DeviceInfo deviceInfo, String hwAccountHash) {
        deviceInfo.hwAccountHash = hwAccountHash;
        return hwAccountHash;
    }

    /**
     * The static getters return the live collections, so the Builder's add and put calls change
     * the DeviceInfo directly.
     */
    public static List<ConnectAddr> getConnectAddrs(DeviceInfo deviceInfo) {
        return deviceInfo.connectAddrs;
    }

    public static List<Capability> getCapabilityList(DeviceInfo deviceInfo) {
        return deviceInfo.capabilityList;
    }

    public static HashMap<Capability, byte[]> getCustDataMap(DeviceInfo deviceInfo) {
        return deviceInfo.custDataMap;
    }


}
