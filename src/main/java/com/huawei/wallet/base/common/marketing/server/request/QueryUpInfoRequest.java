/*
 * Request body that carries one query string on top of the fields inherited from the card-server
 * base request.
 */
package com.huawei.wallet.base.common.marketing.server.request;

import com.huawei.server.uniwallet.request.BaseLibCardServerBaseRequest;

public class QueryUpInfoRequest extends BaseLibCardServerBaseRequest {
    public String queryInfo;

    public String getQueryInfo() {
        return queryInfo;
    }

    public void setQueryInfo(String queryInfo) {
        this.queryInfo = queryInfo;
    }
}
