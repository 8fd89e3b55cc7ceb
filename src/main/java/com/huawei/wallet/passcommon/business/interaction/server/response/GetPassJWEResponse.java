/*
 * Wraps a JWE-formatted pass string and a readable description; the string is stored as received
 * and is not decrypted or checked here.
 */
package com.huawei.wallet.passcommon.business.interaction.server.response;

import com.huawei.server.uniwallet.response.CardServerBaseResponse;

public class GetPassJWEResponse extends CardServerBaseResponse
{
    public String jweData;

    public String returnDesc;

    public String getJweData()
    {
        return jweData;
    }

    public void setJweData(String jweData)
    {
        this.jweData = jweData;
    }

    /**
     * Overridden to use this class's own returnDesc field.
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
