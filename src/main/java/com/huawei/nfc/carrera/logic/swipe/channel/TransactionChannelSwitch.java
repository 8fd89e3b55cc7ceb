package com.huawei.nfc.carrera.logic.swipe.channel;

public class TransactionChannelSwitch {
    private boolean switchCardInSwipe;
    private String processPrefix;
    private String subProcessPrefix;

    public boolean isSwitchCardInSwipe() {
        return switchCardInSwipe;
    }

    public void setSwitchCardInSwipe(boolean switchCardInSwipe) {
        this.switchCardInSwipe = switchCardInSwipe;
    }

    public void setProcessPrefix(String pre1, String pre2) {
        processPrefix = pre1;
        subProcessPrefix = pre1 + pre2;
    }
}
