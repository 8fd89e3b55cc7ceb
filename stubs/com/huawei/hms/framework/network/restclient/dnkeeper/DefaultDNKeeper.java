// Stand-in for the mobile-services SDK's default DNKeeper (backup DNS) provider.
package com.huawei.hms.framework.network.restclient.dnkeeper;

import android.content.Context;

public final class DefaultDNKeeper {
    private static final DefaultDNKeeper INSTANCE = new DefaultDNKeeper();

    public static DefaultDNKeeper getInstance(Context context) {
        DNKeeperManager.getInstance().init(context, 5000);
        return INSTANCE;
    }
}
