package com.huawei.wallet.commonbase.server.config;

import android.net.Uri;
import android.text.TextUtils;

import com.huawei.wallet.commonbase.log.LogC;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Moves requests from the old gateway style to the RESTful style. Gateway addresses end with
 * AddressNameMgr.GATEWAY_PATH and take an envelope {"merchantID":..,"keyIndex":..,"data":"<json>"}
 * (JSONHelper.prepareRequestStr); RESTful addresses name the command in their path, carry the
 * envelope's other fields as query parameters and take the data itself as body.
 */
public final class RestFulConverter {
    private static final String TAG = "RestFulConverter";

    private static final String DATA_KEY = "data";

    private static final RestFulConverter INSTANCE = new RestFulConverter();

    private RestFulConverter() {
    }

    public static RestFulConverter getInstance() {
        return INSTANCE;
    }

    private static String path(String url) {
        int query = url.indexOf('?');
        return query < 0 ? url : url.substring(0, query);
    }

    public boolean isRestFulUrl(String url) {
        return !TextUtils.isEmpty(url) && !path(url).endsWith(AddressNameMgr.GATEWAY_PATH);
    }

    public boolean isRestfulUrl(String url) {
        return isRestFulUrl(url);
    }

    /**
     * The address a server's commands are appended to, without a trailing '/'.
     */
    public String convertAddress(String serverName, String address) {
        if (address == null) {
            return "";
        }
        String trimmed = address.trim();
        return trimmed.endsWith("/") ? trimmed.substring(0, trimmed.length() - 1) : trimmed;
    }

    /**
     * The command path a gateway server's address ends with, which a RESTful command replaces.
     */
    public String getSourceCmd(String serviceName) {
        return AddressConstant.WALLET_GATEWAY_SERVER.equals(serviceName) ? AddressNameMgr.GATEWAY_PATH : "";
    }

    /**
     * The url with its last path segment (the gateway path for a gateway url) replaced by the
     * command, which an address without a path takes as its path; the query stays.
     */
    public String convertToRestFulUrl(String url, String commander) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(commander)) {
            return url;
        }
        String path = path(url);
        String query = url.substring(path.length());
        int lastSlash = path.lastIndexOf('/');
        String base = path.endsWith(AddressNameMgr.GATEWAY_PATH)
            ? path.substring(0, path.length() - AddressNameMgr.GATEWAY_PATH.length())
            : lastSlash > path.indexOf("//") + 1 ? path.substring(0, lastSlash) : path;
        return base + (commander.startsWith("/") ? "" : "/") + commander + query;
    }

    public String convertUrl(String url, String commander) {
        return convertToRestFulUrl(url, commander);
    }

    /**
     * The data of an envelope, or the request itself when it is none.
     */
    public String convertRequest(String request) {
        if (TextUtils.isEmpty(request)) {
            return request;
        }
        try {
            JSONObject envelope = new JSONObject(request);
            return envelope.has(DATA_KEY) ? envelope.optString(DATA_KEY) : request;
        } catch (JSONException e) {
            LogC.i(TAG, "convertRequest, not an envelope", false);
            return request;
        }
    }

    public String convertBody(String body) {
        return convertRequest(body);
    }

    /**
     * The envelope's fields other than the data, as text; empty for anything else.
     */
    public Map<String, String> getUrlParams(String body) {
        Map<String, String> params = new LinkedHashMap<>();
        if (TextUtils.isEmpty(body)) {
            return params;
        }
        try {
            JSONObject envelope = new JSONObject(body);
            Iterator<String> keys = envelope.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                if (!DATA_KEY.equals(key)) {
                    params.put(key, envelope.optString(key));
                }
            }
        } catch (JSONException e) {
            LogC.i(TAG, "getUrlParams, not an envelope", false);
        }
        return params;
    }

    public String buildRestFulUrl(String url, Map<String, String> params) {
        if (TextUtils.isEmpty(url) || params == null || params.isEmpty()) {
            return url;
        }
        Uri.Builder builder = Uri.parse(url).buildUpon();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            builder.appendQueryParameter(entry.getKey(), entry.getValue());
        }
        return builder.build().toString();
    }
}
