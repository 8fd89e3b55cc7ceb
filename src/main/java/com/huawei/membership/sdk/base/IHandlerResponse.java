/*
 * Callback interface whose single method receives a SendResponse.
 */
package com.huawei.membership.sdk.base;

/**
 * 处理响应
 */
public interface IHandlerResponse {
    void onResponse(SendResponse response);
}
