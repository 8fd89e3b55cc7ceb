package com.huawei.nfc.carrera.logic.cardoperate.cup;

public class CUPCardOperator {
    private String processPrefix;
    private String subProcessPrefix;
    private String scenePrefix;

    public void setProcessPrefix(String pre1, String pre2) {
        processPrefix = pre1;
        subProcessPrefix = pre1 + pre2;
    }

    public void setScenePrefix(String scenePrefix) {
        this.scenePrefix = scenePrefix;
    }
}
