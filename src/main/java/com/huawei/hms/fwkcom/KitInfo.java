package com.huawei.hms.fwkcom;

import androidx.annotation.NonNull;

/**
 * One entry of KitApk's kit info list. The type value decides KitApk.containsKit and
 * containsModule.
 */
public class KitInfo implements Cloneable {
    private int apiLevel;

    private String kitName;

    private String loader;

    private String mainEntry;

    private String mainEntryProcessName;

    private int type;

    public KitInfo() {
        // The name is null and the API level is 1. The type stays 0, which neither containsKit nor
        // containsModule counts.
        this(null, 1);
    }

    /**
     * Get a KitInfo instance
     *
     * @param kitName          String
     * @param kitApiLevel kitApiLevel
     */
    public KitInfo(String kitName, int kitApiLevel) {
        this.kitName = kitName;
        this.apiLevel = kitApiLevel;
    }

    /**
     * Returns a shallow copy; all fields are primitives or immutable strings.
     *
     * @return Object the cloned object
     */
    @NonNull
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    /**
     * get apiLevel
     *
     * @return int
     */
    public int getApiLevel() {
        return apiLevel;
    }

    /**
     * get kitName
     *
     * @return String
     */
    public String getKitName() {
        return kitName;
    }

    public String getLoader() {
        return loader;
    }

    /**
     * get mainEntry
     *
     * @return String
     */
    public String getMainEntry() {
        return mainEntry;
    }

    /**
     * get mainEntryProcessName
     *
     * @return String
     */
    public String getMainEntryProcessName() {
        return mainEntryProcessName;
    }

    /**
     * get type
     *
     * @return int
     */
    public int getType() {
        return type;
    }

    /**
     * set apiLevel
     *
     * @param apiLevel int
     */
    public void setApiLevel(int apiLevel) {
        this.apiLevel = apiLevel;
    }

    /**
     * set kitName
     *
     * @param kitName String
     */
    public void setKitName(String kitName) {
        this.kitName = kitName;
    }

    public void setLoader(String loader) {
        this.loader = loader;
    }

    /**
     * set mainEntry
     *
     * @param mainEntry String
     */
    public void setMainEntry(String mainEntry) {
        this.mainEntry = mainEntry;
    }

    /**
     * set mainEntryProcessName
     *
     * @param mainEntryProcessName String
     */
    public void setMainEntryProcessName(String mainEntryProcessName) {
        this.mainEntryProcessName = mainEntryProcessName;
    }

    /**
     * set type
     *
     * @param type int
     */
    public void setType(int type) {
        this.type = type;
    }

    /**
     * To string for KitInfo, e.g. kitName, apiLevel
     *
     * @return String
     */
    @Override
    public String toString() {
        return "KitInfo{" + "kitName=" + kitName + ", apiLevel=" + apiLevel +
                ", kitType=" + type + "}";
    }

}
