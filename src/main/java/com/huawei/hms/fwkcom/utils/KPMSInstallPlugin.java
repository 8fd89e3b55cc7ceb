/*
 * Describes one installed plugin and turns it into a KitInfo through convertToKitInfo. The full
 * constructor fills the core fields and derives UID as kitId_versionCode. zipPath and the exter
 * fields are set only through setters. The odex and lib directories are not stored: they are
 * recomputed from apkPath on every call, so changing apkPath moves them too. Several accessor
 * pairs, such as getPluginName and getPkgName, read and write the same field.
 */
package com.huawei.hms.fwkcom.utils;

import android.text.TextUtils;

import com.huawei.hms.fwksdk.core.KitInfo;
import com.huawei.secure.android.common.util.SafeString;

import java.io.File;

/**
 * 已安装的插件
 */
public class KPMSInstallPlugin {
    /**
     * 唯一ID——kitId_versionCode
     */
    private String UID;

    /**
     * 插件唯一标识
     */
    private String kitId;

    /**
     * 提供接口的插件列表
     */
    private String kitApis;

    /**
     * 中枢版本
     */
    private int apiLevel;

    /**
     * apk名称
     */
    private String apkName;

    /**
     * 插件版本号
     */
    private int versionCode;

    /**
     * 插件包名
     */
    private String pkgName;

    /**
     * 安装包的路径
     */
    private String apkPath;

    /**
     * 应用的主Application类
     */
    private String appClass;

    /**
     * 应用的依赖信息
     */
    private String dependencies;

    /**
     * 插件状态
     */
    private int state;

    /**
     * 主入口类
     */
    private String mainEntry;

    /**
     * 插件类型
     */
    private int type;

    /**
     * 加载类型
     */
    private String loader;

    /**
     * ABI类型
     */
    private String armeabiType;

    /**
     * 插件失效时间
     */
    private String invalidTime;

    /**
     * Not set by the full constructor and not carried into KitInfo; only getZipPath and toString
     * read it.
     */
    private String zipPath;

    private String exter1;

    /**
     * 预留字段
     */
    private String exter2;

    /**
     * 预留字段
     */
    private String exter3;

    /**
     * 预留字段
     */
    private String exter4;

    /**
     * 预留字段
     */
    private String exter5;

    /**
     * Leaves every reference field null and every int at 0, including UID, which stays null until
     * setUID is called.
     */
    public KPMSInstallPlugin() {}

    /**
     * 构造函数
     *
     * @param kitApis kitApis
     * @param apiLevel apiLevel
     * @param kitId kitId
     * @param versionCode versionCode
     * @param apkName apkName
     * @param pkgName pkgName
     * @param apkPath apkPath
     * @param appClass appClass
     * @param dependencies dependencies
     * @param state state
     * @param type type
     * @param mainEntry mainEntry
     * @param invalidTime invalidTime
     * @param armeabiType armeabiType
     * @param loader loader
     */
    public KPMSInstallPlugin(String kitId, String kitApis, int apiLevel, String apkName, int versionCode, String pkgName, String apkPath, String appClass, String dependencies, int state, String mainEntry, int type, String loader, String armeabiType, String invalidTime) {
        // UID is derived only here: kitId "abc" with versionCode 3 gives "abc_3", and a null kitId
        // gives "null_3". Later setKitId or setVersionCode calls do not refresh it.
        this.UID = kitId + "_" + versionCode;
        this.kitId = kitId;
        this.kitApis = kitApis;
        this.apiLevel = apiLevel;
        this.apkName = apkName;
        this.versionCode = versionCode;
        this.pkgName = pkgName;
        this.apkPath = apkPath;
        this.appClass = appClass;
        this.dependencies = dependencies;
        this.state = state;
        this.mainEntry = mainEntry;
        this.type = type;
        this.loader = loader;
        this.armeabiType = armeabiType;
        this.invalidTime = invalidTime;
    }

