package com.huawei.nfc.carrera.logic.cardoperate.bus.model;

import java.io.Serializable;

/**
 * Serializable with a fixed serialVersionUID. Changing the fields changes the serialized form, and
 * the four public fields can be written directly, bypassing the setters.
 */
public class BusAgreementInfo implements Serializable
{
    private static final long serialVersionUID = 3411687379980998L;
    
    public String agreementId;
    
    public String agreementContent;
    
    public String title;
    
    public String url;
    
    public String getAgreementId()
    {
        return agreementId;
    }
    
    public String getAgreementContent()
    {
        return agreementContent;
    }
    
    public void setAgreementId(String agreementId)
    {
        this.agreementId = agreementId;
    }
    
    public void setAgreementContent(String agreementContent)
    {
        this.agreementContent = agreementContent;
    }
    
    public void setTitle(String title)
    {
        this.title = title;
    }
    
    public void setUrl(String url)
    {
        this.url = url;
    }
    
    /**
     * QueryLicenseUtil.parseBusAgreements stores each entry's "agrType" as the agreement id, so
     * the agreement type is that id. LicenseQueryInfoTask parses it as a short.
     */
    public String getAgrType()
    {
        return agreementId;
    }

    /**
     * The same agrType text, which BindBusCardAddActivity parses as the int it signs and reports.
     */
    public String getAgreementValue()
    {
        return agreementId;
    }

    public String getTitle()
    {
        return title;
    }
    
    public String getUrl()
    {
        return url;
    }
}
