package com.huawei.pay.model;

import java.io.Serializable;

/**
 * BankCardInfo.
 * 
 */
public class BankCardInfo implements Serializable
{
    
    /**
     * Instances are Serializable; keep this value fixed when fields change, or copies serialized
     * earlier will no longer deserialize.
     */
    protected static final long serialVersionUID = 1L;
    
    /**
     * Type one.
     */
    public static final String TYPE_ONE = "1";

    /**
     * Type two.
     */
    public static final String TYPE_TWO = "2";

    /**
     * Type three.
     */
    public static final String TYPE_THREE = "3";

    /**
     * Type four.
     */
    public static final String TYPE_FOUR = "4";

    /**
     * Fields are public and the setters perform no validation, so direct writes and setter calls
     * are equivalent. Unset String fields stay null.
     */
    public String cardNo;
    
    public String cardTypeName;
    
    public String cardType;
    
    public String bankName;
    
    public String bankCode;
    
    public String cardName;
    
    public String otherInfo;
    
    /**
     * Held separately from cardNo and never derived from it; it stays 0 unless setLength or a
     * direct write assigns it.
     */
    public int length;
    
    /**
     * getBankCode.
     *
     * @return the bankCode
     */
    public String getBankCode()
    {
        return bankCode;
    }
    
    /**
     * getBankName.
     *
     * @return the bankName
     */
    public String getBankName()
    {
        return bankName;
    }
    
    /**
     * getCardName.
     *
     * @return the cardName
     */
    public String getCardName()
    {
        return cardName;
    }
    
    /**
     * getCardNo.
     *
     * @return the cardNo
     */
    public String getCardNo()
    {
        return cardNo;
    }
    
    /**
     * getCardType.
     *
     * @return the cardType
     */
    public String getCardType()
    {
        return cardType;
    }
    
    /**
     * getCardTypeName.
     *
     * @return the cardTypeName
     */
    public String getCardTypeName()
    {
        return cardTypeName;
    }
    
    /**
     * getLength.
     *
     * @return int
     */
    public int getLength()
    {
    	return length;
    }
    
    /**
     * getOtherInfo.
     *
     * @return String
     */
    public String getOtherInfo()
    {
    	return otherInfo;
    }
    
    /**
     * setBankCode.
     *
     * @param bankCode the bankCode to set
     */
    public void setBankCode(String bankCode)
    {
        this.bankCode = bankCode;
    }
    
    /**
     * setBankName.
     *
     * @param bankName the bankName to set
     */
    public void setBankName(String bankName)
    {
        this.bankName = bankName;
    }
    
    /**
     * setCardName.
     *
     * @param cardName the cardName to set
     */
    public void setCardName(String cardName)
    {
        this.cardName = cardName;
    }
    
    /**
     * setCardNo.
     *
     * @param cardNo the cardNo to set
     */
    public void setCardNo(String cardNo)
    {
        this.cardNo = cardNo;
    }
    
    /**
     * setCardType.
     *
     * @param cardType the cardType to set
     */
    public void setCardType(String cardType)
    {
        this.cardType = cardType;
    }
    
    /**
     * setCardTypeName.
     *
     * @param cardTypeName the cardTypeName to set
     */
    public void setCardTypeName(String cardTypeName)
    {
        this.cardTypeName = cardTypeName;
    }
    
    /**
     * setLength.
     *
     * @param legth the legth to set
     */
    public void setLength(int legth)
    {
        this.length = legth;
    }
    
    /**
     * setOtherInfo.
     *
     * @param otherInfo the otherInfo to set
     */
    public void setOtherInfo(String otherInfo)
    {
        this.otherInfo = otherInfo;
    }

    /** Card BIN table rows: "0" once a row is fully read. */
    public String status;

    /** Card BIN table rows: the BIN length column. */
    public String binLength;

    public void setStatus(String status)
    {
        this.status = status;
    }

    public void setBinLength(String binLength)
    {
        this.binLength = binLength;
    }

    /**
     * toString.
     *
     * @return String
     */
    @Override
    public String toString()
    {
        // Null fields are printed as the text "null" by StringBuilder.append. The length value is
        // labelled "legth", so anything reading this output must match that spelling.
        StringBuilder builder = new StringBuilder();
        builder.append("BankCardInfo [");
        builder.append("cardNo=");
        builder.append(cardNo);
        builder.append(", cardTypeName=");
        builder.append(cardTypeName);
        builder.append(", cardType=");
        builder.append(cardType);
        builder.append(", bankName=");
        builder.append(bankName);
        builder.append(", bankCode=");
        builder.append(bankCode);
        builder.append(", cardName=");
        builder.append(cardName);
        builder.append(", otherInfo=");
        builder.append(otherInfo);
        // The label text differs from the field name on purpose only as far as this output goes;
        // renaming it changes the toString format.
        builder.append(", legth=");
        builder.append(length);
        builder.append("]");
        return builder.toString();
    }

}