    /**
     * convertToKitInfo
     *
     * @return KitInfo
     */
    public KitInfo convertToKitInfo() {
        // Odex and lib paths are derived from apkPath at the moment of the call. kitApis, apkName,
        // loader, armeabiType, invalidTime, zipPath, UID and the exter fields are not carried. The
        // last three KitInfo arguments are fixed at 0, 0L and the empty string.
        return new KitInfo(this.kitId, this.apiLevel, this.versionCode, this.pkgName, this.apkPath, this
            .getOdexPath(), this.getLibPath(), this.appClass, this.dependencies, this.state, this.type, this
            .mainEntry, 0, 0L, "");
    }

    /**
     * 获取插件的apiLevel
     *
     * @return int
     */
    public int getApiLevel() {
        return this.apiLevel;
    }

    /**
     * 获取apk文件路径
     *
     * @return String
     */
    public String getApkFilePath() {
        // Alias of getApkPath; both read apkPath.
        return this.getApkPath();
    }

    /**
     * 获取apk名称
     *
     * @return String
     */
    public String getApkName() {
        return this.apkName;
    }

    /**
     * 获取apk地址
     *
     * @return String
     */
    public String getApkPath() {
        return this.apkPath;
    }

    /**
     * 获取主Application类
     *
     * @return String
     */
    public String getAppClass() {
        return this.appClass;
    }

    /**
     * getAppClassName
     *
     * @return String
     */
    public String getAppClassName() {
        // Alias of getAppClass; both read appClass.
        return this.getAppClass();
    }

    public String getArmeabiType() {
        return this.armeabiType;
    }

    /**
     * 获取依赖信息
     *
     * @return String
     */
    public String getDependencies() {
        return this.dependencies;
    }

    public String getExter1() {
        return this.exter1;
    }

    /**
     * 获取插件失效时间
     *
     * @return String
     */
    public String getInvalidTime() {
        return this.invalidTime;
    }

    public String getKitApis() {
        return this.kitApis;
    }

    public String getKitId() {
        return this.kitId;
    }

    /**
     * 获取apk所在目录下的lib路径
     *
     * @return String
     */
    public String getLibPath() {
        // Keeps the part of apkPath before its last "/" and appends lib, so "/data/app/p/base.apk"
        // becomes "/data/app/p/lib"; a null or empty apkPath yields the empty string.
        return TextUtils.isEmpty(this.apkPath) ? "" : SafeString.substring(this
            .apkPath, 0, this.apkPath.lastIndexOf("/")) + File.separator + "lib";
    }

    public String getLoader() {
        return this.loader;
    }

    public String getMainEntry() {
        return this.mainEntry;
    }

    /**
     * getOdexPath
     *
     * @return String
     */
    public String getOdexPath() {
        // Same derivation as getLibPath with oat in place of lib, so "/data/app/p/base.apk" gives
        // "/data/app/p/oat"; a null or empty apkPath yields the empty string.
        return TextUtils.isEmpty(this.apkPath) ? "" : SafeString.substring(this
            .apkPath, 0, this.apkPath.lastIndexOf("/")) + File.separator + "oat";
    }

    /**
     * getPackageID——拼接的pkgName和versionCode
     *
     * @return String
     */
    public String getPackageID() {
        // Built on every call, unlike UID, and from pkgName rather than kitId: pkgName
        // "com.example.kit" with versionCode 12 gives "com.example.kit_12".
        return this.getPkgName() + "_" + this.getVersionCode();
    }

    /**
     * getPkgName
     *
     * @return String
     */
    public String getPkgName() {
        return this.pkgName;
    }

    /**
     * getPluginName
     *
     * @return String
     */
    public String getPluginName() {
        // Plugin name and package name are one field, so setPluginName also changes getPkgName and
        // getPackageID.
        return this.getPkgName();
    }

    /**
     * getState
     *
     * @return int
     */
    public int getState() {
        return this.state;
    }

    /**
     * 获取插件类型
     *
     * @return int
     */
    public int getType() {
        return this.type;
    }

    /**
     * 获取插件UID
     *
     * @return String
     */
    public String getUID() {
        return this.UID;
    }

    /**
     * getVersionCode
     *
     * @return int
     */
    public int getVersionCode() {
        return this.versionCode;
    }

    public String getZipPath() {
        return this.zipPath;
    }

