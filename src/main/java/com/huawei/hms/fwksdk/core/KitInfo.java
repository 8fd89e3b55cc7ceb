/*
 * Holds a kit's install record: identifiers, API level and version, the APK, odex and library
 * paths, app class, dependencies, state, type, main entry with its process name, and force-upgrade
 * data. It can be passed between processes as a Parcelable or stored with Java serialization.
 * Fields are set only by the full constructor or by reading a Parcel, and the class offers getters
 * but no setters. The Parcel constructor and writeToParcel must keep the same field order.
 */
package com.huawei.hms.fwksdk.core;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class KitInfo implements Parcelable, Serializable {
    public static final Parcelable.Creator<KitInfo> CREATOR = new Parcelable.Creator<KitInfo>() {
        @Override // android.os.Parcelable.Creator
        public KitInfo createFromParcel(Parcel in) {
            return new KitInfo(in);
        }

        @Override // android.os.Parcelable.Creator
        public KitInfo[] newArray(int size) {
            return new KitInfo[size];
        }
    };
    /**
     * Fixed so that serialized instances stay readable; changing it breaks deserialization of
     * existing data.
     */
    private static final long serialVersionUID = 176350913370672237L;
    private int apiLevel;
    private String apkPath;
    private String appClass;
    private String dependencies;
    private int forceUpgrade;
    private long ignoreForceUpgradeTime;
    private String kitId;
    private String libPath;
    private String mainEntry;
    private String mainEntryProcessName;
    private String odexPath;
    private String pkgName;
    private int state;
    private int type;
    /**
     * Written to and read from parcels, but no getter returns it directly.
     */
    private String uid;
    private int versionCode;

    public KitInfo() {
    }

    public KitInfo(String kitId, int apiLevel, int versionCode, String pkgName, String apkPath, String odexPath, String libPath, String appClass, String dependencies, int state, int type, String mainEntry, int forceUpgrade, long ignoreForceUpgradeTime, String mainEntryProcessName) {
        // With kitId "k" and versionCode 7, uid becomes "k_7".
        this.uid = kitId + "_" + versionCode;
        this.kitId = kitId;
        this.apiLevel = apiLevel;
        this.versionCode = versionCode;
        this.pkgName = pkgName;
        this.apkPath = apkPath;
        this.odexPath = odexPath;
        this.libPath = libPath;
        this.appClass = appClass;
        this.dependencies = dependencies;
        this.state = state;
        this.type = type;
        this.mainEntry = mainEntry;
        this.forceUpgrade = forceUpgrade;
        this.ignoreForceUpgradeTime = ignoreForceUpgradeTime;
        this.mainEntryProcessName = mainEntryProcessName;
    }

    /**
     * Reads in writeToParcel's order. ignoreForceUpgradeTime is the only long, so it must stay
     * paired as readLong and writeLong; mixing it with an int read would misalign every later
     * field.
     */
    public KitInfo(Parcel in) {
        this.uid = in.readString();
        this.kitId = in.readString();
        this.apiLevel = in.readInt();
        this.versionCode = in.readInt();
        this.pkgName = in.readString();
        this.apkPath = in.readString();
        this.odexPath = in.readString();
        this.libPath = in.readString();
        this.appClass = in.readString();
        this.dependencies = in.readString();
        this.state = in.readInt();
        this.type = in.readInt();
        this.mainEntry = in.readString();
        this.forceUpgrade = in.readInt();
        this.ignoreForceUpgradeTime = in.readLong();
        this.mainEntryProcessName = in.readString();
    }

    @Override // android.os.Parcelable
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.uid);
        dest.writeString(this.kitId);
        dest.writeInt(this.apiLevel);
        dest.writeInt(this.versionCode);
        dest.writeString(this.pkgName);
        dest.writeString(this.apkPath);
        dest.writeString(this.odexPath);
        dest.writeString(this.libPath);
        dest.writeString(this.appClass);
        dest.writeString(this.dependencies);
        dest.writeInt(this.state);
        dest.writeInt(this.type);
        dest.writeString(this.mainEntry);
        dest.writeInt(this.forceUpgrade);
        dest.writeLong(this.ignoreForceUpgradeTime);
        dest.writeString(this.mainEntryProcessName);
    }

    @Override // android.os.Parcelable
    public int describeContents() {
        return 0;
    }

    public String getKitId() {
        return this.kitId;
    }

    public int getApiLevel() {
        return this.apiLevel;
    }

    public int getVersionCode() {
        return this.versionCode;
    }

    public String getPkgName() {
        return this.pkgName;
    }

    /**
     * Recomputed from kitId and versionCode. It equals the stored uid when the object came from
     * the full constructor, but a parceled uid is returned by no getter.
     */
    public String getUID() {
        return getKitId() + "_" + getVersionCode();
    }

    /**
     * Returns the apkPath field; getLibraryPath and getAppClassName below likewise return libPath
     * and appClass.
     */
    public String getApkFilePath() {
        return this.apkPath;
    }

    public String getOdexPath() {
        return this.odexPath;
    }

    public String getLibraryPath() {
        return this.libPath;
    }

    public String getAppClassName() {
        return this.appClass;
    }

    public String getDependencies() {
        return this.dependencies;
    }

    public int getState() {
        return this.state;
    }

    public int getType() {
        return this.type;
    }

    /**
     * Returns the forceUpgrade int exactly as stored.
     */
    public int getForceUpgradeState() {
        return this.forceUpgrade;
    }

    public long getIgnoreForceUpgradeTime() {
        return this.ignoreForceUpgradeTime;
    }

    public String getMainEntry() {
        return this.mainEntry;
    }

    public String getMainEntryProcessName() {
        return this.mainEntryProcessName;
    }

    @Override
    public String toString() {
        // Lists every field except uid.
        return "InstalledPlugin{kitId='" + this.kitId + "', apiLevel='" + this.apiLevel + "', versionCode=" + this.versionCode + "', pkgName=" + this.pkgName + "', apkPath='" + this.apkPath + "', odexPath='" + this.odexPath + "', libPath='" + this.libPath + "', appClass='" + this.appClass + "', dependencies='" + this.dependencies + "', state='" + this.state + "', type='" + this.type + "', mainEntry='" + this.mainEntry + "', forceUpgrade='" + this.forceUpgrade + "', ignoreForceUpgradeTime='" + this.ignoreForceUpgradeTime + "', mainEntryProcessName='" + this.mainEntryProcessName + "'}";
    }
}
