/*
 * Holds one coupon's fields and builds them from a JSON array string, reading only its first
 * object. parseJsonToCouponInfo copies the basic keys and hands the same object to
 * parseExtraFields, which copies the rest. parseExtraFields also reads the customInfo and uiInfo
 * values as text and parses them again into the nested CustomInfo and UIInfo holders, through
 * parseCustomInfo and parseUIInfo. Each key is copied only when present and otherwise keeps its
 * Java default, except that a missing minPayment becomes -1. A JSON error ends the parse but keeps
 * the fields already set.
 */
package com.huawei.wallet.transportationcard.carrera.traffictravel.bean;

import android.text.TextUtils;

import com.huawei.wallet.commonbase.log.LogC;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** 优惠券信息bean */
public class CouponInfo implements Serializable
{
    private static final long serialVersionUID = -6890582795450586959L;

    /**
     * Each field below is filled by the parser from the JSON key of the same name unless noted;
     * string fields come from getString, which turns a JSON number or boolean into its text.
     */
    private String cardNum;

    private String cardType;

    private String subType;

    private String appCardType;

    /**
     * This and the other long fields are read with getLong, which throws JSONException for text
     * that isn't a number; that stops every field read after it.
     */
    private long globalIssueTime;

    private long globalExpireDate;

    /**
     * Kept as the raw JSON text; nothing here checks that it is numeric.
     */
    private String faceValue;

    private String country;

    private String currency;

    /**
     * null when the key is absent or its value is empty text; otherwise a CustomInfo, possibly
     * with no fields set if its JSON was malformed.
     */
    private CustomInfo customInfo;

    private long applicationId;

    private String serviceCase;

    private String displayTitle;

    private long claimTime;

    /**
     * Filled from the capitalised key Status, the only top-level key whose spelling differs from
     * its field.
     */
    private String status;

    /**
     * -1 when the parsed object had no minPayment key, keeping that case apart from an explicit 0;
     * stays 0 when the array was empty.
     */
    private long minPayment;

    /**
     * Same null rules as customInfo, with its fields taken from the keys N and sN.
     */
    private UIInfo uiInfo;

    /**
     * 返回getCardNum
     *
     * @return cardNum String
     */
    public String getCardNum()
    {
        return cardNum;
    }

    /**
     * 设置cardNum
     *
     * @param cardNum String
     */
    public void setCardNum(String cardNum)
    {
        this.cardNum = cardNum;
    }

    /**
     * 返回getCardType
     *
     * @return cardType String
     */
    public String getCardType()
    {
        return cardType;
    }

    /**
     * 设置cardType
     *
     * @param cardType String
     */
    public void setCardType(String cardType)
    {
        this.cardType = cardType;
    }

    /**
     * 返回getSubType
     *
     * @return subType String
     */
    public String getSubType()
    {
        return subType;
    }

    /**
     * 设置subType
     *
     * @param subType String
     */
    public void setSubType(String subType)
    {
        this.subType = subType;
    }

    /**
     * 返回getAppCardType
     *
     * @return appCardType String
     */
    public String getAppCardType()
    {
        return appCardType;
    }

    /**
     * 设置appCardType
     *
     * @param appCardType String
     */
    public void setAppCardType(String appCardType)
    {
        this.appCardType = appCardType;
    }

    /**
     * 返回globalIssueTime
     *
     * @return globalIssueTime long
     */
    public long getGlobalIssueTime()
    {
        return globalIssueTime;
    }

    /**
     * 设置globalIssueTime
     *
     * @param globalIssueTime long
     */
    public void setGlobalIssueTime(long globalIssueTime)
    {
        this.globalIssueTime = globalIssueTime;
    }

    /**
     * 返回globalExpireDate
     *
     * @return globalExpireDate long
     */
    public long getGlobalExpireDate()
    {
        return globalExpireDate;
    }

