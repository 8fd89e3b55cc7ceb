/*
 * Sends the "query.lingnantong.appcode" command with the CPLC, issuer ID, location, device model
 * and serial number. It parses the recommended and available city entries from the reply into a
 * ServerAccessQueryAppCodeResponse. prepareRequestStr validates the request, builds a JSONHelper
 * header, wraps it with the fields into a body and hands that to JSONHelper.createRequestStr.
 * readErrorResponse keeps only the code and description. readSuccessResponse parses city data only
 * for return code 0.
 */
package com.huawei.nfc.carrera.server.card.impl;

import android.content.Context;

import com.huawei.nfc.carrera.server.card.model.ServerAccessLntCityInfo;
import com.huawei.nfc.carrera.server.card.request.ServerAccessQueryAppCodeRequest;
import com.huawei.nfc.carrera.server.card.response.ServerAccessQueryAppCodeResponse;
import com.huawei.nfc.carrera.util.StringUtil;
import com.huawei.nfc.carrera.util.json.JSONHelper;
import com.huawei.wallet.commonbase.log.LogC;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ServerAccessQueryAppCodeTask
      extends HttpConnTask<ServerAccessQueryAppCodeResponse, ServerAccessQueryAppCodeRequest>
{
    private static final String TAG = ServerAccessQueryAppCodeTask.class.getSimpleName();
    
    public ServerAccessQueryAppCodeTask(Context paramContext, String paramString)
    {
        super(paramContext, paramString);
    }

    /**
     * A null header returns null. Otherwise the body shape is {"header": {...}, "cplc",
     * "issuerid", "longitude", "latitude", "deviceModel", "imei"}, with the value from getSn sent
     * under the imei key.
     */
    private JSONObject buildRequestData(JSONObject paramJSONObject, ServerAccessQueryAppCodeRequest paramServerAccessQueryAppCodeRequest)
    {
        if (paramJSONObject == null)
        {
            LogC.e(TAG, "ServerAccessQueryAppCodeTask createDataStr, invalid param");
            return null;
        }
        JSONObject localJSONObject = null;
        try
        {
            JSONObject localDataObject = new JSONObject();
            localDataObject.put("header", paramJSONObject);
            localDataObject.put("cplc", paramServerAccessQueryAppCodeRequest.getCplc());
            localDataObject.put("issuerid", paramServerAccessQueryAppCodeRequest.getIssuerId());
            localDataObject.put("longitude", paramServerAccessQueryAppCodeRequest.getLongitude());
            localDataObject.put("latitude", paramServerAccessQueryAppCodeRequest.getLatitude());
            localDataObject.put("deviceModel", paramServerAccessQueryAppCodeRequest.getDeviceModel());
            localDataObject.put("imei", paramServerAccessQueryAppCodeRequest.getSn());
            return localDataObject;
        }
        catch (JSONException localJSONException)
        {
            LogC.e(TAG, "ServerAccessQueryAppCodeTask createDataStr, JSONException");
        }
        return localJSONObject;
    }

    public String prepareRequestStr(ServerAccessQueryAppCodeRequest paramServerAccessQueryAppCodeRequest)
    {
        // A null request, or an empty CPLC, longitude, latitude, device model or serial number,
        // returns null before any JSON is built.
        if ((paramServerAccessQueryAppCodeRequest == null) || (StringUtil.isEmpty(paramServerAccessQueryAppCodeRequest.getCplc(), true)) || (StringUtil.isEmpty(paramServerAccessQueryAppCodeRequest.getLongitude(), true)) || (StringUtil.isEmpty(paramServerAccessQueryAppCodeRequest.getLatitude(), true)) || (StringUtil.isEmpty(paramServerAccessQueryAppCodeRequest.getDeviceModel(), true)) || (StringUtil.isEmpty(paramServerAccessQueryAppCodeRequest.getSn(), true)))
        {
            LogC.e(TAG, "ServerAccessQueryAppCodeTask prepareRequestStr, invalid param");
            return null;
        }
        JSONObject localJSONObject = JSONHelper.createHeaderStr(paramServerAccessQueryAppCodeRequest.getSrcTransactionID(), "query.lingnantong.appcode", paramServerAccessQueryAppCodeRequest.getIsNeedServiceTokenAuth());
        localJSONObject = buildRequestData(localJSONObject, paramServerAccessQueryAppCodeRequest);
        return JSONHelper.createRequestStr(paramServerAccessQueryAppCodeRequest.getMerchantID(), paramServerAccessQueryAppCodeRequest.getRsaKeyIndex(), localJSONObject, this.mContext);
    }
    
    /**
     * Nothing is logged or reported on this path; the response carries only the code and
     * description.
     */
    public ServerAccessQueryAppCodeResponse readErrorResponse(int paramInt, String paramString)
    {
        ServerAccessQueryAppCodeResponse localServerAccessQueryAppCodeResponse = new ServerAccessQueryAppCodeResponse();
        localServerAccessQueryAppCodeResponse.returnCode = paramInt;
        localServerAccessQueryAppCodeResponse.setResultDesc(paramString);
        return localServerAccessQueryAppCodeResponse;
    }
    
    
    public ServerAccessQueryAppCodeResponse readSuccessResponse(int paramInt, String paramString, JSONObject paramJSONObject)
    {
        ServerAccessQueryAppCodeResponse localResponse = new ServerAccessQueryAppCodeResponse();
        localResponse.returnCode = paramInt;
        localResponse.setResultDesc(paramString);
        // City data sits one level down. A reply like {"resp_data": {"recommended_city": {...},
        // "available_city": [{...}, {...}]}} yields one recommended city and two available cities.
        // A missing resp_data or missing keys leave those fields as the response was created.
        if (paramInt == 0)
        {
            try
            {
                JSONObject localRespData = null;
                if ((paramJSONObject != null) && (paramJSONObject.has("resp_data"))) {
                    localRespData = paramJSONObject.getJSONObject("resp_data");
                }
                if (localRespData != null)
                {
                    if (localRespData.has("recommended_city")) {
                        // A recommended_city that is present but not an object throws into the
                        // catch, which sets returnCode to -99 and skips available_city entirely.
                        localResponse.setRecommendedCity(ServerAccessLntCityInfo.build(localRespData.getJSONObject("recommended_city")));
                    }
                    if (localRespData.has("available_city"))
                    {
                        JSONArray localJSONArray = localRespData.getJSONArray("available_city");
                        if (localJSONArray != null)
                        {
                            int j = localJSONArray.length();
                            int i = 0;
                            while (i < j)
                            {
                                // Each element's build result is appended in array order straight
                                // into the response's own list. If element i is not an object, the
                                // exception stops the loop: entries 0 to i-1 stay in the list
                                // while returnCode becomes -99.
                                ServerAccessLntCityInfo localCityInfo = ServerAccessLntCityInfo.build(localJSONArray.getJSONObject(i));
                                localResponse.getAvailableCity().add(localCityInfo);
                                i += 1;
                            }
                        }
                    }
                }
            }
            catch (JSONException localJSONException)
            {
                LogC.e(TAG, "ServerAccessQueryAppCodeTask readSuccessResponse, JSONException");
                // -99 marks a local parse failure, and anything parsed before the exception stays
                // on the response.
                localResponse.returnCode = -99;
            }
        }
        return localResponse;
    }
}
