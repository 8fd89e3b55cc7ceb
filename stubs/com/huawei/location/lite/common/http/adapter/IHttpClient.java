/*
 * Stand-in for the location library's HTTP client interface.
 */
package com.huawei.location.lite.common.http.adapter;

public interface IHttpClient {
    void init();

    void release();
}
