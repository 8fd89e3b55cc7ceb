/*
 * Stand-in for the location library's interface of one request ready to submit.
 */
package com.huawei.location.lite.common.http.adapter;

public interface ISubmitAdapter {
}
