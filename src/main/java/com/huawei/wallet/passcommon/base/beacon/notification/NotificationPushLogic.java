/*
 * Decides whether a beacon notification may be pushed for a pass type group and service by
 * checking a preference switch, a model-control gate and the group's most recent stored
 * notification. isCanPushNotification reads the newest row for the group. Only when such a row
 * exists does it call loadPushConfig to refresh the three static limits, which isWithinPushLimit
 * and isNotificationExpired then use. Those limits are mutable static fields shared by all
 * callers, so values loaded once stay in effect until a later load replaces them.
 * isWithinPushLimit can also delete the group's stored notifications as a side effect.
 */
package com.huawei.wallet.passcommon.base.beacon.notification;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.pay.util.common.TimeUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.passcommon.base.beacon.control.BeaconModelControlManager;
import com.huawei.wallet.passcommon.base.beacon.db.BeaconNotificationDBHelper;
import com.huawei.wallet.passcommon.base.beacon.entity.BeaconNotificationEntity;

public final class NotificationPushLogic {

    public static final String TAG = "NotificationPushLogic";

    // Minimum interval between two pushes of the same pass type group, in milliseconds.
    public static long timeRangeX = 3600000L;

    // Minimum interval before the same pass may be pushed again, in milliseconds.
    public static long repeatInterval = 3600000L;

    // Maximum number of stored notifications per pass type group.
    public static int sum = 100;

    /**
     * Returns false for a null context or an empty argument, when the preference switch is off, or
     * when the model-control check fails. With no stored row for the group it returns true without
     * reading the config; otherwise both the group limit and the repeat rule must pass.
     */
    public static boolean isCanPushNotification(Context context, String screeningClass, String serviceId) {
        boolean ret = false;
        if (context == null || TextUtils.isEmpty(screeningClass) || TextUtils.isEmpty(serviceId)) {
            LogC.j(TAG, "param is null, and allow to push.", false);
            ret = false;
        } else if (!UserCenterPreferences.getInstance(context).getBoolean("beacon_switch_sp_key", false)) {
            LogC.m(TAG, "Beacon switch current status is close, call isCanPushNotification() return false.", false);
            ret = false;
        } else if (BeaconModelControlManager.isBeaconControlEnabled(context)) {
            // Fetches only the group's newest notification, so every timing check below compares
            // against the latest push.
            BeaconNotificationEntity dbEntity = BeaconNotificationDBHelper.getInstance(context).findFirst(
                    "where passTypeGroup = ?",
                    "order by notificationTime desc limit 1",
                    new String[]{screeningClass});
            if (dbEntity == null) {
                LogC.m(TAG, "db have not data, and allow to push.", false);
                ret = true;
            } else {
                loadPushConfig(context);
                if (isWithinPushLimit(context, dbEntity)) {
                    // A different pass may be pushed as soon as the group limit allows, but the
                    // same pass also needs more than repeatInterval to have elapsed since that
                    // newest notification.
                    if (!serviceId.equals(dbEntity.getOrganizationPassId()) || isNotificationExpired(dbEntity.getNotificationTime())) {
                        LogC.m(TAG, "allow to push.", false);
                        ret = true;
                    } else {
                        LogC.m(TAG, "time is out of range, and not allow to push.", false);
                        ret = false;
                    }
                } else {
                    LogC.m(TAG, "db notification count is out of range, and not allow to push.", false);
                    ret = false;
                }
            }
        } else {
            LogC.m(TAG, "model control is not in range, so not allow to push.", false);
            ret = false;
        }
        return ret;
    }

    /**
     * Checks three cases in order. A push within timeRangeX of the newest notification is refused.
     * Otherwise, fewer than sum stored rows for the group allows it. Otherwise, the push is
     * refused on the same day and allowed on a later day after the group's rows are cleared.
     * Example with defaults: a last push 2 hours ago with 100 rows stored, both today, gives
     * false.
     */
    public static boolean isWithinPushLimit(Context context, BeaconNotificationEntity dbEntity) {
        long timeRangeY = System.currentTimeMillis();
        long springFestivalTime = dbEntity.getNotificationTime();
        BeaconNotificationDBHelper beaconNotificationDBHelper = BeaconNotificationDBHelper.getInstance(context);
        long intervalPushCount = beaconNotificationDBHelper.count("where passTypeGroup = ?", new String[]{dbEntity.getPassTypeGroup()});
        LogC.m(TAG, "dbNotificationCount = " + intervalPushCount + ", sum = " + sum, false);
        boolean ret = false;
        if (timeRangeY - springFestivalTime < timeRangeX) {
            LogC.m(TAG, "currentTimeMillis - entity.getNotificationTime() < timeRangeX.", false);
            ret = false;
        } else if (intervalPushCount < sum) {
            LogC.m(TAG, "dbNotificationCount < sum", false);
            ret = true;
        } else if (TimeUtil.isSameDay(timeRangeY, springFestivalTime)) {
            LogC.m(TAG, "dbNotificationCount >= sum", false);
            ret = false;
        } else {
            LogC.m(TAG, "not in the same day, delete data.", false);
            // Removing every row of the group resets the count checked in the branch above, so
            // later calls start from zero.
            BeaconNotificationDBHelper.getInstance(context).delete("where passTypeGroup = ?",
                    new String[]{dbEntity.getPassTypeGroup()});
            ret = true;
        }
        return ret;
    }

    public static boolean isNotificationExpired(long dbTime) {
        boolean ret = false;
        // The comparison is strictly greater, so with the default of 3,600,000 ms a row exactly
        // one hour old is not yet expired.
        if (System.currentTimeMillis() - dbTime > repeatInterval) {
            ret = true;
        }
        return ret;
    }

    // Reads "minutesX.minutesY.sum" from preferences and overrides the defaults.
    public static void loadPushConfig(Context context) {
        String dicValue = UserCenterPreferences.getInstance(context).getString("beacon_dic_sp_key", "");
        // An empty or missing value keeps whatever limits are currently set, which may come from
        // an earlier load.
        if (!TextUtils.isEmpty(dicValue)) {
            String[] dicArray = dicValue.split("\\.");
            int length = dicArray.length;
            try {
                if (length == 1) {
                    timeRangeX = Integer.parseInt(dicArray[0]) * 60000L;
                } else if (length == 2) {
                    timeRangeX = Integer.parseInt(dicArray[0]) * 60000L;
                    repeatInterval = Integer.parseInt(dicArray[1]) * 60000L;
                } else if (length == 3) {
                    timeRangeX = Integer.parseInt(dicArray[0]) * 60000L;
                    repeatInterval = Integer.parseInt(dicArray[1]) * 60000L;
                    sum = Integer.parseInt(dicArray[2]);
                }
            } catch (NumberFormatException e) {
                // A non-numeric field resets all three limits to their defaults, including any
                // already assigned from earlier fields of the same value.
                timeRangeX = 3600000L;
                repeatInterval = 3600000L;
                sum = 100;
                LogC.j(TAG, "occur NumberFormatException", false);
            }
        }
    }
}
