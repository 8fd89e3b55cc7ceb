/*
 * Adds one helper to the base service class. The helper creates a high-importance notification
 * channel with sound and vibration off, moves the service into the foreground with an empty
 * notification under the given id, and at once leaves the foreground, removing that notification.
 * If the notification manager is unavailable, it returns without changing the foreground state.
 */
package com.huawei.petalpay.aidl;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;

import com.huawei.secure.android.common.activity.SafeService;

/**
 * PetalPay SafeService adaptation.
 */
public abstract class PetalPayBaseService extends SafeService {

    public void adapterForeground(String channelId, CharSequence channelName, int id) {
        NotificationChannel channel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH);
        channel.setSound(null, null);
        channel.enableVibration(false);

        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (null == notificationManager) {
            return;
        }
        notificationManager.createNotificationChannel(channel);
        Notification notification = new Notification.Builder(getApplicationContext(), channelId).build();
        startForeground(id, notification);
        stopForeground(true);
    }
}
