/*
 * Queries the wallet server for every card and maps the reply onto a PassAllHmsCardsResponse.
 * prepareRequestStr builds a header through JSONHelper and makes it the only field of the body. It
 * then hands the body, merchant ID and RSA key index to JSONHelper.createRequestStr to get the
 * final string. On a reply, readSuccessResponse creates an empty response and passes it, with the
 * raw text, to the inherited resolveResponse, while makeResponseData copies the count and each
 * card entry into it. readErrorResponse instead builds a response from a status code alone.
 */
package com.huawei.wallet.base.pass.server.task;


import com.huawei.wallet.passcommon.base.passcomponent.server.passserver.task.DeletePassPushTask;
import android.content.Context;

import com.huawei.server.uniwallet.impl.BaseWalletTask;
import com.huawei.server.uniwallet.impl.JSONHelper;
import com.huawei.server.uniwallet.request.BaseLibCardServerBaseRequest;
import com.huawei.server.uniwallet.response.CardServerBaseResponse;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassCardInfo;
import com.huawei.wallet.passcommon.base.passcomponent.server.passserver.response.PassAllHmsCardsResponse;
import com.huawei.wallet.commonbase.log.LogC;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Typed on the generic BaseLibCardServerBaseRequest, because the body needs nothing from the
 * request beyond the header fields, merchant ID and key index.
 */
public class QueryAllHmsCardsTask extends
        BaseWalletTask<PassAllHmsCardsResponse, BaseLibCardServerBaseRequest> {

    @Override
    public String getTag()
    {
        return "QueryAllHmsCardsTask";
    }

    @Override
    public int getErrorLogConstant()
    {
        return 0;
    }

    public QueryAllHmsCardsTask(Context context, String tag)
    {
        super(context, tag);
    }

    @Override
    protected String prepareRequestStr(BaseLibCardServerBaseRequest requestBean)
    {

        // The header carries the transaction ID, the command name and the service-token flag; if
        // createHeaderStr yields null, the body built next is null too, and that null is what
        // createRequestStr receives.
        JSONObject headerObject = JSONHelper.createHeaderStr(requestBean.getSrcTransactionID(),
                "query.all.hms.cards", requestBean.getIsNeedServiceTokenAuth());
        JSONObject reqData = buildAllHmsCardsRequestBody(headerObject, requestBean);

        // The body goes to createRequestStr together with the merchant ID, the RSA key index and
        // mContext from the base class.
        String requestStr = JSONHelper.createRequestStr(requestBean.getMerchantID(),
                requestBean.getRsaKeyIndex(), reqData, mContext);
        return requestStr;

    }

    /**
     * Returns an object whose only key is header; a null header gives null, while a JSONException
     * from put leaves an empty object that is still returned.
     */
    private JSONObject buildAllHmsCardsRequestBody(JSONObject headerObject,
                                                   BaseLibCardServerBaseRequest requestBean)
    {
        JSONObject allCardsDataObject = null;
        if (headerObject == null)
        {
            LogC.e("QueryAllHmsCardsTask", " createDataStr, headerObject is null.", false);
        }
        else
        {
            try
            {
                allCardsDataObject = new JSONObject();
                // 先填充 header 对象
                allCardsDataObject.put("header", headerObject);
            }
            catch (JSONException e)
            {
                LogC.e("QueryAllHmsCardsTask", " createDataStr parse json error:JSONException", true);
            }

        }
        return allCardsDataObject;
    }

    /**
     * Maps status codes onto the response: -1 and -2 are kept, -3 becomes 1, and any other code,
     * e.g. 5, passes through unchanged and is only logged.
     */
    @Override
    protected PassAllHmsCardsResponse readErrorResponse(int code)
    {
        PassAllHmsCardsResponse response = new PassAllHmsCardsResponse();
        response.returnCode = code;
        if (-1 == code)
        {
            response.returnCode = -1;
        }
        else if (-3 == code)
        {
            response.returnCode = 1;
        }
        else if (-2 == code)
        {
            response.returnCode = -2;
        }
        else
        {
            LogC.i("QueryAllHmsCardsTask", "readErrorResponse others " + code, false);
        }
        return response;
    }

    @Override
    protected PassAllHmsCardsResponse readSuccessResponse(String responseStr)
    {
        // Starts from an empty response and lets the inherited resolveResponse fill it from the
        // raw reply text.
        PassAllHmsCardsResponse response = new PassAllHmsCardsResponse();

        resolveResponse(response, responseStr);

        return response;
    }

    /**
     * Copies count and the data array into the response; a response of any other type is left
     * untouched apart from a log line.
     */
    @Override
    public void makeResponseData(CardServerBaseResponse response, JSONObject jSONObject)
            throws JSONException
    {
        if (response instanceof PassAllHmsCardsResponse)
        {
            PassAllHmsCardsResponse queryResponse = (PassAllHmsCardsResponse) response;
            try
            {
                // count is stored before the array is read, so it is kept even if the array fails
                // to parse.
                queryResponse.setCount(JSONHelper.getIntValue(jSONObject, "count"));
                JSONArray jsonArray = null;
                // Without a data key, setData is never called and the response keeps whatever list
                // it was created with.
                if (jSONObject.has("data"))
                {
                    jsonArray = jSONObject.getJSONArray("data");
                }
                if (jsonArray != null)
                {
                    int allCardsLength = jsonArray.length();
                    List<PassCardInfo> allCards = new ArrayList<PassCardInfo>();
                    for (int i = 0; i < allCardsLength; i++)
                    {
                        // getJSONObject throws when an element is not an object; the catch below
                        // then drops the whole list, since setData is only reached after the loop.
                        JSONObject dicOneCard = jsonArray.getJSONObject(i);
                        if (dicOneCard != null)
                        {
                            PassCardInfo passCardInfo = new PassCardInfo();
                            passCardInfo.setPassType(JSONHelper.getStringValue(dicOneCard, "passType"));
                            passCardInfo.setPassDownLoadURL(JSONHelper.getStringValue(dicOneCard, "downLoadURL"));
                            passCardInfo.setEndTime(JSONHelper.getStringValue(dicOneCard, "endTime"));
                            passCardInfo.setPassNumber(JSONHelper.getStringValue(dicOneCard, "passNumber"));
                            passCardInfo.setStartTime(JSONHelper.getStringValue(dicOneCard, "startTime"));
                            passCardInfo.setPassToken(JSONHelper.getStringValue(dicOneCard, "passToken"));
                            allCards.add(passCardInfo);
                        }
                    }
                    queryResponse.setData(allCards);
                }
            }
            catch (JSONException e)
            {
                LogC.e("QueryAllHmsCardsTask",
                        " DeletePassPushTask readSuccessResponse, JSONException :JSONException ", false);
            }
        }
        else
        {
            LogC.e("QueryAllHmsCardsTask", "response instanceof PassAllHmsCardsResponse is false",
                    false);
        }

    }
}
