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
    default void onBackupStarted() {
        startVerifyPayPassword();
    }

    /**
     * The pay password check the backup needs; implementors that keep it under this name get it
     * run from onBackupStarted.
     */
    default void startVerifyPayPassword() {
    }

    default void onBackupFinished() {

    }
}
