/*
 * On a received broadcast, starts the DummyPersistService component, but only when
 * RomPropertiesReader reports the persist process as enabled; the intent's content is ignored.
 */
package com.huawei.hms.fwksdk.broadcast;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.huawei.hms.fwkcom.eventlog.Logger;
import com.huawei.hms.fwkcom.utils.RomPropertiesReader;
import com.huawei.secure.android.common.intent.SafeBroadcastReceiver;

public class MultiUserSwitchReceiver extends SafeBroadcastReceiver {
    private static final String TAG = "hms_userswitch_receiver";

    private static final String DUMMY_PERSIST_SERVICE_CLASS =
        "com.huawei.hms.fwksdk.service.DummyPersistService";

    private void startPersistService(Context context) {
        // The component is named by a class string, so the service is resolved within the package
        // of the given context.
        ComponentName name = new ComponentName(context, DUMMY_PERSIST_SERVICE_CLASS);
        Intent intentService = new Intent();
        intentService.setComponent(name);
        try {
            context.startService(intentService);
        } catch (IllegalStateException e) {
            Logger.e(TAG, "RuntimeException when start service userSwitch");
        }
    }

    @Override
    public void onReceiveMsg(Context context, Intent intent) {
        Logger.i(TAG, "Receive broadcast for userSwitch.");
        if (RomPropertiesReader.isEnablePersistProcess()) {
            startPersistService(context);
        }
    }
}
