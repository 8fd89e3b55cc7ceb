/*
 * Holds one bus card component as ten public fields with plain getters and setters. It is filled
 * either from a server-side SAComponent through the copying constructor, or field by field from a
 * database cursor by BusCardConponentInfoDataOperator. That operator also turns it back into
 * ContentValues under matching column names.
 */
package com.huawei.nfc.carrera.logic.dbmanager;

import com.huawei.nfc.carrera.logic.spi.serveraccess.model.SAComponent;

public class BusCardConponentInfo
{
    /**
     * Together with componentSn, the issuer id is the pair that BusCardConponentInfoDataOperator
     * matches on to choose between updating an existing row and inserting a new one; entries with
     * an empty issuer id are skipped there.
     */
    public String issuerId;
    
    public String name;
    
    public String componentType;
    
    public String pictureUrl;
    
    public String themePictureUrl;
    
    public String functionName;
    
    public String componentFlag;
    
    public String componentSn;
    
    /**
     * Kept as a long and written to and read from the "timestamp" column with getLong, so it
     * passes through the database without conversion.
     */
    public long timeStamp;
    
    public String advertisementId;
    
    /**
     * Left empty so that parseCursor can create an instance and then fill each field through the
     * setters.
     */
    public BusCardConponentInfo()
    {
    }
    
    /**
     * Takes each of the ten fields straight from the matching SAComponent getter with no checks,
     * so a null saComponent throws a NullPointerException here.
     */
    public BusCardConponentInfo(SAComponent saComponent)
    {
        this.issuerId = saComponent.getIssuerId();
        this.name = saComponent.getName();
        this.componentType = saComponent.getComponentType();
        this.pictureUrl = saComponent.getPictureUrl();
        this.themePictureUrl = saComponent.getThemePictureUrl();
        this.functionName = saComponent.getFunctionName();
        this.componentFlag = saComponent.getComponentFlag();
        this.componentSn = saComponent.getComponentSn();
        this.timeStamp = saComponent.getTimeStamp();
        this.advertisementId = saComponent.getAdvertisementId();
    }
    
    public String getAdvertisementId()
    {
        return advertisementId;
    }
    
    public String getComponentFlag()
    {
        return componentFlag;
    }
    
    public String getComponentSn()
    {
        return componentSn;
    }
    
    public String getComponentType()
    {
        return componentType;
    }
    
    public String getFunctionName()
    {
        return functionName;
    }
    
    public String getIssuerId()
    {
        return issuerId;
    }
    
    public String getName()
    {
        return name;
    }
    
    public String getPictureUrl()
    {
        return pictureUrl;
    }
    
    public String getThemePictureUrl()
    {
        return themePictureUrl;
    }
    
    public long getTimeStamp()
    {
        return timeStamp;
    }
    
    public void setAdvertisementId(String advertisementId)
    {
        this.advertisementId = advertisementId;
    }
    
    public void setComponentFlag(String componentFlag)
    {
        this.componentFlag = componentFlag;
    }
    
    public void setComponentSn(String componentSn)
    {
        this.componentSn = componentSn;
    }
    
    public void setComponentType(String componentType)
    {
        this.componentType = componentType;
    }
    
    public void setFunctionName(String functionName)
    {
        this.functionName = functionName;
    }
    
    public void setIssuerId(String issuerId)
    {
        this.issuerId = issuerId;
    }
    
    public void setName(String name)
    {
        this.name = name;
    }
    
    public void setPictureUrl(String pictureUrl)
    {
        this.pictureUrl = pictureUrl;
    }
    
    public void setThemePictureUrl(String themePictureUrl)
    {
        this.themePictureUrl = themePictureUrl;
    }
    
    public void setTimeStamp(long timeStamp)
    {
        this.timeStamp = timeStamp;
    }
    
}
