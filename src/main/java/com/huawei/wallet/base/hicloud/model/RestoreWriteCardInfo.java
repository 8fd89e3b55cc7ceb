/*
 * Carries one restore write-card record: its id, name and card data string, a hash, a device
 * library identifier, a secret mode and two flags. It can be passed across Android processes as a
 * Parcelable. The Parcel constructor and writeToParcel must handle the eight fields in the same
 * order and with the same types, or the fields read back will be shifted.
 */
package com.huawei.wallet.base.hicloud.model;

import android.os.Parcel;
import android.os.Parcelable;

public class RestoreWriteCardInfo implements Parcelable {
    /**
     * The Android framework uses this creator to rebuild records from a Parcel and to allocate
     * typed arrays when it unparcels a list or array of records.
     */
    public static final Parcelable.Creator<RestoreWriteCardInfo> CREATOR = new Parcelable.Creator<RestoreWriteCardInfo>() {

        @Override // android.os.Parcelable.Creator
        public RestoreWriteCardInfo createFromParcel(Parcel parcel) {
            return new RestoreWriteCardInfo(parcel);
        }

        @Override // android.os.Parcelable.Creator
        public RestoreWriteCardInfo[] newArray(int size) {
            return new RestoreWriteCardInfo[size];
        }
    };
    private String deviceLibraryIdentifier;
    private String hash;
    private boolean isExpandPass;
    private boolean backupNo;
    private int secretMode;
    private String restoreId;
    private String restoreName;
    private String restoreWhiteCardData;

    public String getRestoreId() {
        return this.restoreId;
    }

    public void setRestoreId(String restoreId) {
        this.restoreId = restoreId;
    }

    public String getRestoreName() {
        return this.restoreName;
    }

    public void setRestoreName(String restoreName) {
        this.restoreName = restoreName;
    }

    public String getRestoreWhiteCardData() {
        return this.restoreWhiteCardData;
    }

    public void setRestoreWhiteCardData(String restoreWhiteCardData) {
        this.restoreWhiteCardData = restoreWhiteCardData;
    }

    public String getHash() {
        return this.hash;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }

    public String getDeviceLibraryIdentifier() {
        return this.deviceLibraryIdentifier;
    }

    public void setDeviceLibraryIdentifier(String deviceLibraryIdentifier) {
        this.deviceLibraryIdentifier = deviceLibraryIdentifier;
    }

    public int getSecretMode() {
        return this.secretMode;
    }

    public void setSecretMode(int secretMode) {
        this.secretMode = secretMode;
    }

    public boolean isBackupNo() {
        return this.backupNo;
    }

    public void setBackupNo(boolean backupNo) {
        this.backupNo = backupNo;
    }

    public boolean isExpandPass() {
        return this.isExpandPass;
    }

    public void setExpandPass(boolean expandPass) {
        this.isExpandPass = expandPass;
    }

    @Override
    public String toString() {
        // Builds the text from every field except isExpandPass, so that flag never shows in the
        // logged form.
        return "RestoreWriteCardInfo{restoreId='" + this.restoreId + "', restoreName='" + this.restoreName + "', restoreWhiteCardData='" + this.restoreWhiteCardData + "', hash='" + this.hash + "', deviceLibraryIdentifier='" + this.deviceLibraryIdentifier + "', secretMode=" + this.secretMode + ", backupNo=" + this.backupNo + '}';
    }

    public RestoreWriteCardInfo() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them: five strings, then the int
     * secret mode, then two bytes. Any nonzero byte becomes true, so a record written with
     * backupNo true and isExpandPass false reads back as true and false.
     */
    protected RestoreWriteCardInfo(Parcel in) {
        this.restoreId = in.readString();
        this.restoreName = in.readString();
        this.restoreWhiteCardData = in.readString();
        this.hash = in.readString();
        this.deviceLibraryIdentifier = in.readString();
        this.secretMode = in.readInt();
        this.backupNo = in.readByte() != 0;
        this.isExpandPass = in.readByte() != 0;
    }

    /**
     * Writes the strings first, then secretMode, then the two booleans. Parcel has no direct
     * boolean writer here, so each flag is stored as a byte.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.restoreId);
        dest.writeString(this.restoreName);
        dest.writeString(this.restoreWhiteCardData);
        dest.writeString(this.hash);
        dest.writeString(this.deviceLibraryIdentifier);
        dest.writeInt(this.secretMode);
        // The value true becomes 1 and false becomes 0. The reader treats any nonzero byte as
        // true.
        dest.writeByte(this.backupNo ? (byte) 1 : 0);
        dest.writeByte(this.isExpandPass ? (byte) 1 : 0);
    }

    /**
     * Zero means the parcel holds no file descriptors or other special objects.
     */
    public int describeContents() {
        return 0;
    }
}
