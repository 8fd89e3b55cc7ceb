package com.huawei.nfc.carrera.server.card.response;

public class CancelFreeCardOpenResponse extends ServerAccessBaseResponse {
    private int resultCode;
    private String nextStep;
    private int apduCount;

    public int getResultCode() {
        return this.resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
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
