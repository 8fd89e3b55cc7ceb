package com.huawei.nfc.carrera.server.card.response;

import java.util.ArrayList;
import java.util.List;

public class QueryTransCardIssuerExtraResponse extends CardServerBaseResponse {
    private int issuerIdCount;
    private List<IssuerExtra> issuerExtraList = new ArrayList<>();

    public int getResultCode() {
        return this.returnCode;
    }

    public void setIssuerIdCount(int issuerIdCount) {
        this.issuerIdCount = issuerIdCount;
    }

    public List<IssuerExtra> getIssuerExtraList() {
        return this.issuerExtraList;
    }

    public List<IssuerExtra> getIssuerExtras() {
        return this.issuerExtraList;
    }

    public List<IssuerExtra> getIssueridArrList() {
        return this.issuerExtraList;
    }

    public void setIssuerExtraList(List<IssuerExtra> issuerExtraList) {
        this.issuerExtraList = issuerExtraList;
    }

    /** One attribute (code and value) of one issuer. */
    public static class IssuerExtra extends com.huawei.nfc.carrera.server.card.response.IssuerExtra {
    }
}
