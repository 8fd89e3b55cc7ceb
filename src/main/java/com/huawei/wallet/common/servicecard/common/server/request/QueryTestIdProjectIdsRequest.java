/*
 * Request holder for looking up strategies by a test id, which is its only field beyond what the
 * base request carries.
 */
package com.huawei.wallet.common.servicecard.common.server.request;

import com.huawei.server.uniwallet.request.BaseLibCardServerBaseRequest;

public class QueryTestIdProjectIdsRequest extends BaseLibCardServerBaseRequest {
    public String testId;

    public String getTestId() {
        return this.testId;
    }

    public void setTestId(String testId) {
        this.testId = testId;
    }
}
