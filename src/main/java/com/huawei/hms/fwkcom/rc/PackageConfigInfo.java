/*
 * Holds the settings for one package and carries them across a Parcel: its name, a version code,
 * related package names, install and upgrade flags, sub-kits and several string and integer lists.
 * writeToParcel and the Parcel constructor must handle the fields in the same order. That order is
 * the two strings and the int, then the two flags as ints, then the four lists. CREATOR passes
 * each incoming Parcel to that constructor.
 */
package com.huawei.hms.fwkcom.rc;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * Config info of one package.
 */
public class PackageConfigInfo implements Parcelable {
    /**
     * Android uses this to rebuild instances on the receiving side; createFromParcel relies on the
     * Parcel constructor reading fields in exactly the order writeToParcel writes them.
     */
    public static final Creator<PackageConfigInfo> CREATOR = new Creator<PackageConfigInfo>() {
        /**
         * Function for create PackageConfigInfo from Parcel.
         *
         * @param in Parcel
         * @return PackageConfigInfo
         */
        @Override
        public PackageConfigInfo createFromParcel(Parcel in) {
            return new PackageConfigInfo(in);
        }

        /**
         * Function for create PackageConfigInfo array.
         *
         * @param size array size
         * @return PackageConfigInfo array
         */
        @Override
        public PackageConfigInfo[] newArray(int size) {
            return new PackageConfigInfo[size];
        }
    };

    private String packageName;

    private int versionCode;

    private String prePkgNames;

    private boolean autoInstall;

    /**
     * Starts as an empty list so the Parcel constructor can fill it in place with readTypedList;
     * the other list fields start empty for the same reason.
     */
    private List<SubKit> subKits = new ArrayList<>();

    private List<String> whiteList = new ArrayList<>();

    private boolean forceKitUpgrade;

    private List<Integer> invalidVersionCodeInfos = new ArrayList<>();

    private List<String> recommendUpgradeVersion = new ArrayList<>();


    /**
     * Stores the given lists as they are, replacing the empty defaults, so a null argument leaves
     * that field null; the forceKitUpdate argument goes into forceKitUpgrade.
     */
    public PackageConfigInfo(String packageName, int versionCode,
            String prePkgNames, boolean autoInstall, List<SubKit> subKits,
            List<String> whiteList, boolean forceKitUpdate,
            List<Integer> invalidVersionCodeInfos, List<String> recommendUpgradeVersion) {
        super();
        this.packageName = packageName;
        this.versionCode = versionCode;
        this.prePkgNames = prePkgNames;
        this.autoInstall = autoInstall;
        this.forceKitUpgrade = forceKitUpdate;
        this.invalidVersionCodeInfos = invalidVersionCodeInfos;
        this.subKits = subKits;
        this.whiteList = whiteList;
        this.recommendUpgradeVersion = recommendUpgradeVersion;
    }

    /**
     * Reads in writeToParcel's order; reordering either side shifts every later value, for example
     * swapping the two flag reads would give autoInstall the value meant for forceKitUpgrade.
     */
    public PackageConfigInfo(Parcel in) {
        packageName = in.readString();
        versionCode = in.readInt();
        prePkgNames = in.readString();
        // Any non-zero int counts as true, which matches the 1 or 0 that writeToParcel writes.
        autoInstall = (in.readInt() != 0);
        forceKitUpgrade = (in.readInt() != 0);
        in.readList(invalidVersionCodeInfos, Integer.class.getClassLoader());
        in.readTypedList(subKits, SubKit.CREATOR);
        in.readList(whiteList, String.class.getClassLoader());
        in.readList(recommendUpgradeVersion, String.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Returns the live list, so changes made by the caller show up in this object and in the next
     * writeToParcel.
     */
    public List<Integer> getInvalidVersionCodeInfos() {
        return invalidVersionCodeInfos;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getPrePkgNames() {
        return prePkgNames;
    }

    public List<String> getRecommendUpgradeVersion() {
        return recommendUpgradeVersion;
    }

    public List<SubKit> getSubKits() {
        return subKits;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public List<String> getWhiteList() {
        return whiteList;
    }

    public boolean isAutoInstall() {
        return autoInstall;
    }

    public boolean isForceKitUpgrade() {
        return forceKitUpgrade;
    }

    public void setAutoInstall(boolean autoInstall) {
        this.autoInstall = autoInstall;
    }

    public void setForceKitUpgrade(boolean forceKitUpgrade) {
        this.forceKitUpgrade = forceKitUpgrade;
    }

    public void setInvalidVersionCodeInfos(List<Integer> invalidVersionCodeInfos) {
        this.invalidVersionCodeInfos = invalidVersionCodeInfos;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setPrePkgNames(String prePkgNames) {
        this.prePkgNames = prePkgNames;
    }

    public void setRecommendUpgradeVersion(List<String> recommendUpgradeVersion) {
        this.recommendUpgradeVersion = recommendUpgradeVersion;
    }

    public void setSubKits(List<SubKit> subKits) {
        this.subKits = subKits;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public void setWhiteList(List<String> whiteList) {
        this.whiteList = whiteList;
    }

    @Override
    public String toString() {
        // The text labels whiteList as trustList and forceKitUpgrade as forceKitUpdate.
        return "packageName=" + packageName + ", versionCode=" + versionCode + ", prePkgNames="
                + prePkgNames + ", autoInstall=" + autoInstall + ", subKits=" + subKits
                + ", trustList=" + whiteList + ", forceKitUpdate=" + forceKitUpgrade
                + ", invalidVersionCodeInfos=" + invalidVersionCodeInfos
                + ", recommendUpgradeVersion=" + recommendUpgradeVersion;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(packageName);
        dest.writeInt(versionCode);
        dest.writeString(prePkgNames);
        dest.writeInt(autoInstall ? 1 : 0);
        dest.writeInt(forceKitUpgrade ? 1 : 0);
        // invalidVersionCodeInfos is written before subKits even though subKits is declared first;
        // the reader follows this written order.
        dest.writeList(invalidVersionCodeInfos);
        dest.writeTypedList(subKits);
        dest.writeList(whiteList);
        dest.writeList(recommendUpgradeVersion);
    }
}
