/*
 * Sends a request to delete usage records to the /api/v1/client/delpassoperrecord path and reports
 * only the outcome code. prepareRequestStr builds the header, createDataStr adds the device and
 * pass fields, and the JSON text is returned directly. The reply goes through the base
 * resolveResponse, whose makeResponseData hook is empty here.
 */
package com.huawei.wallet.accesscard.server.task;

import android.content.Context;

import com.huawei.server.uniwallet.response.CardServerBaseResponse;
import com.huawei.wallet.accesscard.server.request.DeleteUsageRecordRequest;
import com.huawei.wallet.accesscard.server.response.DeleteUsageRecordResponse;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.JSONHelper;
import com.huawei.wallet.utils.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 删除用卡记录接口调用
 *
 */
public class DeleteUsageRecordTask extends BaseAccessCardTask<DeleteUsageRecordResponse, DeleteUsageRecordRequest>
{
    public static final String TAG = "DeleteUsageRecordTask";

    public DeleteUsageRecordTask(Context context, String transactionId)
    {
        super(context, transactionId);
    }

    @Override
    public String getTag()
    {
        return TAG;
    }

    /**
     * Nothing beyond the return code is read from a successful reply, so the response carries no
     * other data.
     */
    @Override
    public void makeResponseData(CardServerBaseResponse response, JSONObject jsonObject)
        throws JSONException
    {

    }

    /**
     * Passed as the metadata log constant when resolveResponse logs a failing code.
     */
    @Override
    public int getErrorLogConstant()
    {
        return 0;
    }

    public final JSONObject createDataStr(JSONObject headerObject, DeleteUsageRecordRequest request)
    {
        if (headerObject == null)
        {
            LogC.errorWithFlagRaw(TAG, " createDataStr, headerObject is null.", false);
            return null;
        }

        JSONObject dataObject = null;

        try
        {
            dataObject = new JSONObject();
            dataObject.put("header", headerObject);
            // The four string fields are sent only when non-empty; scenesType and lockId below are
            // written with no such check.
            if (!StringUtil.isEmpty(request.getDeviceId(), true))
            {
                dataObject.put("deviceId", request.getDeviceId());
            }
            if (!StringUtil.isEmpty(request.getDeviceType(), true))
            {
                dataObject.put("deviceType", request.getDeviceType());
            }
            if (!StringUtil.isEmpty(request.getPassNumber(), true))
            {
                dataObject.put("passNumber", request.getPassNumber());
            }
            if (!StringUtil.isEmpty(request.getPassType(), true))
            {
                dataObject.put("passType", request.getPassType());
            }
            dataObject.put("scenesType", request.getScenesType());
            dataObject.put("lockId", request.getLockId());
        }
        catch (JSONException ex)
        {
            // On a JSONException the partly built object is still returned, not null, so the
            // request text lacks every field after the failing put.
            LogC.errorWithFlagRaw(TAG, " createDataStr parse json error", false);
        }
        return dataObject;
    }

    @Override
    public String prepareRequestStr(DeleteUsageRecordRequest request)
    {
        if (request == null)
        {
            LogC.errorWithFlagRaw(TAG, "prepareRequestStr: params invalid", false);
            return null;
        }

        // The header carries the transaction ID, the service path and the service-token flag.
        JSONObject headerObject = JSONHelper.createHeader(request.getSrcTransactionID(),
            "/api/v1/client/delpassoperrecord", request.getIsNeedServiceTokenAuth());
        JSONObject dataObject = createDataStr(headerObject, request);
        // Unlike the HttpConnTask-based tasks, no JSONHelper.createRequestStr wrapping is applied.
        // A null data object, which comes only from a null header, becomes an empty string.
        return dataObject == null ? "" : dataObject.toString();
    }

    @Override
    public DeleteUsageRecordResponse readErrorResponse(int returnCode)
    {
        LogC.info(TAG, "readErrorResponse: returnCode= " + returnCode);
        // An error response carries only the code passed in.
        DeleteUsageRecordResponse modifyAccessCardResponse = new DeleteUsageRecordResponse();
        modifyAccessCardResponse.setReturnCode(returnCode);
        return modifyAccessCardResponse;
    }

    @Override
    public DeleteUsageRecordResponse readSuccessResponse(String responseStr)
    {
        LogC.info(TAG, "readSuccessResponse");
        DeleteUsageRecordResponse usageRecordResponse = new DeleteUsageRecordResponse();
        // resolveResponse sets the return code from the reply, giving -99 for empty or unparsable
        // text.
        resolveResponse(usageRecordResponse, responseStr);
        return usageRecordResponse;
    }
}
