/*
 * Holds one traffic card face record as plain mutable fields and builds it from a server JSON
 * object. fromJson copies each known key into a fresh item through the setters. It reads some keys
 * unconditionally and others only when present, and returns null rather than a partly filled item
 * when parsing fails. TrafficCardFaceOperator in this package maps the same fields to and from
 * database rows, so an item can come from JSON, be stored, and later be rebuilt from a cursor. The
 * class does no validation; every getter returns its field as last set.
 */
package com.huawei.nfc.carrera.logic.dbmanager;

import com.huawei.nfc.carrera.util.json.JSONHelper;
import com.huawei.wallet.commonbase.log.LogC;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * TrafficCardFace<br>
 */
public class TrafficCardFaceItem
{
    
    /**
     * Log tag, used only by the JSONException log in fromJson.
     */
    private static final String TAG = TrafficCardFaceItem.class.getSimpleName();
    
    /**
     * Key of the record: TrafficCardFaceOperator decides between insert and update by whether a
     * row with this id exists, and its single-item lookups match on it.
     */
    private String cardFaceId;
    
    /**
     * Sort key for group queries: queryValidItemsByGroup orders by this ascending, then by
     * createDate descending.
     */
    private int cardFaceSeq;
    
    /**
     * Stored in the column named cardFaseStatus; the operator's valid-item queries keep only rows
     * where it equals 2.
     */
    private int cardFaceStatus;
    
    /**
     * queryValidItemsByGroup matches this against a string argument, and the "general" case of
     * queryLastModified selects group 1.
     */
    private int cardFaceGroup;
    
    /**
     * The operator's valid-item queries keep only rows where this equals 1.
     */
    private int cardFaceType;
    
    private String cardFaceLittleUrl;
    
    private String cardFaceUrl;
    
    /**
     * queryValidItemsByProduct and the non-general branch of queryLastModified select on this id.
     */
    private String cardFaceProductId;
    
    /**
     * Persisted in the column named cardFaceProductIdName.
     */
    private String cardFaceProductName;
    
    /**
     * Set by fromJson only when the key is present, so it stays 0 otherwise.
     */
    private int cardFacePrice;
    
    /**
     * Taken as-is from JSON; queryValidItemsByProduct lists newest createDate first, and
     * queryValidItemsByGroup uses it as the second sort key.
     */
    private long createDate;
    
    private long beginDate;
    
    /**
     * Rows whose endDate is below the currentDate argument are left out of both valid-item
     * queries.
     */
    private long endDate;
    
    private String cardFaceName;
    
    private String cardFaceDesc;
    
    private String cardFaceIntroduce;
    
    /**
     * Set only by fromJson and only when the key is present; the operator neither stores nor reads
     * it, so items rebuilt from the database leave it null.
     */
    private String userCardFaceProductId;
    
    /**
     * Held as text although fromJson reads it as an int, e.g. 3 becomes "3"; like
     * userCardFaceProductId, it has no database column in the operator.
     */
    private String status;
    
    /**
     * queryLastModified returns the largest stored value of this within a group or product, or 0
     * when no row matches.
     */
    private long lastModified;
    
    private String cardFaceSign;
    
    /**
     * Stays 0 when fromJson finds no logoColor key.
     */
    private int logoColor;
    
    private String excludeProductid;
    
    private String cardProvider;
    
    /**
     * Filled only by fromJson; the operator's row mapping has no appId column.
     */
    private String appId;
    
