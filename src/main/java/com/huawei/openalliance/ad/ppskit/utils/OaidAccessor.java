package com.huawei.openalliance.ad.ppskit.utils;

import android.content.Context;
import android.util.Pair;

/**
 * Reads the device's OAID for a caller package: the id and whether ad tracking is limited.
 */
public interface OaidAccessor {
    Pair<String, Boolean> getOaidAndTrackLimit(Context context, String packageName);
}
