/*
 * Resolves an application's flag by delegating to the ad service obtained for the given context.
 */
package com.huawei.openalliance.ad.ppskit;

import android.content.Context;
import android.content.pm.ApplicationInfo;

public class ApplicationInfoHelper {

    public int resolveAppFlag(ApplicationInfo applicationInfo, Context context) {
        return AdServiceProvider.getAdService(context).getAppFlag(applicationInfo);
    }
}
