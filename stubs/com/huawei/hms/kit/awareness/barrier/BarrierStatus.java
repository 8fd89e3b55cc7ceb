// Stand-in for the mobile-services SDK's barrier trigger state, read from the trigger Intent's
// extras "barrier_label" and "present_status" (1 = true).
package com.huawei.hms.kit.awareness.barrier;

import android.content.Intent;

public class BarrierStatus {
    public static final int FALSE = 0;
    public static final int TRUE = 1;
    public static final int UNKNOWN = 2;

    private final String barrierLabel;
    private final int presentStatus;

    BarrierStatus(String barrierLabel, int presentStatus) {
        this.barrierLabel = barrierLabel;
        this.presentStatus = presentStatus;
    }

    public static BarrierStatus extract(Intent intent) {
        if (intent == null) {
            return new BarrierStatus(null, UNKNOWN);
        }
        return new BarrierStatus(intent.getStringExtra("barrier_label"), intent.getIntExtra("present_status", UNKNOWN));
    }

    public String getBarrierLabel() {
        return barrierLabel;
    }

    public int getPresentStatus() {
        return presentStatus;
    }
}
