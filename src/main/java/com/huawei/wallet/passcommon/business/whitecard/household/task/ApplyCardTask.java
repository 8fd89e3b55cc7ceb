/*
 * Builds and parses the apply-card server exchange. prepareRequestStr turns an ApplyCardRequest
 * into a flat JSON body through createDataStr, with no header object. readSuccessResponse hands
 * the reply text to the base class resolveResponse. makeResponseData copies a returned jweToken
 * into the response, and readErrorResponse maps transport error codes into a response's
 * returnCode.
 */
package com.huawei.wallet.passcommon.business.whitecard.household.task;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.server.uniwallet.HttpConnTask;
import com.huawei.server.uniwallet.response.CardServerBaseResponse;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.passcommon.business.interaction.server.task.BasePassCardTask;
import com.huawei.wallet.passcommon.business.whitecard.household.request.ApplyCardRequest;
import com.huawei.wallet.passcommon.business.whitecard.household.response.ApplyCardResponse;
import com.huawei.wallet.utils.JSONHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class ApplyCardTask
        extends BasePassCardTask<ApplyCardResponse, ApplyCardRequest> {
    /**
     * Constant TAG
     */
    public static final String TAG = "ApplyCardTask";

    /**
     * Constructor.
     *
     * @param context Context
     * @param srcTransactionId String
     */
    public ApplyCardTask(Context context, String srcTransactionId) {
        super(context, srcTransactionId);
    }

    /**
     * Get the body JSON of the apply card request according to the passed parameters.
     *
     * @param requestData apply card request data
     * @return JSONObject of the action body
     */
    public final JSONObject createDataStr(ApplyCardRequest requestData) {
        // Each of the four fields is added only when non-empty, so a request with all fields empty
        // yields {}; a JSONException from a put is logged and the object filled so far is
        // returned.
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();

            if (!TextUtils.isEmpty(requestData.getPassType())) {
                jsonObject.put("passType", requestData.getPassType());
            }
            if (!TextUtils.isEmpty(requestData.getSrcTransactionID())) {
                jsonObject.put("srcTransId", requestData.getSrcTransactionID());
            }
            if (!TextUtils.isEmpty(requestData.getToken())) {
                jsonObject.put("token", requestData.getToken());
            }
            if (!TextUtils.isEmpty(requestData.getExtraInfo())) {
                // The extra info goes under the key dataJson as a plain string value, not as a
                // nested JSON object.
                jsonObject.put("dataJson", requestData.getExtraInfo());
            }
        } catch (JSONException jsonException) {
            LogC.error(TAG, " createDataStr parse json error:JSONException", true);
        }
        return jsonObject;
    }

    @Override
    public String prepareRequestStr(ApplyCardRequest requestData) {
        // A null request yields an empty body string rather than a serialized JSON object.
        if (requestData == null) {
            LogC.error(TAG, "prepareRequestStr, invalid param", false);
            return "";
        }
        return createDataStr(requestData).toString();
    }

    @Override
    public ApplyCardResponse readErrorResponse(int errorCode) {
        LogC.warn(TAG, "readErrorResponse errorCode is " + errorCode, false);
        ApplyCardResponse response = new ApplyCardResponse();
        // Only -3 is rewritten, to 1. Codes -1 and -2 keep their value, and any other code, for
        // example -5, is kept as is and only logged.
        response.returnCode = errorCode;
        if (errorCode == -1) {
            response.returnCode = -1;
        } else if (errorCode == -3) {
            response.returnCode = 1;
        } else if (errorCode == -2) {
            response.returnCode = -2;
        } else {
            LogC.warn(TAG, "readErrorResponse others " + errorCode, false);
        }
        return response;
    }

    @Override
    public ApplyCardResponse readSuccessResponse(String inputStr) {
        ApplyCardResponse resp = new ApplyCardResponse();
        resolveResponse(resp, inputStr);
        return resp;
    }

    @Override
    public int getErrorLogConstant() {
        return 0;
    }

    @Override
    public String getTag() {
        return TAG;
    }

    @Override
    public void makeResponseData(CardServerBaseResponse response, JSONObject jsdata)
            throws JSONException {
        if (response instanceof ApplyCardResponse) {
            ApplyCardResponse resp = (ApplyCardResponse) response;
            try {
                // A present, non-empty jweToken is stored as the response's instance id; when it
                // is absent or empty, the instance id is left untouched.
                String jweToken = JSONHelper.optString(jsdata, "jweToken");
                if (!TextUtils.isEmpty(jweToken)) {
                    resp.setInstanceId(jweToken);
                }
                String returnCode = JSONHelper.optString(jsdata, "returnCode");
                String returnDesc = JSONHelper.optString(jsdata, "returnDesc");
                // The return code and description are logged only when isDebugBuild reports false.
                if (!(HttpConnTask.isDebugBuild())) {
                    LogC.info(
                            TAG,
                            "returnCode= " + returnCode + " returnDesc= " + returnDesc);
                }
            } catch (JSONException e) {
                // A JSONException raised while reading is caught and logged here, so it does not
                // propagate despite the throws clause; the response keeps whatever was set before.
                LogC.warn(TAG, "ApplyCardInstanceTask readSuccessResponse, JSONException : JSONException",
                        false);
            }
        } else {
            LogC.error(TAG, "response instanceof ApplyCardInstanceResponse is false", false);
        }
    }
}
