package com.huawei.nfc.carrera.server.card.request;

import java.util.ArrayList;
import java.util.List;

public class QueryTransCardIssuerExtraRequest extends CardServerBaseRequest {
    private int queryFlag;
    private int queryType;
    private List<IssuerId> issuerIdList;

    public QueryTransCardIssuerExtraRequest() {
    }

    /** Asks for the extra attributes of one issuer. */
    public QueryTransCardIssuerExtraRequest(String issuerId) {
        IssuerId id = new IssuerId();
        id.setIssuerId(issuerId);
        this.issuerIdList = new ArrayList<>(1);
        this.issuerIdList.add(id);
    }

    public QueryTransCardIssuerExtraRequest(int queryFlag) {
        this.queryFlag = queryFlag;
    }

    public int getQueryFlag() {
        return this.queryFlag;
    }

    public void setQueryFlag(int queryFlag) {
        this.queryFlag = queryFlag;
    }

    public void setQueryType(int queryType) {
        this.queryType = queryType;
    }

    public List<IssuerId> getIssuerIdList() {
        return this.issuerIdList;
    }

    public void setIssuerIdList(List<IssuerId> issuerIdList) {
        this.issuerIdList = issuerIdList;
    }

    public void setIssuerIds(List<IssuerId> issuerIds) {
        this.issuerIdList = issuerIds;
    }

    public static class IssuerId {
        private String issuerId;

        public String getIssuerId() {
            return this.issuerId;
        }

        public void setIssuerId(String issuerId) {
            this.issuerId = issuerId;
        }
    }
}
