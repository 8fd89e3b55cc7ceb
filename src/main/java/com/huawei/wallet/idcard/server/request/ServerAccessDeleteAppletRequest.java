package com.huawei.wallet.idcard.server.request;

/**
 * Deletes the identity card applet of this device (by CPLC) through the card server.
 */
public class ServerAccessDeleteAppletRequest
        extends com.huawei.nfc.carrera.server.card.request.ServerAccessDeleteAppletRequest {
    private final String terminalId;

    private final String productConfig;

    private String instanceType;

    public ServerAccessDeleteAppletRequest(String userId, String cplc, String terminalId, String deviceModel,
            String productConfig) {
        super(null, cplc, null, deviceModel, null);
        setUserId(userId);
        this.terminalId = terminalId;
        this.productConfig = productConfig;
    }

    public void setDeleteFlag(String deleteFlag) {
        setForceDeleteFlag(deleteFlag);
    }

    public void setInstanceType(String instanceType) {
        this.instanceType = instanceType;
    }

    public String getInstanceType() {
        return instanceType;
    }

    public String getTerminalId() {
        return terminalId;
    }

    public String getProductConfig() {
        return productConfig;
    }
}
