// Stand-in for the mobile-services SDK's push receiving service. The push service is not rebuilt:
// nothing is ever delivered, so these callbacks are not called.
package com.huawei.hms.push;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

public class HmsMessageService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onNewToken(String token) {
    }

    public void onNewToken(String token, Bundle bundle) {
    }

    public void onMessageReceived(RemoteMessage message) {
    }

    public void onTokenError(Exception exception, Bundle bundle) {
    }
}
