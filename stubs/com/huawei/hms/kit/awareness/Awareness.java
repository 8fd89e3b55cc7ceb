// Stand-in for the mobile-services SDK's awareness entry (see BarrierClient, CaptureClient).
package com.huawei.hms.kit.awareness;

import android.content.Context;

public final class Awareness {
    private Awareness() {
    }

    public static BarrierClient getBarrierClient(Context context) {
        return new BarrierClient();
    }

    public static CaptureClient getCaptureClient(Context context) {
        return new CaptureClient();
    }
}
