/*
 * Holds one swipe report record and converts it between forms: a JSONObject with m-prefixed keys
 * for local storage, a constructor that reads that JSON back, and a map with plain keys for the
 * upload request. SwiperReporter fills a new record through the setters, stores lists of records
 * via toJson, rebuilds them from stored JSON and sends the toMap output to the server. The nested
 * Common class carries extra fields with its own JSON form, placed under the "common" key in both
 * outer forms.
 */
package com.huawei.nfc.carrera.logic.swipe.report;

import com.huawei.nfc.carrera.util.json.JsonUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 刷卡上报实体类
 *
 */
public class SwipeCardEventData
{

    public String cardIssuerId;

    /**
     * Written as a JSON number by toJson but as a decimal string by toMap; for example, 5 becomes
     * "5".
     */
    public int cardType;

    //0：成功，1：失败
    public String result;

    public String errorDesc;

    public String time;

    public String uid;

    public String transTerminal;

    public String transType;

    public String clientVersion;

    public String cplc;

    /**
     * Stays null on a record built by the empty constructor until setCommon is called, and both
     * toJson and toMap then leave it out. The JSON constructor always sets it.
     */
    public Common common;

    public static final String TAG = "SwipeCardEventData";

    /**
     * The keys from here to KEY_CPLC name fields in the stored JSON. toMap writes most fields
     * under other names, such as issuerid instead of mCardIssuerid, so the stored form and the
     * uploaded form differ.
     */
    public static final String KEY_CARD_ISSUER_ID = "mCardIssuerid";

    public static final String KEY_RESULT = "mResult";

    public static final String KEY_ERROR_DESC = "mErrorDesc";

    public static final String KEY_TIME = "mTime";

    public static final String KEY_UID = "mUid";

    public static final String KEY_CARD_TYPE = "mCardType";

    public static final String KEY_CLIENT_VERSION = "mClientVersion";

    public static final String KEY_TRANS_TERMINAL = "mTransTerminal";

    public static final String KEY_TRANS_TYPE = "mTransType";

    public static final String KEY_COMMON = "common";

    public static final String KEY_CPLC = "cplc";

    /**
     * Keys of the nested Common object's JSON, used by Common's constructor and its toJson.
     */
    public static final String KEY_SP_ORDER_ID = "spOrderid";

    public static final String KEY_ACCESS_TRANS_ID = "accessTransid";

    public static final String KEY_SOURCE = "source";

    public static final String KEY_HW_ORDER_ID = "hwOrderid";

    public static final String KEY_MCID = "mcid";

    public static final String KEY_ACTION_TRANS_ID = "actionTransid";

    public SwipeCardEventData()
    {

    }

    /**
     * Rebuilds a record from the stored form written by toJson. cardType gets 0x0B as its fallback
     * argument. common is never left null: an empty Common is used when the key is absent.
     */
    public SwipeCardEventData(JSONObject json)
    {
        cardIssuerId = JsonUtil.getString(json, KEY_CARD_ISSUER_ID);
        cardType = JsonUtil.getInt(json, KEY_CARD_TYPE, 0x0B);
        result = JsonUtil.getString(json, KEY_RESULT);
        time = JsonUtil.getString(json, KEY_TIME);
        uid = JsonUtil.getString(json, KEY_UID);
        errorDesc = JsonUtil.getString(json, KEY_ERROR_DESC);
        transTerminal = JsonUtil.getString(json, KEY_TRANS_TERMINAL);
        transType = JsonUtil.getString(json, KEY_TRANS_TYPE);
        clientVersion = JsonUtil.getString(json, KEY_CLIENT_VERSION);
        cplc = JsonUtil.getString(json, KEY_CPLC);

        JSONObject commonObj = JsonUtil.getJSONObject(json, KEY_COMMON);
        if (null != commonObj)
        {
            common = new Common(commonObj);
        }
        else
        {
            common = new Common();
        }

    }

    /**
     * Builds the upload form that SwiperReporter.toEventMaps collects. cardType becomes a string.
     * terminal is not a stored field; it is the phone model, read each time the map is built. Null
     * fields stay as null map values. common goes in as a JSONObject, not as a nested map.
     */
    public Map<String, Object> toMap()
    {
        Map<String, Object> dataMap = new HashMap<String, Object>();
        dataMap.put("time", time);
        dataMap.put("issuerid", cardIssuerId);
        dataMap.put("cardType", "" + cardType);
        dataMap.put("terminal", PhoneDeviceUtil.getDefaultPhoneModel());
        dataMap.put("result", result);
        dataMap.put("errorDesc", errorDesc);
        dataMap.put("uid", uid);
        dataMap.put("transTerminal", transTerminal);
        dataMap.put("transType", transType);
        dataMap.put("clientVersion", clientVersion);
        dataMap.put("cplc", cplc);

        if (null != common)
        {
            dataMap.put(KEY_COMMON, common.toJson());
        }

        return dataMap;
    }

    public String getCardIssuerId()
    {
        return cardIssuerId;
    }

    public int getCardType()
    {
        return cardType;
    }

    public String getClientVersion()
    {
        return clientVersion;
    }

    public Common getCommon()
    {
        return common;
    }

