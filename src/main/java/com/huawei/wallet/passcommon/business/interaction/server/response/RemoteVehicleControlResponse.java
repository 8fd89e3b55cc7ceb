/*
 * Reports the outcome of a remote vehicle command: vehicle ID, command ID, control status and
 * result, plus a read-only remoteNumber.
 */
package com.huawei.wallet.passcommon.business.interaction.server.response;

import com.huawei.server.uniwallet.response.CardServerBaseResponse;

public class RemoteVehicleControlResponse
        extends CardServerBaseResponse
{
    /**
     * Private with only a getter, unlike the public fields below.
     */
    private String remoteNumber;
    public String vehicleId;

    /**
     * Status and result are separate strings; nothing here links them, so a caller must read both
     * to judge the outcome.
     */
    public String controlStatus;

    public String commandId;

    public String controlResult;

    public String getControlResult()
    {
        return controlResult;
    }

    public String getCommandId()
    {
        return commandId;
    }

    public String getControlStatus()
    {
        return controlStatus;
    }

    public String getVehicleId()
    {
        return vehicleId;
    }

    public void setControlResult(String controlResult)
    {
        this.controlResult = controlResult;
    }

    public void setCommandId(String commandId)
    {
        this.commandId = commandId;
    }

    public void setControlStatus(String controlStatus)
    {
        this.controlStatus = controlStatus;
    }

    public void setVehicleId(String vehicleId)
    {
        this.vehicleId = vehicleId;
    }

    public String getRemoteNumber() {
        return remoteNumber;
    }
}
