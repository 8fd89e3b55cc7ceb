/*
 * Stand-in for the app-store service's request to download an app.
 */
package com.huawei.appmarket.service.externalservice.distribution.download.request;

public class StartDownloadV2IPCRequest {
    private String packageName;
    private String downloadParams;
    private String installType;

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setDownloadParams(String downloadParams) {
        this.downloadParams = downloadParams;
    }

    public void setInstallType(String installType) {
        this.installType = installType;
    }
}
