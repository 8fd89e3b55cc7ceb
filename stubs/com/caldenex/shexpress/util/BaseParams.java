// Stand-in for com.caldenex.shexpress.util.BaseParams (the partner's banking module): the
// parameters of a request to the bank's server.
package com.caldenex.shexpress.util;

public interface BaseParams {
    void put(String key, String value);

    void putParam(String key, String value);

    String getParam(String key);
}
