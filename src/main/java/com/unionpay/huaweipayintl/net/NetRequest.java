/*
 * Holds the parts of one HTTP request: a base URL, an optional query string, a body with its
 * bytes, headers and a method flag. A caller sets the body, headers and query parameters, then
 * calls buildUrl, which appends the query to the base URL only when one has been set.
 */
package com.unionpay.huaweipayintl.net;

import android.content.Context;
import android.text.TextUtils;

import com.unionpay.huaweipayintl.utils.CommonUtils2;

import java.net.URL;
import java.util.HashMap;

public final class NetRequest
{
    private String baseUrl;
    private byte[] bodyBytes;
    private String body;
    /**
     * 1 means POST and any other value GET; the constructor sets 1 and no setter here changes it.
     */
    private int method;
    private HashMap<String, String> headers;
    private String query;

    public NetRequest(final String baseUrl) {
        this.method = 1;
        this.baseUrl = baseUrl;
        this.headers = null;
        this.bodyBytes = null;
    }

    public final String getMethod() {
        if (this.method == 1) {
            return "POST";
        }
        return "GET";
    }

    public final void setQueryParams(Context context, String s, String s2) {
        // The query has the form ?<xorEncode(s)>&0,<channel id>&<crc64Hex(s2)>, so this must run
        // before buildUrl for the query to be included.
        this.query = "?" + CommonUtils2.xorEncode(s) + "&" + "0" + "," + CommonUtils2.getChannelId(context) + "&" + CommonUtils2.crc64Hex(s2);
    }

    public final void setBody(final String body) {
        // A null body is ignored, keeping any earlier body and its bytes.
        if (body != null) {
            this.body = body;
            this.bodyBytes = body.getBytes();
        }
    }


    public final URL buildUrl() {
        URL url;
        try {
            url = new URL(TextUtils.isEmpty(this.query) ? this.baseUrl : (this.baseUrl + this.query));
        }
        catch (Exception ex) {
            // A malformed URL gives null instead of an exception, so callers must check the
            // result.
            url = null;
        }
        return url;
    }

    public final String getBody() {
        return this.body;
    }

    public final HashMap<String, String> getHeaders() {
        return this.headers;
    }

    public final void setHeaders(final HashMap<String, String> headers) {
        this.headers = headers;
    }

}
