/*
 * NFC off-host card emulation service whose onBind returns null, offering no binder interface.
 */
package com.huawei.nfc.carrera.lifecycle.swipeservice;

import android.content.Intent;
import android.nfc.cardemulation.OffHostApduService;
import android.os.IBinder;

public class NFCOffHostApduService extends OffHostApduService {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
