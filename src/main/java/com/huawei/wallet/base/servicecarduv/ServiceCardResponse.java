/*
 * Result of either service card task: the query fills currentTime and uvStatInfoList, the report
 * fills returnDesc, and error replies set only the inherited returnCode. uvStatInfoList is null
 * when the reply had no stats array and empty when the array was empty.
 */
package com.huawei.wallet.base.servicecarduv;

import com.huawei.server.uniwallet.response.CardServerBaseResponse;

import java.util.List;

public class ServiceCardResponse extends CardServerBaseResponse {
    public String currentTime;
    public String returnDesc;
    public List<UvStatInfo> uvStatInfoList;

    public List<UvStatInfo> getUvStatInfoList() {
        return this.uvStatInfoList;
    }

    public void setUvStatInfoList(List<UvStatInfo> uvStatInfoList2) {
        this.uvStatInfoList = uvStatInfoList2;
    }

    public String getCurrentTime() {
        return this.currentTime;
    }

    @Override // com.huawei.server.uniwallet.response.CardServerBaseResponse
    public String getReturnDesc() {
        return this.returnDesc;
    }

    public void setCurrentTime(String currentTime2) {
        this.currentTime = currentTime2;
    }

    @Override // com.huawei.server.uniwallet.response.CardServerBaseResponse
    public void setReturnDesc(String returnDesc2) {
        this.returnDesc = returnDesc2;
    }

    /**
     * Returns the same list as getUvStatInfoList.
     */
    public List<UvStatInfo> getUvStatInfo() {
        return uvStatInfoList;
    }
}
