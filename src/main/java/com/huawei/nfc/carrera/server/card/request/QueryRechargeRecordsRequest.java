package com.huawei.nfc.carrera.server.card.request;

import java.util.List;

public class QueryRechargeRecordsRequest extends CardServerBaseRequest {
    private List<Integer> queryTypes;
    private List<Integer> recordTypes;
    private String cplc;
    private Integer type;
    private String requestId;
    private List status;
    private String pageNum;
    private String pageLength;
    private String appletAid;
    private String cardNo;

    public List<Integer> getQueryTypes() {
        return this.queryTypes;
    }

    public void setQueryTypes(List<Integer> queryTypes) {
        this.queryTypes = queryTypes;
    }

    public List<Integer> getRecordTypes() {
        return this.recordTypes;
    }

    public void setRecordTypes(List<Integer> recordTypes) {
        this.recordTypes = recordTypes;
    }

    public String getCplc() {
        return this.cplc;
    }

    public Integer getType() {
        return this.type;
    }

    public String getRequestId() {
        return this.requestId;
    }

    public List getStatus() {
        return this.status;
    }

    public String getPageNum() {
        return this.pageNum;
    }

    public String getPageLength() {
        return this.pageLength;
    }

    public String getAppletAid() {
        return this.appletAid;
    }

    public String getCardNo() {
        return this.cardNo;
    }
}
