/*
 * Submits the user's consent signatures to the server under service cs.user.client.sign and reads
 * back only the error code and message. The request body comes from the shared ConsentTask
 * builder. HTTP failures go through the base readErrorResponse, so both paths yield a plain
 * SignConsentResponse.
 */
package com.huawei.server.consent.impl;

import android.content.Context;

import com.huawei.server.consent.response.SignConsentResponse;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.JSONHelper;
import com.huawei.wallet.utils.log.LogErrorConstant;

import org.json.JSONException;
import org.json.JSONObject;

public class SignConsentTask extends ConsentTask {
    public static final String SIGN_COMMANDER = "cs.user.client.sign";
    public static final String SIGN_TASK_TAG = "SignConsentTask";

    public SignConsentTask(Context context, String synchronizedTag) {
        super(context, synchronizedTag);
    }

    @Override
    public String getCommander() {
        return SIGN_COMMANDER;
    }

    @Override
    public SignConsentResponse parseResponse(String responseStr) {
        SignConsentResponse response = new SignConsentResponse();
        try {
            // Only the two error fields are read from the reply; nothing else in it is used.
            JSONObject responseJson = new JSONObject(responseStr);

            response.setErrorCode(JSONHelper.getIntValue(responseJson, "errorCode"));
            response.setErrorMessage(JSONHelper.getStringValue(responseJson, "errorMessage"));
            LogC.info(SIGN_TASK_TAG, " resolveResponse, getErrorCode:" + response.getErrorCode() + " getReturnCode:" + response.getReturnCode(),
                    false);
        } catch (NumberFormatException e) {
            LogC.errorWithCode(SIGN_TASK_TAG, ", NumberFormatException : ", null, 907118102,
                    LogErrorConstant.buildErrorInfo(SIGN_TASK_TAG, "NumberFormatException"), false, true);
            // A malformed reply or a non-numeric error code sets returnCode to -99, and any field
            // set before the failure keeps its value.
            response.returnCode = -99;
        } catch (JSONException e) {
            LogC.errorWithCode(SIGN_TASK_TAG, ", JSONException : ", null, 907118110,
                    LogErrorConstant.buildErrorInfo(SIGN_TASK_TAG, "JSONException"), false, true);
            response.returnCode = -99;
        }
        return response;
    }

    @Override
    public String getTag() {
        return SIGN_TASK_TAG;
    }
}
