/*
 * Holds one component entry parsed from a JSON object, with getters and setters to read or change
 * it afterwards. The constructor copies ten values into the public fields through JSONHelper's
 * optional getters. A null object gives an instance whose strings are null and whose timeStamp is
 * 0. A JSONException during parsing is logged under TAG and then rethrown, so the caller still
 * sees the failure and gets no object.
 */
package com.huawei.nfc.carrera.server.card.model;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.JSONHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class Component {
    /**
     * Log tag, taken from the simple class name so it follows a rename of the class.
     */
    public static final String TAG = Component.class.getSimpleName();
    public String advertisementId;
    public String componentFlag;
    public String componentSN;
    public String componentType;
    public String functionName;
    public String issuerId;
    public String name;
    public String pictureUrl;
    public String themePictureUrl;
    public long timeStamp;

    /**
     * Several JSON keys are spelled differently from the field names: issuerid, pictureURL,
     * themePictureURL, timestamp and advertisementid. A rename on either side must keep these
     * literal keys matching the incoming data. Fields are filled in the order listed, and because
     * a failure part-way is rethrown, the caller never gets a half-filled object.
     */
    public Component(JSONObject json) throws JSONException {
        if (json != null) {
            try {
                this.issuerId = JSONHelper.optString(json, "issuerid");
                this.name = JSONHelper.optString(json, "name");
                this.componentType = JSONHelper.optString(json, "componentType");
                this.pictureUrl = JSONHelper.optString(json, "pictureURL");
                this.themePictureUrl = JSONHelper.optString(json, "themePictureURL");
                this.functionName = JSONHelper.optString(json, "functionName");
                this.componentFlag = JSONHelper.optString(json, "componentFlag");
                this.componentSN = JSONHelper.optString(json, "componentSN");
                this.timeStamp = JSONHelper.optLong(json, "timestamp");
                this.advertisementId = JSONHelper.optString(json, "advertisementid");
            } catch (JSONException e) {
                // The exception is logged here before it is rethrown, so it is recorded even if a
                // caller catches and ignores it.
                LogC.errorWithThrowableFlag(TAG, "IssuerComponentListQueryTask createIssuerComponent JSONException : ", e, true);
                throw e;
            }
        }
    }

    public String getAdvertisementId() {
        return this.advertisementId;
    }

    public String getComponentFlag() {
        return this.componentFlag;
    }

    public String getComponentSN() {
        return this.componentSN;
    }

    public String getComponentType() {
        return this.componentType;
    }

    public String getFunctionName() {
        return this.functionName;
    }

    public String getIssuerId() {
        return this.issuerId;
    }

    public String getName() {
        return this.name;
    }

    public String getPictureUrl() {
        return this.pictureUrl;
    }

    public String getThemePictureUrl() {
        return this.themePictureUrl;
    }

    public long getTimeStamp() {
        return this.timeStamp;
    }

    public void setAdvertisementId(String advertisementId) {
        this.advertisementId = advertisementId;
    }

    public void setComponentFlag(String componentFlag) {
        this.componentFlag = componentFlag;
    }

    public void setComponentSN(String componentSN) {
        this.componentSN = componentSN;
    }

    public void setComponentType(String componentType) {
        this.componentType = componentType;
    }

    public void setFunctionName(String functionName) {
        this.functionName = functionName;
    }

    public void setIssuerId(String issuerId) {
        this.issuerId = issuerId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPictureUrl(String pictureUrl) {
        this.pictureUrl = pictureUrl;
    }

    public void setThemePictureUrl(String themePictureUrl) {
        this.themePictureUrl = themePictureUrl;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public String toString() {
        return "Component{issuerId='" + this.issuerId + '\'' + ", name='" + this.name + '\'' + ", componentType='" + this.componentType + '\'' + ", pictureUrl='" + this.pictureUrl + '\'' + ", themePictureURL='" + this.themePictureUrl + '\'' + ", functionName='" + this.functionName + '\'' + ", componentFlag='" + this.componentFlag + '\'' + ", componentSN='" + this.componentSN + '\'' + ", timeStamp=" + this.timeStamp + ", advertisementId='" + this.advertisementId + '\'' + '}';
    }
}
