/*
 * Keeps the locally known state of the upgrade check in preferences, mirrored in lazily loaded
 * fields, and answers when to query the server again and when to prompt the user. Each read and is
 * accessor loads its preference once, using UNSET_VALUE (-1) as the not-yet-read marker, then
 * serves the cached value. refreshLocalInfo stores a server result, recordUpgradeNotified stamps a
 * prompt and setNewVersionViewed sets the viewed flag; each writes both the field and the
 * preference. Decisions compare millisecond times against a one-day check interval and a notify
 * interval defaulting to three days.
 */
package com.huawei.wallet.logic.walletupgrade;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.pay.logic.common.SystemInfoUtil;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;

public class UpgradeLocalInfo {

    public static final String TAG = UpgradeLocalInfo.class.getSimpleName();

    public static final int UNSET_VALUE = -1;

    /**
     * Boolean preferences are cached as FLAG_SET or FLAG_UNSET, so UNSET_VALUE can still mean not
     * loaded.
     */
    public static final int FLAG_UNSET = 0;
    public static final int FLAG_SET = 1;

    /**
     * 1000 * 60 * 60 * 24 = 86,400,000, which fits in an int before widening to long.
     */
    public static final long ONE_DAY_MILLIS = 1000 * 60 * 60 * 24;

    /**
     * default notify interval, three days.
     */
    public static final long THREE_DAYS_MILLIS = 1000L * 60 * 60 * 24 * 3;

    public Context context;

    /**
     * cached new version info, value from server
     */
    public int cachedNewVersionCode = UNSET_VALUE;

    /**
     *	 cached force update info.
     */
    public int cachedForceUpdateFlag = UNSET_VALUE;

    /**
     * last check upgrade info time
     */
    public long lastCheckTime = UNSET_VALUE;

    /**
     * last notify upgrade info time
     */
    public long lastNotifyTime = UNSET_VALUE;

    /**
     * has new upgrade info from server.
     */
    public int cachedHasNewUpgradeInfo = UNSET_VALUE;

    /**
     * new version is viewed by user.
     */
    public int cachedVersionViewed = UNSET_VALUE;

    /**
     * local version code, no need check it again.
     */
    public int localVersionCode = UNSET_VALUE;

    /**
     * notify interval,default three days.
     */
    public long notifyIntervalMillis = THREE_DAYS_MILLIS;

    public UpgradeLocalInfo(Context context) {
        this.context = context;
        // Read once; every newer-version comparison uses this installed code.
        localVersionCode = PackageUtil.getVersionCode(context);

        // The value counts days: "2" becomes 2 × 86,400,000 = 172,800,000 ms. Values of 1 or less,
        // an empty value and unparsable text keep the three-day default of 259,200,000 ms.
        String upgradeNotifyInterval = SystemInfoUtil.getDicOrDefault("UpgradeNotifyInterval", "");
        if (!TextUtils.isEmpty(upgradeNotifyInterval)) {
            try {
                double notifyInterval = Double.parseDouble(upgradeNotifyInterval);
                if (notifyInterval > 1) {
                    notifyIntervalMillis = Double.valueOf(notifyInterval * 24 * 60 * 60 * 1000).longValue();
                }
            } catch (NumberFormatException e) {
                LogC.d(TAG, "isNeedNotifyUserNow, get system upgrade notify interval config exception.", false);
            }
        }
    }

    /**
     * read from preference.
     * new version info.
     *
     * @return 0:no new upgrade info 1:has new upgrade info
     */
    public final int readHasNewUpgradeInfo() {
        if (cachedHasNewUpgradeInfo == UNSET_VALUE) {
            cachedHasNewUpgradeInfo = UserCenterPreferences.getInstance(context).getBoolean("is_new_upgrade_info", false) ? FLAG_SET : FLAG_UNSET;
        }
        return cachedHasNewUpgradeInfo;
    }

    public boolean isNewVersionViewed() {
        if (cachedVersionViewed == UNSET_VALUE) {
            cachedVersionViewed = UserCenterPreferences.getInstance(context).getBoolean("is_new_version_viewed", false) ? FLAG_SET : FLAG_UNSET;
        }
        return cachedVersionViewed == FLAG_SET;
    }

    /**
     * read from preference.
     * new version info.
     */
    public final int readNewVersionCode() {
        if (cachedNewVersionCode == UNSET_VALUE) {
            // Stored code defaults to 0 when never written, so hasNewerVersion is false for any
            // non-negative local code until a server result is saved.
            cachedNewVersionCode = UserCenterPreferences.getInstance(context).getInt("new_version_code", 0);
        }
        return cachedNewVersionCode;
    }

    public final int readForceUpdateFlag() {
        if (cachedForceUpdateFlag == UNSET_VALUE) {
            cachedForceUpdateFlag = UserCenterPreferences.getInstance(context).getBoolean("is_force_updates", false) ? FLAG_SET : FLAG_UNSET;
        }
        return cachedForceUpdateFlag;
    }

    public boolean hasNewerVersion() {
        return readNewVersionCode() > localVersionCode;
    }

    public final boolean isCheckIntervalElapsed() {
        if (lastCheckTime == UNSET_VALUE) {
            // A stored time of 0 (never checked) makes the interval count as elapsed on first use.
            lastCheckTime = UserCenterPreferences.getInstance(context).getLong("last_check_upgrade_time", 0L);
        }
        long now = System.currentTimeMillis();
        // Math.abs also counts a clock moved back by a day or more as elapsed, instead of waiting
        // for it to catch up.
        if (Math.abs(now - lastCheckTime) >= ONE_DAY_MILLIS) {
            return true;
        }
        return false;
    }

