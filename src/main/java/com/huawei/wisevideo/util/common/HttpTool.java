/*
 * Asks a play server for the playable URLs of a video described by a URI's query parameters.
 * requestUrl takes the server host from the URI to build an HTTPS address and packs the other
 * parameters into a JSON data field of a form body. It posts that through an OkHttp client with a
 * 3-second connect timeout and a retry interceptor, and parseResponse turns a successful reply
 * into at most eight URLs. Each failure path returns an empty array, and the instance's errorCode
 * keeps the server's last non-zero return code for getErrorCode.
 */
package com.huawei.wisevideo.util.common;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.Nullable;

import com.huawei.secure.android.common.ssl.SecureSSLSocketFactory;
import com.huawei.secure.android.common.ssl.SecureX509TrustManager;
import com.huawei.wisevideo.util.log.Logger;

import java.io.IOException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Http request play address
 */
public final class HttpTool {

    private static final String TAG = "HttpTool";
    /**
     * Reset to this value only when the server answers retCode 0. HTTP errors, I/O errors and
     * parse failures leave whatever a previous request on the same instance set.
     */
    private int errorCode = 1007;

    /**
     * Request play address
     *
     * @param urlString key
     * @return The playable url address
     */
    public String[] requestUrl(Context context, String urlString) {
        Logger.d(TAG, " urlString:" + urlString);

        Uri uri = StringTool.getUri(urlString);
        String url = buildPlayInfoUrl(uri);
        // Without a server query parameter there is no address, so the call ends before any
        // network work.
        if (url == null) {
            return new String[0];
        }

        JSONObject data = buildRequestData(uri);
        Logger.d(TAG, "data:" + data.toString());

        FormBody.Builder formBuilder = new FormBody.Builder();
        try {
            // appId is given by client, default 104
            String appId = uri.getQueryParameter("appId");
            formBuilder.add("appId", (appId != null) ? appId : "104");
        } catch (UnsupportedOperationException e) {
            formBuilder.add("appId", "104");
        }
        formBuilder.add("terminalType", "T_MobilePhone");
        formBuilder.add("deviceId", "WisePlayerSDK");
        formBuilder.add("packageName", Utils.getAppName(context));
        formBuilder.add("ts", "" + System.currentTimeMillis());
        formBuilder.add("data", data.toString());
        FormBody body = formBuilder.build();

        // removeHeader followed by addHeader leaves exactly one User-Agent value on the request.
        String ua = "WisePlayer/10205300";
        Request request = new Request.Builder().url(url)
                .addHeader("Content-Type", "application/x-www-form-urlencoded")
                .removeHeader("User-Agent")
                .addHeader("User-Agent", ua)
                .post(body)
                .build();
        // The interceptor retries while retryNum is at most this count. A value of one therefore
        // gives up to three attempts: the first call, then retries at retryNum 0 and 1.
        int maxRequestNum = 1;
        OkHttpRetryInterceptor retryInterceptor = new OkHttpRetryInterceptor.Builder()
                .executionCount(maxRequestNum).build();
        OkHttpClient.Builder builder = new OkHttpClient().newBuilder().
                addInterceptor(retryInterceptor).
                retryOnConnectionFailure(true).
                connectTimeout(3L, TimeUnit.SECONDS); // connect timeout
        // If the secure socket factory or trust manager cannot be created, the error is only
        // logged and the client is built with OkHttp's default TLS settings.
        try {
            builder.sslSocketFactory(SecureSSLSocketFactory.getInstance(context), new SecureX509TrustManager(context));
            builder.hostnameVerifier(SecureSSLSocketFactory.STRICT_HOSTNAME_VERIFIER);
        } catch (IOException e) {
            Logger.e(TAG, e.getMessage());
        } catch (NoSuchAlgorithmException e) {
            Logger.e(TAG, e.getMessage());
        } catch (CertificateException e) {
            Logger.e(TAG, e.getMessage());
        } catch (KeyStoreException e) {
            Logger.e(TAG, e.getMessage());
        } catch (Exception e) {
            Logger.e(TAG, e.getMessage());
        }
        OkHttpClient client = builder.build();
        try {
            Response response = client.newCall(request).execute();
            if (response != null) {
                if (response.isSuccessful()) {
                    Logger.d(TAG, "request success");
                    return parseResponse(response);
                } else {
                    Logger.w(TAG, "request play url fail");
                    // Closed here because the body is not read on this path; on success,
                    // parseResponse reads it.
                    response.close();
                }
            }
        } catch (IOException e) {
            Logger.e(TAG, e.getMessage());
        } catch (NullPointerException e) {
            Logger.e(TAG, e.getMessage());
        }
        return new String[0];
    }

