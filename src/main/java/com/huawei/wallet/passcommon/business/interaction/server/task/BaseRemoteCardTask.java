/*
 * Adds a check to BasePassCardTask's response handling: after the normal parse, it looks at the
 * raw reply again, logs when it carries "errorInfo", and marks text that is not a JSON object with
 * return code -99.
 */
package com.huawei.wallet.passcommon.business.interaction.server.task;

import android.content.Context;

import com.huawei.server.uniwallet.response.CardServerBaseResponse;
import com.huawei.wallet.commonbase.log.LogC;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseRemoteCardTask<Result, RequestParams> extends BasePassCardTask<Result, RequestParams> {
    public static final String TAG = "BaseRemoteCardTask";

    public BaseRemoteCardTask(Context context, String action) {
        super(context, action);
    }

    @Override
    public void resolveResponse(CardServerBaseResponse response, String resultStr) {
        super.resolveResponse(response, resultStr);
        try {
            if (new JSONObject(resultStr).optJSONObject("errorInfo") != null) {
                LogC.errorWithFlagRaw(TAG, "errorInfo **** ", false);
            }
        } catch (JSONException e) {
            LogC.errorWithFlagRaw(TAG, ", JSONException : ", false);
            response.returnCode = -99;
        }
    }
}
