package com.huawei.nfc.response;

import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;
import com.huawei.wallet.business.financialcommon.api.model.CombinationInfo;
import com.huawei.wallet.business.financialcommon.api.model.Token2BankInfo;
import com.huawei.wallet.proguard.KeepNotProguard;

/**
 * Card Capacity Response
 *
 */
@KeepNotProguard
public class CardCapacityResponse extends CardServerBaseResponse
{
    /**
     * Held as a String, not a boolean, so compare its text.
     */
    private String isSupportQr;

    /**
     * Described as a bitmap but stored as a String. It must be decoded before any bits are tested.
     */
    private String supportedCardType;

    private String issuerStatus;

    /**
     * An int that defaults to 0, so an unset card type cannot be told apart from a 0 value.
     */
    private int cardType;

    private String issuerId;

    private String extra;

    /**
     * Typed as Token2BankInfo, even though the name says issuer.
     */
    private Token2BankInfo issuerInfo;

    /**
     * Null until setCombinationInfo is called.
     */
    private CombinationInfo combinationInfo;

    /**
     * get isSupportQr
     *
     * @return isSupportQr
     */
    public String getIsSupportQr()
    {
        return isSupportQr;
    }

    /**
     * set isSupportQr
     *
     * @param isSupportQr isSupportQr
     */
    public void setIsSupportQr(String isSupportQr)
    {
        this.isSupportQr = isSupportQr;
    }

    /**
     * gets card type bitmap
     *
     * @return supported card type bitmap
     */
    public String getSupportedCardType()
    {
        return supportedCardType;
    }

    /**
     * set supported card type bitmap
     *
     * @param supportedCardType bitmap
     */
    public void setSupportedCardType(String supportedCardType)
    {
        this.supportedCardType = supportedCardType;
    }

    /**
     * gets issuer status
     *
     * @return issuerStatus
     */
    public String getIssuerStatus()
    {
        return issuerStatus;
    }

    /**
     * set issuer status
     *
     * @param issuerStatus issuer status
     */
    public void setIssuerStatus(String issuerStatus)
    {
        this.issuerStatus = issuerStatus;
    }

    /**
     * gets card type
     *
     * @return card type
     */
    public int getCardType()
    {
        return cardType;
    }

    /**
     * set card type
     *
     * @param cardType card type
     */
    public void setCardType(int cardType)
    {
        this.cardType = cardType;
    }

    /**
     * gets issuer id
     *
     * @return issue id
     */
    public String getIssuerId()
    {
        return issuerId;
    }

    /**
     * set issuer id
     *
     * @param issuerId issuer id
     */
    public void setIssuerId(String issuerId)
    {
        this.issuerId = issuerId;
    }

    /**
     * gets extra
     *
     * @return extra info
     */
    public String getExtra()
    {
        return extra;
    }

    /**
     * set extra
     *
     * @param extra info
     */
    public void setExtra(String extra)
    {
        this.extra = extra;
    }

    /**
     * get token to bank info
     *
     * @return token2BankInfo
     */
    public Token2BankInfo getIssuerInfo()
    {
        return issuerInfo;
    }

    /**
     * set token to bank info.
     *
     * @param issuerInfo Token2BankInfo
     */
    public void setIssuerInfo(Token2BankInfo issuerInfo)
    {
        this.issuerInfo = issuerInfo;
    }

    public CombinationInfo getCombinationInfo()
    {
        return combinationInfo;
    }

    public void setCombinationInfo(CombinationInfo combinationInfo)
    {
        this.combinationInfo = combinationInfo;
    }
}
