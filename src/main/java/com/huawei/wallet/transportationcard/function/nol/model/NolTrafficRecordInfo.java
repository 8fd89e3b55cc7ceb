/*
 * Holds one transaction record from a Nol card: the event and transaction type codes, date and
 * time strings, amounts as strings, a transSp number, a station id, and the stations involved as a
 * list of NolStationInfo. It is Serializable, and serializing it also serializes the location
 * list, whose NolStationInfo elements are themselves Serializable.
 */
package com.huawei.wallet.transportationcard.function.nol.model;

import com.huawei.wallet.proguard.KeepNotProguard;

import java.io.Serializable;
import java.util.List;

@KeepNotProguard
public class NolTrafficRecordInfo implements Serializable
{
    /**
     * Public record-type constants, 11 and 10. Nothing in this class compares them with transType,
     * so callers do any matching.
     */
    public static final int RECORD_TYPE_CONSUME = 11;
    
    public static final int RECORD_TYPE_RECHARGE = 10;
    
    private static final String TAG = "NolTrafficRecordInfo";
    
    /**
     * If this id changes, records serialized earlier fail to deserialize with
     * InvalidClassException.
     */
    private static final long serialVersionUID = 3130753468243733173L;
    
    /**
     * The eventCode values named in EventCodeType are 1, 2 and 6.
     */
    private int eventCode;
    
    /**
     * The getter returns this same list, which is null until set.
     */
    private List<NolStationInfo> location;
    
    /**
     * The amounts are strings here, unlike the numeric prices in NolAmountInfo and
     * NolCardTicketInfo, so any arithmetic needs parsing first.
     */
    private String priceAmount;
    
    private String purseVariationOnTravel;
    
    private int stationId;
    
    private String transAmount;
    
    private String transDate;
    
    private int transSp;
    
    private String transTime;
    
    private int transType;
    
    public int getEventCode()
    {
        return eventCode;
    }
    
    public List<NolStationInfo> getLocation()
    {
        return location;
    }
    
    public String getPriceAmount()
    {
        return priceAmount;
    }
    
    public String getPurseVariationOnTravel()
    {
        return purseVariationOnTravel;
    }
    
    public int getStationId()
    {
        return stationId;
    }
    
    public String getTransAmount()
    {
        return transAmount;
    }
    
    public String getTransDate()
    {
        return transDate;
    }
    
    public int getTransSp()
    {
        return transSp;
    }
    
    public String getTransTime()
    {
        return transTime;
    }
    
    public int getTransType()
    {
        return transType;
    }
    
    public void setEventCode(int eventCode)
    {
        this.eventCode = eventCode;
    }
    
    public void setLocation(List<NolStationInfo> location)
    {
        this.location = location;
    }
    
    public void setPriceAmount(String priceAmount)
    {
        this.priceAmount = priceAmount;
    }
    
    public void setPurseVariationOnTravel(String purseVariationOnTravel)
    {
        this.purseVariationOnTravel = purseVariationOnTravel;
    }
    
    public void setStationId(int stationId)
    {
        this.stationId = stationId;
    }
    
    public void setTransAmount(String transAmount)
    {
        this.transAmount = transAmount;
    }
    
    public void setTransDate(String transDate)
    {
        this.transDate = transDate;
    }
    
    public void setTransSp(int transSp)
    {
        this.transSp = transSp;
    }
    
    public void setTransTime(String transTime)
    {
        this.transTime = transTime;
    }
    
    public void setTransType(int transType)
    {
        this.transType = transType;
    }
    
    /**
     * Constants only. Their fields are implicitly public static final.
     */
    public interface EventCodeType
    {
        int eventOne = 1;
        
        int eventSix = 6;
        
        int eventTwo = 2;
    }
    
}
