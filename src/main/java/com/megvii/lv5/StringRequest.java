package com.megvii.lv5;

import java.io.UnsupportedEncodingException;

/**
 * A request for retrieving a {@link String} response body at a given URL.
 */
public class StringRequest extends Request {
    public final Response.Listener<String> listener;

    /**
     * 创建一个 StringRequest。
     *
     * @param method        the HTTP method to use
     * @param url           URL to fetch the string at
     * @param listener      监听器要接收String(response), 当response请求完成的时候。
     * @param errorListener 错误监听器
     */
    public StringRequest(int method, String url, Response.Listener<String> listener,
                         Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.listener = listener;
    }


    /**
     * A response that is not a String throws ClassCastException. With a null listener the response
     * is dropped.
     */
    @Override
    public void deliverResponse(Object response) {
        String stringResponse = (String) response;
        if (listener != null) {
            listener.onResponse(stringResponse);
        }
    }


    @Override
    public Response<String> parseNetworkResponse(NetworkResponse response) {
        String parsed;
        try {
            parsed = new String(response.data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            parsed = new String(response.data);
        }
        return new Response<String>(parsed, HttpHeaderParser.parseCacheHeaders(response));
    }
}
