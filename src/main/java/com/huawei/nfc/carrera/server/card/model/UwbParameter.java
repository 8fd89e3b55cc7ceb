package com.huawei.nfc.carrera.server.card.model;

public class UwbParameter {
    private String chipId;
    private String chipType;

    public void setChipId(String chipId) {
        this.chipId = chipId;
    }

    public void setChipType(String chipType) {
        this.chipType = chipType;
    }
}
