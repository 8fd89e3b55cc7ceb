package com.huawei.nfc.carrera.logic.util;

public class PollingOperate {
    private String instance;
    private boolean running;

    public String getInstance() {
        return instance;
    }

    public boolean isRunning() {
        return running;
    }
}
