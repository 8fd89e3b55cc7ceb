/*
 * Schedules one exact wake-up for a UWB session and hands it to an AlarmCallback. Each instance
 * appends its requestId to ACTION_UWB_ALARM. It registers a receiver for that action and builds an
 * immutable broadcast PendingIntent with the same action and request code, so only this instance's
 * receiver reacts. setAlarm arms or re-arms the alarm, cancelAlarm disarms it, and destroy
 * unregisters the receiver before disarming. A firing alarm runs the callback on a pool thread
 * rather than in the receiver.
 */
package com.huawei.wallet.passcommon.business.uwb.range.session;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.NotificationInstrumentation;
import com.huawei.pay.util.ActivityUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.passcommon.business.uwb.report.UwbReportUtil;
import com.huawei.wallet.passcommon.business.uwb.util.UwbDataUtil;

/**
 * UWB定时器管理
 *
 */
public final class UwbRangeAlarmManager {
    public static final String logTag = UwbRangeAlarmManager.class.getSimpleName();

    public static final String ACTION_UWB_ALARM = "com.huawei.wallet.action.UWB_ALARM";

    public final AlarmManager alarmManager;

    public final PendingIntent pendingIntent;

    public final BroadcastReceiver receiver;

    /**
     * Casting the millisecond clock to int keeps only its low 32 bits, so the value can be
     * negative. It serves both as the action suffix and as the PendingIntent request code.
     */
    public final int requestId = (int) System.currentTimeMillis();

    @HAInstrumented
    public UwbRangeAlarmManager(AlarmCallback callback) {
        LogC.info(logTag, "new Instance, id: " + this.requestId);

        IntentFilter filter = new IntentFilter();
        // The suffixed action matches the one set on the intent below, tying this receiver to this
        // instance's PendingIntent alone.
        filter.addAction(ACTION_UWB_ALARM + requestId);
        filter.setPriority(1000);
        receiver = new BroadcastReceiver() {
            @HAInstrumented
            @Override
            public void onReceive(Context context, Intent intent) {
                NotificationInstrumentation.handleIntentByBroadcastReceiver(this, context, intent);
                LogC.info(logTag, "UWB alarm ring, id: " + requestId);
                // The callback goes to a pool thread because in this package it is onAlarmRing,
                // which blocks for up to CLOSE_TIMEOUT_MS waiting for the session to close.
                ThreadPoolFactory.executeByType(10010, logTag, "onRing", callback::onRing);
            }
        };
        BaseCommonContext.getContext().registerReceiver(receiver, filter);

        alarmManager = (AlarmManager) BaseCommonContext.getContext().getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent();
        intent.setAction(ACTION_UWB_ALARM + requestId);
        ActivityUtil.setIntentPackage(intent, BaseCommonContext.getContext().getPackageName());
        Context context = BaseCommonContext.getContext();
        NotificationInstrumentation.handleIntentByGetBroadcast(context, requestId, intent, PendingIntent.FLAG_IMMUTABLE);
        // Uses the same request code and action as the filter, so later cancel and setAlarmClock
        // calls act on this exact PendingIntent. FLAG_IMMUTABLE stops other holders from filling
        // in the intent.
        PendingIntent pendingIntentTemp = PendingIntent.getBroadcast(context, requestId, intent,
            PendingIntent.FLAG_IMMUTABLE);
        NotificationInstrumentation.handlePendingIntentByGetBroadcast(pendingIntentTemp, context, requestId, intent, PendingIntent.FLAG_IMMUTABLE);
        this.pendingIntent = pendingIntentTemp;
    }

    /**
     * 取消闹钟
     */
    public void cancelAlarm() {
        UwbReportUtil.logInfo(logTag, "cancelAlarm, id: " + requestId);
        // Cancelling when no alarm is armed has no effect, so this can be called at any time.
        alarmManager.cancel(pendingIntent);
    }

    public void destroy() {
        LogC.info(logTag, "destroy, id: " + requestId);
        try {
            // unregisterReceiver throws when the receiver is already gone, so a repeated destroy
            // only logs and still reaches cancelAlarm.
            BaseCommonContext.getContext().unregisterReceiver(receiver);
        } catch (Exception e) {
            LogC.error(logTag, "destroy, unregisterReceiver, Exception: " + e.getClass().getSimpleName() + ", id: " + requestId);
        }
        cancelAlarm();
    }

    /**
     * 设置闹钟
     *
     * @param timestamp 时间戳
     */
    public void setAlarm(long timestamp) {
        UwbReportUtil.logInfo(logTag, "setAlarm, alarmTime: " + UwbDataUtil.formatTimestamp(timestamp) + ", id: " + requestId);
        AlarmManager.AlarmClockInfo info = new AlarmManager.AlarmClockInfo(timestamp, pendingIntent);
        // setAlarmClock fires at the exact wall-clock time even when the device is idle. Arming
        // again with the same PendingIntent replaces the earlier time, which is how the operator
        // moves its deadline. The timestamp is in epoch milliseconds.
        alarmManager.setAlarmClock(info, pendingIntent);
    }

    /**
     * 闹钟回调
     *
     */
    public interface AlarmCallback {
        void onRing();
    }
}
