/*
 * Describes an installed plugin package so the record can cross process boundaries as a Parcelable
 * or be stored with Java serialization. It holds kit and package identifiers, API level, version,
 * the APK, odex and library paths, entry class names, dependency, gray, signature and state
 * strings. The Parcel constructor and writeToParcel must keep the same field order. Several
 * accessor pairs are aliases that reach the same field under another name, and the two identifier
 * getters build their result from other fields rather than from the stored uid.
 */
package com.huawei.hms.fwksdk.core;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class InstalledPlugin implements Parcelable, Serializable {
    /**
     * Parcelable requires a static field named CREATOR; Parcel uses it to rebuild instances, one
     * at a time or as arrays.
     */
    public static final Parcelable.Creator<InstalledPlugin> CREATOR = new Parcelable.Creator<InstalledPlugin>() {
        @Override // android.os.Parcelable.Creator
        public InstalledPlugin createFromParcel(Parcel in) {
            return new InstalledPlugin(in);
        }

        @Override // android.os.Parcelable.Creator
        public InstalledPlugin[] newArray(int size) {
            return new InstalledPlugin[size];
        }
    };
    /**
     * Fixed so that Java-serialized instances stay readable. Changing it makes previously
     * serialized data fail to deserialize.
     */
    private static final long serialVersionUID = -5504722937421184027L;
    private String apkName;
    private String apkPath;
    private int apiLevel;
    private String appClass;
    private String dependencies;
    private String grays;
    private String kitApis;
    private String kitId;
    private String libPath;
    private String mainEntry;
    private String odexPath;
    private String pkgName;
    private String signature;
    private int state;
    /**
     * Set by the full constructor, carried through parcels and replaced by setUID, but getUID
     * never reads it.
     */
    private String uid;
    private int versionCode;

    /**
     * Leaves every string null and every int 0, for filling through the setters.
     */
    public InstalledPlugin() {
    }

    public InstalledPlugin(String kitId, String kitApis, int apiLevel, String apkName, int versionCode, String pkgName, String apkPath, String odexPath, String libPath, String appClass, String dependencies, String grays, int state, String signature, String mainEntry) {
        // With kitId "k" and versionCode 7, uid becomes "k_7"; a null kitId gives "null_7".
        this.uid = kitId + "_" + versionCode;
        this.kitId = kitId;
        this.kitApis = kitApis;
        this.apiLevel = apiLevel;
        this.apkName = apkName;
        this.versionCode = versionCode;
        this.pkgName = pkgName;
        this.apkPath = apkPath;
        this.odexPath = odexPath;
        this.libPath = libPath;
        this.appClass = appClass;
        this.dependencies = dependencies;
        this.grays = grays;
        this.state = state;
        this.signature = signature;
        this.mainEntry = mainEntry;
    }

    /**
     * Reads fields in exactly writeToParcel's order: uid, kitId, kitApis, apiLevel, apkName,
     * versionCode and onward. Any mismatch shifts every later field.
     */
    public InstalledPlugin(Parcel in) {
        this.uid = in.readString();
        this.kitId = in.readString();
        this.kitApis = in.readString();
        this.apiLevel = in.readInt();
        this.apkName = in.readString();
        this.versionCode = in.readInt();
        this.pkgName = in.readString();
        this.apkPath = in.readString();
        this.odexPath = in.readString();
        this.libPath = in.readString();
        this.appClass = in.readString();
        this.dependencies = in.readString();
        this.grays = in.readString();
        this.state = in.readInt();
        this.signature = in.readString();
        this.mainEntry = in.readString();
    }

    @Override // android.os.Parcelable
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.uid);
        dest.writeString(this.kitId);
        dest.writeString(this.kitApis);
        dest.writeInt(this.apiLevel);
        dest.writeString(this.apkName);
        dest.writeInt(this.versionCode);
        dest.writeString(this.pkgName);
        dest.writeString(this.apkPath);
        dest.writeString(this.odexPath);
        dest.writeString(this.libPath);
        dest.writeString(this.appClass);
        dest.writeString(this.dependencies);
        dest.writeString(this.grays);
        dest.writeInt(this.state);
        dest.writeString(this.signature);
        dest.writeString(this.mainEntry);
    }

    @Override // android.os.Parcelable
    public int describeContents() {
        return 0;
    }

    public String getKitId() {
        return this.kitId;
    }

    public void setKitId(String kitId) {
        this.kitId = kitId;
    }

    public String getKitApis() {
        return this.kitApis;
    }

    public void setKitApis(String kitApis) {
        this.kitApis = kitApis;
    }

    public int getApiLevel() {
        return this.apiLevel;
    }

    public void setApiLevel(int apiLevel) {
        this.apiLevel = apiLevel;
    }

    public int getVersionCode() {
        return this.versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public String getPkgName() {
        return this.pkgName;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    /**
     * Recomputed on each call from the current kitId and versionCode, so it follows setKitId and
     * setVersionCode and ignores setUID.
     */
    public String getUID() {
        return getKitId() + "_" + getVersionCode();
    }

    public void setUID(String uid) {
        this.uid = uid;
    }

    /**
     * With pkgName "p" and versionCode 7, this gives "p_7".
     */
    public String getPackageID() {
        return getPkgName() + "_" + getVersionCode();
    }

    public String getApkName() {
        return this.apkName;
    }

    public void setApkName(String apkName) {
        this.apkName = apkName;
    }

    public String getApkPath() {
        return this.apkPath;
    }

    public void setApkPath(String apkPath) {
        this.apkPath = apkPath;
    }

    /**
     * Alias for apkPath; this getter and its setter read and write the same field as getApkPath
     * and setApkPath.
     */
    public String getApkFilePath() {
        return getApkPath();
    }

    public void setApkFilePath(String apkFilePath) {
        setApkPath(apkFilePath);
    }

    public String getOdexPath() {
        return this.odexPath;
    }

    public void setOdexPath(String odexPath) {
        this.odexPath = odexPath;
    }

    /**
     * Alias pair for odexPath.
     */
    public String getoDexPath() {
        return getOdexPath();
    }

    public void setoDexPath(String oDexPath) {
        setOdexPath(oDexPath);
    }

    public String getLibPath() {
        return this.libPath;
    }

    public void setLibPath(String libPath) {
        this.libPath = libPath;
    }

    /**
     * Alias pair for libPath.
     */
    public String getLibraryPath() {
        return getLibPath();
    }

    public void setLibraryPath(String libraryPath) {
        setLibPath(libraryPath);
    }

    public String getAppClass() {
        return this.appClass;
    }

    public void setAppClass(String appClass) {
        this.appClass = appClass;
    }

    /**
     * Alias pair for appClass.
     */
    public String getAppClassName() {
        return getAppClass();
    }

    public void setAppClassName(String appClassName) {
        setAppClass(appClassName);
    }

    /**
     * Returns pkgName. setPluginName overwrites pkgName too, which also changes getPackageID.
     */
    public String getPluginName() {
        return getPkgName();
    }

    public void setPluginName(String pluginName) {
        setPkgName(pluginName);
    }

    public String getDependencies() {
        return this.dependencies;
    }

    public void setDependencies(String dependencies) {
        this.dependencies = dependencies;
    }

    public String getGrays() {
        return this.grays;
    }

    public void setGrays(String grays) {
        this.grays = grays;
    }

    public int getState() {
        return this.state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getMainEntry() {
        return this.mainEntry;
    }

    public void setMainEntry(String mainEntry) {
        this.mainEntry = mainEntry;
    }

    public String getSignature() {
        return this.signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    @Override
    public String toString() {
        // Lists every field except uid.
        return "InstalledPlugin{kitId='" + this.kitId + "', kitApis='" + this.kitApis + "', apiLevel='" + this.apiLevel + "', apkName='" + this.apkName + "', versionCode=" + this.versionCode + "', pkgName=" + this.pkgName + "', apkPath='" + this.apkPath + "', odexPath='" + this.odexPath + "', libPath='" + this.libPath + "', appClass='" + this.appClass + "', dependencies='" + this.dependencies + "', grays='" + this.grays + "', state='" + this.state + "', signature='" + this.signature + "', mainEntry='" + this.mainEntry + "'}";
    }
}
