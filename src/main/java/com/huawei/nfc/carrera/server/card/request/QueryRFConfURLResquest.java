package com.huawei.nfc.carrera.server.card.request;

import java.util.Map;
import java.util.Set;

public class QueryRFConfURLResquest extends CardServerBaseRequest {
    private Set<Map<String, String>> filterList;
    private String model;
    private String romVersion;

    public Set<Map<String, String>> getFilterList() {
        return this.filterList;
    }

    public String getModel() {
        return this.model;
    }

    public String getRomVersion() {
        return this.romVersion;
    }

    public QueryRFConfURLResquest(String model, String romVersion, Set<Map<String, String>> filterList) {
        this.model = model;
        this.romVersion = romVersion;
        this.filterList = filterList;
    }
}
