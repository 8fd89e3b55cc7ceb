/*
 * Response to a request that clears the activation cache; beyond the base fields it keeps only its
 * own readable description, reached through the overridden accessors.
 */
package com.huawei.wallet.passcommon.business.interaction.server.response;

import com.huawei.server.uniwallet.response.CardServerBaseResponse;

public class ClearActivateCacheResponse
        extends CardServerBaseResponse
{
    public String returnDesc;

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
