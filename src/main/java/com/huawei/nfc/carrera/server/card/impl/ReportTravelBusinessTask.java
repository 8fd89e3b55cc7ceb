/*
 * Reports travel business for a city to the card server under report.travel.business, sending only
 * the header, cityCode and cplc. prepareRequestStr builds the header and gets the payload from
 * createDataStr. It hands that payload with the merchant ID and RSA key index to
 * JSONHelper.prepareRequestStr. Both reply handlers return only the code and description.
 */
package com.huawei.nfc.carrera.server.card.impl;

import android.content.Context;

import com.huawei.nfc.carrera.server.card.request.ReportTravelBusinessRequest;
import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.JSONHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportTravelBusinessTask extends HttpConnTask<CardServerBaseResponse, ReportTravelBusinessRequest> {
    public static final String logTag = "ReportTravelBusinessTask";
    public static final String travelBusinessCommand = "report.travel.business";

    public ReportTravelBusinessTask(Context context, String serverUrl) {

        super(context, serverUrl);

    }

    /**
     * Returns null when the header or request is missing, or when a JSONException occurs while the
     * fields are filled.
     */
    public final JSONObject createDataStr(JSONObject headerObj, ReportTravelBusinessRequest request) {

        if ((headerObj == null) || (request == null)) {

            return null;

        }
        LogC.debugWithFlag(logTag, "createDataStr headerStr : " + headerObj.toString(), true);
        JSONObject dataObj = new JSONObject();
        try {
            dataObj.put("header", headerObj);
            dataObj.put("cityCode", request.getCityCode());
            dataObj.put("cplc", request.getCplc());

        } catch (JSONException e) {

            LogC.error(logTag, "createDataStr, params invalid.");
            dataObj = null;

        }
        return dataObj;
    }

    @Override
    public String prepareRequestStr(ReportTravelBusinessRequest request) {

        // A null request yields an empty string here, where the other event tasks return null.
        if (request == null) {

            LogC.debug(logTag, "prepareRequestStr, params invalid.");
            return "";

        }
        JSONObject headerObj = JSONHelper.createHeaderObject(request.getSrcTransactionID(), travelBusinessCommand, request.getIsNeedServiceTokenAuth());
        // A null payload from createDataStr is still passed to JSONHelper.prepareRequestStr.
        JSONObject dataObj = createDataStr(headerObj, request);
        return JSONHelper.prepareRequestStr(request.getMerchantID(), request.getRsaKeyIndex(), dataObj, this.mContext);
    }

    @Override
    public CardServerBaseResponse readErrorResponse(int returnCode, String returnDesc) {

        return new CardServerBaseResponse(returnCode, returnDesc);
    }

    @Override
    public CardServerBaseResponse readSuccessResponse(int returnCode, String returnDesc, JSONObject dataObject) {

        return new CardServerBaseResponse(returnCode, returnDesc);
    }
}
