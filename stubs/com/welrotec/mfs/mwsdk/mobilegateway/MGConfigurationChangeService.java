package com.welrotec.mfs.mwsdk.mobilegateway;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

/**
 * Applies a configuration change pushed for the mobile gateway (started by
 * MGConfigurationChangeReceiver). The gateway server is not reachable here, so the change is only
 * logged and the service stops.
 */
public class MGConfigurationChangeService extends Service {
    private static final String TAG = MGConfigurationChangeService.class.getSimpleName();

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.i(TAG, "configuration change not applied, state: "
                + MobileGatewayManager.INSTANCE.getConfigurationState());
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
