package com.huawei.pay.core.update;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.huawei.pay.util.PathUtil;
import com.huawei.pay.util.PayLog;
import com.huawei.wallet.logic.walletupgrade.WalletUpgradeInfoCallback;
import com.huawei.wallet.logic.walletupgrade.WalletUpgradeManager;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The pay screens' update check over the wallet's own upgrade (WalletUpgradeManager): a newer
 * version found gives onUpdateChecked(0) and onVersionInfoReady(0), none -2, a failed check -1.
 * The new version comes through the wallet's upgrade guide, not a download of this class.
 */
public final class UpdateManager implements WalletUpgradeInfoCallback {
    public static final String APK_NAME = "HwWallet.apk";

    private static volatile UpdateManager instance;

    private final Context context;

    private final List<UpdateCallback> callbacks = new CopyOnWriteArrayList<>();

    private int checkMode = MODE_AUTO_CHECK;

    private UpdateManager(Context context) {
        this.context = context.getApplicationContext();
        WalletUpgradeManager.getInstance(this.context).addCallback(this);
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

    public void registerCallback(UpdateCallback callback) {
        if (callback != null && !callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public void unregisterCallback(UpdateCallback callback) {
        callbacks.remove(callback);
    }

    /** Starts a check; true while its answer is awaited through the callbacks. */
    public boolean checkNewVersion() {
        checkMode = MODE_AUTO_CHECK;
        WalletUpgradeManager.getInstance(context).checkUpgrade(checkMode);
        return true;
    }

    /** A check the user may not skip: its result is shown past the notify interval. */
    public void checkForceUpdate() {
        checkMode = MODE_MANUAL_CHECK;
        WalletUpgradeManager.getInstance(context).checkUpgrade(checkMode);
    }

    /** The installed version's name, "" when it cannot be read. */
    public static String getCurrentVersionName() {
        UpdateManager manager = instance;
        if (manager == null) {
            return "";
        }
        try {
            return manager.context.getPackageManager()
                    .getPackageInfo(manager.context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            PayLog.error("UpdateManager: no package info");
            return "";
        }
    }

    /** Whether a new version's package lies in the download folder. */
    public static boolean isApkDownloaded() {
        return new File(PathUtil.getDownloadDir() + APK_NAME).isFile();
    }

    /** The new version is had through the wallet's upgrade guide; nothing is downloaded here. */
    public void downloadNewVersion() {
        WalletUpgradeManager.getInstance(context).guideUserUpgradeApp(true);
        for (UpdateCallback callback : callbacks) {
            callback.onDownloadFinished(-1);
        }
    }

    /** Hands the package at apkPath to the system installer. */
    public void startInstallApk(Context context, String apkPath, String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(apkPath)), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException | SecurityException e) {
            PayLog.error("UpdateManager: cannot install " + packageName);
        }
    }

    @Override
    public void onCheckUpgradeResult(boolean allowUpgrade, boolean promptUpgrade) {
        int result = !allowUpgrade ? -1 : promptUpgrade ? 0 : -2;
        for (UpdateCallback callback : callbacks) {
            callback.onUpdateChecked(result);
            if (result == 0) {
                callback.onVersionInfoReady(0);
            }
        }
    }

    @Override
    public void onCancelUpgradeWhenForce() {
        for (UpdateCallback callback : callbacks) {
            callback.onUpdateChecked(-1);
        }
    }

    @Override
    public boolean shouldPropagate() {
        return false;
    }

    @Override
    public int getCheckMode() {
        return checkMode;
    }
}
