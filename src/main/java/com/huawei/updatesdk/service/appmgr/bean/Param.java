package com.huawei.updatesdk.service.appmgr.bean;

import android.content.Context;

/**
 * One package to check for an update: its name and the version code installed.
 */
public class Param {
    private String package_;

    private int versionCode_;

    public void setPackageName(Context context, String packageName) {
        this.package_ = packageName;
    }

    public String getPackageName() {
        return package_;
    }

    public int getVersionCode() {
        return versionCode_;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode_ = versionCode;
    }
}
