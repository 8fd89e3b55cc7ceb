/*
 * Carries the identifier of a newly added private card back from the server, on top of the fields
 * of the shared base response.
 */
package com.huawei.wallet.passcommon.business.interaction.server.response;

import com.huawei.server.uniwallet.response.CardServerBaseResponse;

public class AddPrivateCardResponse
        extends CardServerBaseResponse
{
    public String privateCardId;

    public String getPrivateCardId()
    {
        return privateCardId;
    }

    public void setPrivateCardId(String privateCardId)
    {
        this.privateCardId = privateCardId;
    }
}
