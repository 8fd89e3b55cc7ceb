/*
 * Request to unregister a ride code, carrying the card id, the ride code, a serial number and a
 * flag string.
 */
package com.huawei.wallet.transportationridecode.serviceaccess.request;

import com.huawei.nfc.carrera.server.card.request.CardServerBaseRequest;

public class RideCodeUnregisterRequest extends CardServerBaseRequest {
    /**
     * The two values offered for flag. Nothing in this class enforces that flag holds one of them,
     * and no constructor sets flag.
     */
    public static final String FLAG_ONE = "1";
    public static final String FLAG_TWO = "2";
    public String cardId;
    public String flag;
    public String rideCode;
    public String serialNo;

    public String getRideCode() {
        return this.rideCode;
    }

    public String getSerialNo() {
        return this.serialNo;
    }

    public void setRideCode(String rideCode) {
        this.rideCode = rideCode;
    }

    public void setSerialNo(String serialNo) {
        this.serialNo = serialNo;
    }

    public String getCardId() {
        return this.cardId;
    }

    public String getFlag() {
        return this.flag;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }
}
