package com.huawei.hms.nearby;

import android.content.Context;

import com.huawei.hms.nearby.beacon.BeaconEngine;

/**
 * Entry point of the nearby kit.
 */
public final class Nearby {
    private Nearby() {
    }

    /**
     * Beacon engine bound to the given context.
     *
     * @param context Context
     * @return BeaconEngine
     */
    public static BeaconEngine getBeaconEngine(Context context) {
        return new BeaconEngineImpl(context);
    }
}
