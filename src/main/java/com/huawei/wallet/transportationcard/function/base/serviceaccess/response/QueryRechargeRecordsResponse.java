/*
 * Recharge-record page reply with pageSize, totalCount and a list of RechargeRecordItem. Three
 * extra getters reuse these fields: getHasMore reads pageSize, getRecordCount reads totalCount and
 * getRecordList calls getRecords.
 */
package com.huawei.wallet.transportationcard.function.base.serviceaccess.response;

import com.huawei.nfc.carrera.server.card.response.ServerAccessBaseResponse;

import java.util.ArrayList;
import java.util.List;

public class QueryRechargeRecordsResponse extends ServerAccessBaseResponse {
    public int pageSize;

    public int totalCount;

    /**
     * Starts as an empty list, but setRecords may put null in, and then getRecordList returns null
     * too.
     */
    public List<RechargeRecordItem> records = new ArrayList<RechargeRecordItem>();

    public int getPageSize() {
        return pageSize;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public List<RechargeRecordItem> getRecords() {
        return records;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public void setRecords(List<RechargeRecordItem> records) {
        this.records = records;
    }

    /**
     * The server's "nextFlag", which the query stores as pageSize: 1 when more records follow.
     */
    public int getHasMore() {
        return pageSize;
    }

    public int getRecordCount() {
        return totalCount;
    }

    public List<RechargeRecordItem> getRecordList() {
        return getRecords();
    }
}
