package com.huawei.openalliance.ad.ppskit.inter.data;

import com.huawei.openalliance.ad.ppskit.beans.metadata.ApkInfo;

/**
 * The app an ad promotes, with what downloading and installing it needs.
 */
public class AppInfo {
    private String packageName;

    private String className;

    private String appDesc;

    private String iconUrl;

    private String permissionUrl;

    private String publisher;

    private String uniqueId;

    private String instanceId;

    private String appExtra;

    private String extraInfo;

    private String sha256;

    private boolean checkSha256;

    private long fileSize;

    private String channelInfo;

    private int channelType;

    private int channelLimit;

    private int authType;

    private int trafficReminderThreshold;

    public AppInfo() {
    }

    public AppInfo(ApkInfo apkInfo) {
        if (apkInfo == null) {
            return;
        }
        packageName = apkInfo.getPackageName();
        className = apkInfo.getClassName();
        permissionUrl = apkInfo.getPermissionUrl();
        sha256 = apkInfo.getSha256();
        checkSha256 = apkInfo.getCheckSha256() == 1;
        fileSize = apkInfo.getFileSize();
        channelInfo = apkInfo.getChannelInfo();
        channelType = apkInfo.getChannelType();
        authType = apkInfo.getAuthType();
        trafficReminderThreshold = apkInfo.getTrafficReminder();
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getClassName() {
        return className;
    }

    public String getAppDesc() {
        return appDesc;
    }

    public void setAppDesc(String appDesc) {
        this.appDesc = appDesc;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getPermissionUrl() {
        return permissionUrl;
    }

    public void setPublisher(String publisher) {
        this.publisher = publisher;
    }

    public String getUniqueId() {
        return uniqueId;
    }

    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }

    public void setInstanceId(String instanceId) {
        this.instanceId = instanceId;
    }

    public void setAppExtra(String appExtra) {
        this.appExtra = appExtra;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public String getSha256() {
        return sha256;
    }

    public boolean isCheckSha256() {
        return checkSha256;
    }

    public long getFileSize() {
        return fileSize;
    }

    public String getChannelInfo() {
        return channelInfo;
    }

    public int getChannelType() {
        return channelType;
    }

    public int getChannelLimit() {
        return channelLimit;
    }

    public int getAuthType() {
        return authType;
    }

    /** Size in MB above which a mobile-network download asks the user first. */
    public int getTrafficReminderThreshold() {
        return trafficReminderThreshold;
    }
}
