// Stand-in for the mobile-services SDK's beacon barriers.
package com.huawei.hms.kit.awareness.barrier;

import java.util.Collection;

public final class BeaconBarrier {
    private BeaconBarrier() {
    }

    /** Holds while a beacon matching one of the filters is seen. */
    public static AwarenessBarrier keep(Collection<?> filters) {
        return new AwarenessBarrier();
    }
}
