// Stand-in for the mobile-services SDK's address-lookup (GRS) client: answers from the app's own
// route files (see GrsConfig), with no lookup server.
package com.huawei.hms.framework.network.grs;

import android.content.Context;
import android.text.TextUtils;

import java.util.Map;

public class GrsClient {
    private final Context context;
    private final GrsBaseInfo info;

    public GrsClient(Context context, GrsBaseInfo info) {
        this.context = context == null ? null : context.getApplicationContext();
        this.info = info == null ? new GrsBaseInfo() : info;
    }

    public String synGetGrsUrl(String serviceName, String key) {
        return GrsConfig.lookup(context, serviceName, key, info.getSerCountry());
    }

    public Map<String, String> synGetGrsUrls(String serviceName) {
        return GrsConfig.lookup(context, serviceName, info.getSerCountry());
    }

    public void ayncGetGrsUrl(String serviceName, String key, IQueryUrlCallBack callBack) {
        String url = synGetGrsUrl(serviceName, key);
        if (TextUtils.isEmpty(url)) {
            callBack.onCallBackFail(-5);
        } else {
            callBack.onCallBackSuccess(url);
        }
    }

    public void ayncGetGrsUrls(String serviceName, IQueryUrlsCallBack callBack) {
        Map<String, String> urls = synGetGrsUrls(serviceName);
        if (urls.isEmpty()) {
            callBack.onCallBackFail(-5);
        } else {
            callBack.onCallBackSuccess(urls);
        }
    }

    /** Nothing is cached beyond the route files, so there is nothing to expire. */
    public void forceExpire() {
    }
}
