package com.huawei.wallet.eidcard.util;

import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataInfo;

/**
 * Extra state of an eID being added from a real-name request: whether the add result is to be
 * sent back, and the eID pass the request came with.
 */
public final class EidAddExtraInfo {
    private static final EidAddExtraInfo INSTANCE = new EidAddExtraInfo();

    private volatile boolean enabled;

    private volatile PassDataInfo passDataInfo;

    private EidAddExtraInfo() {
    }

    public static EidAddExtraInfo getInstance() {
        return INSTANCE;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public PassDataInfo getPassDataInfo() {
        return passDataInfo;
    }

    public void setPassDataInfo(PassDataInfo passDataInfo) {
        this.passDataInfo = passDataInfo;
    }
}
