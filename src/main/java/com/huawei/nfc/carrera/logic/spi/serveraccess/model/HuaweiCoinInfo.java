/*
 * Holds an award record (id, name, type, obtain link, cost and collect info type), all as strings.
 * The parse method fills it from JSON text, and the same key names are bound to the fields through
 * Gson's @SerializedName. Both paths therefore read the same JSON shape.
 */
package com.huawei.nfc.carrera.logic.spi.serveraccess.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.huawei.wallet.commonbase.log.LogC;

import org.json.JSONException;
import org.json.JSONObject;

public class HuaweiCoinInfo {
    private static final String AWARDCOST = "awardCost";
    private static final String AWARDID = "awardID";
    private static final String AWARDNAME = "awardName";
    private static final String AWARDOBTAINLINK = "awardObtainLink";
    private static final String AWARDTYPE = "awardType";
    private static final String COLLECTINFOTYPE = "collectInfoType";
    public static final String TAG = "HuaweiCoinInfo";
    /**
     * The key constants serve both the Gson field names and the manual parse, so renaming a
     * constant changes both.
     */
    @SerializedName(AWARDCOST)
    private String awardCost;
    @SerializedName(AWARDID)
    private String awardId;
    @SerializedName(AWARDNAME)
    private String awardName;
    @SerializedName(AWARDOBTAINLINK)
    private String awardObtainLink;
    @SerializedName(AWARDTYPE)
    private String awardType;
    @SerializedName(COLLECTINFOTYPE)
    private String collectInfoType;

    public String getAwardCost() {
        return this.awardCost;
    }

    public String getAwardId() {
        return this.awardId;
    }

    public String getAwardName() {
        return this.awardName;
    }

    public String getAwardObtainLink() {
        return this.awardObtainLink;
    }

    public String getAwardType() {
        return this.awardType;
    }

    public String getCollectInfoType() {
        return this.collectInfoType;
    }

    /**
     * Null or empty text returns at once and leaves every field untouched. Otherwise optString
     * fills all six fields, so a missing key sets its field to "" and overwrites any earlier
     * value. For {"awardID":"7"} the id becomes "7" and the other five become empty strings.
     * Malformed text throws JSONException in the constructor before any setter runs, so all fields
     * keep their old values.
     */
    public void parseHuaweiCoinInfo(String huaweiCoinInfo) {
        if (TextUtils.isEmpty(huaweiCoinInfo)) {
            LogC.info(TAG, "HuaweiCoinInfo parseHuaweiCoinInfo, huaweiCoinInfo is empty.");
            return;
        }
        try {
            LogC.debug(TAG, "HuaweiCoinInfo parseHuaweiCoinInfo, begin to parse HuaweiCoinInfo.");
            JSONObject jsonObject = new JSONObject(huaweiCoinInfo);
            setAwardId(jsonObject.optString(AWARDID));
            setAwardName(jsonObject.optString(AWARDNAME));
            setAwardType(jsonObject.optString(AWARDTYPE));
            setAwardObtainLink(jsonObject.optString(AWARDOBTAINLINK));
            setAwardCost(jsonObject.optString(AWARDCOST));
            setCollectInfoType(jsonObject.optString(COLLECTINFOTYPE));
        } catch (JSONException e) {
            // Logs fixed text only; neither the input nor the exception's own message reaches the
            // log.
            LogC.error(TAG, "ServerAccessApplyAPDUTask parseHuaweiCoinInfo, JSONException, e.getMessage()= " + "parseHuaweiCoinInfo JSONException");
        }
    }

    public void setAwardCost(String awardCost) {
        this.awardCost = awardCost;
    }

    public void setAwardId(String awardId) {
        this.awardId = awardId;
    }

    public void setAwardName(String awardName) {
        this.awardName = awardName;
    }

    public void setAwardObtainLink(String awardObtainLink) {
        this.awardObtainLink = awardObtainLink;
    }

    public void setAwardType(String awardType) {
        this.awardType = awardType;
    }

    public void setCollectInfoType(String collectInfoType) {
        this.collectInfoType = collectInfoType;
    }
}
