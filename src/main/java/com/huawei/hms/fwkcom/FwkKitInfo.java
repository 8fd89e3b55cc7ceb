/*
 * Plain mutable holder for one kit's naming, location, lock-file and install-state data, with a
 * getter and setter per field and a toString that prints all of them. FwkKitMapper fills most
 * fields from its static table. The JSON, asset, system-app and target-directory fields are left
 * at or reset to their defaults there, and otherwise change only through the setters.
 */
package com.huawei.hms.fwkcom;

public class FwkKitInfo {
    private String fwkKitName;

    private String installedKitName;

    private String installedKitPath;

    private boolean isApkInAssetOk;

    private boolean isSystemApp;

    /**
     * In FwkKitMapper's table this is a short identifier such as frameworkApkPath, distinct from
     * the installedKitPath directory.
     */
    private String keyToInstalledKitPath;

    private String kitApkName;

    private String kitApkNameInJson;

    /**
     * Starts at 0, and FwkKitMapper also sets it to 0 explicitly.
     */
    private int kitApkVerInJson = 0;

    private String kitPkgName;

    private String lockApkName;

    private String lockFileName;

    /**
     * False unless set; FwkKitMapper sets it from the kit type column.
     */
    private boolean mEarlyInstall = false;

    /**
     * Unlike the other string fields, which start as null, this one starts empty. getTargetDirPath
     * therefore returns an empty string until the field is set, and FwkKitMapper never sets it.
     */
    private String mTargetDirPath = "";

    public String getFwkKitName() {
        return fwkKitName;
    }

    public String getInstalledKitName() {
        return installedKitName;
    }

    public String getInstalledKitPath() {
        return installedKitPath;
    }

    public String getKeyToInstalledKitPath() {
        return keyToInstalledKitPath;
    }

    public String getKitApkName() {
        return kitApkName;
    }

    public String getKitApkNameInJson() {
        return kitApkNameInJson;
    }

    public int getKitApkVerInJson() {
        return kitApkVerInJson;
    }

    public String getKitPkgName() {
        return kitPkgName;
    }

    public String getLockApkName() {
        return lockApkName;
    }

    public String getLockFileName() {
        return lockFileName;
    }

    public String getTargetDirPath() {
        return mTargetDirPath;
    }

    public boolean isApkInAssetOk() {
        return isApkInAssetOk;
    }

    public boolean isEarlyInstall() {
        return mEarlyInstall;
    }

    public boolean isSystemApp() {
        return isSystemApp;
    }

    /**
     * Setter names for booleans drop the is prefix, so setApkInAssetOk pairs with isApkInAssetOk
     * and setSystemApp with isSystemApp.
     */
    public void setApkInAssetOk(boolean apkInAssetOk) {
        this.isApkInAssetOk = apkInAssetOk;
    }

    public void setEarlyInstall(boolean earlyInstall) {
        this.mEarlyInstall = earlyInstall;
    }

    public void setFwkKitName(String fwkKitName) {
        this.fwkKitName = fwkKitName;
    }

    public void setInstalledKitName(String installedKitName) {
        this.installedKitName = installedKitName;
    }

    public void setInstalledKitPath(String installedKitPath) {
        this.installedKitPath = installedKitPath;
    }

    public void setKeyToInstalledKitPath(String keyToInstalledKitPath) {
        this.keyToInstalledKitPath = keyToInstalledKitPath;
    }

    public void setKitApkName(String kitApkName) {
        this.kitApkName = kitApkName;
    }

    public void setKitApkNameInJson(String kitApkNameInJson) {
        this.kitApkNameInJson = kitApkNameInJson;
    }

    public void setKitApkVerInJson(int kitApkVerInJson) {
        this.kitApkVerInJson = kitApkVerInJson;
    }

    public void setKitPkgName(String kitPkgName) {
        this.kitPkgName = kitPkgName;
    }

    public void setLockApkName(String lockApkName) {
        this.lockApkName = lockApkName;
    }

    public void setLockFileName(String lockFileName) {
        this.lockFileName = lockFileName;
    }

    public void setSystemApp(boolean systemApp) {
        this.isSystemApp = systemApp;
    }

    public void setTargetDirPath(String targetDirPath) {
        this.mTargetDirPath = targetDirPath;
    }

    /**
     * Fields are printed in a fixed order that differs from the declaration order. Null strings
     * print as "null"; booleans and the version print as their values.
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("FwkKitInfo");
        builder.append(" fwkKitName=");
        builder.append(fwkKitName);
        builder.append(", kitApkName=");
        builder.append(kitApkName);
        builder.append(", kitPkgName=");
        builder.append(kitPkgName);
        builder.append(", installedKitName=");
        builder.append(installedKitName);
        builder.append(", installedKitPath=");
        builder.append(installedKitPath);
        builder.append(", keyToInstalledKitPath=");
        builder.append(keyToInstalledKitPath);
        builder.append(", lockFileName=");
        builder.append(lockFileName);
        builder.append(", lockApkName=");
        builder.append(lockApkName);
        builder.append(", kitApkVerInJson=");
        builder.append(kitApkVerInJson);
        builder.append(", kitApkNameInJson=");
        builder.append(kitApkNameInJson);
        builder.append(", isApkInAssetOk=");
        builder.append(isApkInAssetOk);
        builder.append(", targetDirPath=");
        builder.append(mTargetDirPath);
        builder.append(", earlyInstall=");
        builder.append(mEarlyInstall);
        builder.append(", isSystemApp=");
        builder.append(isSystemApp);
        return builder.toString();
    }
}
