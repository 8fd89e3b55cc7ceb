/*
 * Request holder for looking up a test id, carrying the device id and a flow id as plain strings
 * set and read through accessor pairs.
 */
package com.huawei.wallet.common.servicecard.common.server.request;

import com.huawei.server.uniwallet.request.BaseLibCardServerBaseRequest;

public class QueryTestIdRequest extends BaseLibCardServerBaseRequest {
    public String deviceId;

    public String flowId;

    public String getDeviceId() {
        return this.deviceId;
    }

    public String getFlowId() {
        return this.flowId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setFlowId(String flowId) {
        this.flowId = flowId;
    }
}
