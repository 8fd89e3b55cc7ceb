package com.huawei.nfc.carrera.server.card.response;

import java.util.ArrayList;

public class CancelFreeCardOpenResponse extends CardServerBaseResponse {
    private int resultCode;
    private ArrayList apduList;
    private String nextStep;
    private int apduCount;

    public int getResultCode() {
        return this.resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public ArrayList getApduList() {
        return this.apduList;
    }

    public void setApduList(ArrayList apduList) {
        this.apduList = apduList;
    }

    public String getNextStep() {
        return this.nextStep;
    }

    public void setNextStep(String nextStep) {
        this.nextStep = nextStep;
    }

    public void setApduCount(int apduCount) {
        this.apduCount = apduCount;
    }
}
