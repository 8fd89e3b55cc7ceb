/*
 * Base for pass-server tasks whose subclasses supply a log tag, an error log constant and
 * makeResponseData. resolveResponse parses the raw body into a JSONObject and hands it to that
 * hook, so subclasses only map fields and never deal with empty or malformed bodies themselves.
 */
package com.huawei.wallet.passcommon.base.passcomponent.server.trustserver;

import android.content.Context;

import com.huawei.server.uniwallet.response.CardServerBaseResponse;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.log.LogErrorConstant;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseConnPassTask<Result, RequestParams> extends HttpConnPassTask<Result, RequestParams> {
    private static final String TAG = "BaseConnPassTask";

    public abstract int getErrorLogConstant();

    public abstract String getTag();

    public abstract void makeResponseData(CardServerBaseResponse response, JSONObject jsonObject) throws JSONException;

    public BaseConnPassTask(Context context, String url) {
        super(context, url);
    }

    /**
     * Sets returnCode to -99 when the body is empty, is not valid JSON, or the hook throws
     * JSONException or NumberFormatException. On success returnCode is left as the hook sets it.
     */
    public void resolveResponse(CardServerBaseResponse response, String responseStr) {
        // The subclass tag goes into the error params so logs name the concrete task, while TAG
        // stays the base class tag.
        String LOG_TAG = getTag();
        if (StringUtil.isEmpty(responseStr, true)) {
            LogC.logMetadata(TAG, "responseStr is null", 907118056, LogErrorConstant.buildErrorParams(LOG_TAG, null), false);
            response.returnCode = -99;
            return;
        }
        try {
            makeResponseData(response, new JSONObject(responseStr));
        } catch (NumberFormatException e) {
            LogC.logMetadata(TAG, ", NumberFormatException : ", 907118102, LogErrorConstant.buildErrorParams(LOG_TAG, "NumberFormatException"), true);
            response.returnCode = -99;
        } catch (JSONException e) {
            LogC.logMetadata(TAG, ", JSONException : ", 907118110, LogErrorConstant.buildErrorParams(LOG_TAG, "JSONException"), true);
            response.returnCode = -99;
        }
    }
}
