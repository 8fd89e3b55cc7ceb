/*
 * Holds the reply to submitting consume records as one result string, read and written by
 * getConsumeRecordsResult and setConsumeRecordsResult.
 */
package com.huawei.nfc.carrera.server.card.response;

public class SumbitConsumeRecordsResponse extends ServerAccessBaseResponse {
    private String comsumeRecordsResult;

    public String getConsumeRecordsResult() {
        return this.comsumeRecordsResult;
    }

    public void setConsumeRecordsResult(String queryConsumeResult) {
        this.comsumeRecordsResult = queryConsumeResult;
    }
}
