/*
 * Receives the results of shield app data work: loaded or reloaded app lists, data or network
 * failures, and app deletion results.
 */
package com.huawei.wallet.nfc.bankcard.shield.task.callback;

import com.huawei.wallet.nfc.bankcard.shield.model.AppInfo;

import java.util.List;

public interface MobileShieldCallBack {
    void onDataLoaded(List<AppInfo> bean);

    void onDataReloaded(List<AppInfo> bean);

    void onDataError();

    void onNetworkError();

    void onAppDeleted(int i, String resultCode, int rspCode);
}
