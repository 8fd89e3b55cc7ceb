package com.huawei.nfc.carrera.logic.clean;

public class CleanCardManager {
    private boolean showState;

    public void setShowState(boolean showState) {
        this.showState = showState;
    }
}
