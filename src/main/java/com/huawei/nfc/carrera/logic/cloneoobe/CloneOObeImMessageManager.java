package com.huawei.nfc.carrera.logic.cloneoobe;

public class CloneOObeImMessageManager {
    private String instance;

    public String getInstance() {
        return instance;
    }
}
