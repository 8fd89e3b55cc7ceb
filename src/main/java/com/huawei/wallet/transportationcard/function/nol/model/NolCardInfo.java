/*
 * Holds a Nol card's state and history, filled either through its public fields or through its
 * setters, and adapts that data to the CardInfo base type by overriding the base type's getters.
 * Several overrides map a base-type question onto a field here: the expiry date comes from
 * expiryDate, the face number from cardTitle, the logical number from serialNumber, and both
 * amount getters from cardState. Other overrides return fixed values (empty text, a fresh empty
 * JSON object, zero overdraft) or pass straight through to the base class. The nested interfaces
 * hold only groups of numbered constants.
 */
package com.huawei.wallet.transportationcard.function.nol.model;

import com.huawei.nfc.carrera.logic.appletcardinfo.model.CardInfo;
import com.huawei.nfc.carrera.logic.model.NolTrafficTicketInfo;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.TimeUtil;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class NolCardInfo extends CardInfo
{
    /**
     * Region codes kept as fixed three-letter strings. Compare them with equals.
     */
    public static final String regionAre = "ARE";
    
    public static final String regionGbr = "GBR";
    
    /**
     * The fields are public and also have accessors, so writes through either route change the
     * same state. cardState is what getAmount and getAvailableAmount report.
     */
    public int cardState;
    
    public String cardNumber;
    
    public int rechargeLimit;
    
    public String serialNumber;
    
    public String issuerName;
    
    public int cardVersion;
    
    public int minBalance;
    
    public int maxBalance;
    
    public int transactionCount;
    
    public String issueDate;
    
    public String expiryDate;
    
    public String cardTitle;
    
    public String cardAlias;
    
    public int pendingAmount;
    
    public String lastTransDate;
    
    public String lastTransTime;
    
    public List<NolTrafficRecordInfo> trafficRecords;
    
    /**
     * getTicketList and getTicketRecords both return this field, so both names see one list, which
     * is null until set.
     */
    public List<NolTrafficTicketInfo> ticketList;

    /**
     * How a ticket for this card is paid on the buy page: 2 (a bound card, the page's own default)
     * until a reader sets another.
     */
    public int ticketType = 2;
    
    public NolCardInfo()
    {
    }
    
    /**
     * Reads the date through getExpireDate, so the result follows expiryDate. A null or empty
     * value yields an empty string before any parsing. Any other value is parsed with the pattern
     * dd/MM/yyyy and rewritten in the given format, so expiryDate must be stored in that
     * day/month/year pattern.
     */
    @Override
    public String formatExpireDate(String format)
    {
        String datestr = this.getExpireDate();
        if (StringUtil.isEmpty(datestr, true))
        {
            return "";
        }
        return TimeUtil.formatDate(TimeUtil.parseDate(datestr, "dd/MM/yyyy"), format);
    }
    
    /**
     * Returns cardState, not a separate balance field. getAvailableAmount does the same, so a
     * single setCardState call changes both results.
     */
    @Override
    public int getAmount()
    {
        return cardState;
    }
    
    @Override
    public int getAvailableAmount()
    {
        return cardState;
    }
    
    /**
     * Here and in the other overrides that only call super, the base class's result is returned
     * unchanged. The override adds nothing of its own.
     */
    @Override
    public String getAvailableAmountText()
    {
        return super.getAvailableAmountText();
    }
    
    @Override
    public Integer getBusStatus()
    {
        return super.getBusStatus();
    }
    
    public String getCardAlias()
    {
        return cardAlias;
    }
    
    @Override
    public HashMap<String, HashMap<String, String>> getCardData()
    {
        return super.getCardData();
    }
    
    public String getCardNumber()
    {
        return cardNumber;
    }
    
    public int getCardVersion()
    {
        return cardVersion;
    }
    
    /**
     * Builds a new, empty JSONObject on each call, so anything written into the returned object is
     * not kept.
     */
    @Override
    public JSONObject getCustCardInfoJson()
    {
        return new JSONObject();
    }
    
    /**
     * Always returns empty text, since this class stores no enable date.
     */
    @Override
    public String getEnableDate()
    {
        return "";
    }
    
    @Override
    public String getExpireDate()
    {
        return expiryDate;
    }
    
    /**
     * The face number reported for the card is cardTitle, not cardNumber.
     */
    @Override
    public String getFaceCardNo()
    {
        return cardTitle;
    }
    
    @Override
    public JSONObject getInOutStationStatusJson()
    {
        return super.getInOutStationStatusJson();
    }
    
    @Override
    public String getInOutStationStatus()
    {
        return super.getInOutStationStatus();
    }
    
    public String getIssuerName()
    {
        return issuerName;
    }
    
    public String getLastTransDate()
    {
        return lastTransDate;
    }
    
    public String getLastTransTime()
    {
        return lastTransTime;
    }
    
    /**
     * The logical number is serialNumber, the same value getSerialNumber returns.
     */
    @Override
    public String getLogicCardNo()
    {
        return serialNumber;
    }
    
    public int getMaxBalance()
    {
        return maxBalance;
    }
    
    public int getMinBalance()
    {
        return minBalance;
    }
    
    @Override
    public JSONObject getMocCardInfoJson()
    {
        return super.getMocCardInfoJson();
    }
    
    public int getPendingAmount()
    {
        return pendingAmount;
    }
    
    /**
     * Fixed at 0, whatever the card's state.
     */
    @Override
    public int getOverdraftAmount()
    {
        return 0;
    }
    
    @Override
    public int getRideTimes()
    {
        return super.getRideTimes();
    }
    
    @Override
    public String getRideMonth()
    {
        return super.getRideMonth();
    }
    
    public int getRechargeLimit()
    {
        return rechargeLimit;
    }
    
    public List<NolTrafficTicketInfo> getTicketList()
    {
        return ticketList;
    }

    /**
     * ticketType has no setter, so code that changes it assigns the public field directly.
     */
    public int getTicketType()
    {
        return ticketType;
    }
    
    public List<NolTrafficRecordInfo> getTrafficRecords()
    {
        return trafficRecords;
    }
    
    public int getTransactionCount()
    {
        return transactionCount;
    }
    
    public void setCardAlias(String cardAlias)
    {
        this.cardAlias = cardAlias;
    }
    
    public void setCardNumber(String cardNumber)
    {
        this.cardNumber = cardNumber;
    }
    
    public void setCardState(int cardState)
    {
        this.cardState = cardState;
    }
    
    public void setCardTitle(String cardTitle)
    {
        this.cardTitle = cardTitle;
    }
    
    public void setCardVersion(int cardVersion)
    {
        this.cardVersion = cardVersion;
    }
    
    public void setExpiryDate(String expiryDate)
    {
        this.expiryDate = expiryDate;
    }
    
    public void setIssueDate(String issueDate)
    {
        this.issueDate = issueDate;
    }
    
    public void setIssuerName(String issuerName)
    {
        this.issuerName = issuerName;
    }
    
    public void setLastTransDate(String lastTransDate)
    {
        this.lastTransDate = lastTransDate;
    }
    
    public void setLastTransTime(String lastTransTime)
    {
        this.lastTransTime = lastTransTime;
    }
    
    public void setMaxBalance(int maxBalance)
    {
        this.maxBalance = maxBalance;
    }
    
    public void setMinBalance(int minBalance)
    {
        this.minBalance = minBalance;
    }
    
    public void setPendingAmount(int pendingAmount)
    {
        this.pendingAmount = pendingAmount;
    }
    
    public void setRechargeLimit(int rechargeLimit)
    {
        this.rechargeLimit = rechargeLimit;
    }
    
    public void setSerialNumber(String serialNumber)
    {
        this.serialNumber = serialNumber;
    }
    
    public void setTicketList(List<NolTrafficTicketInfo> ticketList)
    {
        this.ticketList = ticketList;
    }
    
    public void setTrafficRecords(List<NolTrafficRecordInfo> trafficRecords)
    {
        this.trafficRecords = trafficRecords;
    }
    
    public void setTransactionCount(int transactionCount)
    {
        this.transactionCount = transactionCount;
    }
    
    /**
     * These constant-only interfaces have fields that are implicitly public static final. No
     * method in this class reads them.
     */
    public interface NolCardClassType
    {
        int classOne = 1;
        
        int classTwo = 2;
    }
    
    /**
     * The four status values are declared out of order but cover 0 through 3.
     */
    public interface NolCardStatusType
    {
        int statusOne = 1;
        
        int statusThree = 3;
        
        int statusTwo = 2;
        
        int statusZero = 0;
    }
    
    /**
     * The card type codes are Strings, so match them with equals, because == on strings compares
     * identity.
     */
    public interface NolCardType
    {
        String cardTypeFour = "4";
        
        String cardTypeOne = "1";
        
        String cardTypeThree = "3";
        
        String cardTypeTwo = "2";
        
        String cardTypeZero = "0";
    }
    
    /**
     * Six concession values, 0 through 5.
     */
    public interface NolConcessionType
    {
        int concessionFive = 5;
        
        int concessionFour = 4;
        
        int concessionOne = 1;
        
        int concessionThree = 3;
        
        int concessionTwo = 2;
        
        int concessionZero = 0;
    }
    

    public String getIssueDate()
    {
        return issueDate;
    }

    public String getSerialNumber()
    {
        return serialNumber;
    }

    /**
     * Returns the same list as getTicketList under another name.
     */
    public List<NolTrafficTicketInfo> getTicketRecords()
    {
        return ticketList;
    }
}
