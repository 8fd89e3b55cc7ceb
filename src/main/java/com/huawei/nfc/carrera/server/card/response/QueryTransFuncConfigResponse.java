package com.huawei.nfc.carrera.server.card.response;

import com.huawei.nfc.carrera.logic.dbmanager.TrafficCardFuncConfigItem;
import java.util.List;

public class QueryTransFuncConfigResponse extends CardServerBaseResponse {
    public String configItemGroups;
    public String funcConfigGroups;
    private List<List<TrafficCardFuncConfigItem>> data;
    private String functionLists;

    public List<List<TrafficCardFuncConfigItem>> getData() {
        return this.data;
    }

    public void setData(List<List<TrafficCardFuncConfigItem>> data) {
        this.data = data;
    }

    public String getFunctionLists() {
        return this.functionLists;
    }
}
