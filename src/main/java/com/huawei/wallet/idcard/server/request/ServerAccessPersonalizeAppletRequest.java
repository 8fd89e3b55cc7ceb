package com.huawei.wallet.idcard.server.request;

/**
 * Personalizes the installed identity card applet of this device (by CPLC).
 */
public class ServerAccessPersonalizeAppletRequest
        extends com.huawei.nfc.carrera.server.card.request.ServerAccessPersonalizeAppletRequest {
    private final String terminalId;

    private final String productConfig;

    private String cardType;

    public ServerAccessPersonalizeAppletRequest(String userId, String cplc, String terminalId, String deviceModel,
            String productConfig) {
        super(null, cplc, null, deviceModel, null);
        setUserId(userId);
        this.terminalId = terminalId;
        this.productConfig = productConfig;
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
