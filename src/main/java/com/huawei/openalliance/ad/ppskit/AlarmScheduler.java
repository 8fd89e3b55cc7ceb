/*
 * Schedules and cancels broadcast alarms through AlarmManager. Both methods build a broadcast
 * PendingIntent with request code 0. So cancelAlarm only matches an alarm set here when that
 * alarm's intent carries the same action and package.
 */
package com.huawei.openalliance.ad.ppskit;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.NotificationInstrumentation;

/**
 * Manage alarm tasks.
 */
public class AlarmScheduler {
    private static final String TAG = "AlarmTools";

    @HAInstrumented
    public static void setWindowAlarm(Context context, Intent intent, long repeat, long window) {
        AdLogger.i(TAG, "set window alarm interval:" + repeat + "ms,window:" + window);
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (am == null) {
            AdLogger.e(TAG, "fail to get alarm manager");
            return;
        }
        // The calls on either side of getBroadcast take the same context, request code, intent and
        // flags as the real call, and must be kept in step with it.
        NotificationInstrumentation.handleIntentByGetBroadcast(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationInstrumentation.handlePendingIntentByGetBroadcast(pendingIntent, context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // The alarm fires only once. With repeat 60000 and window 5000, it wakes the device at
        // some point between 60 and 65 seconds from now, and nothing here sets it again.
        long nextTriggerTime = System.currentTimeMillis() + repeat;
        AdLogger.d(TAG, "next alarm time is %s", nextTriggerTime);
        am.setWindow(AlarmManager.RTC_WAKEUP, nextTriggerTime, window, pendingIntent);
    }

    @HAInstrumented
    public static void cancelAlarm(Context context, String alarmAction) {
        AdLogger.i(TAG, "enter cancelAlarm(Action=" + alarmAction);

        // 获取AlarmManager系统服务
        AlarmManager alarmMgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Only the action and package are set, so the lookup matches a PendingIntent whose intent
        // has this action, this package and no differing data or component.
        Intent alarmIntent = new Intent(alarmAction);
        alarmIntent.setPackage(context.getPackageName());

        NotificationInstrumentation.handleIntentByGetBroadcast(context, REQUEST_CODE_VALUE, alarmIntent,
                PendingIntent.FLAG_IMMUTABLE);
        PendingIntent pi = PendingIntent.getBroadcast(context, REQUEST_CODE_VALUE, alarmIntent,
                PendingIntent.FLAG_IMMUTABLE);
        NotificationInstrumentation.handlePendingIntentByGetBroadcast(pi, context, REQUEST_CODE_VALUE, alarmIntent,
                PendingIntent.FLAG_IMMUTABLE);
        // 取消该闹钟
        alarmMgr.cancel(pi);
    }

    private static final int REQUEST_CODE_VALUE = 0;
}