    public String getCplc()
    {
        return cplc;
    }

    public String getErrorDesc()
    {
        return errorDesc;
    }

    public String getResult()
    {
        return result;
    }

    public String getTime()
    {
        return time;
    }

    public String getTransTerminal()
    {
        return transTerminal;
    }

    public String getTransType()
    {
        return transType;
    }

    public String getUid()
    {
        return uid;
    }

    public void setCardIssuerId(String cardIssuerId)
    {
        this.cardIssuerId = cardIssuerId;
    }

    public void setCardType(int cardType)
    {
        this.cardType = cardType;
    }

    public void setClientVersion(String clientVersion)
    {
        this.clientVersion = clientVersion;
    }

    public void setCommon(Common common)
    {
        this.common = common;
    }

    public void setCplc(String cplc)
    {
        this.cplc = cplc;
    }

    public void setErrorDesc(String errorDesc)
    {
        this.errorDesc = errorDesc;
    }

    public void setResult(String result)
    {
        this.result = result;
    }

    public void setTime(String time)
    {
        this.time = time;
    }

    public void setTransTerminal(String transTerminal)
    {
        this.transTerminal = transTerminal;
    }

    public void setTransType(String transType)
    {
        this.transType = transType;
    }

    public void setUid(String uid)
    {
        this.uid = uid;
    }

    /**
     * <br> 功能简述: 构造刷卡event json数据  <br>
     */
    public JSONObject toJson()
    {
        // Stored form, one element of the array written by SwiperReporter.storeUnfinishedEvents. A
        // null field is left out, because JSONObject.put with a null value removes the key instead
        // of writing null. Returns null if a put throws.
        JSONObject json = new JSONObject();
        try
        {
            json.put(KEY_CARD_ISSUER_ID, cardIssuerId);
            json.put(KEY_CARD_TYPE, cardType);
            json.put(KEY_RESULT, result);
            json.put(KEY_TIME, time);
            json.put(KEY_UID, uid);
            json.put(KEY_ERROR_DESC, errorDesc);
            json.put(KEY_TRANS_TERMINAL, transTerminal);
            json.put(KEY_TRANS_TYPE, transType);
            json.put(KEY_CLIENT_VERSION, clientVersion);
            json.put(KEY_CPLC, cplc);

            if (null != common)
            {
                json.put(KEY_COMMON, common.toJson());
            }

        }
        catch (JSONException e)
        {
            LogC.errorWithThrowableFlag(TAG, TAG + " build json err", e, true);
            return null;
        }

        return json;
    }

    /**
     * Extra context attached to each event. In SwiperReporter only source and accessTransId are
     * set; the other four fields come in only through the JSON constructor or the setters.
     */
    public static class Common
    {
        public String spOrderId;

        public String hwOrderId;

        public String source;

        public String accessTransId;

        public String mcid;

        public String actionTransId;

        public Common()
        {

        }

        /**
         * Reads the nested object written by toJson, key for key.
         */
        public Common(JSONObject json){
            spOrderId = JsonUtil.getString(json, KEY_SP_ORDER_ID);
            hwOrderId = JsonUtil.getString(json, KEY_HW_ORDER_ID);
            source = JsonUtil.getString(json, KEY_SOURCE);
            accessTransId = JsonUtil.getString(json, KEY_ACCESS_TRANS_ID);
            mcid = JsonUtil.getString(json, KEY_MCID);
            actionTransId = JsonUtil.getString(json, KEY_ACTION_TRANS_ID);

        }

        public String getAccessTransId()
        {
            return accessTransId;
        }

        public String getActionTransId()
        {
            return actionTransId;
        }

        public String getHwOrderId()
        {
            return hwOrderId;
        }

        public String getMcid()
        {
            return mcid;
        }

        public String getSource()
        {
            return source;
        }

        public String getSpOrderId()
        {
            return spOrderId;
        }

        public void setAccessTransId(String accessTransId)
        {
            this.accessTransId = accessTransId;
        }

        public void setActionTransId(String actionTransId)
        {
            this.actionTransId = actionTransId;
        }

        public void setHwOrderId(String hwOrderId)
        {
            this.hwOrderId = hwOrderId;
        }

        public void setMcid(String mcid)
        {
            this.mcid = mcid;
        }

        public void setSource(String source)
        {
            this.source = source;
        }

        public void setSpOrderId(String spOrderId)
        {
            this.spOrderId = spOrderId;
        }

        /**
         * Null fields are left out as in the outer toJson. A JSONException returns null, and the
         * outer put then leaves common out of the record's JSON.
         */
        public JSONObject toJson(){
            JSONObject json = new JSONObject();
            try
            {
                json.put(KEY_SP_ORDER_ID, spOrderId);
                json.put(KEY_HW_ORDER_ID, hwOrderId);
                json.put(KEY_SOURCE, source);
                json.put(KEY_ACCESS_TRANS_ID, accessTransId);
                json.put(KEY_MCID, mcid);
                json.put(KEY_ACTION_TRANS_ID, actionTransId);
            }
            catch (JSONException e)
            {
                LogC.errorWithThrowableFlag(TAG, TAG + " build json err", e, true);
                return null;
            }

            return json;
        }
    }
}
