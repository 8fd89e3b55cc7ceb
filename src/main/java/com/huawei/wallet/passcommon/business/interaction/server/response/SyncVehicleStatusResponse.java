/*
 * Returns a vehicle status and an accompanying message, both stored as plain strings.
 */
package com.huawei.wallet.passcommon.business.interaction.server.response;

import com.huawei.server.uniwallet.response.CardServerBaseResponse;

public class SyncVehicleStatusResponse
        extends CardServerBaseResponse
{
    /**
     * No allowed values are defined here, so whoever reads the status compares it as text.
     */
    public String vehicleStatus;

    public String vehicleMessage;

    public String getVehicleMessage()
    {
        return vehicleMessage;
    }

    public String getVehicleStatus()
    {
        return vehicleStatus;
    }

    public void setVehicleMessage(String vehicleMessage)
    {
        this.vehicleMessage = vehicleMessage;
    }

    public void setVehicleStatus(String vehicleStatus)
    {
        this.vehicleStatus = vehicleStatus;
    }
}
