/*
 * Builds and sends a GET request and returns its response body as a string. Callers chain withUrl,
 * addHeader and addQuery, then call doRequest. doRequest records request timing as an analytics
 * scene and returns an empty string on any failure instead of throwing.
 */
package com.huawei.wallet.restclient;

import android.content.Context;

import com.huawei.hms.framework.network.restclient.Response;
import com.huawei.hms.framework.network.restclient.Submit;
import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsManage;
import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsSceneInfo;
import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.secure.android.common.util.UrlUtil;
import com.huawei.server.uniwallet.restclient.RestClientSettings;
import com.huawei.server.uniwallet.restclient.StringGetRestClientService;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.down.BaseCommonContext;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class HttpStringClientRequest {
    private static final String TAG = "HttpStringClientRequest";
    /**
     * Headers and query parameters are kept in HashMaps, so adding the same key twice keeps the
     * last value, and entries build up across doRequest calls on one instance.
     */
    private final Map<String, String> headerMap = new HashMap();
    private String url;
    private final Map<String, String> queryMap = new HashMap();

    /**
     * Creates the timing scene, stamps its start time now and posts it before the request is sent;
     * doRequest later reports the outcome on the same object.
     */
    private HianalyticsSceneInfo getHianalyticsSceneInfo() {
        HianalyticsSceneInfo createSceneInfo = HianalyticsManage.getInstance().createSceneInfo("Wallet_113cmd_request_cost_time", "", 10);
        createSceneInfo.setStartTime(System.currentTimeMillis());
        NfcHianalyticsUtil.postSwipeSceneInfo(createSceneInfo);
        return createSceneInfo;
    }

    public HttpStringClientRequest addHeader(String key, String value) {
        this.headerMap.put(key, value);
        return this;
    }

    public HttpStringClientRequest addQuery(String key, String value) {
        this.queryMap.put(key, value);
        return this;
    }

    public String doRequest() {
        Context context = BaseCommonContext.getAppContext();
        if (context == null) {
            LogC.errorWithFlagRaw(TAG, "the application context is null...", false);
            return "";
        } else if (!UrlUtil.i(this.url)) {
            LogC.errorWithFlagRaw(TAG, "the url isn't http/https link...", false);
            return "";
        } else {
            HianalyticsSceneInfo hianalyticsSceneInfo = getHianalyticsSceneInfo();
            Submit<String> submit = RestClientSettings.getRestClient(this.url, context).create(StringGetRestClientService.class).get(this.headerMap, this.url, this.queryMap);
            try {
                Response execute = submit.execute();
                // The outcome is reported before the checks below: success only for a non-null OK
                // response, and code -99 when there is no response. An IOException skips this
                // report.
                NfcHianalyticsUtil.postSceneInfoReport(hianalyticsSceneInfo, execute != null && execute.isOK(), execute == null ? -99 : execute.getCode(), this.url);
                if (execute == null) {
                    LogC.errorWithFlagRaw(TAG, "response is null...", false);
                    return "";
                } else if (!execute.isOK()) {
                    LogC.errorWithFlagRaw(TAG, "response isn't ok... | status = " + execute.getCode(), false);
                    return "";
                } else {
                    // Only a String body is returned; any other body type is logged and yields an
                    // empty string.
                    Object body = execute.getBody();
                    if (body instanceof String) {
                        return (String) body;
                    }
                    LogC.errorWithFlagRaw(TAG, "body of response isn't string...", false);
                    return "";
                }
            } catch (IOException e) {
                LogC.errorWithFlagRaw(TAG, "catch IOException while send request...", false);
                return "";
            }
        }
    }

    /**
     * Must be called before doRequest, which checks the URL first.
     */
    public HttpStringClientRequest withUrl(String url) {
        this.url = url;
        return this;
    }
}
