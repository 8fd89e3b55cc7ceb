/*
 * Extends QuerySupportedCardListByTerminalRequest by giving the service token auth flag its own
 * storage that starts true.
 */
package com.huawei.wallet.transportationcard.function.base.serviceaccess.request;

import com.huawei.nfc.carrera.server.card.request.QuerySupportedCardListByTerminalRequest;

public class QuerySupportedTrafficCardRequest
        extends QuerySupportedCardListByTerminalRequest
{
    /**
     * Both inherited accessors are overridden to use this field, so every call through them,
     * base-class code included, sees true until setIsNeedServiceTokenAuth(false) is called.
     */
    public boolean needServiceTokenAuth = true;

    @Override
    public boolean getIsNeedServiceTokenAuth()
    {
        return this.needServiceTokenAuth;
    }

    @Override
    public void setIsNeedServiceTokenAuth(boolean paramBoolean)
    {
        this.needServiceTokenAuth = paramBoolean;
    }
}
