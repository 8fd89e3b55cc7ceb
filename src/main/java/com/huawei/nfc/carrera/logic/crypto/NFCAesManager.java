package com.huawei.nfc.carrera.logic.crypto;

public class NFCAesManager {
    private String instance;

    public String getInstance() {
        return instance;
    }
}
