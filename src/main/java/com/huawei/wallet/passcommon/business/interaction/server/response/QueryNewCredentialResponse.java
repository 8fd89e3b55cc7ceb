/*
 * Returns a credential ID and its data as strings from the server.
 */
package com.huawei.wallet.passcommon.business.interaction.server.response;

import com.huawei.server.uniwallet.response.CardServerBaseResponse;

public class QueryNewCredentialResponse
        extends CardServerBaseResponse
{
    /**
     * Declared for other code to compare against; nothing in this class reads it.
     */
    public static final int NEW_CREDENTIAL_TYPE = 6;

    public String credentialId;

    /**
     * Stored unchanged; no decoding happens here.
     */
    public String credentialData;

    public String getCredentialId()
    {
        return credentialId;
    }

    public String getCredentialData()
    {
        return credentialData;
    }

    public void setCredentialId(String credentialId)
    {
        this.credentialId = credentialId;
    }

    public void setCredentialData(String credentialData)
    {
        this.credentialData = credentialData;
    }
}
