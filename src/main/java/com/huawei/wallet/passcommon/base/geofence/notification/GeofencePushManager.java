/*
 * Supplies the geofence rule behind PassPushManager's push limit through an isBeingRestricted
 * override. A frequency of -1 means no limit and 0 means never push. A positive value is the
 * maximum number of notifications per day, checked by counting the current user's
 * NotificationEntity rows stored since local midnight. The single shared object comes from
 * getInstance.
 */
package com.huawei.wallet.passcommon.base.geofence.notification;

import android.content.Context;

import com.huawei.secure.android.common.encrypt.hash.SHA;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.passcommon.base.geofence.db.NotificationDBHelper;
import com.huawei.wallet.passcommon.base.passcomponent.model.jwe.notification.PassPushManager;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * class for push.
 */
public class GeofencePushManager extends PassPushManager {

    public static final String TAG = "GeofencePushManager";

    /**
     * Created lazily by the synchronized getInstance, keeping the first caller's context.
     */
    public static GeofencePushManager instance;

    public GeofencePushManager(Context context) {
        super(context);
    }

    public static synchronized GeofencePushManager getInstance(Context context) {
        if (instance == null) {
            instance = new GeofencePushManager(context);
        }
        return instance;
    }

    @Override
    public boolean isBeingRestricted(String passTypeId, int frequency) {
        // -1:No push restrictions 0:Not push 1~x: push frequency limit per day
        if (frequency == -1) {
            LogC.info(TAG, "isBeingRestricted : frequency is -1", false);
            return false;
        } else if (frequency == 0) {
            LogC.info(TAG, "isBeingRestricted : frequency is 0", false);
            return true;
        }
        // Formatting now as a date only and parsing it back gives local midnight of the same day
        // in the default time zone, e.g. 15:30 becomes 00:00.
        long now = System.currentTimeMillis();
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String dateStr = dateFormat.format(new Date(now));
        try {
            Date date = dateFormat.parse(dateStr);
            long startTimeMills = date.getTime();
            long notifyCount = NotificationDBHelper.getInstance(context).count(
                    "where userId = ? and timestamp >= ? and timestamp <= ?",
                    new String[]{SHA.b(AccountManager.getInstance().getAccountInfo().getUserId()), String.valueOf(startTimeMills),
                            String.valueOf(now)});
            LogC.info(TAG, "isBeingRestricted : notifyCount = " + notifyCount, false);
            // Example: with frequency 3, three rows today means restricted and two rows means
            // allowed.
            return notifyCount >= frequency;
        } catch (ParseException e) {
            LogC.info(TAG, "isBeingRestricted : date parse error", false);
            // If the date cannot be parsed, the push is allowed rather than blocked.
            return false;
        }
    }
}
