package com.huawei.nfc.carrera.logic.cardoperate.bus.task.serveraccess;

public class RechargeSAOperator {
    private String rechargeScene;

    public void setRechargeScene(String rechargeScene) {
        this.rechargeScene = rechargeScene;
    }
}
