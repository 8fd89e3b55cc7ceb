/*
 * Gates beacon notifications per pass type group. isCanPushNotification rejects missing input, a
 * disabled beacon switch or an out-of-range model control, and allows a push when no earlier
 * record exists. Otherwise it reloads the limits from preferences, checks the quota against the
 * newest stored record and finally applies a per-pass cooldown. The three limits are static fields
 * shared by every call, overwritten each time loadPushLimits parses a value.
 */
package com.huawei.wallet.beacon.notification;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.wallet.beacon.control.BeaconModelControlManager;
import com.huawei.wallet.beacon.db.BeaconNotificationDBHelper;
import com.huawei.wallet.beacon.entity.BeaconNotificationEntity;
import com.huawei.wallet.commonbase.log.LogC;

public final class NotificationPushLogic {

    private static final String TAG = "NotificationPushLogic";

    /**
     * Cooldown in milliseconds before the same pass may be notified again; default 3,600,000 is 60
     * minutes.
     */
    private static long timeRangeY = 3600000;

    /**
     * Minimum gap in milliseconds after the group's latest notification, whatever the pass.
     */
    private static long timeRangeX = 3600000;

    /**
     * Most records a group may hold before further pushes wait for a new day.
     */
    private static int maxNotificationCount = 100;

    public static boolean isCanPushNotification(Context context, String passTypeGroup, String organizationPassId) {
        if (context == null || TextUtils.isEmpty(passTypeGroup) || TextUtils.isEmpty(organizationPassId)) {
            LogC.e(TAG, "param is null, and allow to push.", false);
            return false;
        } else if (!UserCenterPreferences.getInstance(context).getValue("beacon_switch_sp_key", false)) {
            LogC.i(TAG, "Beacon switch current status is close, call isCanPushNotification() return false.", false);
            return false;
        } else if (!BeaconModelControlManager.getBeaconControlStatus(context)) {
            LogC.i(TAG, "model control is not in range, so not allow to push.", false);
            return false;
        } else {
            // Only the newest record of the group matters here; its pass id and time drive both
            // later checks.
            BeaconNotificationEntity beaconNotificationEntity = BeaconNotificationDBHelper.getInstance(context).findFirst("where passTypeGroup = ?", "order by notificationTime desc limit 1", new String[]{passTypeGroup});
            if (beaconNotificationEntity == null) {
                LogC.i(TAG, "db have not data, and allow to push.", false);
                return true;
            }
            // The limits are loaded only when a record exists, so the first push of a group uses
            // whatever values the fields already hold.
            loadPushLimits(context);
            if (!isWithinPushQuota(context, beaconNotificationEntity)) {
                LogC.i(TAG, "db notification count is out of range, and not allow to push.", false);
                return false;
            } else if (!organizationPassId.equals(beaconNotificationEntity.getOrganizationPassId()) || isOutOfRange(beaconNotificationEntity.getNotificationTime())) {
                LogC.i(TAG, "allow to push.", false);
                return true;
            } else {
                LogC.i(TAG, "time is out of range, and not allow to push.", false);
                return false;
            }
        }
    }

    private static void loadPushLimits(Context context) {
        String dicValue = UserCenterPreferences.getInstance(context).getValue("beacon_dic_sp_key", "");
        if (!TextUtils.isEmpty(dicValue)) {
            // Format is minutes separated by dots, e.g. "30.120.5" gives X = 1,800,000 ms, Y =
            // 7,200,000 ms and a maximum of 5; more than three parts leaves all values unchanged.
            String[] dataList = dicValue.split("\\.");
            int size = dataList.length;
            try {
                if (size == 1) {
                    timeRangeX = ((long) Integer.parseInt(dataList[0])) * 60 * 1000;
                } else if (size == 2) {
                    timeRangeX = ((long) Integer.parseInt(dataList[0])) * 60 * 1000;
                    timeRangeY = ((long) Integer.parseInt(dataList[1])) * 60 * 1000;
                } else if (size == 3) {
                    timeRangeX = ((long) Integer.parseInt(dataList[0])) * 60 * 1000;
                    timeRangeY = ((long) Integer.parseInt(dataList[1])) * 60 * 1000;
                    maxNotificationCount = Integer.parseInt(dataList[2]);
                }
            } catch (NumberFormatException e) {
                timeRangeX = 3600000;
                timeRangeY = 3600000;
                maxNotificationCount = 100;
                LogC.e(TAG, "occur NumberFormatException, and dicValule is " + dicValue, false);
            }
        }
    }

    /**
     * Strictly greater: exactly timeRangeY after the last push still counts as inside the
     * cooldown.
     */
    private static boolean isOutOfRange(long notificationTime) {
        return System.currentTimeMillis() - notificationTime > timeRangeY;
    }

    private static boolean isWithinPushQuota(Context context, BeaconNotificationEntity entity) {
        long currentTimeMillis = System.currentTimeMillis();
        long count = BeaconNotificationDBHelper.getInstance(context).count("where passTypeGroup = ?", new String[]{entity.getPassTypeGroup()});
        LogC.i(TAG, "dbNotificationCount = " + count + ", sum = " + maxNotificationCount, false);
        // A push inside timeRangeX of the group's latest one is always refused, before the count
        // is considered.
        if (currentTimeMillis - entity.getNotificationTime() < timeRangeX) {
            LogC.i(TAG, "currentTimeMillis - entity.getNotificationTime() < timeRangeX.", false);
            return false;
        } else if (count < maxNotificationCount) {
            LogC.i(TAG, "dbNotificationCount < sum", false);
            return true;
        } else if (TimeTools.isSameDay(currentTimeMillis, entity.getNotificationTime())) {
            LogC.i(TAG, "dbNotificationCount >= sum", false);
            return false;
        } else {
            LogC.i(TAG, "not in the same day, delete data.", false);
            // A full quota from an earlier day is wiped for the group, e.g. 100 records of 100
            // with the latest yesterday, so counting restarts from zero.
            BeaconNotificationDBHelper.getInstance(context).delete("where passTypeGroup = ?", new String[]{entity.getPassTypeGroup()});
            return true;
        }
    }
}
