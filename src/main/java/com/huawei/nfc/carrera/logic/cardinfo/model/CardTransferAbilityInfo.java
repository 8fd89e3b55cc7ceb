package com.huawei.nfc.carrera.logic.cardinfo.model;

public class CardTransferAbilityInfo {
    private int currentCardmoveTimes;
    private String cycle;
    private String eventId;
    private int expireDaysIn;
    private int expireDaysOut;
    private String fee;
    private int feeCardmoveNum;
    private int maxCardmoveNum;
    private String payTimePoint;
    private String transferAbility;
    private String transferStatus;

    public void setCurrentCardmoveTimes(int currentCardmoveTimes) {
        this.currentCardmoveTimes = currentCardmoveTimes;
    }

    public void setCycle(String cycle) {
        this.cycle = cycle;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public void setExpireDaysIn(int expireDaysIn) {
        this.expireDaysIn = expireDaysIn;
    }

    public void setExpireDaysOut(int expireDaysOut) {
        this.expireDaysOut = expireDaysOut;
    }

    public void setFee(String fee) {
        this.fee = fee;
    }

    public void setFeeCardmoveNum(int feeCardmoveNum) {
        this.feeCardmoveNum = feeCardmoveNum;
    }

    public void setMaxCardmoveNum(int maxCardmoveNum) {
        this.maxCardmoveNum = maxCardmoveNum;
    }

    public void setPayTimePoint(String payTimePoint) {
        this.payTimePoint = payTimePoint;
    }

    public void setTransferAbility(String transferAbility) {
        this.transferAbility = transferAbility;
    }

    public void setTransferStatus(String transferStatus) {
        this.transferStatus = transferStatus;
    }
}
