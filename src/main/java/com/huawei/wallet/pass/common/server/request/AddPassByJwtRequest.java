/*
 * Carries the inputs for adding a pass from a JWT: an operation type and a data string.
 * AddPassByJwtTask accepts the request only when StringUtil.isEmpty does not report data as empty
 * and operType is 0 or 1.
 */
package com.huawei.wallet.pass.common.server.request;

import com.huawei.server.uniwallet.request.BaseLibCardServerBaseRequest;

public class AddPassByJwtRequest extends BaseLibCardServerBaseRequest {

    private int operType;

    private String data;

    /**
     * 获取operType
     */
    public int getOperType() {
        return operType;
    }

    public void setOperType(int operType) {
        this.operType = operType;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
