package com.huawei.hms.nearby.beacon;

/**
 * Scene in which the beacon client runs.
 *
 */
public enum BeaconScene {
    /**
     * Service scene.
     */
    SERVICE(1),
    /**
     * Broadcast scene.
     */
    BROADCAST(2),

    /**
     * Activity scene.
     */
    ACTIVITY(3);

    /**
     * Always replaced by the constructor. Every constant carries 1, 2 or 3.
     */
    private int value = 0;

    private BeaconScene(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
