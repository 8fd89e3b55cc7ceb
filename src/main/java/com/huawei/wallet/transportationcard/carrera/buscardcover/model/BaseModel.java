/*
 * Starts one background HandlerThread when the class loads and exposes a Handler on its Looper, so
 * subclasses can post work that runs one task at a time, off the main thread.
 */
package com.huawei.wallet.transportationcard.carrera.buscardcover.model;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * Describe: Base model.
 *
 */
public class BaseModel {
    protected static final Handler SYNC_HANDLE;

    static {
        HandlerThread trafficHandleThread = new HandlerThread("TrafficCardFaceModel");
        trafficHandleThread.start();
        SYNC_HANDLE = new Handler(trafficHandleThread.getLooper(), null);
    }
}
