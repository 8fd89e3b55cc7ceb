// Stand-in for the mobile-services SDK's REST client global settings: holds the app context.
package com.huawei.hms.framework.network.restclient;

import android.content.Context;

import com.huawei.hms.framework.common.ContextHolder;

public final class RestClientGlobalInstance {
    private static final RestClientGlobalInstance INSTANCE = new RestClientGlobalInstance();
    public static RestClientGlobalInstance getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        ContextHolder.setAppContext(context);
    }

    public void setHaTag(String haTag) {
        // request analytics are not reported, so the tag is not kept
    }
}
