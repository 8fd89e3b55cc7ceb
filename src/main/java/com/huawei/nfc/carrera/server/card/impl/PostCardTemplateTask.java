/*
 * Builds a card template event request for the card server and wraps the server's reply in a base
 * response. prepareRequestStr puts a header built with COMMAND_NAME and a body holding the event
 * name and parameters into one JSON object, then passes it to JSONHelper for the final request
 * string. Both read methods copy only the code and a description back.
 */
package com.huawei.nfc.carrera.server.card.impl;

import android.content.Context;

import com.huawei.nfc.carrera.server.card.request.PostCardTemplateRequest;
import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.JSONHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class PostCardTemplateTask extends
        HttpConnTask<CardServerBaseResponse, PostCardTemplateRequest>
{
    public static final String TAG = "PostCardTemplateTask";

    /**
     * Command name written into the request header; it selects the server operation.
     */
    public static final String COMMAND_NAME = "post.hiboard.card.event";

    public PostCardTemplateTask(Context context, String serverUrl)
    {
        super(context, serverUrl);
    }
    
    @Override
    public CardServerBaseResponse readSuccessResponse(int statusCode, String resultCode, JSONObject jsonObject)
    {
        // The JSON body is not read; the caller gets only the status code and the result code
        // string, stored as the description.
        CardServerBaseResponse response = new CardServerBaseResponse();
        response.returnCode = statusCode;
        response.setResultDesc(resultCode);
        
        return response;
    }

    @Override
    public CardServerBaseResponse readErrorResponse(int statusCode, String errorMessage)
    {
        CardServerBaseResponse response = new CardServerBaseResponse();
        response.returnCode = statusCode;
        response.setResultDesc(errorMessage);
        
        return response;
    }

    @Override
    public String prepareRequestStr(PostCardTemplateRequest request)
    {
        // A null request gives a null request string.
        if (request == null)
        {
            LogC.logWarn(TAG, "prepareRequestStr, params invalid.");
            return null;
        }
        
        JSONObject headerJson =
            JSONHelper.createHeader(request.getSrcTransactionID(),
                COMMAND_NAME, request.getIsNeedServiceTokenAuth());
        JSONObject dataJson = createDataStr(headerJson, request);
        return JSONHelper.createRequestStr(request.getMerchantID(),
            request.getRsaKeyIndex(), dataJson, mContext);
        
    }

    // Returns null when the header is missing or the body could not be built
    public final JSONObject createDataStr(JSONObject headerJson,
            PostCardTemplateRequest request){
        
        // Without a header no body is built, so the caller passes null on to createRequestStr.
        if(headerJson == null){
            return null;
        }

        JSONObject postJson = null;
        try
        {
            JSONObject json = new JSONObject();
            json.put("header", headerJson);
            json.put("eventName", request.getEventName());
            json.put("parameters", request.getParameters());
            // Assigned only after every put succeeds, so a JSONException returns null rather than
            // a partial body.
            postJson = json;
        }
        catch (JSONException e)
        {
          LogC.e(TAG, "createDataStr, JSONException error");
        }
        return postJson;

    }
}
