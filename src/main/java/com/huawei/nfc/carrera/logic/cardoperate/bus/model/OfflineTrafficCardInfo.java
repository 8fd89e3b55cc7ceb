/*
 * Holds the data of one traffic card: identity, applet, balance and deposit, status and trade data
 * as plain fields, plus a string map and a JSON object for extra values. Several getters are
 * aliases over the same fields. The derived getters read keys from the map and turn absent, blank
 * or non-numeric values into null or 0 rather than throwing.
 */
package com.huawei.nfc.carrera.logic.cardoperate.bus.model;

import java.util.HashMap;

import org.json.JSONObject;

public class OfflineTrafficCardInfo
{
    public String accountCityCode;
    
    public String appletId;
    
    public String appletVersion;
    
    /**
     * Nullable; null means no balance was read, and getBankCardName returns null in that case.
     */
    public Integer balance;
    
    public int cardLevel;
    
    public int cardStatus;
    
    public String cardNo;
    
    public String cardSerial;
    
    public String cardType;
    
    public String cardUid;
    
    public Integer deposit;
    
    public String expireDate;
    
    /**
     * Extra values as strings, keyed by CardInfo constants or "reservedInfo". The map may be null,
     * and each reader below handles that.
     */
    public HashMap<String, String> extraParams;
    
    public JSONObject extraData;
    
    public String issuer;
    
    public String lastTradeId;
    
    public String lastTradeTime;
    
    public int txnCount;
    
    public String getAccountCityCode()
    {
        return accountCityCode;
    }
    
    public String getAppletId()
    {
        return appletId;
    }
    
    public String getAppletVersion()
    {
        return appletVersion;
    }
    
    public Integer getBalance()
    {
        return balance;
    }
    
    public int getCardLevel()
    {
        return cardLevel;
    }
    
    public int getCardStatus()
    {
        return cardStatus;
    }
    
    public String getCardNo()
    {
        return cardNo;
    }
    
    public String getCardSerial()
    {
        return cardSerial;
    }
    
    public String getCardType()
    {
        return cardType;
    }
    
    public String getCardUid()
    {
        return cardUid;
    }
    
    public Integer getDeposit()
    {
        return deposit;
    }
    
    public String getExpireDate()
    {
        return expireDate;
    }
    
    public HashMap<String, String> getExtraParams()
    {
        return extraParams;
    }
    
    public JSONObject getExtraData()
    {
        return extraData;
    }
    
    /** The balance in yuan, two decimals; null while no balance is read. */
    public String getBankCardName()
    {
        // BigDecimal.valueOf(value, 2) moves the decimal point two places left: 1234 gives
        // "12.34", 5 gives "0.05" and -150 gives "-1.50". toPlainString avoids exponent notation.
        return balance == null ? null : java.math.BigDecimal.valueOf(balance.longValue(), 2).toPlainString();
    }

    /**
     * Same value as getIssuer.
     */
    public String getIssuerId()
    {
        return issuer;
    }

    /**
     * Same value as getCardNo.
     */
    public String getCardNumber()
    {
        return cardNo;
    }

    public String getIssuer()
    {
        return issuer;
    }
    
    public int getTxnCount()
    {
        return txnCount;
    }
    
    public void setAccountCityCode(String accountCityCode)
    {
        this.accountCityCode = accountCityCode;
    }
    
    public void setAppletId(String appletId)
    {
        this.appletId = appletId;
    }
    
    public void setAppletVersion(String appletVersion)
    {
        this.appletVersion = appletVersion;
    }
    
    public void setBalance(Integer balance)
    {
        this.balance = balance;
    }
    
    public void setCardLevel(int cardLevel)
    {
        this.cardLevel = cardLevel;
    }
    
    public void setCardStatus(int cardStatus)
    {
        this.cardStatus = cardStatus;
    }
    
    public void setCardNo(String cardNo)
    {
        this.cardNo = cardNo;
    }
    
    public void setCardSerial(String cardSerial)
    {
        this.cardSerial = cardSerial;
    }
    
    public void setCardType(String cardType)
    {
        this.cardType = cardType;
    }
    
    public void setCardUid(String cardUid)
    {
        this.cardUid = cardUid;
    }
    
    public void setDeposit(Integer deposit)
    {
        this.deposit = deposit;
    }
    
    public void setExpireDate(String expireDate)
    {
        this.expireDate = expireDate;
    }
    
    public void setExtraParams(HashMap<String, String> extraParams)
    {
        this.extraParams = extraParams;
    }
    
    public void setExtraData(JSONObject extraData)
    {
        this.extraData = extraData;
    }
    
    public void setIssuer(String issuer)
    {
        this.issuer = issuer;
    }
    
    public void setTxnCount(int txnCount)
    {
        this.txnCount = txnCount;
    }

    /** The in/out station status read with the card (CardInfo.IN_OUT_STATION_STATUS); null if not read. */
    public String getStationStatus()
    {
        return extraParams == null ? null : extraParams.get(com.huawei.nfc.carrera.logic.appletcardinfo.model.CardInfo.IN_OUT_STATION_STATUS);
    }

    /**
     * Alias of getStationStatus.
     */
    public String getInOutStationStatus()
    {
        return getStationStatus();
    }

    public String getReservedInfo()
    {
        return extraParams == null ? null : extraParams.get("reservedInfo");
    }

    /** Rides this month (CardInfo.RIDE_TIMES); 0 when not read. */
    public int getMonthRideTimes()
    {
        // A null from parseParam becomes 0, so a missing, blank or non-numeric entry reads the
        // same as zero rides.
        Integer times = parseParam(com.huawei.nfc.carrera.logic.appletcardinfo.model.CardInfo.RIDE_TIMES);
        return times == null ? 0 : times.intValue();
    }

    /**
     * Returns the field itself, so changes made to the map show in this object and in the derived
     * getters.
     */
    public HashMap<String, String> getExtendInfo()
    {
        return extraParams;
    }

    /** The C8 file status (CardInfo.C8_FILE_STATUS); null when not read. */
    public Integer getC8FileStatus()
    {
        // Unlike getMonthRideTimes, this keeps null for a missing or unparsable value.
        return parseParam(com.huawei.nfc.carrera.logic.appletcardinfo.model.CardInfo.C8_FILE_STATUS);
    }

    /**
     * Same object as getExtraData.
     */
    public JSONObject getTimeTicketTrafficCardInfo()
    {
        return extraData;
    }

    /**
     * Reads a key as a whole Integer. A null map, a missing key, blank text or a value
     * Integer.valueOf rejects all give null. Whitespace is trimmed first, so " 7 " gives 7, while
     * "7.5" and "abc" give null.
     */
    private Integer parseParam(String key)
    {
        String value = extraParams == null ? null : extraParams.get(key);
        if (value == null || value.trim().isEmpty())
            return null;
        try
        {
            return Integer.valueOf(value.trim());
        }
        catch (NumberFormatException e)
        {
            return null;
        }
    }
}
