/*
 * Carries just the applet AID and the CPLC for a face number query to the card server; both stay
 * null until their setters are called.
 */
package com.huawei.wallet.transportationcard.function.base.serviceaccess.request;

import com.huawei.nfc.carrera.server.card.request.CardServerBaseRequest;

public class QueryFaceNumberRequest
        extends CardServerBaseRequest
{
    public String appletAid;
    public String cplc;

    public String getAppletAid()
    {
        return this.appletAid;
    }

    public String getCplc()
    {
        return this.cplc;
    }

    public void setAppletAid(String paramString)
    {
        this.appletAid = paramString;
    }

    public void setCplc(String paramString)
    {
        this.cplc = paramString;
    }
}
