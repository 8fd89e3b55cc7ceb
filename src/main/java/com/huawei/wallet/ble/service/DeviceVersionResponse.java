/*
 * Carries device version details on top of the Response fields: timestamp, serial number, hardware
 * and firmware versions, device type, file size, protocol version, and the wallet version, ROM
 * version and model. Each setter returns this, so values can be filled in one chained expression
 * such as new DeviceVersionResponse(0).setSerialNumber(s).setFileSize(n). The Parcel constructor
 * and readFromParcel repeat the same read sequence, so a field added to one must be added to both
 * and to writeToParcel at the same position.
 */
package com.huawei.wallet.ble.service;

import android.os.Parcel;
import android.os.Parcelable;

public class DeviceVersionResponse extends Response {
    public static final Parcelable.Creator<DeviceVersionResponse> CREATOR = new Parcelable.Creator<DeviceVersionResponse>() {

        public DeviceVersionResponse createFromParcel(Parcel in) {
            return new DeviceVersionResponse(in);
        }

        public DeviceVersionResponse[] newArray(int size) {
            return new DeviceVersionResponse[size];
        }
    };
    /**
     * deviceType and protocolVersion travel as 4-byte ints, while timestamp, fileSize and
     * walletVersion travel as 8-byte longs; changing any of these Java types changes the parcel
     * layout.
     */
    public int deviceType;
    public long fileSize;
    public String firmwareVersion;
    public String hardwareVersion;
    public int protocolVersion;
    public String serialNumber;
    public long timestamp;
    // The wallet's own version, ROM version and phone model, for a third app asking this phone.
    // They follow protocolVersion in the parcel, so readers of the older layout still read it.
    public long walletVersion;
    public String romVersion;
    public String model;

    public int describeContents() {
        return 0;
    }

    /**
     * Only the Response code is set; every string field stays null and every number stays 0 until
     * a setter fills it, and nulls parcel as nulls.
     */
    public DeviceVersionResponse(int code) {
        super(code);
    }

    /**
     * After the Response fields the order is timestamp, serialNumber, hardwareVersion, deviceType,
     * firmwareVersion, fileSize, protocolVersion, then walletVersion, romVersion and model. writeToParcel and readFromParcel use the
     * same sequence. Putting a long, int or string in the wrong position misreads every field
     * after it.
     */
    public DeviceVersionResponse(Parcel in) {
        super(in);
        this.timestamp = in.readLong();
        this.serialNumber = in.readString();
        this.hardwareVersion = in.readString();
        this.deviceType = in.readInt();
        this.firmwareVersion = in.readString();
        this.fileSize = in.readLong();
        this.protocolVersion = in.readInt();
        this.walletVersion = in.readLong();
        this.romVersion = in.readString();
        this.model = in.readString();
    }

    /**
     * Refills this instance in place with the same ten reads, in the same order, as the Parcel
     * constructor, after the base fields.
     */
    @Override // com.huawei.wallet.ble.service.Response
    public void readFromParcel(Parcel in) {
        super.readFromParcel(in);
        this.timestamp = in.readLong();
        this.serialNumber = in.readString();
        this.hardwareVersion = in.readString();
        this.deviceType = in.readInt();
        this.firmwareVersion = in.readString();
        this.fileSize = in.readLong();
        this.protocolVersion = in.readInt();
        this.walletVersion = in.readLong();
        this.romVersion = in.readString();
        this.model = in.readString();
    }

    /**
     * Writes the base fields and then all ten fields unconditionally; an unset long such as
     * fileSize still writes 0 in eight bytes, so every slot is present and later fields keep fixed
     * positions.
     */
    @Override // com.huawei.wallet.ble.service.Response
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        out.writeLong(this.timestamp);
        out.writeString(this.serialNumber);
        out.writeString(this.hardwareVersion);
        out.writeInt(this.deviceType);
        out.writeString(this.firmwareVersion);
        out.writeLong(this.fileSize);
        out.writeInt(this.protocolVersion);
        out.writeLong(this.walletVersion);
        out.writeString(this.romVersion);
        out.writeString(this.model);
    }

    /**
     * Getters return the stored values without checks; a string getter returns null when the field
     * was never set or was parcelled as null.
     */
    public long getTimestamp() {
        return this.timestamp;
    }

    public String getSerialNumber() {
        return this.serialNumber;
    }

    public String getHardwareVersion() {
        return this.hardwareVersion;
    }

    public int getDeviceType() {
        return this.deviceType;
    }

    public String getFirmwareVersion() {
        return this.firmwareVersion;
    }

    public long getFileSize() {
        return this.fileSize;
    }

    public int getProtocolVersion() {
        return this.protocolVersion;
    }

    public DeviceVersionResponse setTimestamp(long timestamp) {
        this.timestamp = timestamp;
        return this;
    }

    public DeviceVersionResponse setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
        return this;
    }

    public DeviceVersionResponse setHardwareVersion(String hardwareVersion) {
        this.hardwareVersion = hardwareVersion;
        return this;
    }

    public DeviceVersionResponse setDeviceType(int deviceType) {
        this.deviceType = deviceType;
        return this;
    }

    public DeviceVersionResponse setFirmwareVersion(String firmwareVersion) {
        this.firmwareVersion = firmwareVersion;
        return this;
    }

    public DeviceVersionResponse setFileSize(long fileSize) {
        this.fileSize = fileSize;
        return this;
    }

    public DeviceVersionResponse setProtocolVersion(int protocolVersion) {
        this.protocolVersion = protocolVersion;
        return this;
    }

    public DeviceVersionResponse setWalletVersion(long walletVersion) {
        this.walletVersion = walletVersion;
        return this;
    }

    public DeviceVersionResponse setRomVersion(String romVersion) {
        this.romVersion = romVersion;
        return this;
    }

    public DeviceVersionResponse setModel(String model) {
        this.model = model;
        return this;
    }

    public long getWalletVersion() {
        return this.walletVersion;
    }

    public String getRomVersion() {
        return this.romVersion;
    }

    public String getModel() {
        return this.model;
    }
}
