/*
 * Sends a create-local-task call to /api/v1/client/createlocaltask and reads back the task ID and
 * description. prepareRequestStr builds a header with JSONHelper.createHeaderObject and passes it
 * to createDataStr, whose JSON object becomes the request string. Replies flow through the
 * inherited resolveResponse into makeResponseData. readErrorResponse turns failures into a bare
 * return code.
 */
package com.huawei.wallet.passcommon.business.interaction.server.task;

import android.content.Context;

import com.huawei.server.uniwallet.response.CardServerBaseResponse;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.passcommon.business.interaction.server.request.CreateLocalTaskRequest;
import com.huawei.wallet.passcommon.business.interaction.server.response.CreateLocalTaskResponse;
import com.huawei.wallet.utils.JSONHelper;
import com.huawei.wallet.utils.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class CreateLocalTask extends BasePassCardTask<CreateLocalTaskResponse, CreateLocalTaskRequest>
{
    public static final String TAG = "CreateLocalTask";

    public CreateLocalTask(Context paramContext, String paramString)
    {
        super(paramContext, paramString);
    }

    /**
     * Never returns null: a null header gives an empty object, which prepareRequestStr sends as
     * "{}". The request must be non-null; prepareRequestStr checks it before calling.
     */
    public final JSONObject createDataStr(JSONObject headerObject, CreateLocalTaskRequest request) {
        JSONObject jsonObject = new JSONObject();
        if (headerObject == null) {
            LogC.errorWithFlagRaw(TAG, " createDataStr, headerObject is null.", false);
        } else {
            try {
                jsonObject.put("header", headerObject);
                // Device ID, device type and task content are each optional. Each is added only
                // when StringUtil.isEmpty(..., true) reports it non-empty, so blank values are not
                // put into the body.
                if (!StringUtil.isEmpty(request.getDeviceId(), true)) {
                    jsonObject.put("deviceId", request.getDeviceId());
                }
                if (!StringUtil.isEmpty(request.getDeviceType(), true)) {
                    jsonObject.put("deviceType", request.getDeviceType());
                }
                if (!StringUtil.isEmpty(request.getTaskContent(), true)) {
                    jsonObject.put("taskContent", request.getTaskContent());
                }
            } catch (JSONException e) {
                // A failed put keeps the fields already added, and the object is still returned.
                LogC.errorWithFlagRaw(TAG, " createDataStr parse json error:JSONException", true);
            }
        }
        return jsonObject;
    }

    @Override
    public String getTag()
    {
        return TAG;
    }

    @Override
    public String prepareRequestStr(CreateLocalTaskRequest request) {
        if (request == null) {
            LogC.errorWithFlagRaw(TAG, "prepareRequestStr, invalid param", false);
            // A null request yields an empty string rather than null.
            return "";
        }
        return createDataStr(JSONHelper.createHeaderObject(request.getSrcTransactionID(), "/api/v1/client/createlocaltask", request.getIsNeedServiceTokenAuth()), request).toString();
    }

    @Override
    public CreateLocalTaskResponse readErrorResponse(int errorCode)
    {
        LogC.infoWithFlag(TAG, "readErrorResponse errorCode is " + errorCode, false);
        CreateLocalTaskResponse detailResponse = new CreateLocalTaskResponse();
        // Same mapping as the other tasks: -3 becomes 1, while -1 and -2 are kept. Any other code
        // stays as first set and is logged, so 404 gives return code 404.
        detailResponse.setReturnCode(errorCode);
        if (errorCode == -1) {
            detailResponse.setReturnCode(-1);
        } else if (errorCode == -3) {
            detailResponse.setReturnCode(1);
        } else if (errorCode == -2) {
            detailResponse.setReturnCode(-2);
        } else {
            LogC.infoWithFlag(TAG, "readErrorResponse others " + errorCode, false);
        }
        return detailResponse;
    }

    @Override
    public CreateLocalTaskResponse readSuccessResponse(String response)
    {
        CreateLocalTaskResponse m = new CreateLocalTaskResponse();
        resolveResponse(m, response);
        return m;
    }

    @Override
    public void makeResponseData(CardServerBaseResponse baseResponse, JSONObject jsonObject) throws JSONException
    {
        // returnDesc and taskId are set only when non-empty, so a missing or empty value leaves
        // the response's field as it was. JSONHelper.optString can throw JSONException; it is
        // caught and logged, and whatever was set before the failure is kept.
        if ((baseResponse instanceof CreateLocalTaskResponse))
        {
            CreateLocalTaskResponse detailResponse = (CreateLocalTaskResponse)baseResponse;
            try
            {
                if (!StringUtil.isEmpty(JSONHelper.optString(jsonObject, "returnDesc"), false)) {
                    detailResponse.setReturnDesc(JSONHelper.optString(jsonObject, "returnDesc"));
                }
                if (!StringUtil.isEmpty(JSONHelper.optString(jsonObject, "taskId"), false)) {
                    detailResponse.setTaskId(JSONHelper.optString(jsonObject, "taskId"));
                }
            }
            catch (JSONException localJSONException)
            {
                LogC.infoWithFlag(TAG, "CreateLocalTaskResponse readSuccessResponse, JSONException : JSONException", false);
            }
        }
        else
        {
            LogC.errorWithFlagRaw(TAG, "response instanceof CreateLocalTaskResponse is false", false);
        }
    }

    @Override
    public int getErrorLogConstant()
    {
        return 0;
    }
}
