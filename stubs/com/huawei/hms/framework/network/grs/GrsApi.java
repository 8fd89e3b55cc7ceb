// Stand-in for the mobile-services SDK's static address-lookup (GRS) entry: one GrsClient set by
// grsSdkInit.
package com.huawei.hms.framework.network.grs;

import android.content.Context;

import com.huawei.hms.framework.common.ContextHolder;

public class GrsApi {
    private static volatile GrsClient client;

    public static int grsSdkInit(Context context, GrsBaseInfo info) {
        ContextHolder.setAppContext(context);
        client = new GrsClient(context, info);
        return 0;
    }

    private static GrsClient client() {
        GrsClient c = client;
        return c != null ? c : new GrsClient(ContextHolder.getAppContext(), new GrsBaseInfo());
    }

    public static String synGetGrsUrl(String serviceName, String key) {
        return client().synGetGrsUrl(serviceName, key);
    }

    public static void ayncGetGrsUrl(String serviceName, String key, IQueryUrlCallBack callBack) {
        client().ayncGetGrsUrl(serviceName, key, callBack);
    }
}
