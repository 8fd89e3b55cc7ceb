/*
 * Holds one card's details (id, number, name, expiry date, type, issuer, aid, token, status and a
 * default flag) and creates them through a chained Builder. Values set on the Builder are copied
 * field by field into a new NoPayCardInfoData when build is called, so reassigning builder fields
 * afterwards does not reach objects already built. Fields on both classes are public and not
 * final, so code can also write them directly and the getters return whatever is current.
 */
package com.huawei.wallet.business.bankcardumps.nopay.model;

public class NoPayCardInfoData
{
    public String cardId;
    
    public String cardNumber;
    
    public String cardName;
    
    public String expiryDate;
    
    public String cardType;
    
    public String issuerName;
    
    public String aid;
    
    public String token;
    
    public String cardStatus;
    
    /**
     * False unless the builder had setDefault(true) called before build.
     */
    public boolean isDefault;
    
    /**
     * Copies through the builder's getters with no checks, so any field never set stays null and
     * isDefault stays false; nothing here needs a specific field to be present.
     */
    public NoPayCardInfoData(Builder paramBuilder)
    {
        this.cardId = paramBuilder.getCardId();
        this.cardNumber = paramBuilder.getCardNumber();
        this.cardName = paramBuilder.getCardName();
        this.expiryDate = paramBuilder.getExpiryDate();
        this.cardType = paramBuilder.getCardType();
        this.issuerName = paramBuilder.getIssuerName();
        this.aid = paramBuilder.getAid();
        this.token = paramBuilder.getToken();
        this.cardStatus = paramBuilder.getCardStatus();
        this.isDefault = paramBuilder.isDefault();
    }
    
    public String getCardId()
    {
        return this.cardId;
    }
    
    public String getAid()
    {
        return this.aid;
    }
    
    public String getIssuerName()
    {
        return this.issuerName;
    }
    
    public String getCardStatus()
    {
        return this.cardStatus;
    }
    
    public String getCardType()
    {
        return this.cardType;
    }
    
    public String getExpiryDate()
    {
        return this.expiryDate;
    }
    
    public String getToken()
    {
        return this.token;
    }
    
    public String getCardName()
    {
        return this.cardName;
    }
    
    public String getCardNumber()
    {
        return this.cardNumber;
    }
    
    public boolean isDefault()
    {
        return this.isDefault;
    }
    
    /**
     * Each setter stores its argument as given, null included, and returns this same builder,
     * which allows chains such as new Builder().setCardId(id).setDefault(true).build().
     */
    public static class Builder
    {
        public String cardId;
        
        public String cardNumber;
        
        public String cardName;
        
        public String expiryDate;
        
        public String cardType;
        
        public String issuerName;
        
        public String aid;
        
        public String token;
        
        public String cardStatus;
        
        public boolean isDefault;
        
        /**
         * Every call makes a new object from the builder's current values, so one builder can
         * produce several snapshots, each unaffected by later setter calls.
         */
        public NoPayCardInfoData build()
        {
            return new NoPayCardInfoData(this);
        }
        
        public String getCardId()
        {
            return this.cardId;
        }
        
        public String getAid()
        {
            return this.aid;
        }
        
        public String getIssuerName()
        {
            return this.issuerName;
        }
        
        public String getCardStatus()
        {
            return this.cardStatus;
        }
        
        public String getCardType()
        {
            return this.cardType;
        }
        
        public String getExpiryDate()
        {
            return this.expiryDate;
        }
        
        public String getToken()
        {
            return this.token;
        }
        
        public String getCardName()
        {
            return this.cardName;
        }
        
        public String getCardNumber()
        {
            return this.cardNumber;
        }
        
        public boolean isDefault()
        {
            return this.isDefault;
        }
        
        public Builder setCardId(String paramString)
        {
            this.cardId = paramString;
            return this;
        }
        
        public Builder setAid(String paramString)
        {
            this.aid = paramString;
            return this;
        }
        
        public Builder setIssuerName(String paramString)
        {
            this.issuerName = paramString;
            return this;
        }
        
        /**
         * Without this call isDefault keeps the Java default of false.
         */
        public Builder setDefault(boolean paramBoolean)
        {
            this.isDefault = paramBoolean;
            return this;
        }
        
        public Builder setCardStatus(String paramString)
        {
            this.cardStatus = paramString;
            return this;
        }
        
        public Builder setCardType(String paramString)
        {
            this.cardType = paramString;
            return this;
        }
        
        public Builder setExpiryDate(String paramString)
        {
            this.expiryDate = paramString;
            return this;
        }
        
        public Builder setToken(String paramString)
        {
            this.token = paramString;
            return this;
        }
        
        public Builder setCardName(String paramString)
        {
            this.cardName = paramString;
            return this;
        }
        
        /**
         * Like the other setters, this does no format or length check on the number.
         */
        public Builder setCardNumber(String paramString)
        {
            this.cardNumber = paramString;
            return this;
        }
    }
}
