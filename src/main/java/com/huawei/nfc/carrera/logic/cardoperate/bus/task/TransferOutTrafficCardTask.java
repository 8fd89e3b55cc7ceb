package com.huawei.nfc.carrera.logic.cardoperate.bus.task;

public class TransferOutTrafficCardTask {
    private String businessId;
    private String transferReason;

    public void setBusinessId(String businessId) {
        this.businessId = businessId;
    }

    public void setTransferReason(String transferReason) {
        this.transferReason = transferReason;
    }
}
