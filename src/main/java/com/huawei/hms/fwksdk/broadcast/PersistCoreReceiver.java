/*
 * Handles the kit-update broadcast sent from a notification. For the action
 * kitUpdateFromNotification_Persist it cancels the update notification, then forwards the intent's
 * userCommand extra in a new kitUpdateFromNotification broadcast addressed to the package named by
 * HmsCoreApkInfoUtils. Empty or other actions are logged and dropped.
 */
package com.huawei.hms.fwksdk.broadcast;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.huawei.hms.app.CoreApplication;
import com.huawei.hms.env.HmsCoreApkInfoUtils;
import com.huawei.hms.fwkcom.eventlog.Logger;
import com.huawei.secure.android.common.intent.SafeBroadcastReceiver;
import com.huawei.secure.android.common.intent.SafeIntent;

public class PersistCoreReceiver extends SafeBroadcastReceiver {

    private static final String TAG = "sdk_persist_br";

    @Override
    public void onReceiveMsg(Context context, Intent intent) {
        Logger.i(TAG, "Update notification send broadcast to PersistCoreReceiver");
        SafeIntent safeIntent = new SafeIntent(intent);
        if (TextUtils.isEmpty(safeIntent.getAction())) {
            Logger.e(TAG, "On receiver, intent action is null");
            return;
        }
        if ("kitUpdateFromNotification_Persist".equals(safeIntent.getAction())) {
            NotificationManager nMgr = (NotificationManager) CoreApplication.getCoreBaseContext()
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            // cancel removes only this app's notification posted with this same id and no tag, so
            // the value must match the one used when the notification is shown.
            int notificationId = 731;
            if (nMgr != null) {
                nMgr.cancel(notificationId);
                Logger.i(TAG, "clear notification " + notificationId);
            }
            String userCommand = safeIntent.getStringExtra("userCommand");
            // The notification is cleared even when no command is present; only the forwarding is
            // skipped.
            if (TextUtils.isEmpty(userCommand)) {
                Logger.e(TAG, "sdk userCommand is null");
                return;
            }
            Logger.i(TAG, "sdk userCommand is: " + userCommand);
            SafeIntent safeIntentNotified = new SafeIntent(new Intent());
            safeIntentNotified.putExtra("userCommand", userCommand);
            safeIntentNotified.setAction("kitUpdateFromNotification");
            // setPackage restricts delivery to the package resolved by HmsCoreApkInfoUtils, so
            // other apps do not receive the command.
            safeIntentNotified.setPackage(HmsCoreApkInfoUtils
                    .getPackageName(CoreApplication.getCoreBaseContext()));
            Logger.i(TAG, "send Broadcast to state machine:" + userCommand);
            CoreApplication.getCoreBaseContext().sendBroadcast(safeIntentNotified);
        } else {
            Logger.e(TAG, "ACTION is not match");
        }
    }

}
