/*
 * Stand-in for the video ability library's HTTP methods.
 */
package com.huawei.hvi.ability.component.http.transport.constants;

public enum HttpMethod {
    GET,
    POST
}
