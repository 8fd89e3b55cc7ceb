package com.huawei.openalliance.ad.ppskit.inter.data;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.openalliance.ad.ppskit.beans.metadata.ApkInfo;
import com.huawei.openalliance.ad.ppskit.utils.ReceiverUtils;

/**
 * The app an ad promotes, with what downloading and installing it needs.
 */
public class AppInfo {
    private String packageName;

    private String className;

    private String appDesc;

    private String iconUrl;

    private String permissionUrl;

    private String privacyUrl;

    private String appId;

    private String thirdId;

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

    public String getPrivacyUrl() {
        return privacyUrl;
    }

    public String getAppId() {
        return appId;
    }

    public String getThirdId() {
        return thirdId;
    }

    /** Opens the app's permission page; false when it names none or nothing opens it. */
    public boolean showPermissionPage(Context context) {
        return !TextUtils.isEmpty(permissionUrl) && ReceiverUtils.openLink(context, permissionUrl);
    }

    /** Opens the app's privacy page; false when it names none or nothing opens it. */
    public boolean showPrivacyPage(Context context) {
        return !TextUtils.isEmpty(privacyUrl) && ReceiverUtils.openLink(context, privacyUrl);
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