    /**
     * 设置插件的apiLevel
     *
     * @param apiLevel apiLevel
     */
    public void setApiLevel(int apiLevel) {
        this.apiLevel = apiLevel;
    }

    public void setApkFilePath(String apkPath) {
        // Writes apkPath, which also moves the derived odex and lib paths.
        this.setApkPath(apkPath);
    }

    /** 设置apk名称 */
    public void setApkName(String apkName) {
        this.apkName = apkName;
    }

    /**
     * setApkPath——设置apkPath
     *
     * @param apkPath String
     */
    public void setApkPath(String apkPath) {
        this.apkPath = apkPath;
    }

    /**
     * setAppClass
     *
     * @param appClass appClass
     */
    public void setAppClass(String appClass) {
        this.appClass = appClass;
    }

    public void setAppClassName(String appClassName) {
        // Writes the same appClass field as setAppClass.
        this.setAppClass(appClassName);
    }

    public void setArmeabiType(String armeabiType) {
        this.armeabiType = armeabiType;
    }

    /**
     * setDependencies
     *
     * @param dependencies dependencies
     */
    public void setDependencies(String dependencies) {
        this.dependencies = dependencies;
    }

    public void setExter1(String exter1) {
        this.exter1 = exter1;
    }

    /**
     * 设置插件失效时间
     *
     * @param invalidTime invalidTime
     */
    public void setInvalidTime(String invalidTime) {
        this.invalidTime = invalidTime;
    }

    public void setKitApis(String kitApis) {
        this.kitApis = kitApis;
    }

    public void setKitId(String kitId) {
        // Does not update UID, which keeps its value from construction or from setUID.
        this.kitId = kitId;
    }

    public void setLoader(String loader) {
        this.loader = loader;
    }

    public void setMainEntry(String mainEntry) {
        this.mainEntry = mainEntry;
    }

    /**
     * setPkgName
     *
     * @param pkgName pkgName
     */
    public void setPkgName(String pkgName) {
        // Also changes getPluginName and the first part of getPackageID; UID is unaffected.
        this.pkgName = pkgName;
    }

    /**
     * setPluginName
     *
     * @param pluginName pluginName
     */
    public void setPluginName(String pluginName) {
        this.setPkgName(pluginName);
    }

    /**
     * setState
     *
     * @param state state
     */
    public void setState(int state) {
        this.state = state;
    }

    /**
     * 设置插件类型
     *
     * @param type type
     */
    public void setType(int type) {
        this.type = type;
    }

    /**
     * 设置插件UID
     *
     * @param UID UID
     */
    public void setUID(String UID) {
        // Replaces the derived UID; nothing here checks that it still matches kitId and
        // versionCode.
        this.UID = UID;
    }

    /**
     * setVersionCode
     *
     * @param versionCode versionCode
     */
    public void setVersionCode(int versionCode) {
        // Changes getPackageID but not UID.
        this.versionCode = versionCode;
    }

    public void setZipPath(String zipPath) {
        this.zipPath = zipPath;
    }

    /**
     * 插件信息的字符串描述
     *
     * @return String
     */
    @Override
    public String toString() {
        // odexPath and libPath are computed from apkPath at call time; null fields print as
        // "null".
        return "InstalledPlugin{" + "kitId='" + kitId + '\'' + ", kitApis='" + kitApis + '\'' + ", apiLevel='" + apiLevel + '\'' + ", apkName='" + apkName + '\'' + ", versionCode=" + versionCode + '\'' + ", pkgName=" + pkgName + '\'' + ", apkPath='" + apkPath + '\'' + ", zipPath='" + zipPath + '\'' + ", odexPath='" + this.getOdexPath() + '\'' + ", libPath='" + this.getLibPath() + '\'' + ", appClass='" + appClass + '\'' + ", dependencies='" + dependencies + '\'' + ", state='" + state + '\'' + ", type='" + type + '\'' + ", mainEntry='" + mainEntry + '\'' + ", type='" + type + '\'' + ", loader='" + loader + '\'' + ", armeabiType='" + armeabiType + '\'' + ", invalidTime='" + invalidTime + '\'' + ", exter1='" + exter1 + '\'' + '}';
    }
}
