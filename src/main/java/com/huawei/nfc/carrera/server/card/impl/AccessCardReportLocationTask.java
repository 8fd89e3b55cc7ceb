/*
 * Builds the location-report request for an access-card event and reads its reply.
 * prepareRequestStr checks that the transaction and merchant ids are set and makes a header for
 * the report.position.event command. createDataStr then adds event, service, result, POS type and
 * an address object, and JSONHelper.prepareRequestStr turns the body into the request string.
 * Replies map to AccessCardReportLocationResponse, which keeps the code and, on success, any
 * returnDesc.
 */
package com.huawei.nfc.carrera.server.card.impl;

import android.content.Context;

import com.huawei.nfc.carrera.server.card.request.AccessCardReportLocationRequest;
import com.huawei.nfc.carrera.server.card.response.AccessCardReportLocationResponse;
import com.huawei.wallet.card.Address;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.JSONHelper;
import com.huawei.wallet.utils.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class AccessCardReportLocationTask extends HttpConnTask<AccessCardReportLocationResponse, AccessCardReportLocationRequest> {
    public static final String TAG = "ReportLocationTask";

    public AccessCardReportLocationTask(Context paramContext, String serverCmd) {
        super(paramContext, serverCmd);
    }

    @Override
    public String prepareRequestStr(AccessCardReportLocationRequest requestParams) {
        // Null params, or a blank transaction or merchant id, give null instead of a request
        // string.
        if (requestParams == null) {
            LogC.error("ReportLocationTask", "prepareRequestStr, params invalid.");
            return null;
        } else if (StringUtil.isEmpty(requestParams.getSrcTransactionID(), true) || StringUtil.isEmpty(requestParams.getMerchantID(), true)) {
            LogC.error("ReportLocationTask", "prepareRequestStr, params invalid.");
            return null;
        } else {
            // The header command is fixed here, independent of the serverCmd passed to the
            // constructor.
            JSONObject dataStr = createDataStr(JSONHelper.createHeaderObject(requestParams.getSrcTransactionID(), "report.position.event", requestParams.getIsNeedServiceTokenAuth()), requestParams);
            Context context = this.mContext;
            return JSONHelper.prepareRequestStr(requestParams.getMerchantID(), requestParams.getRsaKeyIndex(), dataStr, context);
        }
    }

    public final JSONObject createDataStr(JSONObject headerObject, AccessCardReportLocationRequest requestParams) {
        JSONObject dataObject = null;
        if (headerObject == null) {
            LogC.errorWithFlagRaw("ReportLocationTask", " createDataStr, headerObject is null.", false);
        } else {
            try {
                dataObject = new JSONObject();
                dataObject.put("header", headerObject);
                // Text fields are added only when non-blank, so the server sees absent keys rather
                // than empty strings. operRst and posType are always written.
                if (!StringUtil.isEmpty(requestParams.getEventType(), true)) {
                    dataObject.put("eventType", requestParams.getEventType());
                }
                if (!StringUtil.isEmpty(requestParams.getServiceType(), true)) {
                    dataObject.put("serviceType", requestParams.getServiceType());
                }
                dataObject.put("operRst", requestParams.getOperResult());
                dataObject.put("posType", requestParams.getPosType());
                // The address key is always present; it is an empty object when every part is
                // blank. getAddress must not return null on this path.
                JSONObject addressObject = new JSONObject();
                Address locationAddr = requestParams.getAddress();
                if (!StringUtil.isEmpty(locationAddr.getProvinceName(), true)) {
                    addressObject.put("provinceName", locationAddr.getProvinceName());
                }
                if (!StringUtil.isEmpty(locationAddr.getAdName(), true)) {
                    addressObject.put("adName", locationAddr.getAdName());
                }
                if (!StringUtil.isEmpty(locationAddr.getCityName(), true)) {
                    addressObject.put("cityName", locationAddr.getCityName());
                }
                if (!StringUtil.isEmpty(locationAddr.getAddress(), true)) {
                    addressObject.put("address", locationAddr.getAddress());
                }
                // The community name is sent under the key name.
                if (!StringUtil.isEmpty(locationAddr.getCommunityName(), true)) {
                    addressObject.put("name", locationAddr.getCommunityName());
                }
                if (!StringUtil.isEmpty(locationAddr.getPoiId(), true)) {
                    addressObject.put("poiId", locationAddr.getPoiId());
                }
                if (!StringUtil.isEmpty(locationAddr.getLocation(), true)) {
                    addressObject.put("location", locationAddr.getLocation());
                }
                dataObject.put("address", addressObject);
            } catch (JSONException unused) {
                LogC.errorWithFlagRaw("ReportLocationTask", " createDataStr parse json error", false);
            }
        }
        return dataObject;
    }

    @Override
    public AccessCardReportLocationResponse readSuccessResponse(int resultCode, String str, JSONObject json) {
        AccessCardReportLocationResponse response = new AccessCardReportLocationResponse();
        response.returnCode = resultCode;
        // Only a zero code has its body read; other codes keep just the code.
        if (resultCode == 0) {
            try {
                if (json.has("returnDesc")) {
                    response.setReturnDesc(JSONHelper.optString(json, "returnDesc"));
                }
            } catch (JSONException unused) {
                LogC.errorWithFlagRaw("ReportLocationTask", "readSuccessResponse, JSONException", false);
                // -99 marks a reply body that could not be parsed.
                response.returnCode = -99;
            }
        }
        return response;
    }

    @Override
    public AccessCardReportLocationResponse readErrorResponse(int resultCode, String msg) {
        AccessCardReportLocationResponse response = new AccessCardReportLocationResponse();
        response.returnCode = resultCode;
        // The error message becomes the return description.
        response.setReturnDesc(msg);
        return response;
    }
}
