package com.huawei.nfc.carrera.server.card.request;

import java.util.List;
import java.util.Map;

public class ReportBalanceRequest extends CardServerBaseRequest {
    private String cplc;
    private long time;
    private List<Map<String, Object>> cardBalances;

    public ReportBalanceRequest(String cplc, long time, List<Map<String, Object>> cardBalances) {
        this.cplc = cplc;
        this.time = time;
        this.cardBalances = cardBalances;
    }

    public String getCplc() {
        return this.cplc;
    }

    public long getTime() {
        return this.time;
    }

    public List<Map<String, Object>> getCardBalances() {
        return this.cardBalances;
    }
}
