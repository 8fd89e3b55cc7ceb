// Stand-in for the event reporting SDK (com.huawei.hianalytics.core.instance): the service behind
// the SDK's static facade.
package com.huawei.hianalytics.core.instance;

import android.content.Context;

import java.util.LinkedHashMap;

public interface AnalyticsInstance {
    void onEvent(int type, String eventId, LinkedHashMap<String, String> params);

    void initialize(Context context, String appId, String channel);

    void clearData(int type);
}
