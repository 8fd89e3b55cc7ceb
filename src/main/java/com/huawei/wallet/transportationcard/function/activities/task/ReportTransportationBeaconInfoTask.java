/*
 * Builds the beacon-info report sent through HttpConnTask and reads the server's reply.
 * prepareRequestStr makes a header tagged with the submit action. createData nests that header
 * beside the beacon, switch, CPLC, issuer and flag values. JSONHelper then turns the result into
 * the request string using the merchant ID and RSA key index. The two read methods map the
 * server's code and description, plus an optional subBusiness value, into a
 * TransportationBeaconResponse.
 */
package com.huawei.wallet.transportationcard.function.activities.task;

import android.content.Context;

import com.huawei.nfc.carrera.server.card.impl.HttpConnTask;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.transportationcard.function.activities.request.ReportTransportationBeaconRequest;
import com.huawei.wallet.transportationcard.function.activities.resopnse.TransportationBeaconResponse;
import com.huawei.wallet.utils.JSONHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportTransportationBeaconInfoTask extends HttpConnTask<TransportationBeaconResponse, ReportTransportationBeaconRequest>
{
    /** The constant TAG */
    public static final String TAG = ReportTransportationBeaconInfoTask.class.getSimpleName();
    
    public static final String BEACON_INFO_ACTION = "submit.beacon.info";

     /** Constructor */
    public ReportTransportationBeaconInfoTask(Context context, String serverUrl)
    {
        super(context, serverUrl);
    }
    @Override
    public String prepareRequestStr(ReportTransportationBeaconRequest request)
    {
        // A null request yields an empty string instead of a JSON payload.
        if (request == null)
        {
            LogC.info(TAG, "prepareRequestStr, params invalid.");
            return "";
        }
        JSONObject header = JSONHelper.createHeaderObject(request.getSrcTransactionID(),
            BEACON_INFO_ACTION, request.getIsNeedServiceTokenAuth());
        // createData returns null when a put fails, and that null is passed on to JSONHelper as it
        // is.
        JSONObject data = createData(header, request);

        return JSONHelper.prepareRequestStr(request.getMerchantID(),
            request.getRsaKeyIndex(), data, mContext);
    }

    /**
     * Returns null if either argument is null or a value cannot be put. Otherwise the object holds
     * the header under "header" beside the five request fields.
     */
    public final JSONObject createData(JSONObject header, ReportTransportationBeaconRequest request)
    {
        if ((header == null) || request == null)
        {
            return null;
        }
        LogC.debug(TAG,
            "createDataStr headerStr : " + String.valueOf(header.toString()), true);
        JSONObject data = new JSONObject();
        try
        {
            data.put("header", header);
            data.put("beaconId", request.getBeaconId());
            data.put("personalizedSwitch", request.getPersonalizedSwitch());
            data.put("cplc", request.getCplc());
            data.put("issuerId", request.getIssuerId());
            data.put("flag", request.isFlag());
            return data;
        }
        catch (JSONException e)
        {
            LogC.error(TAG, "createDataStr, params invalid.");
        }
        return null;
    }

    @Override
    public TransportationBeaconResponse readErrorResponse(int responseCode, String resultDesc)
    {
        // Error replies carry only the code and description, and subBusiness stays unset.
        TransportationBeaconResponse response = new TransportationBeaconResponse();
        response.setReturnCode(responseCode);
        response.setResultDesc(resultDesc);
        return response;
    }

    @Override
    public TransportationBeaconResponse readSuccessResponse(int responseCode, String resultDesc, JSONObject body)
    {
        TransportationBeaconResponse response = new TransportationBeaconResponse();
        response.setReturnCode(responseCode);
        response.setResultDesc(resultDesc);
        try
        {
            // subBusiness is copied only when the body has that key, so a reply without it still
            // returns a response with the field left at its default. A JSONException while reading
            // it is logged and the response is still returned.
            if (body.has("subBusiness"))
            {
                response.setSubBusiness(JSONHelper.optString(body, "subBusiness"));
            }
        }
        catch (JSONException exception)
        {
            LogC.warn(TAG, "JSONException while readSuccessResponse.");
        }
        return response;
    }
}
