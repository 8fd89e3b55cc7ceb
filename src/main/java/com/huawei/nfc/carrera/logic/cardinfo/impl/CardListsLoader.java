package com.huawei.nfc.carrera.logic.cardinfo.impl;

public class CardListsLoader {
    private boolean defaultCardChanged;
    private String defaultCardRefId;

    public void setDefaultCardChanged(boolean defaultCardChanged) {
        this.defaultCardChanged = defaultCardChanged;
    }

    public void setDefaultCardRefId(String defaultCardRefId) {
        this.defaultCardRefId = defaultCardRefId;
    }
}
