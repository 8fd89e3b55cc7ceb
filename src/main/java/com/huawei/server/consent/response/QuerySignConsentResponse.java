/*
 * Holds the result of a consent-sign query: the inherited error code and message, plus a list of
 * consent records with their status that is filled one record at a time or replaced whole.
 */
package com.huawei.server.consent.response;

import com.huawei.server.consent.ConsentRecordWithStatus;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述: 签约查询响应
 */
public class QuerySignConsentResponse extends SignConsentResponse {
    public List<ConsentRecordWithStatus> records = new ArrayList<>();

    public void addRecord(ConsentRecordWithStatus record) {
        records.add(record);
    }

    public List<ConsentRecordWithStatus> getRecords() {
        return records;
    }

    /**
     * Replaces the list reference itself, so later addRecord calls append to the list the caller
     * passed in.
     */
    public void setRecords(List<ConsentRecordWithStatus> records) {
        this.records = records;
    }
}
