/*
 * Carries the passes to query. createQueryJson returns null when the list is null, and an empty
 * list sends an empty serviceCardList.
 */
package com.huawei.wallet.base.servicecarduv;

import com.huawei.server.uniwallet.request.BaseLibCardServerBaseRequest;

import java.util.List;

public class ServiceCardQueryRequest extends BaseLibCardServerBaseRequest {
    public List<PassInfo> passInfoList;

    public List<PassInfo> getPassInfoList() {
        return this.passInfoList;
    }

    public void setPassInfoList(List<PassInfo> passInfoList2) {
        this.passInfoList = passInfoList2;
    }
}