    /**
     * fromJson<br>
     * @param cardFaceObject JSONObject
     * @return TrafficCardFaceItem
     */
    public static TrafficCardFaceItem fromJson(JSONObject cardFaceObject)
    {
        // A null input yields null rather than an empty item, so callers must null-check the
        // result.
        if (cardFaceObject == null)
        {
            return null;
        }
        TrafficCardFaceItem faceItem = new TrafficCardFaceItem();
        try
        {
            // Keys read without a has() check go straight to JSONHelper; whatever it returns for
            // them is stored, and a JSONException it throws ends parsing at the catch below.
            faceItem.setCardFaceId(JSONHelper.getString(cardFaceObject, "cardFaceId"));
            faceItem.setCardFaceSeq(JSONHelper.getInt(cardFaceObject, "cardFaceSeq"));
            faceItem.setCardFaceStatus(JSONHelper.getInt(cardFaceObject,
                "cardFaceStatus"));
            faceItem.setCardFaceGroup(JSONHelper.getInt(cardFaceObject,
                "cardFaceGroup"));
            faceItem.setCardFaceType(JSONHelper.getInt(cardFaceObject,
                "cardFaceType"));
            faceItem.setCardFaceLittleUrl(JSONHelper.getString(cardFaceObject,
                "cardFaceLittleUrl"));
            faceItem.setCardFaceUrl(JSONHelper.getString(cardFaceObject,
                "cardFaceUrl"));
            faceItem.setCardFaceSign(JSONHelper.getString(cardFaceObject,
                "cardFaceSign"));
            // Optional keys are guarded by has(), so an absent key leaves the field at its Java
            // default (null for strings, 0 for numbers) instead of reaching JSONHelper.
            if (cardFaceObject.has("cardFaceProductId"))
            {
                faceItem.setCardFaceProductId(JSONHelper.getString(cardFaceObject,
                    "cardFaceProductId"));
            }
            if (cardFaceObject.has("cardFaceProductName"))
            {
                faceItem.setCardFaceProductName(JSONHelper.getString(cardFaceObject,
                    "cardFaceProductName"));
            }
            if (cardFaceObject.has("cardFacePrice"))
            {
                faceItem.setCardFacePrice(JSONHelper.getInt(cardFaceObject,
                    "cardFacePrice"));
            }
            faceItem.setCreateDate(JSONHelper.getLong(cardFaceObject,
                "createDate"));
            faceItem.setBeginDate(JSONHelper.getLong(cardFaceObject,
                "beginDate"));
            faceItem.setEndDate(JSONHelper.getLong(cardFaceObject, "endDate"));
            faceItem.setCardFaceName(JSONHelper.getString(cardFaceObject,
                "cardFaceName"));
            faceItem.setCardFaceDesc(JSONHelper.getString(cardFaceObject,
                "cardFaceDesc"));
            faceItem.setCardFaceIntroduce(JSONHelper.getString(cardFaceObject,
                "cardFaceIntroduce"));
            if (cardFaceObject.has("userCardFaceProductId"))
            {
                faceItem.setUserCardFaceProductId(JSONHelper.getString(cardFaceObject,
                    "userCardFaceProductId"));
            }
            if (cardFaceObject.has("status"))
            {
                // status arrives as an int and is kept as its decimal string, e.g. 2 becomes "2".
                faceItem.setStatus(String.valueOf(JSONHelper.getInt(cardFaceObject,
                    "status")));
            }
            if (cardFaceObject.has("lastModified"))
            {
                faceItem.setLastModified(JSONHelper.getLong(cardFaceObject,
                    "lastModified"));
            }
            if (cardFaceObject.has("excludeProductid"))
            {
                faceItem.setExcludeProductid(JSONHelper.getString(cardFaceObject,
                    "excludeProductid"));
            }
            if (cardFaceObject.has("logoColor"))
            {
                faceItem.setLogoColor(JSONHelper.getInt(cardFaceObject,
                    "logoColor"));
            }
            if (cardFaceObject.has("appId"))
            {
                faceItem.setAppId(JSONHelper.getString(cardFaceObject, "appId"));
            }
            // cardProvider is read unconditionally, after the optional appId.
            faceItem.setCardProvider(JSONHelper.getString(cardFaceObject,
                "cardProvider"));
            return faceItem;
        }
        catch (JSONException ex)
        {
            LogC.e(TAG, "ServerAccessApplyOrder buildFromJson, JSONException");
        }
        
        // After a JSONException the partly filled item is dropped and null is returned, the same
        // result as for null input.
        return null;
    }
    
    /**
     * getCardFaceId<br>
     * @return String
     */
    public String getCardFaceId()
    {
        return cardFaceId;
    }
    
    /**
     * setCardFaceId<br>
     * @param cardFaceId String
     */
    public void setCardFaceId(String cardFaceId)
    {
        this.cardFaceId = cardFaceId;
    }
    
