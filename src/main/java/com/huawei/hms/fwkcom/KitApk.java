package com.huawei.hms.fwkcom;

import androidx.annotation.NonNull;

import com.huawei.hms.fwkcom.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Sorted by priority from highest to lowest, then by the last segment of the package name. A null
 * package name throws in compareTo.
 */
public class KitApk implements Comparable<KitApk>, Cloneable {

    @Override
    public int compareTo(KitApk kit) {
        if (kit.getPriority() != getPriority()) {
            // Reversed subtraction puts higher priority first: this = 5 and kit = 3 gives 3 - 5 =
            // -2, so this sorts ahead. With the Priority values 1 to 5 the difference cannot
            // overflow.
            return kit.getPriority() - getPriority();
        }
        // Only the last segment is compared, so two packages that end in the same segment and have
        // equal priority compare as 0.
        String packageNameLhs = getLastNode(getPackageName());
        String packageNameRhs = getLastNode(kit.getPackageName());
        return packageNameLhs.compareTo(packageNameRhs);
    }

    public interface JsonInfoStatus {
        int JSON_INFO_INVALID = -1;
        int JSON_INFO_COMPLETE = 0;
        int JSON_INFO_NO_MAINENTRY = 1;
        int JSON_INFO_MODULE_NOTCOMPLETE = 2;
        int JSON_INFO_KIT_NOTCOMPLETE = 3;
    }

    public interface Priority {
        // Core kit, has the highest priority
        int KIT_CORE = 5;

        // The kit installed on the device for the first time, has a high priority
        int KIT_APP_HIGH = 4;

        // The kit installed on the device for the first time, which is a conventional kit and has a conventional priority.
        int KIT_APP_NORMAL = 3;

        // The kits of non-first-time installation, has high priority.(Kits whose versions are upgraded,
        // kits whose installation priorities are ignored or kits of previously failed installation)
        int KIT_OTHER_HIGH = 2;

        // The kits not belonging to any of the four preceding types
        int KIT_OTHER_NORMAL = 1;
    }

    public interface Source {
        // Invalid kits (kits not in use)
        int INVALID_KIT = -1;

        // Assets directory of the client, namely, preset kits
        int ASSETS_KIT = 0;

        // System directory, namely, kits already available on the device
        int SYSTEM_KIT = 1;

        // Preset kits in the kits directory of the client
        int PRODUCT_TOTAL_KIT = 2;

        // Table compatible during preset, e.g., instant app (temporary kits)
        int PRODUCT_MIDDLE_KIT = 3;

        // Minimum kit set
        int PRODUCT_MIN_KIT = 4;

        // Kits in the cloud upgrade directory of the client, namely, downloaded kits
        int DOWNLOAD_KIT = 5;

        // Kits in the product directory of the client, namely, preset kits
        int PRODUCT_KIT = 6;

        // Kits preset in non-fbe res/ directory
        int PRESET_HMSCORE_KIT = 7;

        // The reinstalled kits
        int REINSTALL_KIT = 8;

        // Kit apk whith only "android" sharedUserId installed on device.
        int ANDROID_KIT = 9;
    }

    private String packageName;

    private String apkFileName;

    private int source;

    private int versionCode;

    private String dependencies;

    private List<KitInfo> kitInfoList = new ArrayList<>();

    private int moduleResult = -1;

    private String srcFilePath = "";

    private String presetPath = "";

    private String kitCodePath = "";

    private String moduleCodePath = "";

    private String reservedModulePath;

    private String armeabiType;

    private long fileSize = 0L;

    private String extraMsg;

    private int priority;

    private int minSdkVersion = -1;

    // jsonInfoStatus as defined in interface JsonInfoStatus
    private int jsonInfoStatus;

    // used to indicate the config apk files if current kit apk is base apk.
    private List<KitApk> configApks = new ArrayList<>();

    private String splitName;

    private boolean isFeatureSplit = false;

    private String futurePackageName;

    private boolean isSupportBundle = false;

    private List<String> previousPackageNameList = new ArrayList<>();

    public KitApk() {
    }

    public KitApk(String fileName, String packageName, int versionCode) {
        this.apkFileName = fileName;
        this.packageName = packageName;
        this.versionCode = versionCode;
    }

    /**
     * The result keeps the leading dot: "com.x.camera" gives ".camera". A name without a dot is
     * returned whole, so it compares against dotted names with their dot in front.
     */
    private String getLastNode(String packageName) {
        if (packageName.contains(".")) {
            return packageName.substring(packageName.lastIndexOf("."));
        } else {
            return packageName;
        }
    }

    /**
     * Clones this object; the kit info list and the config apks are copied
     * by cloning each of their elements.
     *
     * @return Object the cloned object
     */
    @Override
    @NonNull
    public Object clone() throws CloneNotSupportedException {
        // super.clone() copies field references only. Both lists are then rebuilt so the clone
        // shares no KitInfo or config KitApk objects with this one. previousPackageNameList is not
        // rebuilt, so both objects hold the same list.
        KitApk object = (KitApk) super.clone();
        List<KitInfo> kitInfoList = object.getKitInfoList();
        ArrayList<KitInfo> clonedKitInfoList = new ArrayList<>();
        if (kitInfoList != null && !kitInfoList.isEmpty()) {
            for (KitInfo kitInfo : kitInfoList) {
                clonedKitInfoList.add((KitInfo) kitInfo.clone());
            }
        }
        // A null or empty source list leaves the clone with an empty list, never null.
        object.setKitInfoList(clonedKitInfoList);

        List<KitApk> configApks = object.getConfigApks();
        ArrayList<KitApk> clonedConfigApks = new ArrayList<>();
        if (configApks != null && !configApks.isEmpty()) {
            for (KitApk configApk : configApks) {
                // Cloning recurses, so each config apk's own kit info and config lists are copied
                // too.
                clonedConfigApks.add((KitApk) configApk.clone());
            }
        }
        object.setConfigApks(clonedConfigApks);
        return object;
    }

