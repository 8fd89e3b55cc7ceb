package com.huawei.nfc.carrera.server.card.model;

import java.util.List;

public class VirtualCardMetadata {
    public String virtualCardNum;
    public String virtualCardRefId;
    private List<IDVMethod> virtualCardIDVMethod;
    public String qrTokenId;
    public String qrToken;

    public List<IDVMethod> getVirtualCardIDVMethod() {
        return this.virtualCardIDVMethod;
    }

    public String getQrTokenId() {
        return this.qrTokenId;
    }

    public void setQrTokenId(String qrTokenId) {
        this.qrTokenId = qrTokenId;
    }

    public String getQrToken() {
        return this.qrToken;
    }

    public void setQrToken(String qrToken) {
        this.qrToken = qrToken;
    }

    public VirtualCardMetadata() {
    }

    public VirtualCardMetadata(org.json.JSONObject json) {
        this.virtualCardNum = json.optString("virtualCardNum", null);
        this.virtualCardRefId = json.optString("virtualCardRefId", null);
        this.qrTokenId = json.optString("qrTokenId", null);
        this.qrToken = json.optString("qrToken", null);
        org.json.JSONArray methods = json.optJSONArray("virtualCardIDVMethod");
        if (methods != null) {
            this.virtualCardIDVMethod = new java.util.ArrayList<>();
            for (int i = 0; i < methods.length(); i++) {
                org.json.JSONObject method = methods.optJSONObject(i);
                if (method != null) {
                    this.virtualCardIDVMethod.add(new IDVMethod(method.optString(IDVMethod.TYPE_KEY),
                            method.optString(IDVMethod.VALUE_KEY)));
                }
            }
        }
    }
}
