/*
 * Records snapshots of network type and detailed state, each stamped with a caller-supplied time,
 * into a queue created with a limit of 16. Snapshots are taken on a HandlerThread: after
 * initHandler, whoever holds getHandler sends a message with what 1 and a Long time in obj, and
 * the handler builds and stores the snapshot. Readers then pull snapshots stamped at or after a
 * given time. clearCache drops stored records and cancelMessages drops pending messages.
 */
package com.huawei.hms.framework.netdiag.cache;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.huawei.hms.framework.common.LimitQueue;
import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.common.NetworkUtil;
import com.huawei.hms.framework.netdiag.info.NetworkInfoImpl;
import com.huawei.hms.framework.netdiag.info.NetworkInfoMetrics;

import java.util.ArrayList;
import java.util.List;

/**
 * NetworkInfoCache
 */
public class NetworkInfoCache {
    private static final String TAG = "NetworkInfoCache";

    private LimitQueue<NetworkInfoMetrics> metricsQueue;

    private Context context;

    private Handler handler = null;

    private HandlerThread thread;

    /**
     * The thread is only stored here; initHandler needs its looper later.
     */
    public NetworkInfoCache(Context context, HandlerThread thread) {
        metricsQueue = new LimitQueue<NetworkInfoMetrics>(16);
        this.context = context;
        this.thread = thread;
    }

    /**
     * handler init
     */
    public void initHandler() {
        // Must run after the HandlerThread has been started, since the handler is bound to its
        // looper. Until this runs, getHandler returns null and cancelMessages cannot be used.
        handler = new Handler(thread.getLooper()) {
            @Override
            public void handleMessage(Message message) {
                super.handleMessage(message);
                Logger.i(TAG, "messageNum: " + message.what);
                if (message.what == 1) {
                    // The cast fails unless obj holds a Long; messages with any other what are
                    // only logged.
                    long timeStamp = (long) message.obj;
                    recordNetworkInfo(timeStamp);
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
     * @return List<NetworkInfoMetrics> a list of snapshots
     */
    public List<NetworkInfoMetrics> getNetworkInfosSince(long timeStamp) {
        List<NetworkInfoMetrics> infoSince = new ArrayList<>();
        if (metricsQueue == null) {
            return infoSince;
        }
        // Keeps queue order, and the comparison is inclusive, so a snapshot stamped exactly at the
        // given time is returned.
        for (NetworkInfoMetrics obj : metricsQueue) {
            if (obj.getTimeStamp() >= timeStamp) {
                int index = metricsQueue.indexOf(obj);
                Logger.v(TAG, "index:" + index + "size:" + metricsQueue.size());
                infoSince.add(metricsQueue.get(index));
            }
        }
        return infoSince;
    }

    /**
     * record NetworkInfo
     *
     * @param timeStamp timeStamp
     */
    private void recordNetworkInfo(long timeStamp) {
        Logger.i(TAG, "timeStamp:" + timeStamp);
        NetworkInfoImpl netInfo = buildNetworkInfo(timeStamp);
        metricsQueue.add(netInfo);
    }

    /**
     * get current networkInfo
     *
     * @return NetworkInfoImpl
     */
    public NetworkInfoImpl buildNetworkInfo(long timeStamp) {
        NetworkInfoImpl info = new NetworkInfoImpl();
        info.setNetworkType(NetworkUtil.getNetworkType(context));
        info.setDetailedState(NetworkUtil.networkStatus(context));
        info.setTimeStamp(timeStamp);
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
}
