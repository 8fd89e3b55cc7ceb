/*
 * Request body for reporting an expiry reminder to the card server; callers fill the fields
 * through the setters and buildRequestString turns them into a JSON string with a header built
 * from the transaction ID, the report path and the service-token flag.
 */
package com.huawei.wallet.remind.model;

import com.huawei.nfc.carrera.server.card.request.CardServerBaseRequest;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.remind.constant.CloudRemindConstant;
import com.huawei.wallet.utils.JSONHelper;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CloudRemindRequest extends CardServerBaseRequest {
    public static final String TAG = "CloudRemindRequest";
    public int action;
    public String operType;
    public String passType;
    public List<String> remindTimeList;
    public String remindContent;
    public String serialNumber;
    public String source;

    /**
     * If a put fails, the JSONException is logged and the keys added so far are still returned as
     * the string, so the call never throws.
     */
    public String buildRequestString() {
        JSONObject remindRequest = new JSONObject();
        try {
            remindRequest = new JSONObject();
            remindRequest.put("header", JSONHelper.createHeaderObject(getSrcTransactionID(), CloudRemindConstant.REPORT_EXPIRE_REMIND_PATH, getIsNeedServiceTokenAuth()));
            // Android's JSONObject.put drops the key for a null value, so unset string fields are
            // left out of the body rather than sent as null.
            remindRequest.put("operType", getOperType());
            remindRequest.put("passType", getPassType());
            remindRequest.put("serialNumber", getSerialNumber());
            // The time list is sent as a JSON array of its strings, in list order.
            remindRequest.put("remindTimeList", new JSONArray(getRemindTimeList()));
            remindRequest.put("source", getSource());
            // action is an int field, so it is always sent, as 0 when never set.
            remindRequest.put("action", getAction());
            remindRequest.put("remindContent", getRemindContent());
        } catch (JSONException e) {
            LogC.e(TAG, "createRequestStr, JSONException");
        }
        return remindRequest.toString();
    }

    public String getOperType() {
        return this.operType;
    }

    public String getRemindContent() {
        return this.remindContent;
    }

    public List<String> getRemindTimeList() {
        return this.remindTimeList;
    }

    public String getSerialNumber() {
        return this.serialNumber;
    }

    public void setOperType(String operType) {
        this.operType = operType;
    }

    public void setRemindContent(String remindContent) {
        this.remindContent = remindContent;
    }

    public int getAction() {
        return this.action;
    }

    public String getPassType() {
        return this.passType;
    }

    public String getSource() {
        return this.source;
    }

    public void setRemindTimeList(List<String> remindTimeList) {
        this.remindTimeList = remindTimeList;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public void setPassType(String passType) {
        this.passType = passType;
    }

    public void setSource(String source) {
        this.source = source;
    }
}
