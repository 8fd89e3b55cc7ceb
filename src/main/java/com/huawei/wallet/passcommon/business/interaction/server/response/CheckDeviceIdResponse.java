/*
 * Reports whether the server accepted a device ID, plus a readable description.
 */
package com.huawei.wallet.passcommon.business.interaction.server.response;

import com.huawei.server.uniwallet.response.CardServerBaseResponse;

public class CheckDeviceIdResponse
        extends CardServerBaseResponse
{
    private String deviceId;
    public String returnDesc;

    /**
     * Starts false, so a reply that never sets it reads as an invalid ID.
     */
    public boolean deviceIdValid = false;

    public boolean isDeviceIdValid()
    {
        return deviceIdValid;
    }

    public void setDeviceIdValid(boolean deviceIdValid)
    {
        this.deviceIdValid = deviceIdValid;
    }

    /**
     * Overrides the inherited accessor so the getter and setter both use this class's own
     * returnDesc field.
     */
    @Override
    public String getReturnDesc()
    {
        return returnDesc;
    }

    @Override
    public void setReturnDesc(String returnDesc)
    {
        this.returnDesc = returnDesc;
    }

    public String getDeviceId() {
        return deviceId;
    }
}
