package com.huawei.pay.model;

import java.io.Serializable;

/**
 * MobileCard.
 * 
 */
public class MobileCard implements Serializable
{
    
    /**
     * CARRIER_SZX.
     */
    public static final String CARRIER_SZX = "SZX";

    /**
     * CARRIER_UNICOM.
     */
    public static final String CARRIER_UNICOM = "UNICOM";

    /**
     * CARRIER_TELECOM.
     */
    public static final String CARRIER_TELECOM = "TELECOM";

    /**
     * Keep this value fixed so previously serialized cards still deserialize.
     */
    private static final long serialVersionUID = 1L;

    /**
     * The carrier is CARRIER_SZX until set, so an encoded card always names a carrier.
     */
    public 	String carrier = CARRIER_SZX;

    public 	String serialNo;

    public 	String cardNo;

    public 	String password;

    public 	String faceValue;

    public 	String validity;

    /**
     * getSerialNo.
     *
     * @return String
     */
    public String getSerialNo()
    {
        return serialNo;
    }

    /**
     * getCardNo.
     *
     * @return String
     */
    public String getCardNo()
    {
        return cardNo;
    }

    /**
     * getPassword.
     *
     * @return String
     */
    public String getPassword()
    {
        return password;
    }

    /**
     * getCarrier.
     *
     * @return String
     */
    public String getCarrier()
    {
        return carrier;
    }

    /**
     * getFaceValue.
     *
     * @return String
     */
    public String getFaceValue()
    {
        return faceValue;
    }

    /**
     * getValidity.
     *
     * @return String
     */
    public String getValidity()
    {
        return validity;
    }

    /**
     * setSerialNo.
     *
     * @param serialNo String
     */
    public void setSerialNo(String serialNo)
    {
        this.serialNo = serialNo;
    }

    /**
     * setCardNo.
     *
     * @param cardNo String
     */
    public void setCardNo(String cardNo)
    {
        this.cardNo = cardNo;
    }

    /**
     * setPassword.
     *
     * @param password String
     */
    public void setPassword(String password)
    {
        this.password = password;
    }

    /**
     * setCarrier.
     *
     * @param carrier String
     */
    public void setCarrier(String carrier)
    {
        this.carrier = carrier;
    }

    /**
     * setFaceValue.
     *
     * @param faceValue String
     */
    public void setFaceValue(String faceValue)
    {
        this.faceValue = faceValue;
    }

    /**
     * setValidity.
     *
     * @param validity String
     */
    public void setValidity(String validity)
    {
        this.validity = validity;
    }

    /**
     * toEncodedString.
     *
     * @return String
     */
    public String toEncodedString()
    {
        // 128 is only the initial capacity; longer output still builds.
        StringBuilder builder = new StringBuilder(128);
        builder.append(carrier);
        builder.append("|");
        builder.append(cardNo);
        builder.append("|");
        builder.append(password);
        builder.append("|");
        // No separator follows faceValue, so "00" joins it directly. For example, carrier UNICOM,
        // cardNo 123, password 456 and faceValue 789 give "UNICOM|123|456|78900|reserved^". Null
        // fields appear as "null", and field values must not contain "|".
        builder.append(faceValue);
        builder.append("00|reserved^"); // reserved
        return builder.toString();
    }

    public String payResult;

    public String getPayResult() {
        return payResult;
    }

    public void setPayResult(String payResult) {
        this.payResult = payResult;
    }

    public String leftAmount;

    public String getLeftAmount() {
        return leftAmount;
    }

    public void setLeftAmount(String leftAmount) {
        this.leftAmount = leftAmount;
    }
}
