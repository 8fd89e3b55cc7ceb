/*
 * Request for one oil station's details, keyed by station id, with a beacon id and a setter-only
 * phone number.
 */
package com.huawei.wallet.passcommon.business.interaction.server.request;

import com.huawei.nfc.carrera.server.card.request.CardServerBaseRequest;

public class GetOilStationDetailRequest extends CardServerBaseRequest
{
    private String phoneNumber;
    public String beaconId;
    public String stationId;
    
    /**
     * All three fields start null.
     */
    public GetOilStationDetailRequest() {
    }
    
    public String getStationId() {
        return this.stationId;
    }
    
    public void setStationId(final String stationId) {
        this.stationId = stationId;
    }
    
    public String getBeaconId() {
        return this.beaconId;
    }
    
    public void setBeaconId(final String beaconId) {
        this.beaconId = beaconId;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }
}
