/*
 * Contract returning a group ID string paired with an integer.
 */
package com.huawei.openalliance.ad.ppskit;

import android.content.Context;
import android.util.Pair;

public interface GroupIdAccessor {

    Pair<String, Integer> getGroupId(Context context);
}
