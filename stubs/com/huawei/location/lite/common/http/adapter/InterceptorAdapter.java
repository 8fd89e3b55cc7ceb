/*
 * Stand-in for the location library's interface of a named HTTP interceptor.
 */
package com.huawei.location.lite.common.http.adapter;

public interface InterceptorAdapter {
}
