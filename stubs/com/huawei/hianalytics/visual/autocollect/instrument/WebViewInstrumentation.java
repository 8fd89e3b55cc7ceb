// Stand-in for the event reporting SDK's auto collection (com.huawei.hianalytics.visual): the call
// that the SDK's build plugin puts after a web view loads a URL. It records PAGE_ENTER with the URL
// through HiAnalyticsAPI.
package com.huawei.hianalytics.visual.autocollect.instrument;

import android.view.View;

import com.huawei.hianalytics.visual.HiAnalyticsAPI;
import com.huawei.hianalytics.visual.autocollect.EventType;

import java.util.LinkedHashMap;

public final class WebViewInstrumentation {
    private WebViewInstrumentation() {
    }

    public static void loadUrl(View webView, String url) {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("url", url);
        HiAnalyticsAPI.getInstance().collect(EventType.PAGE_ENTER, ViewClickInstrumentation.name(webView), params);
    }
}
