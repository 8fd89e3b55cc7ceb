package com.huawei.nfc.carrera.logic.apdu.oma;

public class NFCOpeningStatusHandler {
    private String instance;

    public String getInstance() {
        return instance;
    }
}
