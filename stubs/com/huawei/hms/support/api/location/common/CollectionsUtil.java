// Stand-in for the mobile-services SDK's collection helper.
package com.huawei.hms.support.api.location.common;

import java.util.Collection;

public final class CollectionsUtil {
    private CollectionsUtil() {
    }

    public static boolean isEmpty(Collection<?> c) {
        return c == null || c.isEmpty();
    }
}