    /**
     * getCardFaceSeq<br>
     * @return int
     */
    public int getCardFaceSeq()
    {
        return cardFaceSeq;
    }
    
    /**
     * setCardFaceSeq<br>
     * @param cardFaceSeq int
     */
    public void setCardFaceSeq(int cardFaceSeq)
    {
        this.cardFaceSeq = cardFaceSeq;
    }
    
    /**
     * getCardFaceStatus<br>
     * @return int
     */
    public int getCardFaceStatus()
    {
        return cardFaceStatus;
    }
    
    /**
     * setCardFaceStatus<br>
     * @param cardFaceStatus int
     */
    public void setCardFaceStatus(int cardFaceStatus)
    {
        this.cardFaceStatus = cardFaceStatus;
    }
    
    /**
     * getCardFaceGroup<br>
     * @return int
     */
    public int getCardFaceGroup()
    {
        return cardFaceGroup;
    }
    
    /**
     * setCardFaceGroup<br>
     * @param cardFaceGroup int
     */
    public void setCardFaceGroup(int cardFaceGroup)
    {
        this.cardFaceGroup = cardFaceGroup;
    }
    
    /**
     * getCardFaceType<br>
     * @return int
     */
    public int getCardFaceType()
    {
        return cardFaceType;
    }
    
    /**
     * setCardFaceType<br>
     * @param cardFaceType int
     */
    public void setCardFaceType(int cardFaceType)
    {
        this.cardFaceType = cardFaceType;
    }
    
    /**
     * getCardFaceLittleUrl<br>
     * @return String
     */
    public String getCardFaceLittleUrl()
    {
        return cardFaceLittleUrl;
    }
    
    /**
     * setCardFaceLittleUrl<br>
     * @param cardFaceLittleUrl String
     */
    public void setCardFaceLittleUrl(String cardFaceLittleUrl)
    {
        this.cardFaceLittleUrl = cardFaceLittleUrl;
    }
    
    /**
     * getCardFaceUrl<br>
     * @return String
     */
    public String getCardFaceUrl()
    {
        return cardFaceUrl;
    }
    
    /**
     * setCardFaceUrl<br>
     * @param cardFaceUrl String
     */
    public void setCardFaceUrl(String cardFaceUrl)
    {
        this.cardFaceUrl = cardFaceUrl;
    }
    
    /**
     * getCardFaceProductId<br>
     * @return String
     */
    public String getCardFaceProductId()
    {
        return cardFaceProductId;
    }
    
    /**
     * setCardFaceProductId<br>
     * @param cardFaceProductId String
     */
    public void setCardFaceProductId(String cardFaceProductId)
    {
        this.cardFaceProductId = cardFaceProductId;
    }
    
    /**
     * getCardFaceProductName<br>
     * @return String
     */
    public String getCardFaceProductName()
    {
        // For items rebuilt by TrafficCardFaceOperator this value comes from the
        // cardFaceProductIdName column.
        return cardFaceProductName;
    }
    
    /**
     * setCardFaceProductName<br>
     * @param cardFaceProductName String
     */
    public void setCardFaceProductName(String cardFaceProductName)
    {
        this.cardFaceProductName = cardFaceProductName;
    }
    
    /**
     * getCardFacePrice<br>
     * @return int
     */
    public int getCardFacePrice()
    {
        return cardFacePrice;
    }
    
    /**
     * setCardFacePrice<br>
     * @param cardFacePrice int
     */
    public void setCardFacePrice(int cardFacePrice)
    {
        this.cardFacePrice = cardFacePrice;
    }
    
    /**
     * getCreateDate<br>
     * @return long
     */
    public long getCreateDate()
    {
        return createDate;
    }
    
    /**
     * setCreateDate<br>
     * @param createDate long
     */
    public void setCreateDate(long createDate)
    {
        this.createDate = createDate;
    }
    
    /**
     * getBeginDate<br>
     * @return long
     */
    public long getBeginDate()
    {
        return beginDate;
    }
    
    /**
     * setBeginDate<br>
     * @param beginDate long
     */
    public void setBeginDate(long beginDate)
    {
        this.beginDate = beginDate;
    }
    
    /**
     * getEndDate<br>
     * @return long
     */
    public long getEndDate()
    {
        return endDate;
    }
    
