package com.huawei.opendevice.open;

/**
 * The user's OAID settings: whether collection is disabled and whether the OAID is to be reset.
 */
public interface IOaidManager {
    void disableOaidCollection(boolean disable);

    boolean isDisableOaidCollection();

    void setResetOaid(boolean reset);
}
