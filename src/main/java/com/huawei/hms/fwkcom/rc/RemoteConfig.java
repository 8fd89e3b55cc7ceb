/*
 * Bundles the whole remote configuration and sends it through a Parcel: a version string, package
 * and process entries, several string lists, breaker and bind entries, memory maps, an IntPair, an
 * upgrade time setting and two install limits. writeToParcel and the Parcel constructor must walk
 * all seventeen fields in one fixed order. That order differs from the declaration order, since
 * processInfos comes straight after packageConfigInfos. Nested entries travel through their own
 * CREATOR or Parcelable code, so a change in the layout of those classes changes this stream too.
 */
package com.huawei.hms.fwkcom.rc;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Use for transfer model from RemoteConfig.
 */
public class RemoteConfig implements Parcelable {
    public static final Creator<RemoteConfig> CREATOR = new Creator<RemoteConfig>() {
        @Override
        public RemoteConfig createFromParcel(Parcel in) {
            return new RemoteConfig(in);
        }

        @Override
        public RemoteConfig[] newArray(int size) {
            return new RemoteConfig[size];
        }
    };

    private String version;

    /**
     * Empty lists at construction let the Parcel constructor fill them in place with readTypedList
     * or readList.
     */
    private List<PackageConfigInfo> packageConfigInfos = new ArrayList<>();

    private List<String> grayForSilentUpgrade = new ArrayList<>();

    private List<String> silentInstallConfig = new ArrayList<>();

    private List<ProcessInfo> processInfos = new ArrayList<>();

    private List<String> packageBlockConfig = new ArrayList<>();

    private List<KitBreakerInfo> kitBreakerInfos = new ArrayList<>();

    /**
     * Maps start as null, unlike the lists, and stay null until set or read from a Parcel.
     */
    private HashMap<String, String> ramBreakerMap;

    private HashMap<Integer, Integer> persistentKitStartUpMem;

    private HashMap<Integer, Integer> selfStartUpMem;

    private HashMap<Integer, Integer> coreResidentMem;

    private IntPair coreDieControl;

    private HashMap<Integer, IntPair> persistentStartUpMem;

    private KitUpgradeTimeConfig kitUpgradeTimeConfig;

    private List<BindInfo> bindInfos = new ArrayList<>();

    private int kitInstallApkMaxSize;

    private int kitInstallApkMaxCount;

    /**
     * Reads in the exact order of writeToParcel; one read out of step misaligns every following
     * value, so both methods must change together.
     */
    public RemoteConfig(Parcel in) {
        version = in.readString();
        // readTypedList fills the list made by the field initializer, so afterwards it holds just
        // the parcelled entries.
        in.readTypedList(packageConfigInfos, PackageConfigInfo.CREATOR);
        in.readTypedList(processInfos, ProcessInfo.CREATOR);
        in.readList(grayForSilentUpgrade, String.class.getClassLoader());
        in.readList(silentInstallConfig, String.class.getClassLoader());
        in.readList(packageBlockConfig, String.class.getClassLoader());
        in.readTypedList(kitBreakerInfos, KitBreakerInfo.CREATOR);
        // The plain maps hold String or Integer entries, which Parcel rebuilds from type tags, so
        // the HashMap loader passed here does not limit them.
        ramBreakerMap = in.readHashMap(HashMap.class.getClassLoader());
        persistentKitStartUpMem = in.readHashMap(HashMap.class.getClassLoader());
        selfStartUpMem = in.readHashMap(HashMap.class.getClassLoader());
        coreResidentMem = in.readHashMap(HashMap.class.getClassLoader());
        coreDieControl = in.readParcelable(IntPair.class.getClassLoader());
        // IntPair's class loader is passed because this map's values are IntPair objects that must
        // be resolved by class when read back.
        persistentStartUpMem = in.readHashMap(IntPair.class.getClassLoader());
        kitUpgradeTimeConfig = in.readParcelable(KitUpgradeTimeConfig.class.getClassLoader());
        in.readTypedList(bindInfos, BindInfo.CREATOR);
        kitInstallApkMaxSize = in.readInt();
        kitInstallApkMaxCount = in.readInt();
    }

    /**
     * Leaves the lists empty and every map, coreDieControl and kitUpgradeTimeConfig null; the two
     * int limits start at 0.
     */
    public RemoteConfig() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public List<BindInfo> getBindInfos() {
        return bindInfos;
    }

    public IntPair getCoreDieControl() {
        return coreDieControl;
    }

    public HashMap<Integer, Integer> getCoreResidentMem() {
        return coreResidentMem;
    }

    public List<String> getGrayForSilentUpgrade() {
        return grayForSilentUpgrade;
    }

    public List<KitBreakerInfo> getKitBreakerInfos() {
        return kitBreakerInfos;
    }

    public int getKitInstallApkMaxCount() {
        return kitInstallApkMaxCount;
    }

    public int getKitInstallApkMaxSize() {
        return kitInstallApkMaxSize;
    }

    public KitUpgradeTimeConfig getKitUpgradeTimeConfig() {
        return kitUpgradeTimeConfig;
    }

    public List<String> getPackageBlockConfig() {
        return packageBlockConfig;
    }

