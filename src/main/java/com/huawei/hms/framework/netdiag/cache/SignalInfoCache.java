/*
 * Samples Wi-Fi RSSI and mobile RSRP every 60 seconds on a HandlerThread, storing a snapshot in a
 * queue created with a limit of 16 only when the reading for the current network type moved by
 * more than 10 from the last one. initHandler starts a self-rescheduling loop in which each
 * delayed message carries its send time. On delivery the handler checks the signal, compares the
 * elapsed time against the 60 s delay to detect a frozen process, then schedules the next message.
 * A detected freeze is forwarded to an optional second handler, and cancelMessages ends the loop.
 */
package com.huawei.hms.framework.netdiag.cache;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.huawei.hms.framework.common.LimitQueue;
import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.common.NetworkUtil;
import com.huawei.hms.framework.netdiag.info.SignalInfoImpl;
import com.huawei.hms.framework.netdiag.info.SignalInfoMetrics;

import java.util.ArrayList;
import java.util.List;

/**
 * SignalInfoCache
 */

public class SignalInfoCache {
    // update signal RSRP more than 10 dBm.
    private static final int SIGNAL_RSRP_INTERVAL = 10;

    private static final String TAG = "SignalInfoCache";

    private LimitQueue<SignalInfoMetrics> metricsQueue;

    private Context context;

    /**
     * Last readings used as the baseline for change detection, starting at -90 before any sample.
     * They are updated on every check of their network type, not only when a snapshot is stored.
     */
    private int lastMobileRsrp = -90;

    private int lastWifiRssi = -90;

    private Handler handler = null;

    private HandlerThread thread;

    public SignalInfoCache(Context context, HandlerThread thread) {
        metricsQueue = new LimitQueue<SignalInfoMetrics>(16);
        this.context = context;
        this.thread = thread;
    }

    /**
     * handler init
     *
     * @param freezeHandler freezeHandler
     */
    public void initHandler(Handler freezeHandler) {
        // The HandlerThread must already be started, since the handler is bound to its looper.
        handler = new Handler(thread.getLooper()) {
            @Override
            public void handleMessage(Message message) {
                super.handleMessage(message);
                Logger.i(TAG, "messageNum: " + message.what);
                if (message.what == 1) {
                    long timeStamp = (long) message.obj;
                    if (isSignalChanged()) {
                        recordSignalInfo(timeStamp);
                    } else {
                        Logger.v(TAG, "is NOT need to update SignalInfoCache");
                    }
                    long now = System.currentTimeMillis();
                    Logger.i(TAG, "now - timeStamp: " + (now - timeStamp));
                    // the message was scheduled 60 s ahead; a larger delay means the app was frozen
                    if (now - timeStamp >= 60100L) {
                        // With the 60000 ms delay, a message sent at time t and handled at t +
                        // 61000 gives 61000, which is at least 60100. In that case a message with
                        // what 2 and the current time goes to freezeHandler, if one was given.
                        if (freezeHandler != null) {
                            long freezeTime = System.currentTimeMillis();
                            Message freezeMessgae = Message.obtain();
                            freezeMessgae.what = 2;
                            freezeMessgae.obj = freezeTime;
                            freezeHandler.sendMessage(freezeMessgae);
                        }
                        Logger.v(TAG, "isFreeze");
                    }
                    // Rescheduling on every what-1 message keeps the 60 s loop running until
                    // cancelMessages removes the pending message.
                    scheduleMonitor();
                }
            }
        };
        // Starts the loop; it must follow the handler assignment because scheduleMonitor posts
        // through the handler field.
        scheduleMonitor();
    }

    /**
     * get snapshots since last measurement
     *
     * @param timeStamp last timeStamp
     * @return List<SignalInfoMetrics> a list of snapshots
     */
    public List<SignalInfoMetrics> getSignalInfosSince(long timeStamp) {
        List<SignalInfoMetrics> infoSince = new ArrayList<>();
        if (metricsQueue == null) {
            return infoSince;
        }
        for (SignalInfoMetrics obj : metricsQueue) {
            if (obj.getSignalTimeStamp() >= timeStamp) {
                int index = metricsQueue.indexOf(obj);
                Logger.v(TAG, "index:" + index + "size:" + metricsQueue.size());
                infoSince.add(metricsQueue.get(index));
            }
        }
        return infoSince;
    }

    /**
     * get current signalInfo
     *
     * @param timeStamp timeStamp
     * @return SignalInfoImpl
     */
    public SignalInfoImpl buildSignalInfo(long timeStamp) {
        SignalInfoImpl info = new SignalInfoImpl();
        info.setWifiSignalStrength(NetworkUtil.getWifiRssi(context));
        info.setMobileSignalStrength(NetworkUtil.getMobileRsrp(context));
        info.setSignalTimeStamp(timeStamp);
        return info;
    }

    /**
     * clear cache records
     */
    public void clearCache() {
        metricsQueue.clear();
    }

    /**
     * cancel handle messages
     */
    public void cancelMessages() {
        handler.removeCallbacksAndMessages(null);
    }

    private void recordSignalInfo(long timeStamp) {
        Logger.i(TAG, "timeStamp:" + timeStamp);
        SignalInfoImpl netInfo = buildSignalInfo(timeStamp);
        metricsQueue.add(netInfo);
    }

    /**
     * is current signal changed by more than 10 dBm since the last reading
     *
     * @return boolean true:changed, false:not changed
     */
    private boolean isSignalChanged() {
        // Type 1 compares Wi-Fi RSSI and types 2 to 4 compare mobile RSRP; other types report no
        // change and keep both baselines. A reading of 0 never counts as a change but still
        // becomes the new baseline. Example: baseline -90 and reading -75 give 15 > 10, so it has
        // changed; reading -85 gives 5, and exactly 10 would not count either.
        int type = NetworkUtil.getNetworkType(context);
        boolean isChanged = false;
        int newRssi;
        switch (type) {
            case 1:
                newRssi = NetworkUtil.getWifiRssi(context);
                if (newRssi != 0) {
                    isChanged = Math.abs(newRssi - lastWifiRssi) > SIGNAL_RSRP_INTERVAL;
                }
                lastWifiRssi = newRssi;
                break;
            case 2:
            case 3:
            case 4:
                int newRsrp = NetworkUtil.getMobileRsrp(context);
                if (newRsrp != 0) {
                    isChanged = Math.abs(newRsrp - lastMobileRsrp) > SIGNAL_RSRP_INTERVAL;
                }
                lastMobileRsrp = newRsrp;
                break;
            default:
                break;
        }
        return isChanged;
    }

    /**
     * schedule 1 min to monitor app freezing
     */
    private void scheduleMonitor() {
        Logger.i(TAG, "runMonitor!");
        long timeStamp = System.currentTimeMillis();
        Message message = Message.obtain();
        message.what = 1;
        message.obj = timeStamp;
        handler.sendMessageDelayed(message, 60000L);
    }
}
