/*
 * Returns a device parameter string and a readable description from the server.
 */
package com.huawei.wallet.passcommon.business.interaction.server.response;

import com.huawei.server.uniwallet.response.CardServerBaseResponse;

public class CheckDeviceParameterResponse extends CardServerBaseResponse
{
    public String deviceParameter;

    /**
     * 可读描述
     */
    public String returnDesc;

    public String getDeviceParameter()
    {
        return deviceParameter;
    }

    public void setDeviceParameter(String deviceParameter)
    {
        this.deviceParameter = deviceParameter;
    }

    /**
     * Overridden so the getter and setter both work on the returnDesc field declared in this
     * class.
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
}
