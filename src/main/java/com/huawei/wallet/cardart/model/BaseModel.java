/*
 * Holds a service name per instance and one Handler shared by all instances, bound to a background
 * HandlerThread that starts once when the class loads.
 */
package com.huawei.wallet.cardart.model;

import android.os.Handler;
import android.os.HandlerThread;

public class BaseModel {

    public static final Handler handler;

    public String serviceName;

    static {
        HandlerThread handlerThread = new HandlerThread("TrafficCardFaceModel");
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());
    }

    public BaseModel(String serviceName) {
        this.serviceName = serviceName;
    }
}
