/*
 * Sends a batch of HiEvent records as one request under the command post.client.commondata.
 * prepareRequestStr rejects a null request or a null event list and builds the header with
 * JSONHelper. createDataStr then wraps that header together with the events. Finally,
 * JSONHelper.prepareRequestStr turns the body, the request's merchant ID and its RSA key index
 * into the final string. Both response readers keep only the result code and message.
 */
package com.huawei.nfc.carrera.server.hiserverevent.impl;

import android.content.Context;

import com.huawei.nfc.carrera.server.card.impl.HttpConnTask;
import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;
import com.huawei.nfc.carrera.server.hiserverevent.model.HiEvent;
import com.huawei.nfc.carrera.server.hiserverevent.request.HiServerEventRequest;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.JSONHelper;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * hi后台上报事件基础类
 *
 */
public class HiServerEventTask
        extends HttpConnTask<CardServerBaseResponse, HiServerEventRequest>
{
    public static final String COMMAND = "post.client.commondata";
    public static final String LOG_TAG = "HiServerEventTask";
    
    /**
     * 构造函数
     *
     * @param paramContext Context
     * @param paramNetworkInfo String
     */
    public HiServerEventTask(Context paramContext, String paramNetworkInfo)
    {
        super(paramContext, paramNetworkInfo);
    }
    
    /**
     * Builds an object with a header and an eventList array holding one JSON object per list
     * entry. A null entry becomes an empty object, and a null or empty list gives an empty array.
     * Any JSONException makes the whole result null.
     */
    public final JSONObject createDataStr(JSONObject paramJSONObject,
            HiServerEventRequest paramRequest)
    {
        JSONObject resultJSON;
        try
        {
            JSONObject jsonData = new JSONObject();
            jsonData.put("header", paramJSONObject);
            
            JSONArray jsonArray = new JSONArray();
            JSONObject jsonObject;
            
            if ((null != paramRequest) && (null != paramRequest.getEvents()) && (!paramRequest.getEvents().isEmpty()))
            {
                for (HiEvent event : paramRequest.getEvents())
                {
                    jsonObject = new JSONObject();
                    if (null != event)
                    {
                        jsonObject.put("time", event.getTime());
                        jsonObject.put("terminal", event.getTerminal());
                        jsonObject.put("clientVersion", event.getClientVersion());
                        // clientId is read from the device when the body is built; the event's own
                        // clientId field is not sent.
                        jsonObject.put("clientId", PhoneDeviceUtil.getUdidValue(mContext));
                        jsonObject.put("event", event.getEvent());
                        jsonObject.put("commonInfo", event.getCommonInfo());
                    }
                    jsonArray.put(jsonObject);
                }
            }
            jsonData.put("eventList", jsonArray);
            
            resultJSON = jsonData;
        }
        catch (JSONException e)
        {
            resultJSON = null;
            LogC.errorLog(LOG_TAG, "ReportRechargeEventTask createDataStr, params invalid .");
        }
        return resultJSON;
    }
    
    @Override
    public String prepareRequestStr(HiServerEventRequest paramRequest)
    {
        // An empty list passes this check and is sent with an empty eventList.
        if ((null == paramRequest) || (paramRequest.getEvents() == null))
        {
            LogC.debug(LOG_TAG, "ReportRechargeEventTask prepareRequestStr, params invalid.");
            return null;
        }
        
        // COMMAND goes into the header as the command for this call.
        JSONObject headerObj = JSONHelper.createHeaderObject(paramRequest.getSrcTransactionID(), COMMAND, paramRequest.getIsNeedServiceTokenAuth());
        
        JSONObject bodyObj = createDataStr(headerObj, paramRequest);
        
        return (JSONHelper.prepareRequestStr(paramRequest.getMerchantID(),
                paramRequest.getRsaKeyIndex(), bodyObj, mContext));
        
    }
    
    @Override
    public CardServerBaseResponse readErrorResponse(int paramResultCode,
            String paramResultMsg)
    {
        return new CardServerBaseResponse(paramResultCode, paramResultMsg);
    }
    
    @Override
    public CardServerBaseResponse readSuccessResponse(int paramResultCode,
            String paramResultMsg, JSONObject paramJSONObject)
    {
        // Built the same way as the error response; nothing is read from the success JSON object.
        return new CardServerBaseResponse(paramResultCode, paramResultMsg);
    }
    
}
