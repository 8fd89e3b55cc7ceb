/*
 * Stand-in for the location library's HTTP client settings (none are set by callers).
 */
package com.huawei.location.lite.common.http.adapter;

public class HttpClientBuilder {
}
