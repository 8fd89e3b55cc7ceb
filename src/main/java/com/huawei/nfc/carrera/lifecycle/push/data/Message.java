package com.huawei.nfc.carrera.lifecycle.push.data;

public class Message {
    private String content;

    public String getContent() {
        return this.content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
