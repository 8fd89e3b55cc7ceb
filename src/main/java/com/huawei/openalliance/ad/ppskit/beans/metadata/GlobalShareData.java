/*
 * Mutable holder for a content id, an SDK version string, a calling package name and an
 * auto-download flag. It is filled through one of two constructors or through setters. It defines
 * no equals, so instances compare by identity.
 */
package com.huawei.openalliance.ad.ppskit.beans.metadata;

public class GlobalShareData {

    private String contentId;

    private String sdkVersion;

    private String callPkgName;

    private boolean autoDownload;

    /**
     * Leaves all strings null and autoDownload false until the setters run.
     */
    public GlobalShareData() {}

    public String getContentId() {
        return contentId;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public String getCallPkgName() {
        return callPkgName;
    }

    /**
     * The three-argument form leaves autoDownload at its default of false.
     */
    public GlobalShareData(String contentId, String sdkVersion, String callPkgName) {
        this.contentId = contentId;
        this.sdkVersion = sdkVersion;
        this.callPkgName = callPkgName;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public void setCallPkgName(String callPkgName) {
        this.callPkgName = callPkgName;
    }

    public GlobalShareData(String contentId, String sdkVersion, String callPkgName,
                           boolean autoDownload) {
        this.contentId = contentId;
        this.sdkVersion = sdkVersion;
        this.callPkgName = callPkgName;
        this.autoDownload = autoDownload;
    }

    public void setAutoDownload(boolean autoDownload) {
        this.autoDownload = autoDownload;
    }

    /**
     * Named getAutoDownload rather than isAutoDownload, which matters to any bean tooling that
     * matches accessors by name.
     */
    public boolean getAutoDownload() {
        return autoDownload;
    }
}
