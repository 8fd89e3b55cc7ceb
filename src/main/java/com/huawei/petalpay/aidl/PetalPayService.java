/*
 * Bound service that creates a PetalPayServiceImpl in onCreate and returns it as the binder from
 * onBind. When started, it calls adapterForeground with its own channel and id. START_NOT_STICKY
 * means the system does not recreate it after it is killed.
 */
package com.huawei.petalpay.aidl;

import android.content.Intent;
import android.os.IBinder;

import com.huawei.petalpay.PetalPayLogger;

/**
 * Bound service exposing the PetalPay AIDL interface.
 */
public class PetalPayService extends PetalPayBaseService {
    private static final CharSequence CHANNEL_NAME = "PetalPayServiceChannelName";
    private static final String CHANNEL_ID = "PetalPayServiceChannelId";
    private static final int SERVICE_ID = 2;

    private IPetalPayService.Stub mPetalPayService;

    @Override
    public IBinder onBind(Intent intent) {
        return mPetalPayService;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        PetalPayLogger.logWithTag("PetalPayService", "service onCreated", false);
        this.mPetalPayService = new PetalPayServiceImpl(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        adapterForeground(CHANNEL_ID, CHANNEL_NAME, SERVICE_ID);
        return START_NOT_STICKY;
    }
}
