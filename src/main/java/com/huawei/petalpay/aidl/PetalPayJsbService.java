/*
 * Bound service with the same shape as the IAP service, but for the Jsb interface. onCreate logs
 * and builds one PetalPayJsbServiceImpl that onBind returns, and each start command enters and
 * leaves the foreground under notification id 3 before returning START_NOT_STICKY.
 */
package com.huawei.petalpay.aidl;

import android.content.Intent;
import android.os.IBinder;

import com.huawei.petalpay.aidl.jsb.IPetalPayJsbService;
import com.huawei.petalpay.PetalPayLogger;

public class PetalPayJsbService extends PetalPayBaseService {
    private static final int SERVICE_ID = 3;
    private static final String CHANNEL_ID = "PetalPayJsbServiceChannelId";
    private static final CharSequence CHANNEL_NAME = "PetalPayJsbServiceChannelName";

    /**
     * Null until onCreate runs; onBind depends on the platform calling onCreate first.
     */
    private IPetalPayJsbService.Stub mPetalPayJsbService;

    @Override
    public IBinder onBind(Intent intent) {
        return mPetalPayJsbService;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        PetalPayLogger.logWithTag("PetalPayJsbService", "service onCreated", false);
        mPetalPayJsbService = new PetalPayJsbServiceImpl(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        adapterForeground(CHANNEL_ID, CHANNEL_NAME, SERVICE_ID);
        return START_NOT_STICKY;
    }
}
