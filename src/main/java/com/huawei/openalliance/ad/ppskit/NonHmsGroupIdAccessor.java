/*
 * Implements GroupIdAccessor by passing the application context to GroupIdUtil, and turns any
 * Throwable into a logged warning and a fallback pair.
 */
package com.huawei.openalliance.ad.ppskit;

import android.content.Context;
import android.util.Pair;

public class NonHmsGroupIdAccessor implements GroupIdAccessor {

    private static final String TAG = "NonHmsGroupIdAccessor";

    @Override
    public Pair<String, Integer> getGroupId(Context context) {
        try {
            return GroupIdUtil.getGroupId(context.getApplicationContext());
        } catch (Throwable e) {
            AdLogger.warn(TAG, "getGroupId ex: %s", e.getClass().getSimpleName());
        }
        // Fallback pair of an empty string and 2, reached only when the lookup threw.
        return new Pair<>("", 2);
    }
}
