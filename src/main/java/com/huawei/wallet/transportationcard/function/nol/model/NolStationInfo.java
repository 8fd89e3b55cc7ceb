/*
 * Describes a station: its location id, its name and abbreviation in a given language, a beId with
 * beName and beNameAbbre, and a uafcMember flag. The static builder copies these values from a
 * MetroStationInfo. The class is Serializable, so lists of it can be serialized inside
 * NolTrafficRecordInfo.
 */
package com.huawei.wallet.transportationcard.function.nol.model;

import com.huawei.nfc.carrera.server.card.model.MetroStationInfo;
import com.huawei.wallet.proguard.KeepNotProguard;

import java.io.Serializable;

@KeepNotProguard
public class NolStationInfo implements Serializable
{
    /**
     * If this id changes, instances serialized earlier fail to deserialize with
     * InvalidClassException.
     */
    private static final long serialVersionUID = 4924924367751000544L;
    
    private String abbr;
    
    private int beId;
    
    private String beName;
    
    private String beNameAbbre;
    
    private String language;
    
    private String locationId;
    
    private String name;
    
    /**
     * Defaults to false until it is set.
     */
    private boolean uafcMember;
    
    /**
     * Creates a new instance on every call and copies eight values across. The station's stationId
     * becomes locationId, which is the only field that changes name. A null station throws
     * NullPointerException at the first getter call, before anything is returned.
     */
    public static NolStationInfo buildNolStationFromMetroStation(MetroStationInfo station)
    {
        NolStationInfo metroStationInfo = new NolStationInfo();
        metroStationInfo.setLocationId(station.getStationId());
        metroStationInfo.setLanguage(station.getLanguage());
        metroStationInfo.setName(station.getName());
        metroStationInfo.setAbbr(station.getAbbr());
        metroStationInfo.setBeId(station.getBeId());
        metroStationInfo.setBeName(station.getBeName());
        metroStationInfo.setBeNameAbbre(station.getBeNameAbbre());
        metroStationInfo.setUafcMember(station.isUafcMember());
        return metroStationInfo;
    }
    
    public String getAbbr()
    {
        return abbr;
    }
    
    public int getBeId()
    {
        return beId;
    }
    
    public String getBeName()
    {
        return beName;
    }
    
    public String getBeNameAbbre()
    {
        return beNameAbbre;
    }
    
    public String getLanguage()
    {
        return language;
    }
    
    public String getLocationId()
    {
        return locationId;
    }
    
    public String getName()
    {
        return name;
    }
    
    public boolean isUafcMember()
    {
        return uafcMember;
    }
    
    public void setAbbr(String abbr)
    {
        this.abbr = abbr;
    }
    
    public void setBeId(int beId)
    {
        this.beId = beId;
    }
    
    public void setBeName(String beName)
    {
        this.beName = beName;
    }
    
    public void setBeNameAbbre(String beNameAbbre)
    {
        this.beNameAbbre = beNameAbbre;
    }
    
    public void setLanguage(String language)
    {
        this.language = language;
    }
    
    public void setLocationId(String locationId)
    {
        this.locationId = locationId;
    }
    
    public void setName(String name)
    {
        this.name = name;
    }
    
    public void setUafcMember(boolean uafcMember)
    {
        this.uafcMember = uafcMember;
    }
}
