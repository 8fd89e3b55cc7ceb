package com.huawei.wallet.eidcard.server.request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activates the eID on this device's secure element with the activation code and the device
 * certificate's public key and fingerprint.
 */
public class ServerAccessActiveEidCardRequest extends EIDCardServerBaseRequest {
    private final String userId;

    private final String cplc;

    private final String terminalId;

    private final String terminal;

    private final String productConfig;

    private final String deviceType;

    private final String activateCode;

    private final String signature;

    private final String finger;

    private final String activateType;

    private final String eidCardType;

    private String sn;

    private String cardType;

    private String carrierPubKey;

    public ServerAccessActiveEidCardRequest(String userId, String cplc, String terminalId, String terminal,
            String productConfig, String deviceType, String activateCode, String signature, String finger,
            String activateType, String eidCardType) {
        this.userId = userId;
        this.cplc = cplc;
        this.terminalId = terminalId;
        this.terminal = terminal;
        this.productConfig = productConfig;
        this.deviceType = deviceType;
        this.activateCode = activateCode;
        this.signature = signature;
        this.finger = finger;
        this.activateType = activateType;
        this.eidCardType = eidCardType;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public void setCarrierPubKey(String carrierPubKey) {
        this.carrierPubKey = carrierPubKey;
    }

    public String getCplc() {
        return cplc;
    }

    @Override
    protected String getCommand() {
        return "nfc.eID.activeeidcard";
    }

    @Override
    protected void fillBody(JSONObject body) throws JSONException {
        body.putOpt("userId", userId);
        body.putOpt("cplc", cplc);
        body.putOpt("terminalId", terminalId);
        body.putOpt("terminal", terminal);
        body.putOpt("productConfig", productConfig);
        body.putOpt("deviceType", deviceType);
        body.putOpt("activateCode", activateCode);
        body.putOpt("signature", signature);
        body.putOpt("finger", finger);
        body.putOpt("activateType", activateType);
        body.putOpt("eidCardType", eidCardType);
        body.putOpt("sn", sn);
        body.putOpt("cardType", cardType);
        body.putOpt("carrierPubKey", carrierPubKey);
    }
}
