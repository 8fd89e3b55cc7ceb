package com.huawei.openalliance.ad.ppskit.download.app;

import com.huawei.openalliance.ad.ppskit.EventReporter3;
import com.huawei.openalliance.ad.ppskit.ReportableDownloadTask;
import com.huawei.openalliance.ad.ppskit.inter.data.AppInfo;

/**
 * The download, install or restore of one app: the app, who asked for it, where its package lies
 * and how far it has come.
 */
public class AppDownloadTask extends ReportableDownloadTask {
    private AppInfo appInfo;
    private String taskId;
    private String slotId;
    private String appTaskInfo;
    private String callerPackageName;
    private String callerSdkVer;
    private String appId;
    private String appSign;
    private String localPath;
    private String installWay;
    private int curInstallWay;
    private String installSource;
    private String downloadSource;
    private EventReporter3 eventReporter;
    private volatile boolean canceled;
    private volatile int pauseStatus;
    private int restoreStatus;
    private int status;
    private int failedReason;
    private int progress;

    public AppInfo getAppInfo() {
        return appInfo;
    }

    public void setAppInfo(AppInfo appInfo) {
        this.appInfo = appInfo;
    }

    public String getPackageName() {
        return appInfo == null ? null : appInfo.getPackageName();
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getSlotId() {
        return slotId;
    }

    public void setSlotId(String slotId) {
        this.slotId = slotId;
    }

    public String getAppTaskInfo() {
        return appTaskInfo;
    }

    public void setAppTaskInfo(String appTaskInfo) {
        this.appTaskInfo = appTaskInfo;
    }

    public String getCallerPackageName() {
        return callerPackageName;
    }

    /** The caller's package, the same as {@link #getCallerPackageName()}. */
    public String getCallerPkg() {
        return callerPackageName;
    }

    public void setCallerPackageName(String callerPackageName) {
        this.callerPackageName = callerPackageName;
    }

    public String getCallerSdkVer() {
        return callerSdkVer;
    }

    public void setCallerSdkVer(String callerSdkVer) {
        this.callerSdkVer = callerSdkVer;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppSign() {
        return appSign;
    }

    public void setAppSign(String appSign) {
        this.appSign = appSign;
    }

    public String getLocalPath() {
        return localPath;
    }

    /** Where the downloaded package lies, the same as {@link #getLocalPath()}. */
    public String getApkPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public String getInstallWay() {
        return installWay;
    }

    public void setInstallWay(String installWay) {
        this.installWay = installWay;
    }

    public int getCurInstallWay() {
        return curInstallWay;
    }

    public void setCurInstallWay(int curInstallWay) {
        this.curInstallWay = curInstallWay;
    }

    public String getInstallSource() {
        return installSource;
    }

    public void setInstallSource(String installSource) {
        this.installSource = installSource;
    }

    public String getDownloadSource() {
        return downloadSource;
    }

    public void setDownloadSource(String downloadSource) {
        this.downloadSource = downloadSource;
    }

    public EventReporter3 getEventReporter() {
        return eventReporter;
    }

    public void setEventReporter(EventReporter3 eventReporter) {
        this.eventReporter = eventReporter;
    }

    public boolean isCanceled() {
        return canceled;
    }

    public void setCanceled(boolean canceled) {
        this.canceled = canceled;
    }

    public int getPauseStatus() {
        return pauseStatus;
    }

    public void setPauseStatus(int pauseStatus) {
        this.pauseStatus = pauseStatus;
    }

    public int getRestoreStatus() {
        return restoreStatus;
    }

    public void setRestoreStatus(int restoreStatus) {
        this.restoreStatus = restoreStatus;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getFailedReason() {
        return failedReason;
    }

    public void setFailedReason(int failedReason) {
        this.failedReason = failedReason;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }
}
