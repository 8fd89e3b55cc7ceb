/*
 * Reports the results of an APDU list run for a pass to the server, identified by pass type
 * identifier, serial number and version, together with a transaction id. Callers fill the fields
 * through setters and then call createRequestData with a header. Each value is optional and is
 * sent only when set.
 */
package com.huawei.wallet.passcommon.business.whitecard.server.request;

import com.huawei.nfc.carrera.server.card.model.ServerAccessAPDU;
import com.huawei.nfc.carrera.server.card.request.CardServerBaseRequest;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.StringUtil;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportSpApduListResultRequest extends CardServerBaseRequest {

    public static final String TAG = ReportSpApduListResultRequest.class.getSimpleName();

    public String passTypeIdentifier;

    public String serialNumber;

    public String passVersion;

    public String transId;

    /**
     * Result commands to report, sent only when the list is non-null and non-empty.
     */
    public List<ServerAccessAPDU> apduList;

    public List<ServerAccessAPDU> getApduList() {
        return this.apduList;
    }

    public String getPassTypeIdentifier() {
        return this.passTypeIdentifier;
    }

    public String getPassVersion() {
        return this.passVersion;
    }

    /**
     * Returns null for a null header. The four strings are added when StringUtil.isEmpty, called
     * with true, reports them non-empty. The apduList condition skips both a null and an empty
     * list, so an empty list leaves apduList out of the body. A JSONException returns null because
     * jsObj is assigned after all puts.
     */
    public JSONObject createRequestData(JSONObject jsObjHeader) {
        if (jsObjHeader == null) {
            LogC.errorWithFlagRaw(TAG, "ReportSpApduListResultRequest createRequestData params error.", false);
            return null;
        }
        JSONObject jsObj = null;
        try {
            JSONObject requestJson = new JSONObject();
            requestJson.put("header", jsObjHeader);
            if (!StringUtil.isEmpty(this.passTypeIdentifier, true)) {
                requestJson.put("passTypeIdentifier", this.passTypeIdentifier);
            }
            if (!StringUtil.isEmpty(this.serialNumber, true)) {
                requestJson.put("serialNumber", this.serialNumber);
            }
            if (!StringUtil.isEmpty(this.passVersion, true)) {
                requestJson.put("passVersion", this.passVersion);
            }
            if (!StringUtil.isEmpty(this.transId, true)) {
                requestJson.put("transId", this.transId);
            }
            if (!(this.apduList == null || this.apduList.size() <= 0)) {
                requestJson.put("apduList", this.apduList);
            }
            jsObj = requestJson;
        } catch (JSONException e) {
            LogC.error(TAG, "ReportSpApduListResultRequest createDataStr, JSONException");
        }
        return jsObj;
    }

    public String getSerialNumber() {
        return this.serialNumber;
    }

    public void setApduList(List<ServerAccessAPDU> apduList) {
        this.apduList = apduList;
    }

    public void setPassTypeIdentifier(String passTypeIdentifier) {
        this.passTypeIdentifier = passTypeIdentifier;
    }

    public void setPassVersion(String passVersion) {
        this.passVersion = passVersion;
    }

    public String getTransId() {
        return this.transId;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public void setTransId(String transId) {
        this.transId = transId;
    }
}
