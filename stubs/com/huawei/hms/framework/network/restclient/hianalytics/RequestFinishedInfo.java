// Stand-in for the mobile-services SDK's request metrics: the host, resolved by the system DNS.
package com.huawei.hms.framework.network.restclient.hianalytics;

import android.net.Uri;

public class RequestFinishedInfo {
    private final String host;
    private final Metrics metrics = new Metrics();

    public RequestFinishedInfo(String url) {
        String h = null;
        try {
            h = Uri.parse(url).getHost();
        } catch (RuntimeException e) {
            h = null;
        }
        this.host = h;
    }

    public String getHost() {
        return host;
    }

    public Metrics getMetrics() {
        return metrics;
    }

    public static class Metrics {
        public String getDnsType() {
            return "LocalDns";
        }
    }
}
