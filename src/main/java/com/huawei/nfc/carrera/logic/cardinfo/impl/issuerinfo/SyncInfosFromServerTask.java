package com.huawei.nfc.carrera.logic.cardinfo.impl.issuerinfo;

public class SyncInfosFromServerTask {
    private String cardType;
    private boolean forceSync;

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public void setForceSync(boolean forceSync) {
        this.forceSync = forceSync;
    }
}
