/*
 * Server-access reply listing issuer components with a query result string and a timestamp. The
 * component list starts empty so it can be iterated before any set, yet setComponents accepts any
 * reference, null included.
 */
package com.huawei.wallet.transportationcard.function.base.serviceaccess.response;

import com.huawei.nfc.carrera.server.card.model.Component;
import com.huawei.nfc.carrera.server.card.response.ServerAccessBaseResponse;

import java.util.ArrayList;
import java.util.List;

public class QueryIssuerComponentListResponse extends ServerAccessBaseResponse {
    public List<Component> components = new ArrayList<Component>();

    public String queryResult;

    /**
     * A long that stays 0 until set; no unit or clock is applied here.
     */
    public long timeStamp;

    public List<Component> getComponents() {
        return components;
    }

    public void setComponents(List<Component> components) {
        this.components = components;
    }

    public String getQueryResult() {
        return queryResult;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setQueryResult(String queryResult) {
        this.queryResult = queryResult;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

}
