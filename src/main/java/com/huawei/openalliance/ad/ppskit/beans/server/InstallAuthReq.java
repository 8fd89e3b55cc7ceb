package com.huawei.openalliance.ad.ppskit.beans.server;

import com.huawei.openalliance.ad.ppskit.annotations.DataKeep;
import com.huawei.openalliance.ad.ppskit.beans.base.ReqBean;

/**
 * Asks the ad server whether an app package may be installed: the package as it lies on disk and
 * the caller that asks.
 */
@DataKeep
public class InstallAuthReq extends ReqBean {
    private String callerSdkVer;
    private String appId;
    private String packageName;
    private String versionCode;
    private String channelInfo;
    private String appChannel;
    private String appSign;
    private String sha256;
    private long fileSize;
    private int authType;

    public void setCallerSdkVer(String callerSdkVer) {
        this.callerSdkVer = callerSdkVer;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    public void setChannelInfo(String channelInfo) {
        this.channelInfo = channelInfo;
    }

    public void setAppChannel(String appChannel) {
        this.appChannel = appChannel;
    }

    public void setAppSign(String appSign) {
        this.appSign = appSign;
    }

    public void setSha256(String sha256) {
        this.sha256 = sha256;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public void setAuthType(int authType) {
        this.authType = authType;
    }
}
