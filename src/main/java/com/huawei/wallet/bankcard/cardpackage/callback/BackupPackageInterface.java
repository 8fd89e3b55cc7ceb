package com.huawei.wallet.bankcard.cardpackage.callback;

import com.huawei.wallet.customview.cardpackage.reversion.entity.CardViewBeanEx;

import java.util.List;

public interface BackupPackageInterface {
    /**
     * Returns 0, the same mode the manager reports when no callback is set.
     */
    default int getBackupState() {
        return 0;
    }

    default void onDataFailed(int code, String msg) {
    }

    default void onDataLoaded(final List<CardViewBeanEx> list) {

    }

    /**
     * The manager invokes this from hideLoading.
     */
    void onBackupStarted();

    default void onBackupFinished() {

    }
}
