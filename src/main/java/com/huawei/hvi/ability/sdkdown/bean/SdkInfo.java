/*
 * Bean describing one file to download plus, for an SDK, its update metadata. It is built by hand
 * and also parsed from descriptor JSON through fastjson. SdkUpdate sends one with downloadJson
 * true to fetch the descriptor. It then returns another with downloadJson false for the SDK
 * package, after overwriting its URL, file name, version and signature from the config entry.
 */
package com.huawei.hvi.ability.sdkdown.bean;

import com.huawei.hvi.ability.component.json.JsonBean;

public class SdkInfo extends JsonBean {
    /**
     * 升级配置id <br>
     */
    private String configId;

    /**
     * 升级版本 <br>
     */
    private int version;

    /**
     * 下载文件大小 <br>
     */
    private long sdkFileSize;

    /**
     * 版本描述 <br>
     */
    private String description;

    /**
     * 强制升级标志，true为强制升级，false为非强制升级。 <br>
     */
    private boolean forceUpdate;

    /**
     * 查询升级信息间隔 <br>
     */
    private int interval;

    /**
     * Sdk下载的完整url <br>
     */
    private String sdkDownloadUrl;

    /**
     * 签名 <br>
     */
    private String signature;

    /**
     * Defaults to false, so JSON parsed without this key describes an SDK package; true marks the
     * descriptor fetch.
     */
    private boolean downloadJson = false;

    private String filePath;

    /**
     * Last URL path segment, such as "desc.json" for ".../x/desc.json".
     */
    private String fileName;

    public String getConfigId() {
        return configId;
    }

    public void setConfigId(String configId) {
        this.configId = configId;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public long getSdkFileSize() {
        return sdkFileSize;
    }

    public void setSdkFileSize(long sdkFileSize) {
        this.sdkFileSize = sdkFileSize;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public boolean isForceUpdate() {
        return forceUpdate;
    }

    public void setForceUpdate(boolean forceUpdate) {
        this.forceUpdate = forceUpdate;
    }

    public int getInterval() {
        return interval;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    public String getSdkDownloadUrl() {
        return sdkDownloadUrl;
    }

    public void setSdkDownloadUrl(String sdkDownloadUrl) {
        this.sdkDownloadUrl = sdkDownloadUrl;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public boolean isDownloadJson() {
        return downloadJson;
    }

    public void setDownloadJson(boolean downloadJson) {
        this.downloadJson = downloadJson;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }
}
