/*
 * Builds the request for the "query.position.event.stats" command and parses its reply.
 * prepareRequestStr checks the request, then createDataStr puts a JSONHelper header, the optional
 * event type and the non-blank address fields into one object. JSONHelper.prepareRequestStr then
 * packages that object with the merchant ID, RSA key index and context. On the way back,
 * readSuccessResponse reads the description and the address list, and parseAddressList turns each
 * list entry into an AddressRst. readErrorResponse carries a transport error in the same response
 * type.
 */
package com.huawei.nfc.carrera.server.card.impl;

import android.content.Context;

import com.huawei.nfc.carrera.server.card.model.AddressRst;
import com.huawei.nfc.carrera.server.card.request.CommunityLocationRequest;
import com.huawei.nfc.carrera.server.card.response.CommunityLocationResponse;
import com.huawei.wallet.card.Address;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.JSONHelper;
import com.huawei.wallet.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommunityLocationQueryTask extends HttpConnTask<CommunityLocationResponse, CommunityLocationRequest> {
    public static final String TAG = "CommunityLocationQueryTask";

    public CommunityLocationQueryTask(Context context, String url) {
        super(context, url);
    }

    /**
     * Returns null only when the header is missing. The request and its address are dereferenced
     * without a check, so both must be non-null. Blank fields are left out rather than sent empty;
     * for example, an address with only a city and a poiId yields an address object with just
     * those two keys. On a JSONException the partly filled object is returned as is, so later
     * fields may be missing from the request.
     */
    public final JSONObject createDataStr(JSONObject headerObject, CommunityLocationRequest request) {
        if (headerObject == null) {
            LogC.error(TAG, " createDataStr, headerObject is null.", false);
            return null;
        }
        JSONObject dataObject = null;
        try {
            dataObject = new JSONObject();
            dataObject.put("header", headerObject);
            if (!StringUtil.isEmpty(request.getEventType(), true)) {
                dataObject.put("eventType", request.getEventType());
            }
            JSONObject addressObject = new JSONObject();
            Address address = request.getAddress();
            if (!StringUtil.isEmpty(address.getProvinceName(), true)) {
                addressObject.put("provinceName", address.getProvinceName());
            }
            if (!StringUtil.isEmpty(address.getAdName(), true)) {
                addressObject.put("adName", address.getAdName());
            }
            if (!StringUtil.isEmpty(address.getCityName(), true)) {
                addressObject.put("cityName", address.getCityName());
            }
            if (!StringUtil.isEmpty(address.getAddress(), true)) {
                addressObject.put("address", address.getAddress());
            }
            if (!StringUtil.isEmpty(address.getPoiId(), true)) {
                addressObject.put("poiId", address.getPoiId());
            }
            if (!StringUtil.isEmpty(address.getLocation(), true)) {
                addressObject.put("location", address.getLocation());
            }
            if (!StringUtil.isEmpty(address.getCommunityName(), true)) {
                // The community name is sent under the key "name".
                addressObject.put("name", address.getCommunityName());
            }
            dataObject.put("address", addressObject);
            return dataObject;
        } catch (JSONException e) {
            LogC.error(TAG, " createDataStr parse json error", false);
            return dataObject;
        }
    }

    @Override
    public String prepareRequestStr(CommunityLocationRequest request) {
        // Without a source transaction ID and a merchant ID no request string is built, and null
        // is returned.
        if (request == null || StringUtil.isEmpty(request.getSrcTransactionID(), true) || StringUtil
                .isEmpty(request.getMerchantID(), true)) {
            LogC.e(TAG, "prepareRequestStr, params invalid.");
            return null;
        }
        // A null header from createHeaderObject makes dataJson null, and that null is still passed
        // on to JSONHelper.prepareRequestStr.
        JSONObject dataJson = createDataStr(JSONHelper.createHeaderObject(request.getSrcTransactionID(),
                "query.position.event.stats", request.getIsNeedServiceTokenAuth()), request);
        return JSONHelper.prepareRequestStr(request.getMerchantID(), request.getRsaKeyIndex(), dataJson, this.mContext);
    }

    @Override
    public CommunityLocationResponse readErrorResponse(int errorCode, String errorMessage) {
        CommunityLocationResponse response = new CommunityLocationResponse();
        response.returnCode = errorCode;
        response.setCommunityName(errorMessage);
        return response;
    }

    @Override
    public CommunityLocationResponse readSuccessResponse(int returnCode, String returnDesc, JSONObject dataObject) {
        CommunityLocationResponse response = new CommunityLocationResponse();
        response.returnCode = returnCode;
        JSONArray jsonArray = null;
        if (returnCode == 0) {
            try {
                if (dataObject.has("returnDesc")) {
                    response.setCommunityName(JSONHelper.optString(dataObject, "returnDesc"));
                }
                if (dataObject.has("addressList")) {
                    jsonArray = dataObject.getJSONArray("addressList");
                }
                // A success without "addressList" returns null instead of a response object, so
                // callers must handle null even when the code is 0.
                if (jsonArray == null) {
                    LogC.error(TAG, "CommunityLocationResponse,jsonArray == null ", false);
                    return null;
                }
                parseAddressList(response, jsonArray);
            } catch (JSONException e) {
                LogC.error(TAG, "readSuccessResponse, JSONException", false);
                // A malformed list or entry changes the code to -99 but keeps anything already
                // set, such as the community name.
                response.returnCode = -99;
            }
        }
        return response;
    }

    /**
     * Converts each entry, in order, into an AddressRst with twelve string fields read through
     * JSONHelper.optString, so counts such as successTotal stay strings. The list is set on the
     * response only after the whole array has been read. A JSONException from any entry therefore
     * leaves the response with no address list at all.
     */
    public final void parseAddressList(CommunityLocationResponse response, JSONArray jsonArray) throws JSONException {
        int length = jsonArray.length();
        List<AddressRst> addressList = new ArrayList<>();
        for (int i = 0; i < length; i++) {
            JSONObject jsonObject = jsonArray.getJSONObject(i);
            // A null entry stops the loop, so entries after it are dropped and earlier ones are
            // kept.
            if (jsonObject == null) {
                LogC.error(TAG, "CommunityLocationResponse ,jsonObject = null", false);
                break;
            }
            AddressRst addressRst = new AddressRst();
            addressRst.setProvinceName(JSONHelper.optString(jsonObject, "provinceName"));
            addressRst.setCityName(JSONHelper.optString(jsonObject, "cityName"));
            addressRst.setLocation(JSONHelper.optString(jsonObject, "location"));
            addressRst.setAddress(JSONHelper.optString(jsonObject, "address"));
            addressRst.setPoiId(JSONHelper.optString(jsonObject, "poiId"));
            addressRst.setName(JSONHelper.optString(jsonObject, "name"));
            addressRst.setAppendInfo(JSONHelper.optString(jsonObject, "appendInfo"));
            addressRst.setEventType(JSONHelper.optString(jsonObject, "eventType"));
            addressRst.setServiceType(JSONHelper.optString(jsonObject, "serviceType"));
            addressRst.setSuccessTotal(JSONHelper.optString(jsonObject, "successTotal"));
            addressRst.setAdName(JSONHelper.optString(jsonObject, "adName"));
            addressRst.setFailedTotal(JSONHelper.optString(jsonObject, "failedTotal"));
            addressList.add(addressRst);
        }
        response.setAddressList(addressList);
    }
}
