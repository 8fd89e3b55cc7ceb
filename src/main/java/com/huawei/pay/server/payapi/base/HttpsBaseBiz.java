/*
 * Sends an Apache HttpClient request for a business call and returns the body of a 200 reply as a
 * string, with timing analytics around it. executeRequest records the URL, appends app_version,
 * may rewrite a POST into a RESTful URL and body, gets a client and host from
 * NSPHttpConnectionAdaptor, applies the timeout and turns failures into IOException, except a 503
 * carrying Retry-After, which becomes ServiceOverloadException. onStart and onFinish share
 * startTime, so onStart must run before onFinish for the reported duration to be elapsed time.
 */
package com.huawei.pay.server.payapi.base;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.pay.logic.bi.PayOperationAnlytics;
import com.huawei.pay.server.payapi.base.nsp.NSPException;
import com.huawei.pay.server.payapi.base.nsp.NSPHttpConnectionAdaptor;
import com.huawei.pay.server.payapi.util.NetUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.server.config.RestFulConverter;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.net.URISyntaxException;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class HttpsBaseBiz extends BaseBiz {
    public static final String TAG = "HttpsBaseBiz";
    /**
     * Set by recordUrl to the URI as given, before app_version or RESTful rewriting, and reported
     * by onFinish.
     */
    public String requestUrl = "";
    /**
     * Holds epoch milliseconds after onStart and the elapsed milliseconds after onFinish.
     */
    public long startTime;

    @Override
    public void onFinish(String resultCode) {
        super.onFinish(resultCode);
        long currentTimeMillis = System.currentTimeMillis();
        long start = this.startTime;
        // Replaces the start stamp with the duration: a start of 1000 and a finish at 1450 report
        // 450.
        this.startTime = currentTimeMillis - start;
        PayOperationAnlytics.reportBizResult(this.requestUrl, this.startTime, resultCode, getBizName());
    }

    @Override
    public void onStart() {
        this.startTime = System.currentTimeMillis();
    }

    public String appendAppVersion(String url, Context context) {
        String appIdentifier = NetUtil.getAppIdentifier(context);
        if (!url.contains("?")) {
            return url + "?app_version=" + appIdentifier;
        }
        return url + "&app_version=" + appIdentifier;
    }

    public String executeRequest(HttpRequestBase httpRequestBase, int timeOut, Context context) throws ClientProtocolException, SocketTimeoutException, IOException {
        String str;
        DefaultHttpClient defaultHttpClient;
        HttpResponse httpResponse;
        // Recorded first, so analytics see the caller's URI rather than the rewritten one.
        recordUrl(httpRequestBase);
        try {
            String url = appendAppVersion(httpRequestBase.getURI().toString(), context);
            if (RestFulConverter.getInstance().isRestFulUrl(url) && (httpRequestBase instanceof HttpPost)) {
                // Reading the entity consumes it, so the converted body is set as a fresh entity;
                // the URL parameters are taken from the body before it is converted.
                String body = EntityUtils.toString(((HttpPost) httpRequestBase).getEntity(), "UTF-8");
                url = RestFulConverter.getInstance().buildRestFulUrl(url, RestFulConverter.getInstance().getUrlParams(body));
                ((HttpPost) httpRequestBase).setEntity(new StringEntity(RestFulConverter.getInstance().convertBody(body), "UTF-8"));
            }
            try {
                // The possibly rewritten URL replaces the request URI, and the client is chosen
                // for that same URL.
                httpRequestBase.setURI(new URI(url));
                defaultHttpClient = NSPHttpConnectionAdaptor.getClient(url, context);
            } catch (NSPException e) {
                throw new IOException(" HttpsBaseBiz get client fail errorCode =907118050");
            } catch (URISyntaxException e) {
                throw new IOException(" HttpsBaseBiz uri syntax err errorCode =907118051");
            }
            // Connect and socket read timeouts both use timeOut, in milliseconds.
            httpRequestBase.getParams().setParameter("http.connection.timeout", timeOut);
            httpRequestBase.getParams().setParameter("http.socket.timeout", timeOut);
            try {
                HttpHost httpHost = NSPHttpConnectionAdaptor.getHttpHost(url);
                try {
                    httpResponse = defaultHttpClient.execute(httpHost, httpRequestBase);
                } catch (ClientProtocolException e) {
                    throw new IOException(" HttpsBaseBiz execute errorCode =907118100");
                } catch (IOException e) {
                    throw new IOException(" HttpsBaseBiz execute errorCode =907118101");
                }
            } catch (NSPException e) {
                throw new IOException(" HttpsBaseBiz get httphost errorCode =907118052");
            }
            int statusCode = httpResponse.getStatusLine().getStatusCode();
            if (statusCode == 200) {
                str = EntityUtils.toString(httpResponse.getEntity());
                // An empty 200 body is only logged and still returned as an empty string.
                httpResponse.getEntity().consumeContent();
                if (TextUtils.isEmpty(str)) {
                    LogC.error(TAG, " HttpsBaseBiz get httphost errorCode =907118056", false);
                }
            } else if (statusCode == 503) {
                // A 503 with Retry-After throws the unchecked ServiceOverloadException carrying
                // the header text as it came; without the header it is an ordinary IOException.
                if (httpResponse.containsHeader("Retry-After")) {
                    String value = httpResponse.getFirstHeader("Retry-After").getValue();
                    LogC.warn(TAG, "Service overload. retryAfter : " + value, false);
                    throw new ServiceOverloadException(value);
                }
                throw new IOException("Service Unavailable. statusCode :" + statusCode + " errorCode =907118057");
            } else {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("returnCode", "" + statusCode);
                } catch (JSONException e) {
                    LogC.error(TAG, "json error.", false);
                }
                throw new IOException("Service Unavailable. statusCode :" + statusCode + "errorCode =907118057");
            }
        } catch (Throwable throwable) {
            if (httpRequestBase != null) {
                httpRequestBase.abort();
                LogC.info(TAG, "reset value of request = null", false);
            }
            throw throwable;
        }
        // The success path also aborts, after the body has been fully read, so the connection is
        // not kept.
        httpRequestBase.abort();
        LogC.info(TAG, "reset value of request = null", false);
        return str;
    }

    public String executeWithDefaultTimeout(HttpRequestBase httpRequestBase, Context context) throws ClientProtocolException, SocketTimeoutException, IOException {
        // Same as executeRequest with a 15000 ms timeout.
        return executeRequest(httpRequestBase, 15000, context);
    }

    public final void recordUrl(HttpRequestBase httpRequestBase) {
        if (httpRequestBase != null) {
            this.requestUrl = httpRequestBase.getURI().toString();
        }
    }
}
