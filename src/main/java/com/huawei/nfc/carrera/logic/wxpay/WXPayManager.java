package com.huawei.nfc.carrera.logic.wxpay;

public class WXPayManager {
    private String instance;

    public String getInstance() {
        return instance;
    }
}
