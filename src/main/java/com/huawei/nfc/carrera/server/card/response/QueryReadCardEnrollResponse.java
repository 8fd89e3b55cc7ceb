package com.huawei.nfc.carrera.server.card.response;

import java.util.ArrayList;
import java.util.List;

public class QueryReadCardEnrollResponse extends CardServerBaseResponse {
    private ArrayList<ReadCardEnrollBean> readRecords;
    private List<ReadCardEnrollBean> enrollList;

    public void setReadRecords(ArrayList<ReadCardEnrollBean> readRecords) {
        this.readRecords = readRecords;
    }

    public List<ReadCardEnrollBean> getEnrollList() {
        return this.enrollList;
    }
}
