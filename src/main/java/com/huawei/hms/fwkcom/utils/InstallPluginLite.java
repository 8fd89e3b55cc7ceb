/*
 * Mutable holder describing one plugin to install: callers fill it through setters and read it
 * back through getters. It does no validation and derives no values, and every field starts as
 * null.
 */
package com.huawei.hms.fwkcom.utils;

import android.content.pm.PackageInfo;

/**
 * 需要安装的插件。
 *
 */
public class InstallPluginLite {
    /**
     * 插件名称
     */
    private String kitName;
    /**
     * 插件唯一ID
     */
    private String UID;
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
     * 安装包的包信息
     */
    private PackageInfo packageInfo;

    public String getApkPath() {
        return apkPath;
    }

    public String getAppClass() {
        return appClass;
    }

    public String getKitName() {
        return kitName;
    }

    public PackageInfo getPackageInfo() {
        return packageInfo;
    }

    public String getPkgName() {
        return pkgName;
    }

    public String getUID() {
        return UID;
    }

    public void setApkPath(String apkPath) {
        this.apkPath = apkPath;
    }

    public void setAppClass(String appClass) {
        this.appClass = appClass;
    }

    public void setKitName(String kitName) {
        this.kitName = kitName;
    }

    /**
     * Keeps the given PackageInfo reference as is, so later changes made through that object show
     * up here too.
     */
    public void setPackageInfo(PackageInfo packageInfo) {
        this.packageInfo = packageInfo;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public void setUID(String UID) {
        this.UID = UID;
    }

    @Override
    public String toString() {
        // Null fields print as "null", and packageInfo prints through its own toString.
        return "InstallPluginLite{" + "UID='" + UID + '\'' + ", pkgName='" + pkgName + '\'' + ", apkPath='" + apkPath + '\'' + ", appClass='" + appClass + '\'' + ", packageInfo=" + packageInfo + ", kitName='" + kitName + '\'' + '}';
    }
}