    /**
     * setEndDate<br>
     * @param endDate long
     */
    public void setEndDate(long endDate)
    {
        this.endDate = endDate;
    }
    
    /**
     * getCardFaceName<br>
     * @return String
     */
    public String getCardFaceName()
    {
        return cardFaceName;
    }
    
    /**
     * setCardFaceName<br>
     * @param cardFaceName String
     */
    public void setCardFaceName(String cardFaceName)
    {
        this.cardFaceName = cardFaceName;
    }
    
    /**
     * getCardFaceDesc<br>
     * @return String
     */
    public String getCardFaceDesc()
    {
        return cardFaceDesc;
    }
    
    /**
     * setCardFaceDesc<br>
     * @param cardFaceDesc String
     */
    public void setCardFaceDesc(String cardFaceDesc)
    {
        this.cardFaceDesc = cardFaceDesc;
    }
    
    /**
     * getCardFaceIntroduce<br>
     * @return String
     */
    public String getCardFaceIntroduce()
    {
        return cardFaceIntroduce;
    }
    
    /**
     * setCardFaceIntroduce<br>
     * @param cardFaceIntroduce String
     */
    public void setCardFaceIntroduce(String cardFaceIntroduce)
    {
        this.cardFaceIntroduce = cardFaceIntroduce;
    }
    
    /**
     * setUserCardFaceProductId<br>
     * @param userCardFaceProductId String
     */
    public void setUserCardFaceProductId(String userCardFaceProductId)
    {
        this.userCardFaceProductId = userCardFaceProductId;
    }
    
    /**
     * getUserCardFaceProductId<br>
     * @return String
     */
    public String getUserCardFaceProductId()
    {
        // Null for items rebuilt by TrafficCardFaceOperator, since no such column is read.
        return this.userCardFaceProductId;
    }
    
    /**
     * getStatus<br>
     * @return String
     */
    public String getStatus()
    {
        // Null for items rebuilt by TrafficCardFaceOperator, since no status column is read.
        return status;
    }

    /**
     * setStatus<br>
     * @param status String
     */
    public void setStatus(String status)
    {
        this.status = status;
    }

    /**
     * getLastModified<br>
     * @return long
     */
    public long getLastModified()
    {
        // Zero when fromJson saw no lastModified key; queryLastModified passes the stored value
        // straight back to its callers.
        return lastModified;
    }

    /**
     * setLastModified<br>
     * @param lastModified long
     */
    public void setLastModified(long lastModified)
    {
        this.lastModified = lastModified;
    }
    
    /**
     * getCardFaceSign<br>
     * @return String
     */
    public String getCardFaceSign()
    {
        return cardFaceSign;
    }
    
    /**
     * setCardFaceSign<br>
     * @param cardFaceSign String
     */
    public void setCardFaceSign(String cardFaceSign)
    {
        this.cardFaceSign = cardFaceSign;
    }
    
    /**
     * getLogoColor<br>
     * @return int
     */
    public int getLogoColor()
    {
        return logoColor;
    }
    
    /**
     * setLogoColor<br>
     * @param logoColor int
     */
    public void setLogoColor(int logoColor)
    {
        this.logoColor = logoColor;
    }
    
    /**
     * getExcludeProductid<br>
     * @return String
     */
    public String getExcludeProductid()
    {
        return excludeProductid;
    }
    
    /**
     * setExcludeProductid<br>
     * @param excludeProductid String
     */
    public void setExcludeProductid(String excludeProductid)
    {
        this.excludeProductid = excludeProductid;
    }
    
    /**
     * getCardProvider<br>
     * @return String
     */
    
    public String getCardProvider()
    {
        return cardProvider;
    }
    
    /**
     * setCardProvider<br>
     * @param cardProvider String
     */
    public void setCardProvider(String cardProvider)
    {
        this.cardProvider = cardProvider;
    }
    
    /**
     * getAppId<br>
     * @return String
     */
    
    public String getAppId()
    {
        // Null unless the item came from fromJson with an appId key.
        return appId;
    }
    
    /**
     * setAppId<br>
     * @param appId String
     */
    public void setAppId(String appId)
    {
        this.appId = appId;
    }
}
