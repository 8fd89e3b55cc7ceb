/*
 * Queries nearby fuel stations through /api/v1/client/queryNearbyOilStationList and turns the
 * reply into station and price objects. prepareRequestStr builds the header and hands it to
 * createDataStr, which adds only the non-empty search fields. readSuccessResponse creates the
 * response and passes it, with the body, to the base resolveResponse. makeResponseData, the base
 * hook that receives the parsed data object, checks the response type and a null object. It then
 * calls fillResponseData, which copies the station list and the price map onto the response.
 */
package com.huawei.wallet.passcommon.business.interaction.server.task;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.server.uniwallet.HttpConnTask;
import com.huawei.server.uniwallet.response.CardServerBaseResponse;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.refuel.bean.StationBasic;
import com.huawei.wallet.customview.refuel.bean.StationPrice;
import com.huawei.wallet.passcommon.business.interaction.server.request.GetNearbyOilStationListRequest;
import com.huawei.wallet.passcommon.business.interaction.server.response.GetNearbyOilStationListResponse;
import com.huawei.wallet.utils.JSONHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetNearbyOilStationListTask extends BasePassCardTask<GetNearbyOilStationListResponse, GetNearbyOilStationListRequest> {
    public static final String TAG = "GetNearbyOilStationListTask";

    public GetNearbyOilStationListTask(Context context, String transactionID) {
        super(context, transactionID);
    }

    @Override
    public String prepareRequestStr(GetNearbyOilStationListRequest requestPojo) {
        if (requestPojo == null) {
            LogC.warn(TAG, "prepareRequestStr, invalid param", false);
            return "";
        }

        JSONObject headerObject = JSONHelper.createHeader(requestPojo.getSrcTransactionID(),
                "/api/v1/client/queryNearbyOilStationList", requestPojo.getIsNeedServiceTokenAuth());

        JSONObject dataObject = createDataStr(headerObject, requestPojo);
        return dataObject.toString();
    }

    /**
     * Request keys differ from the getter names: keyword is sent as userPhone and cityCode as
     * oilCode, while the other fields keep their names. Empty or null values are left out. The
     * returned object is never null, though a JSONException leaves it partly filled.
     */
    public final JSONObject createDataStr(JSONObject headerObject, GetNearbyOilStationListRequest requestPojo) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("header", headerObject);

            if (!TextUtils.isEmpty(requestPojo.getType())) {
                jsonObject.put("type", requestPojo.getType());
            }
            if (!TextUtils.isEmpty(requestPojo.getKeyword())) {
                jsonObject.put("userPhone", requestPojo.getKeyword());
            }
            if (!TextUtils.isEmpty(requestPojo.getLongitude())) {
                jsonObject.put("longitude", requestPojo.getLongitude());
            }
            if (!TextUtils.isEmpty(requestPojo.getLatitude())) {
                jsonObject.put("latitude", requestPojo.getLatitude());
            }
            if (!TextUtils.isEmpty(requestPojo.getRadius())) {
                jsonObject.put("radius", requestPojo.getRadius());
            }
            if (!TextUtils.isEmpty(requestPojo.getCityCode())) {
                jsonObject.put("oilCode", requestPojo.getCityCode());
            }
        } catch (JSONException e) {
            LogC.warn(TAG, " createDataStr parse json error:JSONException", true);
        }
        return jsonObject;
    }

    @Override
    public GetNearbyOilStationListResponse readErrorResponse(int errorCode) {
        LogC.info(TAG, "readErrorResponse errorCode is " + errorCode, false);
        GetNearbyOilStationListResponse nearByResponse = new GetNearbyOilStationListResponse();
        // -1 and -2 stay as they are and -3 is turned into 1; anything else, such as -5, is stored
        // unchanged after a log line.
        nearByResponse.returnCode = errorCode;
        if (-1 == errorCode) {
            nearByResponse.returnCode = -1;
        } else if (-3 == errorCode) {
            nearByResponse.returnCode = 1;
        } else if (-2 == errorCode) {
            nearByResponse.returnCode = -2;
        } else {
            LogC.info(TAG, "readErrorResponse others " + errorCode, false);
        }
        return nearByResponse;
    }

    @Override
    public GetNearbyOilStationListResponse readSuccessResponse(String responseStr) {
        GetNearbyOilStationListResponse nearByResponse = new GetNearbyOilStationListResponse();
        // Parsing of responseStr is left to the base resolveResponse; this method adds nothing
        // beyond the debug log.
        resolveResponse(nearByResponse, responseStr);
        if (HttpConnTask.isDebugBuild()) {
            LogC.verbose(TAG, "readSuccessResponse, commander= /api/v1/client/queryNearbyOilStationList");
        }
        return nearByResponse;
    }

    @Override
    public void makeResponseData(CardServerBaseResponse cardServerBaseResponse, JSONObject dataObject) throws JSONException {
        // Returns silently for a foreign response type or a null data object, leaving the response
        // without station or price data.
        if (!(cardServerBaseResponse instanceof GetNearbyOilStationListResponse)) {
            LogC.warn(TAG, "response instanceof nearByResponse is false", false);
            return;
        }

        GetNearbyOilStationListResponse nearByResponse = (GetNearbyOilStationListResponse) cardServerBaseResponse;
        if (dataObject == null) {
            LogC.warn(TAG, "jsonObject is null", false);
            return;
        }

        fillResponseData(nearByResponse, dataObject);
    }

    /**
     * Each JSON key is copied into a setter whose name differs: spId to brand name, stationId to
     * station number, stationPic to city and location to address. A JSONException sets returnCode
     * to -99 but keeps anything already stored, so the station list may be present while the price
     * map is missing.
     */
    public final void fillResponseData(GetNearbyOilStationListResponse nearByResponse, JSONObject dataObject) {
        try {
            if (dataObject.has("stationBasicList")) {
                List<StationBasic> stationList = new ArrayList<>();
                JSONArray responseObject = dataObject.getJSONArray("stationBasicList");
                for (int i = 0; i < responseObject.length(); i++) {
                    StationBasic stationsBasic = new StationBasic();
                    // An element that is not a JSON object fails this cast with
                    // ClassCastException, which the JSONException handler below does not catch.
                    JSONObject object = (JSONObject) responseObject.get(i);
                    if (object != null) {
                        stationsBasic.setBrandName(JSONHelper.getStringValue(object, "spId"));
                        stationsBasic.setStationNo(JSONHelper.getStringValue(object, "stationId"));
                        stationsBasic.setDistance(JSONHelper.getStringValue(object, "distance"));
                        stationsBasic.setStationName(JSONHelper.getStringValue(object, "stationName"));
                        stationsBasic.setCity(JSONHelper.getStringValue(object, "stationPic"));
                        stationsBasic.setAddress(JSONHelper.getStringValue(object, "location"));
                        stationList.add(stationsBasic);
                    }
                }
                // The list is attached only after the loop finishes, so an exception inside the
                // loop leaves the station list unset.
                nearByResponse.setStationList(stationList);
            }

            if (dataObject.has("stationPriceMap")) {
                HashMap<String, StationPrice> stationPriceMap = new HashMap<>();
                JSONObject stationPriceObject = dataObject.getJSONObject("stationPriceMap");
                // Each price-map entry keeps the server's key, giving one StationPrice per key; a
                // value that is not an object throws and ends the loop.
                Iterator<String> stationPriceKeys = stationPriceObject.keys();
                while (stationPriceKeys.hasNext()) {
                    String keyName = String.valueOf(stationPriceKeys.next());
                    JSONObject jsonObjectPrice = stationPriceObject.getJSONObject(keyName);
                    StationPrice stationPrice = new StationPrice();
                    // oilCode goes to unit, actualAmount to price, oilPrice to price type and
                    // stationPrice to price date.
                    stationPrice.setUnit(JSONHelper.getStringValue(jsonObjectPrice, "oilCode"));
                    stationPrice.setPrice(JSONHelper.getStringValue(jsonObjectPrice, "actualAmount"));
                    stationPrice.setPriceType(JSONHelper.getStringValue(jsonObjectPrice, "oilPrice"));
                    stationPrice.setPriceDate(JSONHelper.getStringValue(jsonObjectPrice, "stationPrice"));
                    stationPriceMap.put(keyName, stationPrice);
                }
                nearByResponse.setPriceMap(stationPriceMap);
            }
        } catch (JSONException e) {
            // -99 marks a data payload that could not be read, separate from the codes
            // readErrorResponse assigns.
            nearByResponse.returnCode = -99;
            LogC.e(TAG, "readSuccessResponse, JSONException");
        }
    }

    @Override
    public int getErrorLogConstant() {
        return 0;
    }

    @Override
    public String getTag() {
        return TAG;
    }
}
