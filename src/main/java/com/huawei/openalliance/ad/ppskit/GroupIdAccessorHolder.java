/*
 * Holds one process-wide GroupIdAccessor, created lazily as a NonHmsGroupIdAccessor on first
 * request unless setAccessor has already installed another.
 */
package com.huawei.openalliance.ad.ppskit;

import android.content.Context;

public class GroupIdAccessorHolder {
    private static volatile GroupIdAccessor accessor = null;

    private static final byte[] LOCK = new byte[0];

    public static GroupIdAccessor getAccessor(Context context) {
        if (accessor != null) {
            return accessor;
        }
        // The volatile field and the recheck under LOCK stop concurrent first calls from each
        // creating a default instance.
        synchronized (LOCK) {
            if (accessor == null) {
                accessor = new NonHmsGroupIdAccessor();
            }
            return accessor;
        }
    }

    public static void setAccessor(GroupIdAccessor test) {
        synchronized (LOCK) {
            accessor = test;
        }
    }

}
