package com.huawei.pay.logic.update;

import android.content.Context;

import com.huawei.wallet.logic.walletupgrade.WalletUpgradeManager;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The settings screen's update over the pay screens' one (com.huawei.pay.core.update), which
 * follows the wallet's own upgrade; a check from here is one the user asked for.
 */
public final class UpdateManager {
    private static volatile UpdateManager instance;

    private final Context context;

    private final Map<UpdateCallback, com.huawei.pay.core.update.UpdateCallback> adapters = new ConcurrentHashMap<>();

    private UpdateManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static UpdateManager getInstance(Context context) {
        if (instance == null) {
            synchronized (UpdateManager.class) {
                if (instance == null) {
                    instance = new UpdateManager(context);
                }
            }
        }
        return instance;
    }

    private com.huawei.pay.core.update.UpdateManager core() {
        return com.huawei.pay.core.update.UpdateManager.getInstance(context);
    }

    /** Whether a newer version is known from the last check. */
    public boolean hasNewVersion() {
        return WalletUpgradeManager.getInstance(context).hasNewVersion();
    }

    public static String getCurrentVersion() {
        return com.huawei.pay.core.update.UpdateManager.getCurrentVersionName();
    }

    public void checkNewVersion() {
        core().checkForceUpdate();
    }

    public void downloadNewVersion() {
        core().downloadNewVersion();
    }

    public void startInstallApk(Context context, String apkPath, String packageName) {
        core().startInstallApk(context, apkPath, packageName);
    }

    public void addCallback(final UpdateCallback callback) {
        if (callback == null || adapters.containsKey(callback)) {
            return;
        }
        com.huawei.pay.core.update.UpdateCallback adapter = new com.huawei.pay.core.update.UpdateCallback() {
            @Override
            public void onVersionInfoReady(int resultCode) {
                callback.onNewVersionFound(resultCode);
            }

            @Override
            public void onUpdateChecked(int errorCode) {
                callback.onCheckResult(errorCode);
            }

            @Override
            public void onDownloadProgress(int progress) {
                callback.onDownloadProgress(progress);
            }

            @Override
            public void onDownloadFinished(int errorCode) {
                callback.onDownloadResult(errorCode);
            }
        };
        adapters.put(callback, adapter);
        core().registerCallback(adapter);
    }

    public void removeCallback(UpdateCallback callback) {
        com.huawei.pay.core.update.UpdateCallback adapter = callback == null ? null : adapters.remove(callback);
        if (adapter != null) {
            core().unregisterCallback(adapter);
        }
    }
}
