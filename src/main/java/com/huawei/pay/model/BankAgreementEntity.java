package com.huawei.pay.model;

import android.text.TextUtils;

/**
 * Bank agreement entity.
 * 
 */
public class BankAgreementEntity
{

    /**
     * Both type values are plain strings; callers compare them with equals, not by reference.
     */
    public static final String TYPE_TWO = "2";
    
    public static final String TYPE_ONE = "1";
    
    /**
     * All four fields start as "" rather than null, so a freshly built entity is readable without
     * null checks.
     */
    public String signNo = "";
    
    public String signName = "";
    
    public String agreementNo = "";
    
    public String agreementName = "";

    /**
     * getAgreementNo.
     *
     * @return String
     */
    public String getAgreementNo()
    {
        return agreementNo;
    }
    
    /**
     * getAgreementName.
     *
     * @return String
     */
    public String getAgreementName()
    {
        return agreementName;
    }
    
    /**
     * getSignNo.
     *
     * @return String
     */
    public String getSignNo()
    {
        return signNo;
    }
    
    /**
     * getSignName.
     *
     * @return String
     */
    public String getSignName()
    {
        return signName;
    }

    /**
     * hasAgreement.
     * @return boolean
     */
    public boolean hasAgreement()
    {
        // True only when both the agreement number and name are non-empty. A new entity reports
        // false, and so does one where either setter was given null, since TextUtils.isEmpty
        // treats null as empty.
        return !TextUtils.isEmpty(agreementNo) && !TextUtils.isEmpty(agreementName);
    }
    
    /**
     * setAgreementNo.
     * @param agreementNo String
     */
    public void setAgreementNo(String agreementNo)
    {
        this.agreementNo = agreementNo;
    }
    
    /**
     * setAgreementName.
     * @param agreementName String
     */
    public void setAgreementName(String agreementName)
    {
        this.agreementName = agreementName;
    }
    
    /**
     * setSignNo.
     * @param signNo String
     */
    public void setSignNo(String signNo)
    {
        this.signNo = signNo;
    }
    
    /**
     * setSignName.
     * @param signName String
     */
    public void setSignName(String signName)
    {
        this.signName = signName;
    }
}
