/*
 * Holds the issuer component list returned by a query, with a query result string and a timestamp.
 */
package com.huawei.wallet.transportationcard.function.base.serviceaccess.response;

import com.huawei.nfc.carrera.logic.spi.serveraccess.model.SAComponent;
import com.huawei.nfc.carrera.logic.spi.serveraccess.response.BaseResponse;

import java.util.ArrayList;
import java.util.List;

public class SAQueryIssuerComponentListResponse extends BaseResponse {
    /**
     * Starts as an empty ArrayList, but setComponents stores whatever it is given, including null,
     * and getComponents returns the live list.
     */
    public List<SAComponent> components = new ArrayList<>();
    public String queryResult;
    /**
     * Held as a long with no unit conversion here.
     */
    public long timeStamp;

    public List<SAComponent> getComponents() {
        return this.components;
    }

    public void setComponents(List<SAComponent> components) {
        this.components = components;
    }

    public String getQueryResult() {
        return this.queryResult;
    }

    public long getTimeStamp() {
        return this.timeStamp;
    }

    public void setQueryResult(String queryResult) {
        this.queryResult = queryResult;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }
}
