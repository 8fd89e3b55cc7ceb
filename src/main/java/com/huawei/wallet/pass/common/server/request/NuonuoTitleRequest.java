/*
 * Carries the search keyword for PassServer.queryNuonuoTitle; runTitleQuery builds one from its
 * keyword argument.
 */
package com.huawei.wallet.pass.common.server.request;

import com.huawei.server.uniwallet.request.BaseLibCardServerBaseRequest;

public class NuonuoTitleRequest extends BaseLibCardServerBaseRequest {
    public String keyword;

    public NuonuoTitleRequest(String keyword) {
        this.keyword = keyword;
    }

    public String getKeyword() {
        return this.keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }
}
