package com.huawei.wallet.passcommon.business.remotevehicle.data;

/**
 * The car key a remote vehicle command is sent with: its applet aid, pass type, pass id and name.
 */
public class RemoteCarKeyInfo {
    private final String carKeyAid;
    private final String carKeyClassId;
    private final String carKeyId;
    private final String cardName;

    public RemoteCarKeyInfo(String carKeyAid, String carKeyClassId, String carKeyId, String cardName) {
        this.carKeyAid = carKeyAid;
        this.carKeyClassId = carKeyClassId;
        this.carKeyId = carKeyId;
        this.cardName = cardName;
    }

    public String getCarKeyAid() {
        return carKeyAid;
    }

    public String getCarKeyClassId() {
        return carKeyClassId;
    }

    public String getCarKeyId() {
        return carKeyId;
    }

    public String getCardName() {
        return cardName;
    }
}
