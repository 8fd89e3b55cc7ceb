// Stand-in for the mobile-services SDK's barrier registration request. The awareness service is
// not rebuilt (see BarrierClient), so the barriers asked for are not kept.
package com.huawei.hms.kit.awareness.barrier;

import android.app.PendingIntent;

public class BarrierUpdateRequest {
    public static class Builder {
        public Builder addBarrier(String label, AwarenessBarrier barrier, PendingIntent intent) {
            return this;
        }

        public Builder deleteBarrier(String label) {
            return this;
        }

        public BarrierUpdateRequest build() {
            return new BarrierUpdateRequest();
        }
    }
}