    /**
     * 设置globalExpireDate
     *
     * @param globalExpireDate long
     */
    public void setGlobalExpireDate(long globalExpireDate)
    {
        this.globalExpireDate = globalExpireDate;
    }

    /**
     * 返回faceValue
     *
     * @return faceValue String
     */
    public String getFaceValue()
    {
        return faceValue;
    }

    /**
     * 设置faceValue
     *
     * @param faceValue String
     */
    public void setFaceValue(String faceValue)
    {
        this.faceValue = faceValue;
    }

    /**
     * 返回country
     *
     * @return country String
     */
    public String getCountry()
    {
        return country;
    }

    /**
     * 设置country
     *
     * @param country String
     */
    public void setCountry(String country)
    {
        this.country = country;
    }

    /**
     * 返回currency
     *
     * @return currency String
     */
    public String getCurrency()
    {
        return currency;
    }

    /**
     * 设置currency
     *
     * @param currency String
     */
    public void setCurrency(String currency)
    {
        this.currency = currency;
    }

    /**
     * 返回customInfo
     *
     * @return customInfo CustomInfo
     */
    public CustomInfo getCustomInfo()
    {
        return customInfo;
    }

    /**
     * 设置customInfo
     *
     * @param customInfo CustomInfo
     */
    public void setCustomInfo(CustomInfo customInfo)
    {
        this.customInfo = customInfo;
    }

    /**
     * 返回applicationId
     *
     * @return applicationId long
     */
    public long getApplicationId()
    {
        return applicationId;
    }

    /**
     * 设置applicationId
     *
     * @param applicationId long
     */
    public void setApplicationId(long applicationId)
    {
        this.applicationId = applicationId;
    }

    /**
     * 返回serviceCase
     *
     * @return serviceCase String
     */
    public String getServiceCase()
    {
        return serviceCase;
    }

    /**
     * 设置serviceCase
     *
     * @param serviceCase String
     */
    public void setServiceCase(String serviceCase)
    {
        this.serviceCase = serviceCase;
    }

    /**
     * 返回minPayment
     *
     * @return minPayment long
     */
    public long getMinPayment()
    {
        return minPayment;
    }

    /**
     * 设置minPayment
     *
     * @param minPayment long
     */
    public void setMinPayment(long minPayment)
    {
        this.minPayment = minPayment;
    }

    /**
     * 返回displayTitle
     *
     * @return displayTitle String
     */
    public String getDisplayTitle()
    {
        return displayTitle;
    }

    /**
     * 设置displayTitle
     *
     * @param displayTitle String
     */
    public void setDisplayTitle(String displayTitle)
    {
        this.displayTitle = displayTitle;
    }

    /**
     * 返回claimTime
     *
     * @return claimTime long
     */
    public long getClaimTime()
    {
        return claimTime;
    }

    /**
     * 设置claimTime
     *
     * @param claimTime long
     */
    public void setClaimTime(long claimTime)
    {
        this.claimTime = claimTime;
    }

    /**
     * 返回status
     *
     * @return status String
     */
    public String getStatus()
    {
        return status;
    }

    /**
     * 设置status
     *
     * @param status String
     */
    public void setStatus(String status)
    {
        this.status = status;
    }

    /**
     * 返回uiInfo
     *
     * @return uiInfo UIInfo
     */
    public UIInfo getUiInfo()
    {
        return uiInfo;
    }

    /**
     * 设置uiInfo
     *
     * @param uiInfo UIInfo
     */
    public void setUiInfo(UIInfo uiInfo)
    {
        this.uiInfo = uiInfo;
    }

    /** 自定义信息 */
    public static class CustomInfo implements Serializable
    {
        private static final long serialVersionUID = 1L;

        /**
         * These three are filled from keys of the same names in the customInfo JSON; an absent key
         * leaves null.
         */
        private String payChannel;

        private String feature;

        private String activityCode;

        /**
         * 返回payChannel
         *
         * @return payChannel String
         */
        public String getPayChannel()
        {
            return payChannel;
        }

