package com.huawei.nfc.carrera.logic.apdu.contactless;

public class ContactlessApduManager {
    private String instance;

    public String getInstance() {
        return instance;
    }
}
