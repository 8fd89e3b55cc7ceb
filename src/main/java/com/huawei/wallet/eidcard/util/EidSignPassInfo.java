package com.huawei.wallet.eidcard.util;

import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataInfo;

/**
 * The eID pass that a sign request came with, handed from the sign helper to the sign screen.
 */
public final class EidSignPassInfo {
    private static final EidSignPassInfo INSTANCE = new EidSignPassInfo();

    private volatile PassDataInfo passDataInfo;

    private EidSignPassInfo() {
    }

    public static EidSignPassInfo getInstance() {
        return INSTANCE;
    }

    public PassDataInfo getPassDataInfo() {
        return passDataInfo;
    }

    public void setPassDataInfo(PassDataInfo passDataInfo) {
        this.passDataInfo = passDataInfo;
    }
}
