/*
 * Mutable holder for one plugin dictionary entry: a modeName, a version name and code, a download
 * URL and a force-install flag, each set and read through plain accessors.
 */
package com.huawei.wallet.base.plugin.hmsdynamicplugin.model;

public class PluginDicModel {
    /**
     * False until setForceInstall is called.
     */
    private boolean forceInstall;
    private String modeName;
    private String pluginDownLoadUrl;
    /**
     * A long, so version codes past the int range still fit; it is 0 until set, while the String
     * fields stay null until set.
     */
    private long versionCode;
    private String versionName;

    public String getModeName() {
        return this.modeName;
    }

    public void setModeName(String modeName2) {
        this.modeName = modeName2;
    }

    public String getVersionName() {
        return this.versionName;
    }

    public void setVersionName(String versionName2) {
        this.versionName = versionName2;
    }

    public long getVersionCode() {
        return this.versionCode;
    }

    public void setVersionCode(long versionCode2) {
        this.versionCode = versionCode2;
    }

    public String getPluginDownLoadUrl() {
        return this.pluginDownLoadUrl;
    }

    public void setPluginDownLoadUrl(String pluginDownLoadUrl2) {
        this.pluginDownLoadUrl = pluginDownLoadUrl2;
    }

    public boolean isForceInstall() {
        return this.forceInstall;
    }

    public void setForceInstall(boolean forceInstall2) {
        this.forceInstall = forceInstall2;
    }
}
