/*
 * Request for the beacon material query: to the inherited base fields it adds only a string page
 * number, which the task sets to "1" when empty.
 */
package com.huawei.wallet.usercenter.main.mine.setting.approach.server;

import com.huawei.server.uniwallet.request.BaseLibCardServerBaseRequest;

public class OnSiteServiceRequest extends BaseLibCardServerBaseRequest {
    public String pageNo;

    public String getPageNo() {
        return this.pageNo;
    }

    public void setPageNo(String pageNo) {
        this.pageNo = pageNo;
    }
}
