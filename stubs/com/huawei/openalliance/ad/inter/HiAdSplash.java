/*
 * Stand-in for the ad SDK's splash manager. The ad service is not rebuilt, so no splash ad is
 * ever cached: isAvailable answers false and callers go straight on.
 */
package com.huawei.openalliance.ad.inter;

import android.content.Context;

import com.huawei.openalliance.ad.beans.parameter.AdSlotParam;

public final class HiAdSplash {
    private static HiAdSplash instance;

    private HiAdSplash() {
    }

    public static synchronized HiAdSplash getInstance(Context context) {
        if (instance == null) {
            instance = new HiAdSplash();
        }
        return instance;
    }

    /** Default time in milliseconds that the slogan shows: no splash ad shows here. */
    public void setSloganDefTime(int sloganDefTime) {
    }

    /** Whether a splash ad is ready for the slot: none is ever fetched. */
    public boolean isAvailable(AdSlotParam adSlotParam) {
        return false;
    }
}
