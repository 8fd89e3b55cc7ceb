/*
 * Fetches the details of one fuel station through /api/v1/client/queryOilStationDetail.
 * prepareRequestStr makes the header, and createDataStr adds the station and beacon identifiers
 * when they are present. readSuccessResponse passes the body to the base resolveResponse. The
 * makeResponseData hook checks the response type and a null data object, then calls
 * fillResponseData to copy the basic station record and its price list onto the response. A
 * malformed payload sets returnCode to -99 and keeps whatever was already copied.
 */
package com.huawei.wallet.passcommon.business.interaction.server.task;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.server.uniwallet.HttpConnTask;
import com.huawei.server.uniwallet.response.CardServerBaseResponse;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.refuel.bean.StationBasic;
import com.huawei.wallet.customview.refuel.bean.StationPrice;
import com.huawei.wallet.passcommon.business.interaction.server.request.GetOilStationDetailRequest;
import com.huawei.wallet.passcommon.business.interaction.server.response.OilStationDetailResponse;
import com.huawei.wallet.utils.JSONHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetOilStationDetailTask extends BasePassCardTask<OilStationDetailResponse, GetOilStationDetailRequest> {
    public static final String TAG = "GetOilStationDetailTask";

    public GetOilStationDetailTask(Context context, String transactionID) {
        super(context, transactionID);
    }

    @Override
    public String prepareRequestStr(GetOilStationDetailRequest requestPojo) {
        if (requestPojo == null) {
            LogC.warn(TAG, "prepareRequestStr, invalid param", false);
            return "";
        }

        JSONObject headerObject = JSONHelper.createHeader(requestPojo.getSrcTransactionID(),
                "/api/v1/client/queryOilStationDetail", requestPojo.getIsNeedServiceTokenAuth());

        JSONObject dataObject = createDataStr(headerObject, requestPojo);
        return dataObject.toString();
    }

    /**
     * The station id is sent under the key userPhone and the beacon id under beanconId, spelled as
     * the key stands; empty values are omitted. The object is created before any put, so the
     * result is never null.
     */
    public final JSONObject createDataStr(JSONObject headerObject, GetOilStationDetailRequest requestPojo) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("header", headerObject);

            if (!TextUtils.isEmpty(requestPojo.getStationId())) {
                jsonObject.put("userPhone", requestPojo.getStationId());
            }
            if (!TextUtils.isEmpty(requestPojo.getBeaconId())) {
                jsonObject.put("beanconId", requestPojo.getBeaconId());
            }
        } catch (JSONException e) {
            LogC.warn(TAG, " createDataStr parse json error:JSONException", true);
        }
        return jsonObject;
    }

    @Override
    public OilStationDetailResponse readErrorResponse(int errorCode) {
        LogC.info(TAG, "readErrorResponse errorCode is " + errorCode, false);
        OilStationDetailResponse detailResponse = new OilStationDetailResponse();
        // -3 becomes 1 and -1 and -2 are kept; other codes, say 404, are stored as given and
        // logged.
        detailResponse.returnCode = errorCode;
        if (-1 == errorCode) {
            detailResponse.returnCode = -1;
        } else if (-3 == errorCode) {
            detailResponse.returnCode = 1;
        } else if (-2 == errorCode) {
            detailResponse.returnCode = -2;
        } else {
            LogC.info(TAG, "readErrorResponse others " + errorCode, false);
        }
        return detailResponse;
    }

    @Override
    public OilStationDetailResponse readSuccessResponse(String responseStr) {
        OilStationDetailResponse detailResponse = new OilStationDetailResponse();
        resolveResponse(detailResponse, responseStr);
        if (HttpConnTask.isDebugBuild()) {
            LogC.verbose(TAG, "readSuccessResponse, commander= /api/v1/client/queryOilStationDetail");
        }
        return detailResponse;
    }

    @Override
    public void makeResponseData(CardServerBaseResponse cardServerBaseResponse, JSONObject dataObject) throws JSONException {
        // A wrong response type or a null data object ends here with a log line, leaving the
        // station fields unset.
        if (!(cardServerBaseResponse instanceof OilStationDetailResponse)) {
            LogC.warn(TAG, "response instanceof detailResponse is false", false);
            return;
        }

        OilStationDetailResponse detailResponse = (OilStationDetailResponse) cardServerBaseResponse;
        if (dataObject == null) {
            LogC.warn(TAG, "jsonObject is null", false);
            return;
        }

        fillResponseData(detailResponse, dataObject);
    }

    public final void fillResponseData(OilStationDetailResponse detailResponse, JSONObject dataObject) {
        try {
            // The basic record uses the same key mapping as the nearby list: spId to brand name,
            // stationId to number, stationPic to city and location to address. getJSONObject
            // throws for a missing or non-object value rather than returning null, and the catch
            // turns that into -99.
            if (dataObject.has("stationBasic")) {
                JSONObject responseObject = dataObject.getJSONObject("stationBasic");
                if (responseObject != null) {
                    StationBasic stationsBasic = new StationBasic();
                    stationsBasic.setBrandName(JSONHelper.getStringValue(responseObject, "spId"));
                    stationsBasic.setStationNo(JSONHelper.getStringValue(responseObject, "stationId"));
                    stationsBasic.setDistance(JSONHelper.getStringValue(responseObject, "distance"));
                    stationsBasic.setStationName(JSONHelper.getStringValue(responseObject, "stationName"));
                    stationsBasic.setCity(JSONHelper.getStringValue(responseObject, "stationPic"));
                    stationsBasic.setAddress(JSONHelper.getStringValue(responseObject, "location"));
                    detailResponse.setStationBasic(stationsBasic);
                }
            }

            if (dataObject.has("prices")) {
                List<StationPrice> stationsList = new ArrayList<>();
                // Price entries are collected into a local list and attached only after every
                // entry has been read. One bad entry therefore leaves stationPrices unset, while
                // stationBasic may already be stored.
                JSONArray responseObject = dataObject.getJSONArray("prices");
                for (int i = 0; i < responseObject.length(); i++) {
                    StationPrice stationPrices = new StationPrice();
                    JSONObject object = (JSONObject) responseObject.get(i);
                    if (object != null) {
                        stationPrices.setUnit(JSONHelper.getStringValue(object, "oilCode"));
                        // discountPrice is kept in the oilNo field and stationPrice in priceDate,
                        // while unit comes from oilCode.
                        stationPrices.setOilNo(JSONHelper.getStringValue(object, "discountPrice"));
                        stationPrices.setPriceDate(JSONHelper.getStringValue(object, "stationPrice"));
                        List<String> labels = new ArrayList<>();
                        // oilgunCodes is required on every entry: if it is missing, getJSONArray
                        // throws and the whole price list is dropped. Each code becomes a label
                        // string, so ["A1","A2"] gives two labels.
                        JSONArray labelsObject = object.getJSONArray("oilgunCodes");
                        for (int j = 0; j < labelsObject.length(); j++) {
                            labels.add(labelsObject.getString(j));
                        }
                        stationPrices.setLabels(labels);
                        stationsList.add(stationPrices);
                    }
                }
                detailResponse.setStationPrices(stationsList);
            }
        } catch (JSONException e) {
            // -99 flags a data payload that could not be read, separate from the codes
            // readErrorResponse assigns.
            detailResponse.returnCode = -99;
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
