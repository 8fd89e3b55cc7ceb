// Stand-in for the mobile-services SDK's face authentication. The face service is a device
// feature not rebuilt here: it reports face hardware as unavailable.
package com.huawei.hms.support.api.fido.bioauthn;

import android.content.Context;
import android.os.CancellationSignal;

public class FaceManager {
    /** canAuth answer: no face hardware. */
    public static final int HW_UNAVAILABLE = 1;

    public FaceManager(Context context) {
    }

    public int canAuth() {
        return HW_UNAVAILABLE;
    }

    public void auth(CryptoObject crypto, CancellationSignal cancel, int flags, BioAuthnCallback callback,
            android.os.Handler handler) {
        callback.a(HW_UNAVAILABLE, "face authentication not available");
    }
}
