/*
 * Carries the data for opening a non-payment card. It holds identifiers (AID, app id, trade
 * number, order id), card display details (name, status, type name, description, image, masked
 * number), an open-card URL, a transfer token and an error code. It is a mutable bean with one
 * getter and setter per field and no validation or derived values. Unset strings stay null, and
 * the two ints stay 0.
 */
package com.huawei.nfc.carrera.logic.cardoperate.model;

public class NonPayOpenCardInfo
{
    public String aid;
    public String tradeNo;
    public String openCardUrl;
    public String bankName;
    /**
     * Held apart from cardNoMasked, and nothing here derives one from the other, so a caller
     * needing both must set both.
     */
    public String cardNo;
    /**
     * An int code, unlike cardTypeName, which holds a display string. Both are set independently.
     */
    public int cardType;
    public String appId;
    public String orderId;
    /**
     * Stays 0 unless setErrorCode is called. This class never sets it from other fields.
     */
    public int errorCode;
    public String cardName;
    /**
     * A string, not an int, so any comparison on it is by string content.
     */
    public String cardStatus;
    public String cardNoMasked;
    public String cardTypeName;
    public String cardDesc;
    /**
     * Stored and returned unchanged, with no expiry or format tracked here.
     */
    public String transferToken;
    public String cardImage;
    
    public String getTradeNo()
    {
        return this.tradeNo;
    }
    
    public String getOpenCardUrl()
    {
        return this.openCardUrl;
    }
    
    public String getBankName()
    {
        return this.bankName;
    }
    
    public String getCardNo()
    {
        return this.cardNo;
    }
    
    public int getCardType()
    {
        return this.cardType;
    }
    
    public String getAppId()
    {
        return this.appId;
    }
    
    public String getOrderId()
    {
        return this.orderId;
    }
    
    public int getErrorCode()
    {
        return this.errorCode;
    }
    
    public String getCardName()
    {
        return this.cardName;
    }
    
    public String getAid()
    {
        return this.aid;
    }
    
    public String getCardStatus()
    {
        return this.cardStatus;
    }
    
    public String getCardNoMasked()
    {
        return this.cardNoMasked;
    }
    
    public String getCardTypeName()
    {
        return this.cardTypeName;
    }
    
    public String getCardDesc()
    {
        return this.cardDesc;
    }
    
    public String getTransferToken()
    {
        return this.transferToken;
    }
    
    public String getCardImage()
    {
        return this.cardImage;
    }
    
    public void setTradeNo(String tradeNo)
    {
        this.tradeNo = tradeNo;
    }
    
    public void setOpenCardUrl(String openCardUrl)
    {
        this.openCardUrl = openCardUrl;
    }
    
    public void setBankName(String bankName)
    {
        this.bankName = bankName;
    }
    
    public void setCardNo(String cardNo)
    {
        this.cardNo = cardNo;
    }
    
    /**
     * Accepts any int, with no range check.
     */
    public void setCardType(int cardType)
    {
        this.cardType = cardType;
    }
    
    public void setAppId(String appId)
    {
        this.appId = appId;
    }
    
    public void setOrderId(String orderId)
    {
        this.orderId = orderId;
    }
    
    /**
     * Overwrites any earlier code, and earlier values are not kept.
     */
    public void setErrorCode(int errorCode)
    {
        this.errorCode = errorCode;
    }
    
    public void setCardName(String cardName)
    {
        this.cardName = cardName;
    }
    
    public void setAid(String aid)
    {
        this.aid = aid;
    }
    
    public void setCardStatus(String cardStatus)
    {
        this.cardStatus = cardStatus;
    }
    
    public void setCardNoMasked(String cardNoMasked)
    {
        this.cardNoMasked = cardNoMasked;
    }
    
    public void setCardTypeName(String cardTypeName)
    {
        this.cardTypeName = cardTypeName;
    }
    
    public void setCardDesc(String cardDesc)
    {
        this.cardDesc = cardDesc;
    }
    
    public void setTransferToken(String transferToken)
    {
        this.transferToken = transferToken;
    }
    
    public void setCardImage(String cardImage)
    {
        this.cardImage = cardImage;
    }
}
