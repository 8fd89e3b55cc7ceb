/*
 * Holds the host, previous URL and current URL of a WebView page, and its string form is that data
 * as JSON, as produced by StringUtil.toJson.
 */
package com.huawei.petalpay.usercommon.base.bi.webview;

import androidx.annotation.NonNull;

import com.huawei.petalpay.userapi.impl.common.util.StringUtil;
import com.huawei.petalpay.usercommon.base.proguard.KeepNotProguard;

@KeepNotProguard
public class WebViewMonitorReportDesc {

    private String urlHost;

    private String lastUrl;

    private String currentUrl;

    public String getCurrentUrl() {
        return currentUrl;
    }

    public void setCurrentUrl(String currentUrl) {
        this.currentUrl = currentUrl;
    }

    public String getUrlHost() {
        return urlHost;
    }

    public void setUrlHost(String urlHost) {
        this.urlHost = urlHost;
    }

    public String getLastUrl() {
        return lastUrl;
    }

    public void setLastUrl(String lastUrl) {
        this.lastUrl = lastUrl;
    }

    @Override
    @NonNull
    public String toString() {
        // The JSON keys follow the field names urlHost, lastUrl and currentUrl.
        return StringUtil.toJson(this);
    }
}
