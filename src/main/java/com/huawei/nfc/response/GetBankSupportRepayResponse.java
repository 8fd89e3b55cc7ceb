/*
 * Card-server response saying whether a bank supports repayment and where to send the user for it.
 * getRedirectUrl and setRedirectUrl read and write the repayUrl field, so the accessor names
 * differ from the field name.
 */
package com.huawei.nfc.response;

import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class GetBankSupportRepayResponse extends CardServerBaseResponse
{
    private String repayUrl;

    private boolean isSupport;

    public String getRedirectUrl()
    {
        return repayUrl;
    }

    public boolean isSupport()
    {
        return isSupport;
    }

    public void setRedirectUrl(String repayUrl)
    {
        this.repayUrl = repayUrl;
    }

    public void setSupport(boolean support)
    {
        isSupport = support;
    }
}