    /**
     * Type 4 counts here and in containsModule, so one entry can make both methods true.
     */
    public boolean containsKit() {
        for (KitInfo kitInfo : kitInfoList) {
            if (kitInfo.getType() == 1 || kitInfo.getType() == 4) {
                return true;
            }
        }
        return false;
    }

    public boolean containsModule() {
        for (KitInfo kitInfo : kitInfoList) {
            if (kitInfo.getType() == 2
                    || kitInfo.getType() == 3
                    || kitInfo.getType() == 4) {
                return true;
            }
        }
        return false;
    }

    public String getApkFileName() {
        return apkFileName;
    }

    public String getArmeabiType() {
        return armeabiType;
    }

    public List<KitApk> getConfigApks() {
        return configApks;
    }

    public String getDependencies() {
        return dependencies;
    }

    public String getExtraMsg() {
        return extraMsg;
    }

    public long getFileSize() {
        return fileSize;
    }

    public String getFuturePackageName() {
        return futurePackageName;
    }

    public int getJsonInfoStatus() {
        return jsonInfoStatus;
    }

    public String getKitCodePath() {
        return kitCodePath;
    }

    public List<KitInfo> getKitInfoList() {
        return kitInfoList;
    }

    public int getMinSdkVersion() {
        return minSdkVersion;
    }

    public String getModuleCodePath() {
        return moduleCodePath;
    }

    public int getModuleResult() {
        return moduleResult;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getPresetFilePath() {
        return presetPath;
    }

    public List<String> getPreviousPackageNameList() {
        return previousPackageNameList;
    }

    public int getPriority() {
        return priority;
    }

    public String getReservedModulePath() {
        return reservedModulePath;
    }

    public int getSource() {
        return source;
    }

    public String getSplitName() {
        return splitName;
    }

    public String getSrcFilePath() {
        return srcFilePath;
    }

    /**
     * Example: package "com.x.kit", version 300 and split "cfg" give "com.x.kit_300_cfg". With an
     * empty split name the result is "com.x.kit_300". A null package name is appended as "null".
     */
    public String getUid() {
        StringBuilder uid = new StringBuilder();
        uid.append(packageName);
        uid.append("_");
        uid.append(versionCode);
        if (!StringUtils.isEmpty(splitName)) {
            uid.append("_");
            uid.append(splitName);
        }
        return uid.toString();
    }

    public int getVersionCode() {
        return versionCode;
    }

    public boolean isFeatureSplit() {
        return isFeatureSplit;
    }

    public boolean isSupportBundle() {
        return isSupportBundle;
    }

    public void setApkFileName(String fileName) {
        this.apkFileName = fileName;
    }

    public void setArmeabiType(String armeabiType) {
        this.armeabiType = armeabiType;
    }

    public void setConfigApks(List<KitApk> configApks) {
        this.configApks = configApks;
    }

    public void setDependencies(String dependencies) {
        this.dependencies = dependencies;
    }

    public void setExtraMsg(String extraMsg) {
        this.extraMsg = extraMsg;
    }

    public void setFeatureSplit(boolean isFeatureSplit) {
        this.isFeatureSplit = isFeatureSplit;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public void setFuturePackageName(String futurePackageName) {
        this.futurePackageName = futurePackageName;
    }

    public void setJsonInfoStatus(int jsonInfoStatus) {
        this.jsonInfoStatus = jsonInfoStatus;
    }

    public void setKitCodePath(String kitCodePath) {
        this.kitCodePath = kitCodePath;
    }

    /**
     * A null argument is ignored and the current list is kept. Otherwise the entries are copied
     * into a new list, so later changes to the caller's list are not seen here. setConfigApks and
     * setPreviousPackageNameList store the caller's list itself.
     */
    public void setKitInfoList(List<KitInfo> kitsListInfo) {
        if (kitsListInfo == null) {
            return;
        }
        this.kitInfoList = new ArrayList<>();
        kitInfoList.addAll(kitsListInfo);
    }

    public void setMinSdkVersion(int minSdkVersion) {
        this.minSdkVersion = minSdkVersion;
    }

    public void setModuleCodePath(String moduleCodePath) {
        this.moduleCodePath = moduleCodePath;
    }

    public void setModuleResult(int moduleResult) {
        this.moduleResult = moduleResult;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setPresetFilePath(String presetFilePath) {
        this.presetPath = presetFilePath;
    }

    public void setPreviousPackageNameList(List<String> previousPackageNameList) {
        this.previousPackageNameList = previousPackageNameList;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setReservedModulePath(String reservedModulePath) {
        this.reservedModulePath = reservedModulePath;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public void setSplitName(String splitName) {
        this.splitName = splitName;
    }

    public void setSrcFilePath(String srcFilePath) {
        this.srcFilePath = srcFilePath;
    }

    public void setSupportBundle(boolean supportBundle) {
        isSupportBundle = supportBundle;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    @Override
    public String toString() {
        return "KitApk{packageName=" + packageName + ", versionCode=" + versionCode + ", dependencies=" + dependencies +
                ", moduleResult=" + moduleResult + ", kitInfoList=" + kitInfoList + ", configApks=" + configApks + "}";
    }
}
