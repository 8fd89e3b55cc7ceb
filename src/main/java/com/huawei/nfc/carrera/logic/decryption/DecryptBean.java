package com.huawei.nfc.carrera.logic.decryption;

public class DecryptBean {
    private String key;
    private String value;

    public void setKey(String key) {
        this.key = key;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