    public List<PackageConfigInfo> getPackageConfigInfos() {
        return packageConfigInfos;
    }

    public HashMap<Integer, Integer> getPersistentKitStartUpMem() {
        return persistentKitStartUpMem;
    }

    public HashMap<Integer, IntPair> getPersistentStartUpMem() {
        return persistentStartUpMem;
    }

    public List<ProcessInfo> getProcessInfos() {
        return processInfos;
    }

    public HashMap<String, String> getRamBreakerMap() {
        return ramBreakerMap;
    }

    /**
     * Returns the selfStartUpMem field; the getter and setter names include Kit while the field
     * name does not.
     */
    public HashMap<Integer, Integer> getSelfKitStartUpMem() {
        return selfStartUpMem;
    }

    public List<String> getSilentInstallConfig() {
        return silentInstallConfig;
    }

    public String getVersion() {
        return version;
    }

    /**
     * Keeps the given list itself, so later changes by the caller show up here and in the next
     * writeToParcel.
     */
    public void setBindInfos(List<BindInfo> srvInfos) {
        bindInfos = srvInfos;
    }

    public void setCoreDieControl(IntPair coreDieControl) {
        this.coreDieControl = coreDieControl;
    }

    public void setCoreResidentMem(HashMap<Integer, Integer> coreResidentMem) {
        this.coreResidentMem = coreResidentMem;
    }

    public void setGrayForSilentUpgrade(List<String> grayInfos) {
        this.grayForSilentUpgrade = grayInfos;
    }

    public void setKitBreakerInfos(List<KitBreakerInfo> kitBreakerInfos) {
        this.kitBreakerInfos = kitBreakerInfos;
    }

    public void setKitInstallApkMaxCount(int kitInstallApkMaxCount) {
        this.kitInstallApkMaxCount = kitInstallApkMaxCount;
    }

    public void setKitInstallApkMaxSize(int kitInstallApkMaxSize) {
        this.kitInstallApkMaxSize = kitInstallApkMaxSize;
    }

    public void setKitUpgradeTimeConfig(KitUpgradeTimeConfig kitUpgradeTimeConfig) {
        this.kitUpgradeTimeConfig = kitUpgradeTimeConfig;
    }

    public void setPackageBlockConfig(List<String> packageBlockConfig) {
        this.packageBlockConfig = packageBlockConfig;
    }

    public void setPackageConfigInfos(List<PackageConfigInfo> packageConfigInfos) {
        this.packageConfigInfos = packageConfigInfos;
    }

    public void setPersistentKitStartUpMem(HashMap<Integer, Integer> persistentKitStartUpMem) {
        this.persistentKitStartUpMem = persistentKitStartUpMem;
    }

    public void setPersistentStartUpMem(HashMap<Integer, IntPair> persistentStartUpMem) {
        this.persistentStartUpMem = persistentStartUpMem;
    }

    public void setProcessInfos(List<ProcessInfo> processInfos) {
        this.processInfos = processInfos;
    }

    public void setRamBreakerMap(HashMap<String, String> ramBreakerMap) {
        this.ramBreakerMap = ramBreakerMap;
    }

    public void setSelfKitStartUpMem(HashMap<Integer, Integer> selfStartUpMem) {
        this.selfStartUpMem = selfStartUpMem;
    }

    public void setSilentInstallConfig(List<String> silentInstallConfig) {
        this.silentInstallConfig = silentInstallConfig;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    @Override
    public String toString() {
        // Covers only part of the state: the three Integer-to-Integer maps, coreDieControl and
        // persistentStartUpMem are not printed.
        return "version=" + version + ", packageConfigInfos=" + packageConfigInfos + ", processInfos=" + processInfos
                + ", grayForSilentUpgrade=" + grayForSilentUpgrade + ", silentInstallConfig=" + silentInstallConfig
                + ", packageBlockConfig=" + packageBlockConfig + ", kitBreakerInfos=" + kitBreakerInfos
                + ", ramBreakerMap=" + ramBreakerMap + ", kitUpgradeTimeConfig=" + kitUpgradeTimeConfig + ", BindInfos="
                + bindInfos + ", kitInstallApkMaxSize=" + kitInstallApkMaxSize + ", kitInstallApkMaxCount="
                + kitInstallApkMaxCount;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(version);
        dest.writeTypedList(packageConfigInfos);
        dest.writeTypedList(processInfos);
        dest.writeList(grayForSilentUpgrade);
        dest.writeList(silentInstallConfig);
        dest.writeList(packageBlockConfig);
        dest.writeTypedList(kitBreakerInfos);
        dest.writeMap(ramBreakerMap);
        dest.writeMap(persistentKitStartUpMem);
        dest.writeMap(selfStartUpMem);
        dest.writeMap(coreResidentMem);
        // flags is passed on so the nested Parcelable sees the same write flags as this object.
        dest.writeParcelable(coreDieControl, flags);
        dest.writeMap(persistentStartUpMem);
        dest.writeParcelable(kitUpgradeTimeConfig, flags);
        dest.writeTypedList(bindInfos);
        // The two install limits go last as plain ints; a default RemoteConfig sends 0 for both.
        dest.writeInt(kitInstallApkMaxSize);
        dest.writeInt(kitInstallApkMaxCount);
    }
}