        /**
         * 设置payChannel
         *
         * @param payChannel String
         */
        public void setPayChannel(String payChannel)
        {
            this.payChannel = payChannel;
        }

        /**
         * 返回feature
         *
         * @return feature String
         */
        public String getFeature()
        {
            return feature;
        }

        /**
         * 设置feature
         *
         * @param feature String
         */
        public void setFeature(String feature)
        {
            this.feature = feature;
        }

        /**
         * 返回activityCode
         *
         * @return activityCode String
         */
        public String getActivityCode()
        {
            return activityCode;
        }

        /**
         * 设置activityCode
         *
         * @param activityCode String
         */
        public void setActivityCode(String activityCode)
        {
            this.activityCode = activityCode;
        }
    }

    /** UI信息 */
    public static class UIInfo implements Serializable
    {
        private static final long serialVersionUID = 1L;

        /**
         * Filled from the key N and exposed through getN and setN.
         */
        private String name;

        /**
         * Filled from the key sN and exposed through getsN and setsN.
         */
        private String shortName;

        /**
         * 返回name
         *
         * @return name String
         */
        public String getN()
        {
            return name;
        }

        /**
         * 设置name
         *
         * @param name String
         */
        public void setN(String name)
        {
            this.name = name;
        }

        /**
         * 返回shortName
         *
         * @return shortName String
         */
        public String getsN()
        {
            return shortName;
        }

        /**
         * 设置shortName
         *
         * @param shortName String
         */
        public void setsN(String shortName)
        {
            this.shortName = shortName;
        }
    }

    /**
     * 解析json为优惠券信息
     *
     * @param couponJson 优惠券的json字符串
     */
    public static CouponInfo parseJsonToCouponInfo(String couponJson)
    {
        // Only null returns null at this point; empty text still reaches the JSONArray
        // constructor, which throws and also leads to a null result.
        if(couponJson == null)
        {
            return null;
        }
        JSONArray couponList;
        // Created only after the array is read and its first element fetched, so invalid JSON or a
        // first element that isn't an object returns null rather than an empty coupon.
        CouponInfo couponInfo = null;
        JSONObject coupon = null;
        try
        {
            couponList = new JSONArray(couponJson);
            // Elements after the first are ignored; an empty array leaves coupon null.
            if(couponList.length() > 0)
            {
                coupon = couponList.getJSONObject(0);
            }
            couponInfo = new CouponInfo();
            // Empty array: all fields keep Java defaults, including minPayment 0, because
            // parseExtraFields never runs.
            if(coupon == null)
            {
                return couponInfo;
            }
            if(coupon.has("cardNum"))
            {
                // getString also accepts numbers and booleans and returns their text, so a numeric
                // cardNum still parses.
                couponInfo.setCardNum(coupon.getString("cardNum"));
            }
            if(coupon.has("cardType"))
            {
                couponInfo.setCardType(coupon.getString("cardType"));
            }
            if(coupon.has("subType"))
            {
                couponInfo.setSubType(coupon.getString("subType"));
            }
            if(coupon.has("appCardType"))
            {
                couponInfo.setAppCardType(coupon.getString("appCardType"));
            }
            // For example, a globalIssueTime of "soon" throws here, so globalExpireDate and later
            // keys stay unset while the four strings above are kept.
            if(coupon.has("globalIssueTime"))
            {
                couponInfo.setGlobalIssueTime(coupon.getLong("globalIssueTime"));
            }
            if(coupon.has("globalExpireDate"))
            {
                couponInfo.setGlobalExpireDate(coupon.getLong("globalExpireDate"));
            }
            if(coupon.has("faceValue"))
            {
                couponInfo.setFaceValue(coupon.getString("faceValue"));
            }
            if(coupon.has("country"))
            {
                couponInfo.setCountry(coupon.getString("country"));
            }
            if(coupon.has("currency"))
            {
                couponInfo.setCurrency(coupon.getString("currency"));
            }
            // An error above skips all extra fields, including minPayment's -1 default.
            parseExtraFields(couponInfo, coupon);
        }
        catch(JSONException e)
        {
            // The error is only logged; the caller gets the partly filled coupon, or null if it
            // wasn't created yet, and never the exception.
            LogC.e("CouponInfo", " parseJsonToCouponInfo, JSONException");
        }
        return couponInfo;
    }

