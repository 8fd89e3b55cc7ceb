/*
 * Sends one station code for a metro station info query on top of ServerAccessBaseRequest; the
 * code is null until setStationCode is called.
 */
package com.huawei.wallet.transportationcard.function.base.serviceaccess.request;

import com.huawei.nfc.carrera.server.card.request.ServerAccessBaseRequest;

public class QueryMetroStationInfoRequest
        extends ServerAccessBaseRequest
{
    public String stationCode;

    public String getStationCode()
    {
        return this.stationCode;
    }

    public void setStationCode(String paramString)
    {
        this.stationCode = paramString;
    }
}
