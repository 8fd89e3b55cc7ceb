package com.huawei.nfc.carrera.server.card.request;

public class QuerySmartAssistantRequest extends CardServerBaseRequest {
    private String type;
    private int smartCardScene;

    public String getType() {
        return this.type;
    }

    public int getSmartCardScene() {
        return this.smartCardScene;
    }

    public void setSmartCardScene(int smartCardScene) {
        this.smartCardScene = smartCardScene;
    }
}
