package com.huawei.openalliance.ad.ppskit.beans.metadata;

/**
 * The app package an ad offers for download, as the ad server describes it.
 */
public class ApkInfo {
    private String packageName;

    private String className;

    private long fileSize;

    private String sha256;

    private int checkSha256;

    private String permissionUrl;

    private String channelInfo;

    private int channelType;

    private int authType;

    private int trafficReminder;

    private String dlBtnText;

    private String afDlBtnText;

    public String getPackageName() {
        return packageName;
    }

    public String getClassName() {
        return className;
    }

    public long getFileSize() {
        return fileSize;
    }

    public String getSha256() {
        return sha256;
    }

    /** Whether the downloaded file's SHA-256 must match (1) or not (0). */
    public int getCheckSha256() {
        return checkSha256;
    }

    public String getPermissionUrl() {
        return permissionUrl;
    }

    public String getChannelInfo() {
        return channelInfo;
    }

    public int getChannelType() {
        return channelType;
    }

    public int getAuthType() {
        return authType;
    }

    /** Size in MB above which a mobile-network download asks the user first. */
    public int getTrafficReminder() {
        return trafficReminder;
    }

    public String getDlBtnText() {
        return dlBtnText;
    }

    public String getAfDlBtnText() {
        return afDlBtnText;
    }
}
