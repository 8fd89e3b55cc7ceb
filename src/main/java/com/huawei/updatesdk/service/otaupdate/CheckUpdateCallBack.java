package com.huawei.updatesdk.service.otaupdate;

import android.content.Intent;

/**
 * Told the outcome of an update check: the update information (status and ApkUpgradeInfo extras),
 * the market's install information, or an error of the market or the update service.
 */
public interface CheckUpdateCallBack {
    void onUpdateInfo(Intent intent);

    void onMarketInstallInfo(Intent intent);

    void onMarketStoreError(int responseCode);

    void onUpdateStoreError(int responseCode);
}
