/*
 * Holds one app's description as plain data: identifier, package name, SHA-256 string, icon URL,
 * task id, a floating-window flag and a list of AppVersionInfo entries, each of which lists
 * IntentInfo entries in turn. It is Serializable with a fixed serialVersionUID, so renaming or
 * retyping fields changes its serialized form.
 */
package com.huawei.wallet.base.module.webview.jsinterface.bean;

import com.huawei.wallet.proguard.KeepNotProguard;

import java.io.Serializable;
import java.util.List;

@KeepNotProguard
public class AppInfo implements Serializable {
    /**
     * Package names of the account app and the system settings app, offered to callers as
     * constants.
     */
    public static final String PACKAGE_ACCOUNT = "com.huawei.hwid";
    public static final String PACKAGE_SETTINGS = "com.android.settings";
    private static final long serialVersionUID = 4145675282376457748L;
    private boolean showFloatWindow;
    private List<AppVersionInfo> appVersions;
    private String appID;
    private String packageName;
    private String sha256;
    private String iconURL;
    private String taskId;
    public String getAppID() {
        return this.appID;
    }

    public List<AppVersionInfo> getAppVersions() {
        return this.appVersions;
    }

    public String getIconURL() {
        return this.iconURL;
    }

    public String getPackageName() {
        return this.packageName;
    }

    public String getSha256() {
        return this.sha256;
    }

    public boolean getShowFloatWindow() {
        return this.showFloatWindow;
    }

    public String getTaskId() {
        return this.taskId;
    }

    public void setAppID(String appID) {
        this.appID = appID;
    }

    /**
     * The list reference is stored as given, so later changes to the caller's list show up through
     * getAppVersions.
     */
    public void setAppVersions(List<AppVersionInfo> appVers) {
        this.appVersions = appVers;
    }

    public void setIconURL(String iconURL) {
        this.iconURL = iconURL;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setSha256(String sha256) {
        this.sha256 = sha256;
    }

    public void setShowFloatWindow(boolean showFloatWindow) {
        this.showFloatWindow = showFloatWindow;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }
}
