/*
 * Describes one version of an app as plain data: its version code, an icon URL and the IntentInfo
 * entries attached to that version.
 */
package com.huawei.wallet.base.module.webview.jsinterface.bean;

import com.huawei.wallet.proguard.KeepNotProguard;

import java.io.Serializable;
import java.util.List;

@KeepNotProguard
public class AppVersionInfo implements Serializable {
    private static final long serialVersionUID = 4145645282376457747L;
    private String iconURL;
    private List<IntentInfo> intent;
    /**
     * Reads 0 until setVersionCode is called.
     */
    private int versionCode;
    public String getIconURL() {
        return this.iconURL;
    }

    public List<IntentInfo> getIntent() {
        return this.intent;
    }

    public int getVersionCode() {
        return this.versionCode;
    }

    public void setIconURL(String iconURL) {
        this.iconURL = iconURL;
    }

    /**
     * The list is stored by reference, not copied, so the caller's later edits are visible here.
     */
    public void setIntent(List<IntentInfo> intent) {
        this.intent = intent;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }
}
