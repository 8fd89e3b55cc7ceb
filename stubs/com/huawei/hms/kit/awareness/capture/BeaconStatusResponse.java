// Stand-in for the mobile-services SDK's beacon query answer: the beacon status it carries.
package com.huawei.hms.kit.awareness.capture;

import com.huawei.hms.kit.awareness.status.BeaconStatus;

public class BeaconStatusResponse {
    private final BeaconStatus beaconStatus;

    public BeaconStatusResponse(BeaconStatus beaconStatus) {
        this.beaconStatus = beaconStatus;
    }

    public BeaconStatus getBeaconStatus() {
        return beaconStatus;
    }
}
