package com.huawei.wallet.business.huaweicard.function.qrcode.response;

import com.huawei.wallet.business.huaweicard.base.response.HuaweiCardBaseResponse;
import com.huawei.wallet.proguard.KeepNotProguard;

/**
 * Result of app.checkCard. Every field is a String and stays null when its key is missing from the
 * reply, so a missing value shows as null, not an empty string.
 */
@KeepNotProguard
public class HuaweiCardQRCodeCheckBinResponse extends HuaweiCardBaseResponse
{
    /**
     * Card type
     */
    private String cardType;

    /**
     * Issuer id
     */
    private String issuerId;

    /**
     * Logo
     */
    private String logo;

    /**
     * Tnc url
     */
    private String tncUrl;

    /**
     * Getter method
     *
     * @return
     */
    public String getCardType()
    {
        return cardType;
    }

    /**
     * Getter method
     *
     * @return
     */
    public String getIssuerId()
    {
        return issuerId;
    }

    /**
     * Getter method
     *
     * @return
     */
    public String getLogo()
    {
        return logo;
    }

    /**
     * Getter method
     *
     * @return
     */
    public String getTncUrl()
    {
        return tncUrl;
    }

    /**
     * Setter method
     *
     * @param cardType
     */
    public void setCardType(String cardType)
    {
        this.cardType = cardType;
    }

    /**
     * Setter method
     *
     * @param issuerId
     */
    public void setIssuerId(String issuerId)
    {
        this.issuerId = issuerId;
    }

    /**
     * Setter method
     *
     * @param logo
     */
    public void setLogo(String logo)
    {
        this.logo = logo;
    }

    /**
     * Setter method
     *
     * @param tncUrl
     */
    public void setTncUrl(String tncUrl)
    {
        this.tncUrl = tncUrl;
    }
}
