/*
 * Holds paging and filter values for a recharge-record query: a boundary time and a start time as
 * longs, a page number, a query type, and an update time kept as a string. The class only stores
 * and returns these values and does no checking of its own, so unset numbers stay zero and unset
 * strings stay null.
 */
package com.huawei.wallet.newmessage.server.request;

import com.huawei.server.uniwallet.request.BaseLibCardServerBaseRequest;

public class QueryRechargeRecordRequest extends BaseLibCardServerBaseRequest {

    public long boundaryTime;

    public long startTime;

    public int pageNumber;

    public String queryType;

    public String updateTime;

    public long getBoundaryTime() {
        return this.boundaryTime;
    }

    public long getStartTime() {
        return this.startTime;
    }

    public int getPageNumber() {
        return this.pageNumber;
    }

    public String getQueryType() {
        return this.queryType;
    }

    public String getUpdateTime() {
        return this.updateTime;
    }

    public void setBoundaryTime(long boundaryTime) {
        this.boundaryTime = boundaryTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setPageNumber(int pageNumber) {
        this.pageNumber = pageNumber;
    }

    public void setQueryType(String queryType) {
        this.queryType = queryType;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }
}
