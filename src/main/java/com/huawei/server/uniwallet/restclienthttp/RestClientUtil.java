/*
 * Handles a failed request by walking from the Submit to its Request, then to the finished-request
 * info and its metrics. If the DNS type used was DNKeeper or HttpDns, it tells OverSeasManager
 * that DNS resolution failed.
 */
package com.huawei.server.uniwallet.restclienthttp;

import android.content.Context;

import com.huawei.hms.framework.network.restclient.Submit;
import com.huawei.hms.framework.network.restclient.hianalytics.RequestFinishedInfo;
import com.huawei.hms.framework.network.restclient.hwhttp.Request;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.overseas.OverSeasManager;

import java.io.IOException;

public class RestClientUtil {
    public static final String TAG = "RestClientUtil";

    public static void handleRequestFailure(Context context, Submit submit) {
        LogC.info(TAG, "requestFail enter");
        try {
            Request request = submit.request();
            // Each null step ends the method quietly, and nothing is reported to OverSeasManager.
            if (request == null) {
                return;
            }
            RequestFinishedInfo requestFinishedInfo = request.getRequestFinishedInfo();
            if (requestFinishedInfo == null) {
                return;
            }
            RequestFinishedInfo.Metrics metrics = requestFinishedInfo.getMetrics();
            if (metrics == null) {
                return;
            }
            // The DNS type is compared case-insensitively, and any other type leaves
            // OverSeasManager untouched.
            if (metrics.getDnsType().equalsIgnoreCase("DNKeeper") || metrics.getDnsType().equalsIgnoreCase("HttpDns")) {
                OverSeasManager.getInstance(context).onDnsResolveFailed();

            }
        } catch (IOException e) {
            // An IOException from the request inspection is logged and not rethrown, so callers
            // never see it.
            LogC.error(TAG, "requestFaile IOException");
        }
    }
}
