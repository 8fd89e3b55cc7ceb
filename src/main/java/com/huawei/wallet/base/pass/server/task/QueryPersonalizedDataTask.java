/*
 * Requests personalized data for a service from the server through the HttpConnTask base and reads
 * it into a QueryPersonalizedDateResponse. prepareRequestStr checks the request, lets the request
 * itself build the body around a JSONHelper header, and sends that JSON text directly, without the
 * createRequestStr wrapping the other tasks use. readSuccessResponse parses returnCode itself and
 * copies the remaining fields only when that code is 0.
 */
package com.huawei.wallet.base.pass.server.task;

import android.content.Context;

import com.huawei.nfc.carrera.util.StringUtil;
import com.huawei.server.uniwallet.HttpConnTask;
import com.huawei.server.uniwallet.impl.JSONHelper;
import com.huawei.wallet.base.pass.server.request.QueryPersonalizedDataRequest;
import com.huawei.wallet.passcommon.business.whitecard.server.response.QueryPersonalizedDateResponse;
import com.huawei.wallet.commonbase.log.LogC;

import org.json.JSONException;
import org.json.JSONObject;

public class QueryPersonalizedDataTask
        extends HttpConnTask<QueryPersonalizedDateResponse, QueryPersonalizedDataRequest> {
    private static final String TAG = QueryPersonalizedDataTask.class.getSimpleName();

    public QueryPersonalizedDataTask(Context context, String tag)
    {
        super(context, tag);
    }

    @Override
    protected String prepareRequestStr(QueryPersonalizedDataRequest request)
    {
        // serviceType, transId and token must all be non-empty; otherwise null is returned instead
        // of a request.
        if (request == null || StringUtil.isEmpty(request.getServiceType(), true)
                || StringUtil.isEmpty(request.getTransId(), true)
                || StringUtil.isEmpty(request.getToken(), true))
        {
            LogC.e(TAG, "QueryPersonalizedDataTask prepareRequestStr, invalid param");
            return null;
        }
        String trxId = request.getSrcTransactionID();
        JSONObject headObj = JSONHelper.createHeaderStr(trxId, "",
                request.getIsNeedServiceTokenAuth());
        // The request object, not this task, decides which body fields sit next to the header.
        JSONObject bodyObj = request.createDataStr(headObj);
        return bodyObj.toString();

    }

    @Override
    protected QueryPersonalizedDateResponse readErrorResponse(int errorCode)
    {
        // The error code is passed through unchanged, with none of the -3 to 1 remapping the other
        // tasks apply.
        QueryPersonalizedDateResponse response = new QueryPersonalizedDateResponse();
        response.setReturnCode(errorCode);
        return response;
    }

    @Override
    protected QueryPersonalizedDateResponse readSuccessResponse(String reponseStr)
    {
        QueryPersonalizedDateResponse rspBean = new QueryPersonalizedDateResponse();
        try
        {
            JSONObject jsonObject = new JSONObject(reponseStr);
            int returnCode = JSONHelper.getIntValue(jsonObject, "returnCode");
            rspBean.setReturnCode(returnCode);
            // Any non-zero returnCode, e.g. 1, leaves returnDesc, header, personalizedData and
            // appendInfo unset.
            if (returnCode == 0)
            {
                fillResponseFields(jsonObject, rspBean);
            }
        }
        catch (JSONException e)
        {
            // If the reply is not valid JSON, the bean is returned without a return code set by
            // this method.
            LogC.e(TAG, "parse returnCode failed");
        }
        return rspBean;
    }

    private void fillResponseFields(JSONObject jsonObject, QueryPersonalizedDateResponse rspBean)
    {
        // All four values are read before any setter runs, so a JSONException on any read leaves
        // all four fields unset rather than half-filled.
        try
        {
            String returnDesc = JSONHelper.getStringValue(jsonObject, "returnDesc");
            String header = JSONHelper.getStringValue(jsonObject, "header");
            String personalizedData = JSONHelper.getStringValue(jsonObject, "personalizedData");
            String appendInfo = JSONHelper.getStringValue(jsonObject, "appendInfo");
            rspBean.setReturnDesc(returnDesc);
            rspBean.setHeader(header);
            rspBean.setPersonalizedData(personalizedData);
            rspBean.setAppendInfo(appendInfo);
        }
        catch (JSONException e)
        {
            LogC.e(TAG, "parse token failed");
        }

    }

    @Override
    public void onReportEvent(String key1, String key2, String key3, String key4, String key5,
            String key6)
    {

    }

}
