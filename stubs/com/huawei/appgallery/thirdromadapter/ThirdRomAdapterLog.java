/*
 * Stand-in for the app-store ROM adapter's logger.
 */
package com.huawei.appgallery.thirdromadapter;

import com.huawei.appgallery.log.LogAdaptor;

public final class ThirdRomAdapterLog {
    public static final LogAdaptor LOG = new LogAdaptor("ThirdRomAdapter", 1);

    private ThirdRomAdapterLog() {
    }
}
