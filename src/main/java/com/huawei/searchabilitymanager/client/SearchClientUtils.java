package com.huawei.searchabilitymanager.client;

import android.content.Context;
import android.content.Intent;

/**
 * Whether the device has the system search service that SearchServiceAbility binds.
 */
public final class SearchClientUtils {
    private SearchClientUtils() {
    }

    public static boolean isSupportHwSearchService(Context context) {
        Intent intent = new Intent().setClassName("com.huawei.searchservice", "com.huawei.searchservice.service.SearchService");
        return context != null && context.getPackageManager().resolveService(intent, 0) != null;
    }
}
