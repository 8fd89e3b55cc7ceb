/*
 * Decides whether an externally invoked business flow needs a newer client before it runs, and
 * connects such callers to the shared upgrade check. launchUpgradeIfNeeded compares the caller's
 * targetClientVersion entry with the installed version code; when the installed code is lower, it
 * opens an upgrade screen. checkUpgradeInfo registers a one-shot
 * ThirdInvokeBizVersionUpgradeReceiver with WalletUpgradeManager and then starts a manual check,
 * so the caller's callback hears the result once.
 */
package com.huawei.wallet.logic.walletupgrade;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;

import java.util.Map;

public class ThirdInvokeBizVersionManager {
    public static final String TAG = ThirdInvokeBizVersionManager.class
            .getSimpleName();

    public static final String TARGET_CLIENT_VERSION_KEY = "targetClientVersion";

    public static volatile ThirdInvokeBizVersionManager instance;

    public static final byte[] LOCK = new byte[0];

    /**
     * Get ThirdInvokeBizVersionManager.
     *
     * @return ThirdInvokeBizVersionManager.
     */
    public static ThirdInvokeBizVersionManager getInstance() {
        if (null == instance) {
            // Double-checked locking: volatile makes the instance created inside the lock visible
            // to threads that skip the lock on the outer null test.
            synchronized (LOCK) {
                if (null == instance) {
                    instance = new ThirdInvokeBizVersionManager();
                }
            }
        }
        return instance;
    }

    /**
     * check whether need to update or not
     */
    public void checkUpgradeInfo(Activity activity,
            WalletVersionUpgradeCallback walletVersionUpgradeCallback) {
        LogC.i(TAG, "checkHasUpgradeInfo", false);

        // The receiver is added before the check starts, so it is among the callbacks notified
        // with this check's result; it removes itself once notified.
        WalletUpgradeManager.getInstance(activity).addCallback(
                new ThirdInvokeBizVersionUpgradeReceiver(activity,
                        walletVersionUpgradeCallback));
        WalletUpgradeManager.getInstance(activity).startCheckUpgradeInfo(
                WalletUpgradeInfoCallback.MODE_MANUAL_CHECK, activity);
    }

    /**
     * Returns true only after launching the upgrade activity. A null map, a missing or empty
     * targetClientVersion, or a version the installed client already meets all return false; biz
     * is only logged.
     */
    public boolean launchUpgradeIfNeeded(Context context, String biz,
            Map<String, String> intentDataMap) {
        LogC.i(TAG, "biz : " + biz, false);

        if (null == intentDataMap) {
            return false;
        }

        String targetClientVersion = intentDataMap
                .get(TARGET_CLIENT_VERSION_KEY);

        if (!TextUtils.isEmpty(targetClientVersion)
                && isVersionNeedUpgrade(context, targetClientVersion)) {
            SafeIntent thirdInvokeVersionUpgradeIntent = new SafeIntent(
                    new Intent());
            thirdInvokeVersionUpgradeIntent.setClassName(context,
                    "com.huawei.wallet.ui.balance.ThirdInvokeVersionUpgradeActivity");
            SafeStartActivityUtil.startContextActivity(context,
                    thirdInvokeVersionUpgradeIntent);
            return true;
        }
        return false;
    }

    public final boolean isVersionNeedUpgrade(Context context,
            String targetClientVersion) {
        int currentVersionCode = PackageUtil.getVersionCode(context);
        LogC.i(TAG, "isVersionNeedUpgrade versionCode : " + currentVersionCode,
                false);
        try {
            // Example: installed code 90 with target "100" gives true, and a target of "90" gives
            // false. A non-numeric target such as "v2" lands in the catch and also yields false.
            if (currentVersionCode < Integer.parseInt(targetClientVersion)) {
                return true;
            }
        } catch (NumberFormatException e) {
            LogC.e(TAG, "isVersionNeedUpgrade NumberFormatException", false);
        }
        return false;
    }
}
