package com.huawei.openalliance.ad.ppskit;

import android.content.Context;
import android.util.Pair;

/**
 * Stand-in for the vendor account service that gives the device's group id: the service is not
 * available here, so asking for the id fails and callers fall back to their own value.
 */
public final class GroupIdUtil {
    private GroupIdUtil() {
    }

    /** The group id and its source; always fails here, as no group id service is available. */
    public static Pair<String, Integer> getGroupId(Context context) {
        throw new UnsupportedOperationException("group id service not available");
    }
}
