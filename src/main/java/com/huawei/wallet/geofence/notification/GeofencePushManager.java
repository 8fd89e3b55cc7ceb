/*
 * Applies a per-user daily limit to geofence notifications by counting the notification rows that
 * GeofenceNotification saves for the current account since local midnight. It is a singleton built
 * on PassPushManager, and it overrides only the restriction check.
 */
package com.huawei.wallet.geofence.notification;

import android.content.Context;

import com.huawei.secure.android.common.encrypt.hash.SHA;
import com.huawei.wallet.base.pass.model.overseas.notification.PassPushManager;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.geofence.db.NotificationDBHelper;
import com.huawei.wallet.logic.account.AccountManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class GeofencePushManager extends PassPushManager {
    private static final String TAG = "GeofencePushManager";

    private static GeofencePushManager instance = null;

    private GeofencePushManager(Context context) {
        super(context);
    }

    public static synchronized GeofencePushManager getInstance(Context context) {
        if (instance == null) {
            instance = new GeofencePushManager(context);
        }

        return instance;
    }

    /**
     * A frequency of -1 means no limit, and 0 blocks every notification. For any other value, rows
     * are counted for the hashed user id with timestamps from the start of today to now. For
     * example, frequency 3 with 3 rows today returns true (restricted), while 2 rows returns
     * false.
     */
    @Override
    public boolean isBeingRestricted(String passTypeIdentifier, int frequency) {
        if (frequency == -1) {
            LogC.i(TAG, "isBeingRestricted : frequency is -1", false);
            return false;
        }

        if (frequency == 0) {
            LogC.i(TAG, "isBeingRestricted : frequency is 0", false);
            return true;
        }

        long now = System.currentTimeMillis();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        String date = format.format(new Date(now));
        try {
            // Formatting today's date and parsing it back gives local midnight in the default time
            // zone. If parsing fails, the catch below returns false, so a parse error never
            // restricts.
            long lDate = format.parse(date).getTime();
            long notifyCount = NotificationDBHelper.getInstance(context).count("where userId = ? and " +
                            "timestamp >= ? and timestamp <= ?",
                    new String[] {SHA.sha256Encrypt(AccountManager.getInstance().getAccountInfo().getUserId()),
                            String.valueOf(lDate), String.valueOf(now)});
            LogC.i(TAG, "isBeingRestricted : notifyCount = " + notifyCount, false);

            return notifyCount >= frequency;
        } catch (ParseException e) {
            LogC.i(TAG, "isBeingRestricted : date parse error", false);
        }

        return false;
    }
}
