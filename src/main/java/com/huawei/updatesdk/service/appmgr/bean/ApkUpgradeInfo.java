package com.huawei.updatesdk.service.appmgr.bean;

import java.io.Serializable;

/**
 * One available upgrade: its version code, full download URL, whether it is compulsory (1) and
 * the device type it is for.
 */
public class ApkUpgradeInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private int versionCode_;

    private String fullDownUrl_;

    private int isCompulsoryUpdate_;

    private int devType_;

    public int getVersionCode_() {
        return versionCode_;
    }

    public String getFullDownUrl_() {
        return fullDownUrl_;
    }

    public int getIsCompulsoryUpdate_() {
        return isCompulsoryUpdate_;
    }

    public int getDevType_() {
        return devType_;
    }

    public void setDevType_(int devType) {
        this.devType_ = devType;
    }
}
