/*
 * Supplies the OAID and its track-limit flag to ad code through OaidAccessor by delegating to
 * OaidQueryHelper; a failed query returns null, so callers must handle a null pair.
 */
package com.huawei.opendevice.open;

import android.content.Context;
import android.util.Pair;

import com.huawei.openalliance.ad.ppskit.AdLogger;
import com.huawei.openalliance.ad.ppskit.utils.OaidAccessor;

public class HmsOaidProvider implements OaidAccessor {
    public static final String TAG = "HmsOaidAccessor";

    @Override 
    public Pair<String, Boolean> getOaidAndTrackLimit(Context context, String str) {
        try {
            if (AdLogger.isDebugEnabled()) {
                AdLogger.debug(TAG, "query oaid");
            }
            return OaidQueryHelper.queryOaidAndTrackLimit(context, str);
        } catch (OaidException e) {
            // Only the exception's class name is logged, not its message.
            AdLogger.warn(TAG, "getOaidAndTrackLimit " + e.getClass().getSimpleName());
            return null;
        }
    }
}
