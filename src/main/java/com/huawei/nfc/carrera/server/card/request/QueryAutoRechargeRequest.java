package com.huawei.nfc.carrera.server.card.request;

import java.util.ArrayList;
import java.util.List;

public class QueryAutoRechargeRequest extends CardServerBaseRequest {
    private ArrayList<String> iidList;
    private List cardNumList;

    public ArrayList<String> getIidList() {
        return this.iidList;
    }

    public void setIidList(ArrayList<String> iidList) {
        this.iidList = iidList;
    }

    public List getCardNumList() {
        return this.cardNumList;
    }
}
