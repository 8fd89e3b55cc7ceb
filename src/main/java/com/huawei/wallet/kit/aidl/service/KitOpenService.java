/*
 * Android Service that exposes the dispatcher over Binder. onBind returns one binder per service
 * instance, and its operate forwards to the shared KitOpenOperator. onStartCommand briefly enters
 * the foreground with a notification on a newly created channel, then leaves the foreground and
 * removes the notification.
 */
package com.huawei.wallet.kit.aidl.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.NotificationInstrumentation;
import com.huawei.wallet.kit.IKitOpenService;
import com.huawei.wallet.kit.aidl.KitOpenOperator;

public class KitOpenService extends Service {
    public static final int NOTIFICATION_ID = 1;

    public static final String CHANNEL_ID = "channel_id";

    public static final CharSequence CHANNEL_NAME = "channel_name";

    public static final String TAG= "KitOpenService";


    /**
     * Created once per service instance, so every bind receives the same Stub.
     */
    public final KitOpenBinder binder = new KitOpenBinder();

    public static class KitOpenBinder extends IKitOpenService.Stub{

        private KitOpenBinder(){
        }
        @Override
        public String operate(String request){
            return KitOpenOperator.getInstance().operate(request);
        }

    }

    public final void promoteToForeground(){
        // The channel must exist before the notification builder refers to its id.
        NotificationChannel channel = new NotificationChannel("channel_id",CHANNEL_NAME,4);
        NotificationManager notificationManager =(NotificationManager)getSystemService("notification");
        // With no manager available, the service returns without calling startForeground.
        if (notificationManager == null)
            return;
        notificationManager.createNotificationChannel(channel);
        Notification notification = new Notification.Builder(getApplicationContext(),"channel_id").build();
        // startForeground followed at once by stopForeground(true) enters and leaves the
        // foreground state; passing true also removes the notification.
        startForeground(NOTIFICATION_ID,notification);
        stopForeground(true);

    }

    @Override
    public IBinder onBind(Intent intent) {
        return this.binder;
    }

    @Override
    @HAInstrumented
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Hands the start intent to the analytics instrumentation before the normal start
        // handling.
        NotificationInstrumentation.handleIntentByServiceStartCommand(this,intent,flags,startId);
        promoteToForeground();
        return super.onStartCommand(intent, flags, startId);
    }
}
