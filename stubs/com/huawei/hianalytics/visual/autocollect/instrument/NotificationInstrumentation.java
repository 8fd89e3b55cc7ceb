// Stand-in for the event reporting SDK's auto collection (com.huawei.hianalytics.visual): the calls
// that the SDK's build plugin puts beside notification and pending-intent calls. A posted
// notification records APP_NOTICE through HiAnalyticsAPI; notification clicks are not traced, so
// the intent calls record nothing.
package com.huawei.hianalytics.visual.autocollect.instrument;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.huawei.hianalytics.visual.HiAnalyticsAPI;
import com.huawei.hianalytics.visual.autocollect.EventType;

import java.util.LinkedHashMap;

public final class NotificationInstrumentation {
    private NotificationInstrumentation() {
    }

    public static void onNotifyEvent(NotificationManager manager, int id, Notification notification) {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("id", String.valueOf(id));
        if (notification != null && notification.extras != null) {
            params.put("title", String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TITLE)));
        }
        HiAnalyticsAPI.getInstance().collect(EventType.APP_NOTICE, "notify", params);
    }

    public static void handleIntentByGetActivity(Context context, int requestCode, Intent intent, int flags) {
    }

    public static void handleIntentByGetBroadcast(Context context, int requestCode, Intent intent, int flags) {
    }

    public static void handleIntentByGetForegroundService(Context context, int requestCode, Intent intent,
            int flags) {
    }

    public static void handlePendingIntentByGetActivity(PendingIntent pendingIntent, Context context,
            int requestCode, Intent intent, int flags) {
    }

    public static void handlePendingIntentByGetBroadcast(PendingIntent pendingIntent, Context context,
            int requestCode, Intent intent, int flags) {
    }

    public static void handlePendingIntentByGetForegroundService(PendingIntent pendingIntent, Context context,
            int requestCode, Intent intent, int flags) {
    }

    public static void handleIntentByBroadcastReceiver(BroadcastReceiver receiver, Context context, Intent intent) {
    }

    public static void handleIntentByServiceStartCommand(Object service, Intent intent, int flags, int startId) {
    }

    public static void onNewIntentByNotification(Object activity, Intent intent) {
    }
}
