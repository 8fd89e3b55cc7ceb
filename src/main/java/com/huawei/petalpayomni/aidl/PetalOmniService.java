/*
 * Bound service that hands every client the same PetalOmniServiceImpl binder, created once in
 * onCreate. When it is started rather than only bound, each start command puts the service in the
 * foreground with a notification on a silent, non-vibrating, high-importance channel and then
 * leaves the foreground at once, removing that notification. START_NOT_STICKY means the system
 * does not restart it after killing the process unless a new start command arrives.
 */
package com.huawei.petalpayomni.aidl;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.huawei.petalpayomni.Logger2;
import com.huawei.secure.android.common.activity.SafeService;

/**
 * Service exposing the omni pay binder, adapted for foreground notification.
 */
public class PetalOmniService extends SafeService {
    private static final String CHANNEL_ID = "PetalOmniServiceChannelId";
    private static final CharSequence CHANNEL_NAME = "PetalOmniServiceChannelName";
    private static final int SERVICE_ID = 2;

    private IPetalPayOmniService.Stub mPetalPayService;

    @Override
    public void onCreate() {
        super.onCreate();
        Logger2.log("PetalOmniService", "service onCreated", false);
        // The implementation receives this service as its context, which it also uses to fill the
        // shared context holder.
        mPetalPayService = new PetalOmniServiceImpl(this);
    }

    /**
     * Briefly starts the service in foreground with a silent notification channel, then leaves foreground.
     */
    private void adapterForeground() {
        NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME,
                NotificationManager.IMPORTANCE_HIGH);
        mChannel.setSound(null, null);
        mChannel.enableVibration(false);
        NotificationManager systemService = ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE));
        // Without a NotificationManager the foreground step is skipped entirely and the start
        // command still returns normally.
        if (systemService == null) {
            return;
        }
        systemService.createNotificationChannel(mChannel);
        startForeground(SERVICE_ID, new Notification.Builder(getApplicationContext(), CHANNEL_ID).build());
        // Passing true removes the notification that startForeground just posted.
        stopForeground(true);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mPetalPayService;
    }

    @Override
    public int onStartCommand(Intent intent, int i, int i2) {
        adapterForeground();
        return Service.START_NOT_STICKY;

    }
}
