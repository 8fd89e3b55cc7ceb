package com.huawei.nfc.carrera.server.card.response;

import java.util.List;

public class QueryActivitiesResponse extends CardServerBaseResponse {
    private List<ActivitiesItem> activities;

    public List<ActivitiesItem> getActivities() {
        return this.activities;
    }
}
