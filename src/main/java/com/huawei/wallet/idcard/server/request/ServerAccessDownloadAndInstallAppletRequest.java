package com.huawei.wallet.idcard.server.request;

/**
 * Downloads and installs the identity card applet on this device (by CPLC).
 */
public class ServerAccessDownloadAndInstallAppletRequest
        extends com.huawei.nfc.carrera.server.card.request.ServerAccessDownloadAndInstallAppletRequest {
    private final String terminalId;

    private final String productConfig;

    private String installFlag;

    private String cardType;

    public ServerAccessDownloadAndInstallAppletRequest(String userId, String cplc, String terminalId,
            String deviceModel, String productConfig, String deviceType) {
        super(null, cplc, null, deviceModel, null);
        setUserId(userId);
        setDeviceType(deviceType);
        this.terminalId = terminalId;
        this.productConfig = productConfig;
    }

    public void setInstallFlag(String installFlag) {
        this.installFlag = installFlag;
    }

    public String getInstallFlag() {
        return installFlag;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public String getCardType() {
        return cardType;
    }

    public String getTerminalId() {
        return terminalId;
    }

    public String getProductConfig() {
        return productConfig;
    }
}
