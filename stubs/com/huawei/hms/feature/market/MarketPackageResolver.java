// Stand-in for the mobile-services SDK's app-market lookup: the package serving the dynamic
// install action, else the default market package.
package com.huawei.hms.feature.market;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import java.util.List;

public final class MarketPackageResolver {
    private static final String ACTION = "com.huawei.appgallery.dynamic.action.DynamicService";

    private MarketPackageResolver() {
    }

    public static String resolve(Context context) {
        try {
            List<ResolveInfo> services = context.getPackageManager().queryIntentServices(new Intent(ACTION), 0);
            if (services != null && !services.isEmpty() && services.get(0).serviceInfo != null) {
                return services.get(0).serviceInfo.packageName;
            }
        } catch (RuntimeException e) {
            // fall back to the default market
        }
        return "com.huawei.appmarket";
    }
}