    /**
     * check update when a 24 hour period has passed since the last check,
     * or when an upgrade should be prompted but no upgrade info is held.
     *
     * @param forceCheck
     * @return need check true
     */
    public boolean shouldCheckUpgrade(boolean forceCheck, boolean promptUpgrade) {
        if(isCheckIntervalElapsed()) {
            return true;
        }
        // promptUpgrade is false when no upgrade info is held in memory, as after a restart, while
        // preferences still call for a prompt; a new check is needed to have something to show.
        if (shouldPromptUpgrade() && !promptUpgrade) {
            // upgrade should be prompted but no upgrade info is held, need to check again
            return true;
        }
        return false;
    }

    /**
     * should prompt user to process upgrade
     *
     * @return
     */
    public boolean shouldPromptUpgrade() {
        // Without a newer version nothing is prompted. With one, any single reason suffices: a
        // pending new-upgrade flag, an elapsed notify interval, or a forced update.
        if (hasNewerVersion()) {
            // first time to find newer version, need to prompt user
            if (readHasNewUpgradeInfo() == FLAG_SET) {
                return true;
            }
            if (isNotifyIntervalElapsed()) {
                return true;
            }
            if (readForceUpdateFlag() == FLAG_SET) {
                return true;
            }
        }
        return false;
    }

    public final boolean isNotifyIntervalElapsed() {
        if (lastNotifyTime == UNSET_VALUE) {
            lastNotifyTime = UserCenterPreferences.getInstance(context).getLong("last_notify_upgrade_time", 0L);
        }
        long now = System.currentTimeMillis();
        if (Math.abs(now - lastNotifyTime) >= notifyIntervalMillis) {
            return true;
        }
        return false;
    }

    /**
     * update all info, local cached and preference.
     *
     * @param upgradeInfo
     */
    public void refreshLocalInfo(ApkUpgradeInfo upgradeInfo) {
        // Any result, including no update, restarts the one-day check interval.
        lastCheckTime = System.currentTimeMillis();
        UserCenterPreferences.getInstance(context).putLong("last_check_upgrade_time", lastCheckTime);
        // No update: the stored target falls back to the local code, the version counts as viewed
        // and the force flag is cleared.
        if (null == upgradeInfo) {
            UserCenterPreferences.getInstance(context).putBoolean("is_new_upgrade_info", false);
            cachedHasNewUpgradeInfo = FLAG_UNSET;
            UserCenterPreferences.getInstance(context).putInt("new_version_code", localVersionCode);
            cachedNewVersionCode = localVersionCode;
            UserCenterPreferences.getInstance(context).putBoolean("is_new_version_viewed", true);
            cachedVersionViewed = FLAG_SET;
            cachedForceUpdateFlag = FLAG_UNSET;
            UserCenterPreferences.getInstance(context).putBoolean("is_force_updates", false);
        } else {
            int newVersionFromServer = upgradeInfo.getVersionCode_();

            int last = readNewVersionCode();
            // Example with local 100: stored 105 and server 110 set the new-upgrade flag, because
            // a newer version was already known and an even newer one arrived. Stored 100 and
            // server 110 update the code without that flag, and both cases clear the viewed flag.
            // A server code not above the stored one changes neither.
            if (newVersionFromServer > last) {
                if (last > localVersionCode) {
                    UserCenterPreferences.getInstance(context).putBoolean("is_new_upgrade_info", true);
                    cachedHasNewUpgradeInfo = FLAG_SET;
                }
                UserCenterPreferences.getInstance(context).putInt("new_version_code", newVersionFromServer);
                cachedNewVersionCode = newVersionFromServer;
                UserCenterPreferences.getInstance(context).putBoolean("is_new_version_viewed", false);
                cachedVersionViewed = FLAG_UNSET;
            }

            // The force flag follows every server answer, even when the version code did not grow.
            int forceUpdate = (upgradeInfo.getIsCompulsoryUpdate_() == 1) ? FLAG_SET
                    : FLAG_UNSET;
            cachedForceUpdateFlag = forceUpdate;
            UserCenterPreferences.getInstance(context).putBoolean("is_force_updates", forceUpdate == FLAG_SET);
        }
        LogC.i(TAG, "UpdateManager refreshLocalInfo versionCode: "
                + cachedNewVersionCode + " newVersionFromServer: "
                + cachedHasNewUpgradeInfo + " versionForce: "
                + cachedForceUpdateFlag, false);
    }

    /**
     * reset user viewed flag.
     *
     * @param isViewed
     */
    public void setNewVersionViewed(boolean isViewed) {
        cachedVersionViewed = isViewed ? FLAG_SET : FLAG_UNSET;
        UserCenterPreferences.getInstance(context).putBoolean("is_new_version_viewed", isViewed);
    }

    /**
     * user is guided about upgrade.
     */
    public void recordUpgradeNotified() {
        // Restarts the notify interval and clears the new-upgrade flag, so shouldPromptUpgrade
        // then needs another reason to prompt.
        lastNotifyTime = System.currentTimeMillis();
        UserCenterPreferences.getInstance(context).putLong("last_notify_upgrade_time", lastNotifyTime);
        cachedHasNewUpgradeInfo = FLAG_UNSET;
        UserCenterPreferences.getInstance(context).putBoolean("is_new_upgrade_info", false);
    }

}
