package com.huawei.nfc.carrera.server.card.response;

public class OverSeaCheckUserResponse extends CardServerBaseResponse {
    private boolean existCard;
    private boolean exist;

    public boolean isExistCard() {
        return this.existCard;
    }

    public void setExist(boolean exist) {
        this.exist = exist;
    }
}
