/*
 * Captures power and idle related system settings (doze idle, app idle, whitelist, power saver,
 * data saver) as timestamped snapshots in a queue created with a limit of 16. After initHandler,
 * messages sent through getHandler are processed on the given HandlerThread. A message with what 1
 * stores a plain snapshot and what 2 stores one marked with setFreeze, both stamped with the Long
 * time carried in obj. The record methods are also public, so they can be called directly on the
 * caller's thread. Readers filter snapshots by time, while clearCache and cancelMessages drop
 * stored records or pending messages.
 */
package com.huawei.hms.framework.netdiag.cache;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.huawei.hms.framework.common.LimitQueue;
import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.netdiag.info.SystemControlImpl;
import com.huawei.hms.framework.netdiag.info.SystemControlMetrics;
import com.huawei.hms.framework.netdiag.util.NetDiagUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * SystemControlCache
 */

public class SysControlCache {
    private static final String TAG = "SysControlCache";

    private LimitQueue<SystemControlMetrics> metricsQueue;

    private Context context;

    private Handler handler = null;

    private HandlerThread thread;

    public SysControlCache(Context context, HandlerThread thread) {
        metricsQueue = new LimitQueue<>(16);
        this.context = context;
        this.thread = thread;
    }

    /**
     * handler init
     */
    public void initHandler() {
        // The HandlerThread must be started first. Until this runs, getHandler returns null and
        // cancelMessages cannot be used.
        handler = new Handler(thread.getLooper()) {
            @Override
            public void handleMessage(Message message) {
                super.handleMessage(message);
                Logger.e(TAG, "messageNum:" + message.what);
                // The cast happens before the what check, so every message, even one with an
                // unknown what, must carry a Long in obj.
                long timeStamp = (long) message.obj;
                if (message.what == 1) {
                    recordSystemControlInfo(timeStamp);
                } else if (message.what == 2) {
                    recordSystemControlSnapshot(timeStamp);
                }
            }
        };
    }

    public Handler getHandler() {
        return handler;
    }

    /**
     * get snapshots since last measurement
     *
     * @param timeStamp last timeStamp
     * @return List<SystemControlMetrics> a list of snapshots
     */
    public List<SystemControlMetrics> getSysControlInfosSince(long timeStamp) {
        List<SystemControlMetrics> infoSince = new ArrayList<>();
        if (metricsQueue == null) {
            return infoSince;
        }
        // The result keeps queue order and includes snapshots stamped exactly at the given time.
        for (SystemControlMetrics obj : metricsQueue) {
            if (obj.getSysControlTimeStamp() >= timeStamp) {
                int index = metricsQueue.indexOf(obj);
                Logger.v(TAG, "index:" + index + "size:" + metricsQueue.size());
                infoSince.add(metricsQueue.get(index));
            }
        }
        return infoSince;
    }

    /**
     * getSystemControlInfo
     *
     * @return SystemControlImpl
     */
    public SystemControlImpl buildSystemControlInfo(long timeStamp) {
        // Reads each setting at call time; only the timestamp comes from the caller, so the stamp
        // can differ from when the settings were read.
        Logger.v(TAG, "getSystemControlInfo");
        SystemControlImpl systemControl = new SystemControlImpl();
        systemControl.setDozeIdleMode(NetDiagUtil.isDozeIdleMode(context));
        systemControl.setAppIdleMode(NetDiagUtil.isAppIdleMode(context));
        systemControl.setWhiteList(NetDiagUtil.isWhiteList(context));
        systemControl.setPowerSaverMode(NetDiagUtil.getPowerSaverMode(context));
        systemControl.setDataSaverMode(NetDiagUtil.getDataSaverMode(context));
        systemControl.setSysControlTimeStamp(timeStamp);
        return systemControl;
    }

    public void recordSystemControlInfo(long timeStamp) {
        Logger.i(TAG, "timeStamp" + timeStamp);
        SystemControlImpl systemControl = buildSystemControlInfo(timeStamp);
        metricsQueue.add(systemControl);
    }

    /**
     * Builds the same fields as buildSystemControlInfo but adds the freeze mark, and stores the
     * snapshot without returning it.
     */
    public void recordSystemControlSnapshot(long timeStamp) {
        Logger.v(TAG, "timeStamp" + timeStamp);
        SystemControlImpl systemControl = new SystemControlImpl();
        systemControl.setFreeze();
        systemControl.setDozeIdleMode(NetDiagUtil.isDozeIdleMode(context));
        systemControl.setAppIdleMode(NetDiagUtil.isAppIdleMode(context));
        systemControl.setWhiteList(NetDiagUtil.isWhiteList(context));
        systemControl.setPowerSaverMode(NetDiagUtil.getPowerSaverMode(context));
        systemControl.setDataSaverMode(NetDiagUtil.getDataSaverMode(context));
        systemControl.setSysControlTimeStamp(timeStamp);
        metricsQueue.add(systemControl);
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
}