    @Nullable
    private String buildPlayInfoUrl(Uri uri) {
        String url = null;
        try {
            // getQueryParameter throws UnsupportedOperationException for a non-hierarchical URI,
            // and the catch below turns that into a null address.
            String server = uri.getQueryParameter("server");
            if (!StringTool.isEmpty(server)) {
                url = "https://" + uri.getQueryParameter("server") + "/playserver/vod/getPlayInfo";
            } else {
                Logger.e(TAG, "server is null");
            }
        } catch (UnsupportedOperationException e) {
            Logger.e(TAG, "get server UnsupportedOperationException:" + e.getMessage());
        }
        return url;
    }

    private static JSONObject buildRequestData(Uri uri) {
        JSONObject data = new JSONObject();
        try {
            String spVolumeId = uri.getQueryParameter("spVolumeId");
            data.put("spVolumeId", (spVolumeId != null) ? spVolumeId : "");

            String formatPriority = uri.getQueryParameter("formatPriority");
            if (formatPriority != null) {
                // Turns a literal "%2C" left in the value into a comma, so "504*%2C2" becomes
                // "504*,2". A missing parameter gets the default list instead.
                if (formatPriority.contains("%2C")) {
                    formatPriority = formatPriority.replace("%2C", ",");
                }
                data.put("formatPriority", formatPriority);
            } else {
                data.put("formatPriority", "504*,204*,2");
            }

            String spId = uri.getQueryParameter("spId");
            if (spId != null) {
                data.put("spId", spId);
            }

            String protocolType = uri.getQueryParameter("protocolType");
            if (protocolType != null) {
                data.put("protocolType", protocolType);
            }
        } catch (JSONException e) {
            Logger.e(TAG, "JSONException:" + e.getMessage());
        } catch (UnsupportedOperationException e) {
            Logger.e(TAG, "UnsupportedOperationException:" + e.getMessage());
        }
        return data;
    }

    private String[] parseResponse(Response response) throws IOException {
        String responseData = response.body().string();
        Logger.d(TAG, "responseData: " + responseData);
        try {
            JSONObject rspJSON = new JSONObject(responseData);
            // get retCode: 0
            String retCode = rspJSON.getString("retCode");
            Logger.i(TAG, "retCode:" + retCode);
            // Both fields are read with getString, which throws JSONException when a field is
            // absent; that path ends in the empty array.
            if ("0".equals(retCode)
                    && rspJSON.getString("playURLs") != null) {
                errorCode = 1007;

                // playURLs holds a JSON array encoded inside a string, so it is parsed a second
                // time.
                String[] playURLS = parseUrlArray(rspJSON.getString("playURLs"));
                if (playURLS.length >= 1) {
                    return playURLS;
                }
            } else {
                try {
                    // A numeric failure code is kept, so retCode "3001" gives errorCode 3001. A
                    // non-numeric one such as "abc" falls back to 1007.
                    errorCode = Integer.parseInt(retCode);
                } catch (NumberFormatException e) {
                    errorCode = 1007;
                }
            }
        } catch (JSONException e) {
            Logger.e(TAG, e.getMessage());
        }
        return new String[0];
    }

    private static String[] parseUrlArray(String urlResponse) {
        try {
            JSONArray jsonArray = new JSONArray(urlResponse);
            if (jsonArray.length()> 0) {
                String[] urlArray = null;

                // The result is capped at eight entries. A reply with ten URLs yields the first
                // eight, one with three yields an array of three, and an empty JSON array yields
                // an empty result.
                if (jsonArray.length() >= 8) {
                    urlArray = new String[8];
                } else {
                    urlArray = new String[jsonArray.length()];
                }
                for (int i = 0; i < jsonArray.length() && i < 8; i++) {
                    urlArray[i] = (String) jsonArray.get(i);
                }
                Logger.d(TAG, "urlArray length:" + urlArray.length);
                return urlArray;
            }
        } catch (JSONException e) {
            Logger.e(TAG, e.getMessage());
        }
        return new String[0];
    }

    /**
     * get ErrorCode
     *
     * @return Error Code
     */
    public int getErrorCode() {
        return errorCode;
    }

}
