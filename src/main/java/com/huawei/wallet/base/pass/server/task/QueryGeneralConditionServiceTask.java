/*
 * Sends a condition-match query for a service to the wallet server and reads back its result.
 * prepareRequestStr rejects a null request, builds a header through JSONHelper, adds the optional
 * serviceId and conditions, and wraps the body with the merchant ID and RSA key index via
 * createRequestStr. readSuccessResponse hands an empty QueryGeneralConditionResponse to the
 * inherited resolveResponse, and makeResponseData copies returnDesc, matchFlag and sign onto it;
 * readErrorResponse builds one from a status code.
 */
package com.huawei.wallet.base.pass.server.task;

import android.content.Context;

import com.huawei.server.uniwallet.impl.BaseWalletTask;
import com.huawei.server.uniwallet.impl.JSONHelper;
import com.huawei.server.uniwallet.response.CardServerBaseResponse;
import com.huawei.wallet.base.pass.server.request.QueryGeneralConditionRequest;
import com.huawei.wallet.base.pass.server.response.QueryGeneralConditionResponse;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class QueryGeneralConditionServiceTask
        extends BaseWalletTask<QueryGeneralConditionResponse, QueryGeneralConditionRequest> {

    @Override
    public String getTag()
    {
        return "QueryGeneralConditionServiceTask";
    }

    public QueryGeneralConditionServiceTask(Context context, String tag)
    {
        super(context, tag);
    }

    @Override
    protected String prepareRequestStr(QueryGeneralConditionRequest requestBean)
    {
        // A null request yields null instead of a request string, so nothing below dereferences
        // it.
        if (requestBean == null)
        {
            LogC.e("QueryGeneralConditionServiceTask", " prepareRequestStr, params invalid.", false);
            return null;
        }
        
        // The command name in the header tells the server which operation the body belongs to.
        JSONObject headerObject = JSONHelper.createHeaderStr(requestBean.getSrcTransactionID(),
                "common.condition.match", requestBean.getIsNeedServiceTokenAuth());

        JSONObject reqData = buildGeneralConditionRequestBody(headerObject, requestBean);

        String requestStr = JSONHelper.createRequestStr(requestBean.getMerchantID(),
                requestBean.getRsaKeyIndex(), reqData, mContext);

        return requestStr;
    }

    /**
     * Returns null when the header is null; otherwise the body always has header, and adds
     * serviceId and conditions only when they are present.
     */
    private JSONObject buildGeneralConditionRequestBody(JSONObject headerObject,
                                                        QueryGeneralConditionRequest requestBean)
    {
        if (headerObject == null)
        {
            LogC.e("QueryGeneralConditionServiceTask", " createDataStr, headerObject is null.",
                    false);
            return null;
        }

        JSONObject cardDataObject = null;
        try
        {
            cardDataObject = new JSONObject();
            // 先填充 header 对象
            cardDataObject.put("header", headerObject);

            if (!StringUtil.isEmpty(requestBean.getServiceId(), true))
            {
                cardDataObject.put("serviceId", requestBean.getServiceId());
            }
            if (requestBean.getConditions() != null)
            {
                // conditions are sent as a JSON string value, not a nested object, so the server
                // receives one escaped text field.
                cardDataObject.put("conditions",
                        new JSONObject(requestBean.getConditions()).toString());
            }

        }
        catch (JSONException jsonException)
        {
            // A failing put leaves the fields added so far in the object, which is still returned
            // and sent.
            LogC.e("QueryGeneralConditionServiceTask", " createDataStr parse json error", false);
        }
        return cardDataObject;
    }

    /**
     * -1 and -2 stay as they are, -3 is turned into 1, and other codes pass through; the final
     * value is logged, e.g. -3 is logged as returnCode = 1.
     */
    @Override
    protected QueryGeneralConditionResponse readErrorResponse(int code)
    {
        LogC.e("QueryGeneralConditionServiceTask", "readErrorResponse errorcode is " + code, false);
        QueryGeneralConditionResponse response = new QueryGeneralConditionResponse();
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
        LogC.e("QueryGeneralConditionServiceTask", "returnCode = " + response.returnCode,
                false);
        return response;
    }

    @Override
    protected QueryGeneralConditionResponse readSuccessResponse(String responseStr)
    {
        LogC.i("QueryGeneralConditionServiceTask", "readSuccessResponse  ", false);
        // The empty response is filled by the inherited resolveResponse from the raw reply text.
        QueryGeneralConditionResponse response = new QueryGeneralConditionResponse();

        resolveResponse(response, responseStr);

        return response;
    }

    @Override
    public int getErrorLogConstant()
    {
        return 0;
    }

    /**
     * Copies the three result fields only when the response is a QueryGeneralConditionResponse;
     * any other type is just logged.
     */
    @Override
    public void makeResponseData(CardServerBaseResponse response, JSONObject jSONObject)
            throws JSONException
    {
        if (response instanceof QueryGeneralConditionResponse)
        {
            QueryGeneralConditionResponse matchResponse = (QueryGeneralConditionResponse) response;
            try
            {
                // Each field is copied only when non-empty, so an empty or absent value in the
                // reply leaves the response's current value in place.
                if (!StringUtil.isEmpty(JSONHelper.getStringValue(jSONObject, "returnDesc"), false))
                {
                    matchResponse.setReturnDesc(JSONHelper.getStringValue(jSONObject, "returnDesc"));
                }

                if (!StringUtil.isEmpty(JSONHelper.getStringValue(jSONObject, "matchFlag"), false))
                {
                    matchResponse.setMatchFlag(JSONHelper.getStringValue(jSONObject, "matchFlag"));
                }

                if (!StringUtil.isEmpty(JSONHelper.getStringValue(jSONObject, "sign"), false))
                {
                    matchResponse.setSign(JSONHelper.getStringValue(jSONObject, "sign"));
                }
            }
            catch (JSONException e)
            {
                LogC.e("QueryGeneralConditionServiceTask",
                        " QueryGeneralConditionServiceTask readSuccessResponse, JSONException :JSONException ",
                        false);
            }
        }
        else
        {
            LogC.e("QueryGeneralConditionServiceTask",
                    "response is not instanceof QueryGeneralConditionResponse ", false);
        }

    }

}
