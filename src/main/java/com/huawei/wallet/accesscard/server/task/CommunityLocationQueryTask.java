/*
 * Sends a community location query over HttpConnTask and turns the reply into a
 * CommunityLocationResponse. prepareRequestStr checks the request and builds a header for the
 * command "query.position.event.stats". It wraps that header with the event type and address into
 * a body, then hands the body to JSONHelper.createRequestStr with the merchant ID and RSA key
 * index. readSuccessResponse parses the address statistics list, and readErrorResponse keeps only
 * the code and the error text.
 */
package com.huawei.wallet.accesscard.server.task;

import android.content.Context;

import com.huawei.nfc.carrera.server.card.impl.HttpConnTask;
import com.huawei.nfc.carrera.util.StringUtil;
import com.huawei.nfc.carrera.util.json.JSONHelper;
import com.huawei.wallet.accesscard.server.request.CommunityLocationRequest;
import com.huawei.wallet.accesscard.server.response.CommunityLocationResponse;
import com.huawei.nfc.carrera.server.card.model.AddressRst;
import com.huawei.wallet.card.Address;
import com.huawei.wallet.commonbase.log.LogC;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommunityLocationQueryTask extends HttpConnTask {
    public CommunityLocationQueryTask(Context context, String url) {
        super(context, url);
    }

    @Override
    public Object readSuccessResponse(int ret, String result, JSONObject commonPart) {
        // Success replies go to parseResponse together with the server's commonPart JSON.
        return parseResponse(ret, result, commonPart);
    }

    @Override
    public Object readErrorResponse(int ret, String result) {
        return buildResponse(ret, result);
    }

    @Override
    public String prepareRequestStr(Object params) {
        // The cast throws ClassCastException if params is any other type; null passes the cast and
        // is then rejected in buildRequestString.
        return buildRequestString((CommunityLocationRequest) params);
    }

    /**
     * A null request, or an empty transaction or merchant ID, yields null instead of a request
     * string.
     */
    protected String buildRequestString(CommunityLocationRequest request) {
        if (request == null || StringUtil.isEmpty(request.getSrcTransactionID(), true) || StringUtil.isEmpty(request.getMerchantID(), true)) {
            LogC.w("CommunityLocationQueryTask", "prepareRequestStr, params invalid.");
            return null;
        }
        JSONObject headerObject = JSONHelper.createHeaderObject(request.getSrcTransactionID(), "query.position.event.stats", request.getIsNeedServiceTokenAuth());
        JSONObject dataObj = buildRequestBody(headerObject, request);
        return JSONHelper.createRequestStr(request.getMerchantID(), request.getRsaKeyIndex(), dataObj, this.mContext);
    }

    /**
     * A null header ends the build with null. Only non-empty event type and address fields are
     * written, and a JSONException while putting is logged and the body built so far is returned.
     */
    private JSONObject buildRequestBody(JSONObject headerObject, CommunityLocationRequest request) {
        if (headerObject == null) {
            LogC.e("CommunityLocationQueryTask", " createDataStr, headerObject is null.", false);
            return null;
        }
        JSONObject body = new JSONObject();
        try {
            body.put("header", headerObject);
            if (!StringUtil.isEmpty(request.getEventType(), true)) {
                body.put("eventType", request.getEventType());
            }
            JSONObject addressObj = new JSONObject();
            // The address is dereferenced without a check, so the request must carry one.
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
            // The community name goes out under the key "name", the same key the reply's entries
            // use for AddressRst names.
            if (!StringUtil.isEmpty(address.getCommunityName(), true)) {
                addressObj.put("name", address.getCommunityName());
            }
            // The address object is always attached, even when every field was empty, which gives
            // "address":{}.
            body.put("address", addressObj);
        } catch (JSONException e) {
            LogC.e("CommunityLocationQueryTask", " createDataStr parse json error", false);
        }
        return body;
    }

    /**
     * Error path: the raw result text becomes the description.
     */
    protected CommunityLocationResponse buildResponse(int ret, String result) {
        CommunityLocationResponse response = new CommunityLocationResponse();
        response.returnCode = ret;
        response.setReturnDesc(result);
        return response;
    }

    /**
     * A non-zero ret returns a response holding only that code, with no description. For ret 0, a
     * reply of {"returnDesc":"ok","addressList":[a,b]} gives code 0, description "ok" and two
     * entries. A reply without addressList returns null instead of a response, and a JSONException
     * sets the code to -99.
     */
    protected CommunityLocationResponse parseResponse(int ret, String result, JSONObject commonPart) {
        CommunityLocationResponse response = new CommunityLocationResponse();
        response.returnCode = ret;
        if (ret == 0) {
            try {
                if (commonPart.has("returnDesc")) {
                    response.setReturnDesc(JSONHelper.getStringValue(commonPart, "returnDesc"));
                }
                // jsonArray stays null when the key is absent, which leads to the null return
                // below.
                JSONArray jsonArray = null;
                if (commonPart.has("addressList")) {
                    jsonArray = commonPart.getJSONArray("addressList");
                }
                if (jsonArray == null) {
                    LogC.e("CommunityLocationQueryTask", "CommunityLocationResponse,jsonArray == null ", false);
                    return null;
                }
                parseAddressList(response, jsonArray);
                return response;
            } catch (JSONException e) {
                LogC.e("CommunityLocationQueryTask", "readSuccessResponse, JSONException", false);
                response.returnCode = -99;
                return response;
            }
        }
        return response;
    }

    /**
     * Maps each array element to an AddressRst through twelve string fields. The loop stops at the
     * first null element and keeps the entries already read, and the list is set even when it is
     * empty.
     */
    private void parseAddressList(CommunityLocationResponse response, JSONArray jsonArray) throws JSONException {
        int callNum = jsonArray.length();
        List<AddressRst> addressList = new ArrayList<>();
        for (int i = 0; i < callNum; i++) {
            JSONObject addressRstObj = jsonArray.getJSONObject(i);
            if (addressRstObj == null) {
                LogC.e("CommunityLocationQueryTask", "CommunityLocationResponse ,jsonObject = null", false);
                break;
            }
            AddressRst addressRst = new AddressRst();
            addressRst.setProvinceName(JSONHelper.getStringValue(addressRstObj, "provinceName"));
            addressRst.setCityName(JSONHelper.getStringValue(addressRstObj, "cityName"));
            addressRst.setLocation(JSONHelper.getStringValue(addressRstObj, "location"));
            addressRst.setAddress(JSONHelper.getStringValue(addressRstObj, "address"));
            addressRst.setPoiId(JSONHelper.getStringValue(addressRstObj, "poiId"));
            addressRst.setName(JSONHelper.getStringValue(addressRstObj, "name"));
            addressRst.setAppendInfo(JSONHelper.getStringValue(addressRstObj, "appendInfo"));
            addressRst.setEventType(JSONHelper.getStringValue(addressRstObj, "eventType"));
            addressRst.setServiceType(JSONHelper.getStringValue(addressRstObj, "serviceType"));
            // successTotal and failedTotal are read as strings, not numbers.
            addressRst.setSuccessTotal(JSONHelper.getStringValue(addressRstObj, "successTotal"));
            addressRst.setAdName(JSONHelper.getStringValue(addressRstObj, "adName"));
            addressRst.setFailedTotal(JSONHelper.getStringValue(addressRstObj, "failedTotal"));
            addressList.add(addressRst);
        }
        response.setAddressList(addressList);
    }
}
