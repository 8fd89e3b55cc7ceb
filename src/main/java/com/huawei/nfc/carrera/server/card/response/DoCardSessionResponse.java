package com.huawei.nfc.carrera.server.card.response;

import com.huawei.nfc.carrera.server.card.model.ServerAccessAPDU;
import java.util.List;

public class DoCardSessionResponse extends CardServerBaseResponse {
    private List<ServerAccessAPDU> apduList;
    private String nextStep;

    public List<ServerAccessAPDU> getApduList() {
        return this.apduList;
    }

    public String getNextStep() {
        return this.nextStep;
    }
}
