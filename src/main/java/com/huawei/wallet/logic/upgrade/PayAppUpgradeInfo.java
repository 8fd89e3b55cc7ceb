package com.huawei.wallet.logic.upgrade;

import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;

import java.io.Serializable;

/**
 * A new version of the app found by an upgrade check: what the upgrade prompt shows and where the
 * package is downloaded from.
 */
public class PayAppUpgradeInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    public String versionName;

    public String fileSize = "";

    public String description;

    public String downloadUrl;

    public boolean forceUpgrade;

    public PayAppUpgradeInfo() {
    }

    /**
     * The update SDK's info carries no version name, size or description: those stay empty.
     */
    public PayAppUpgradeInfo(ApkUpgradeInfo info) {
        this.downloadUrl = info.getFullDownUrl_();
        this.forceUpgrade = info.getIsCompulsoryUpdate_() == 1;
    }
}
