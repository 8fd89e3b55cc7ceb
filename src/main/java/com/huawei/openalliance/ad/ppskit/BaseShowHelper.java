package com.huawei.openalliance.ad.ppskit;

import android.content.Context;

/**
 * Base of the helpers that show an ad's views and its countdown.
 */
public abstract class BaseShowHelper {
    public abstract Context getContext();

    /**
     * The countdown text for the seconds left; the number alone, whether or not the ad can be
     * skipped yet, since the skip control is shown beside it.
     */
    public String getCountdownText(int seconds, boolean skippable) {
        return String.valueOf(Math.max(seconds, 0));
    }
}
