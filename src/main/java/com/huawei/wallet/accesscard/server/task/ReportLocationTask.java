/*
 * Reports a location event over HttpConnTask and reads back a ReportLocationResponse.
 * prepareRequestStr validates the request and builds a header for the command
 * "report.position.event". It fills a body with event type, service type, result code and address,
 * then passes the body to JSONHelper.createRequestStr with the merchant ID and RSA key index.
 * Replies carry only a return code and a description, so both read paths stay flat.
 */
package com.huawei.wallet.accesscard.server.task;

import android.content.Context;

import com.huawei.nfc.carrera.server.card.impl.HttpConnTask;
import com.huawei.nfc.carrera.util.StringUtil;
import com.huawei.nfc.carrera.util.json.JSONHelper;
import com.huawei.wallet.accesscard.server.request.ReportLocationRequest;
import com.huawei.wallet.accesscard.server.response.ReportLocationResponse;
import com.huawei.wallet.card.Address;
import com.huawei.wallet.commonbase.log.LogC;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportLocationTask extends HttpConnTask {
    public ReportLocationTask(Context context, String url) {
        super(context, url);
    }

    @Override
    public Object readSuccessResponse(int ret, String result, JSONObject commonPart) {
        return parseResponse(ret, result, commonPart);
    }

    @Override
    public Object readErrorResponse(int ret, String result) {
        return buildResponse(ret, result);
    }

    @Override
    public String prepareRequestStr(Object params) {
        // The cast throws ClassCastException for a params object that is not a
        // ReportLocationRequest; null passes the cast and is then rejected in buildRequestString.
        return buildRequestString((ReportLocationRequest) params);
    }

    /**
     * A null request, or an empty transaction or merchant ID, gives a null request string and is
     * logged as an error.
     */
    protected String buildRequestString(ReportLocationRequest request) {
        if (request == null || StringUtil.isEmpty(request.getSrcTransactionID(), true) || StringUtil.isEmpty(request.getMerchantID(), true)) {
            LogC.e("ReportLocationTask", "prepareRequestStr, params invalid.");
            return null;
        }
        JSONObject headerObject = JSONHelper.createHeaderObject(request.getSrcTransactionID(), "report.position.event", request.getIsNeedServiceTokenAuth());
        JSONObject dataObj = buildRequestBody(headerObject, request);
        return JSONHelper.createRequestStr(request.getMerchantID(), request.getRsaKeyIndex(), dataObj, this.mContext);
    }

    /**
     * A null header gives a null body. Empty event and service types are left out, but operRst is
     * always written, so an unset value sends "operRst":0.
     */
    private JSONObject buildRequestBody(JSONObject headerObject, ReportLocationRequest request) {
        if (headerObject == null) {
            LogC.e("ReportLocationTask", " createDataStr, headerObject is null.", false);
            return null;
        }
        JSONObject body = new JSONObject();
        try {
            body.put("header", headerObject);
            if (!StringUtil.isEmpty(request.getEventType(), true)) {
                body.put("eventType", request.getEventType());
            }
            if (!StringUtil.isEmpty(request.getServiceType(), true)) {
                body.put("serviceType", request.getServiceType());
            }
            body.put("operRst", request.getOperRst());
            JSONObject addressObj = new JSONObject();
            // The address is read without a null check, so the request must carry one; unlike the
            // community query, no name key is sent.
            Address address = request.getAddress();
            if (!StringUtil.isEmpty(address.getProvinceName(), true)) {
                addressObj.put("provinceName", address.getProvinceName());
            }
            if (!StringUtil.isEmpty(address.getAdName(), true)) {
                addressObj.put("adName", address.getAdName());
            }
            if (!StringUtil.isEmpty(address.getCityName(), true)) {
                addressObj.put("cityName", address.getCityName());
            }
            if (!StringUtil.isEmpty(address.getAddress(), true)) {
                addressObj.put("address", address.getAddress());
            }
            if (!StringUtil.isEmpty(address.getPoiId(), true)) {
                addressObj.put("poiId", address.getPoiId());
            }
            if (!StringUtil.isEmpty(address.getLocation(), true)) {
                addressObj.put("location", address.getLocation());
            }
            body.put("address", addressObj);
        } catch (JSONException e) {
            LogC.e("ReportLocationTask", " createDataStr parse json error", false);
        }
        return body;
    }

    /**
     * Error path: the code plus the raw result text as the description.
     */
    protected ReportLocationResponse buildResponse(int ret, String result) {
        ReportLocationResponse response = new ReportLocationResponse();
        response.returnCode = ret;
        response.setReturnDesc(result);
        return response;
    }

    /**
     * When ret is 0, returnDesc is copied if present, so {"returnDesc":"ok"} gives code 0 and
     * "ok". A JSONException turns the code into -99, and any other ret gives a response with that
     * code and no description.
     */
    protected ReportLocationResponse parseResponse(int ret, String result, JSONObject commonPart) {
        ReportLocationResponse response = new ReportLocationResponse();
        response.returnCode = ret;
        if (ret == 0) {
            try {
                if (commonPart.has("returnDesc")) {
                    response.setReturnDesc(JSONHelper.getStringValue(commonPart, "returnDesc"));
                }
            } catch (JSONException e) {
                LogC.e("ReportLocationTask", "readSuccessResponse, JSONException", false);
                response.returnCode = -99;
            }
        }
        return response;
    }
}
