/*
 * JSON bean for one entry of a config query result. SdkUpdate reads a player descriptor entry and
 * a player SDK entry of this type. It parses ver as an int with fallback 0 and takes the last path
 * segment of downloadUrl as the local file name.
 */
package com.huawei.hvi.ability.sdkdown.bean;

import com.huawei.hvi.ability.component.json.JsonBean;

public class CheckConfigInfo extends JsonBean {

    /**
     * 版本号
     */
    private String ver;

    /**
     * 签名字符串
     */
    private String signature;

    /**
     * 下载地址
     */
    private String downloadUrl;

    private String fileId;

    public String getVer() {
        return ver;
    }

    public void setVer(String ver) {
        this.ver = ver;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getFileId() {
        return fileId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }
}
