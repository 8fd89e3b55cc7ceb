/*
 * Adds a GPS city to PayChangeRiskInfo, which Gson writes under the key "gpsCity". The constructor
 * passes context, issuerId, msisdn and isOcr to the parent, then stores city through setGpsCity.
 */
package com.huawei.wallet.business.paychange.base.module;

import android.content.Context;

import com.google.gson.annotations.SerializedName;

public class PayChangeNewRiskInfo extends PayChangeRiskInfo {
    @SerializedName("gpsCity")
    private String gpsCity;

    public PayChangeNewRiskInfo(Context context, String issuerId, String msisdn, String isOcr, String city) {
        super(context, issuerId, msisdn, isOcr);
        this.setGpsCity(city);
    }

    public String getGpsCity() {
        return gpsCity;
    }

    public void setGpsCity(String gpsCity) {
        this.gpsCity = gpsCity;
    }
}
