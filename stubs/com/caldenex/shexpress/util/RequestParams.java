// Stand-in for com.caldenex.shexpress.util.RequestParams (the partner's banking module): the
// parameters of a request to the bank's server.
package com.caldenex.shexpress.util;

import java.util.LinkedHashMap;
import java.util.Map;

public class RequestParams implements Params, BaseRequestParams {
    private final Map<String, String> params = new LinkedHashMap<>();

    @Override
    public void put(String key, String value) {
        params.put(key, value);
    }

    @Override
    public void putParam(String key, String value) {
        params.put(key, value);
    }

    @Override
    public String getParam(String key) {
        return params.get(key);
    }
}
