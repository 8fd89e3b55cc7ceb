/*
 * Serializable bean for an app: icon and download URLs, name, package, description, version name,
 * local path, app id, hash type and value, and operation info. Apart from getFileName, every
 * method just reads or writes one field. The fixed serialVersionUID keeps serialized objects
 * readable across builds as long as the fields stay compatible.
 */
package com.huawei.wallet.ui.qrcode.scankit;

import java.io.Serializable;

public class QrcodeAppInfo implements Serializable {
    private static final long serialVersionUID = -3496354835029044945L;

    public String iconUrl;

    public String name;

    public String packageName;

    public String downloadUrl;

    public String description;

    public String versionName;

    public String localPath;

    public String appid;

    public String hashType;

    public String hashValue;

    public String operationInfo;

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public void setHashType(String hashType) {
        this.hashType = hashType;
    }

    public String getHashValue() {
        return hashValue;
    }

    public void setHashValue(String hashValue) {
        this.hashValue = hashValue;
    }

    /**
     * Reads and writes the field operationInfo despite the longer method name.
     */
    public String getQrcodeAppOperationInfo() {
        return operationInfo;
    }

    public void setQrcodeAppOperationInfo(String operationInfo) {
        this.operationInfo = operationInfo;
    }

    public String getLocalPath() {
        return localPath;
    }

    /**
     * 获取应用程序包名
     *
     * @return 应用程序包名
     */
    public String getPackageName() {
        return packageName;
    }

    /**
     * 获取应用程序名称
     *
     * @return 应用程序名称
     */
    public String getName() {
        return name;
    }

    /**
     * 获取程序图标地址
     *
     * @return 图标地址
     */
    public String getIconUrl() {
        return iconUrl;
    }

    /**
     * 获取程序下载地址
     *
     * @return 下载地址
     */
    public String getDownloadUrl() {
        return downloadUrl;
    }

    /**
     * 获取下载保存的文件名
     *
     * @return 文件名
     */
    public String getFileName() {
        if (downloadUrl == null) {
            return null;
        }
        // http(s)地址取最后一个"/"之后的部分作为文件名
        if (downloadUrl.startsWith("http")) {
            // If there is no slash, lastIndexOf gives -1 and the substring starts at 0, so the
            // whole string is returned.
            return downloadUrl.substring(downloadUrl.lastIndexOf("/") + 1,
                    downloadUrl.length());
        } else {
            return downloadUrl;
        }
    }

    /**
     * 获取程序描述
     *
     * @return 程序描述
     */
    public String getDescription() {
        return description;
    }

    /**
     * 获取程序版本名称
     *
     * @return 版本名称
     */
    public String getVersionName() {
        return versionName;
    }

    /**
     * 设置程序安装包保存的本地路径
     *
     * @param localPath 路径
     */
    public void setLocalPath(String localPath) {
        // localPath is only set here and read back by getLocalPath; nothing in this class derives
        // it from downloadUrl.
        this.localPath = localPath;
    }

    /**
     * 设置程序包名
     *
     * @param packageName 程序包名
     */
    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    /**
     * 设置程序名称
     *
     * @param name 程序名称
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * 设置程序图标地址
     *
     * @param iconUrl 图标地址
     */
    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    /**
     * 设置程序下载地址
     *
     * @param downloadUrl 下载地址
     */
    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    /**
     * 设置程序描述
     *
     * @param description 描述信息
     */
    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * 设置程序版本名称
     *
     * @param versionName 版本名称
     */
    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }
}
