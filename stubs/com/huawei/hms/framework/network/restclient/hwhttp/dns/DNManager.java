// Stand-in for the mobile-services SDK's DNS manager: records the app context; the DNKeeper given
// answers from the system resolver (see DNKeeperManager).
package com.huawei.hms.framework.network.restclient.hwhttp.dns;

import android.content.Context;

import com.huawei.hms.framework.common.ContextHolder;
import com.huawei.hms.framework.network.restclient.dnkeeper.DefaultDNKeeper;

public final class DNManager {
    private static final DNManager INSTANCE = new DNManager();

    public static DNManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context, DefaultDNKeeper keeper) {
        ContextHolder.setAppContext(context);
    }
}
