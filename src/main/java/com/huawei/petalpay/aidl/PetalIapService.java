/*
 * Bound service whose onBind returns the one PetalIapServiceImpl built in onCreate. Each start
 * command briefly puts the service in the foreground under notification id 1 and returns
 * START_NOT_STICKY, so the system does not recreate it after killing it.
 */
package com.huawei.petalpay.aidl;

import android.content.Intent;
import android.os.IBinder;

/**
 * Internal aidl service.
 */
public class PetalIapService extends PetalPayBaseService {
    private static final int SERVICE_ID = 1;
    private static final String CHANNEL_ID = "PetalIapServiceChannelId";
    private static final CharSequence CHANNEL_NAME = "PetalIapServiceChannelName";

    private IPetalIapService.Stub mPetalIapService;

    @Override
    public IBinder onBind(Intent intent) {
        return mPetalIapService;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mPetalIapService = new PetalIapServiceImpl(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        adapterForeground(CHANNEL_ID, CHANNEL_NAME, SERVICE_ID);
        return START_NOT_STICKY;
    }
}