    /**
     * 解析其余字段
     *
     * @param couponInfo 优惠券信息
     * @param coupon 优惠券的json对象
     */
    private static void parseExtraFields(CouponInfo couponInfo, JSONObject coupon)
        throws JSONException
    {
        // The value, whether a nested object or text, is read as JSON text and parsed again;
        // parseCustomInfo catches its own errors, so a malformed value yields an empty holder
        // without stopping this parse.
        if(coupon.has("customInfo"))
        {
            couponInfo.setCustomInfo(parseCustomInfo(coupon.getString("customInfo")));
        }
        if(coupon.has("applicationId"))
        {
            couponInfo.setApplicationId(coupon.getLong("applicationId"));
        }
        if(coupon.has("serviceCase"))
        {
            couponInfo.setServiceCase(coupon.getString("serviceCase"));
        }
        // The else branch is the only default the parser sets; every other absent key keeps the
        // Java default.
        if(coupon.has("minPayment"))
        {
            couponInfo.setMinPayment(coupon.getLong("minPayment"));
        }
        else
        {
            couponInfo.setMinPayment(-1L);
        }

        if(coupon.has("displayTitle"))
        {
            couponInfo.setDisplayTitle(coupon.getString("displayTitle"));
        }
        if(coupon.has("claimTime"))
        {
            couponInfo.setClaimTime(coupon.getLong("claimTime"));
        }
        if(coupon.has("Status"))
        {
            couponInfo.setStatus(coupon.getString("Status"));
        }
        if(coupon.has("uiInfo"))
        {
            couponInfo.setUiInfo(parseUIInfo(coupon.getString("uiInfo")));
        }
    }

    /**
     * Returns null for null or empty text; otherwise it always returns a CustomInfo holding
     * whatever keys were read before any JSON error.
     */
    private static CustomInfo parseCustomInfo(String customInfoJson)
    {
        if(TextUtils.isEmpty(customInfoJson))
        {
            return null;
        }
        CustomInfo customInfo = new CustomInfo();
        try
        {
            // Text that isn't a JSON object throws here, leaving every field null.
            JSONObject customJson = new JSONObject(customInfoJson);
            if(customJson.has("payChannel"))
            {
                customInfo.setPayChannel(customJson.getString("payChannel"));
            }
            if(customJson.has("feature"))
            {
                customInfo.setFeature(customJson.getString("feature"));
            }
            if(customJson.has("activityCode"))
            {
                customInfo.setActivityCode(customJson.getString("activityCode"));
            }
        }
        catch(JSONException e)
        {
            LogC.e("CouponInfo", "CouponInfo parseCustomInfo, JSONException");
        }
        return customInfo;
    }

    /**
     * Same pattern as parseCustomInfo for the keys N and sN: null for empty text, else a UIInfo
     * that may be partly filled.
     */
    private static UIInfo parseUIInfo(String uiInfoJson)
    {
        if(TextUtils.isEmpty(uiInfoJson))
        {
            return null;
        }
        UIInfo uiInfo = new UIInfo();
        try
        {
            JSONObject uiJson = new JSONObject(uiInfoJson);
            if(uiJson.has("N"))
            {
                uiInfo.setN(uiJson.getString("N"));
            }
            if(uiJson.has("sN"))
            {
                uiInfo.setsN(uiJson.getString("sN"));
            }
        }
        catch(JSONException e)
        {
            LogC.e("CouponInfo", "CouponInfo parseUIInfo, JSONException");
        }
        return uiInfo;
    }
}
