package com.huawei.nfc.carrera.server.card.response;

import com.huawei.nfc.carrera.server.card.model.AutoRecharge;
import java.util.List;

public class QueryAutoRechargeResponse extends CardServerBaseResponse {
    private List<AutoRecharge> data;

    public void setData(List<AutoRecharge> data) {
        this.data = data;
    }
}
