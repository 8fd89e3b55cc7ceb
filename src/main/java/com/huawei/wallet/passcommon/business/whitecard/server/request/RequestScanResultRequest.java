package com.huawei.wallet.passcommon.business.whitecard.server.request;

import com.huawei.nfc.carrera.server.card.request.CardServerBaseRequest;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Body for a scan result request. Both fields are optional and are sent only when they pass the
 * StringUtil.isEmpty check below.
 */
public class RequestScanResultRequest extends CardServerBaseRequest {
    public static final String TAG = "RequestScanResultRequest";
    public String passTypeIdentifier;
    public String serialNumber;

    public String getPassTypeIdentifier() {
        return this.passTypeIdentifier;
    }

    public String getSerialNumber() {
        return this.serialNumber;
    }

    public void setPassTypeIdentifier(String passTypeIdentifier) {
        this.passTypeIdentifier = passTypeIdentifier;
    }

    /**
     * Returns null for a null header and also on a JSONException. A partly filled object is never
     * returned.
     */
    public JSONObject createRequestData(JSONObject header) {
        if (header == null) {
            LogC.i(TAG, "RequestScanResultRequest createRequestData params error.", false);
            return null;
        }
        JSONObject jsonObjList = null;
        try {
            jsonObjList = new JSONObject();
            jsonObjList.put("header", header);
            // A key is written only when StringUtil.isEmpty(value, true) is false. Otherwise it is
            // absent from the JSON.
            if (!StringUtil.isEmpty(this.passTypeIdentifier, true)) {
                jsonObjList.put("passTypeIdentifier", this.passTypeIdentifier);
            }
            if (!StringUtil.isEmpty(this.serialNumber, true)) {
                jsonObjList.put("serialNumber", this.serialNumber);
            }
        } catch (JSONException e) {
            // a partly built request is not returned
            jsonObjList = null;
            LogC.e(TAG, "RequestScanResultRequest createDataStr, JSONException");
        }
        return jsonObjList;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }
}
