/*
 * Fills a CardServerBaseResponse in place from a server's JSON reply, so the task subclasses share
 * one path for return codes. resolveResponse reads errorCode, or else returnCode. It sends a
 * non-zero code to dealRespErrorInfo and a zero code to the subclass's parseResponseData. Any
 * reply it cannot read ends as -99.
 */
package com.huawei.wallet.cardart.sync.model.server;

import android.content.Context;

import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;
import com.huawei.server.uniwallet.HttpConnTask;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.JSONHelper;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.log.LogErrorConstant;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseHttpTask<Result, RequestParams> extends HttpConnTask<Result, RequestParams> {
    public static final String logTag = "BaseHttpTask";

    /**
     * Tag passed to the error logger and to LogErrorConstant.buildErrorParams; the other log calls
     * use the static logTag.
     */
    public abstract String getTag();

    /**
     * resolveResponse calls this only after returnCode parses to 0 and setOriginResultCode has
     * run.
     */
    public abstract void parseResponseData(CardServerBaseResponse cardServerBaseResponse, JSONObject jSONObject);

    public BaseHttpTask(Context context, String str) {
        super(context, str);
    }

    public void resolveResponse(CardServerBaseResponse cardServerBaseResponse, String str) {
        String tag = getTag();
        // A reply that the StringUtil check counts as empty is marked -99 without any parsing.
        if (StringUtil.isEmpty(str, true)) {
            LogC.errorWithFlagRaw(tag, "resolveResponse responseStr is null907118056" + LogErrorConstant.buildErrorParams(tag, null), false);
            cardServerBaseResponse.returnCode = -99;
            return;
        }
        try {
            JSONObject jSONObject = new JSONObject(str);
            // errorCode wins over returnCode. If errorCode is present, its number becomes the
            // return code and neither the error-info step nor the payload step runs; for example,
            // an errorCode of "1" gives 1.
            String optString = JSONHelper.optString(jSONObject, "errorCode");
            JSONHelper.optString(jSONObject, "errorMsg");
            if (optString != null) {
                cardServerBaseResponse.returnCode = Integer.parseInt(optString);
                return;
            }
            optString = JSONHelper.optString(jSONObject, "returnCode");
            JSONHelper.optString(jSONObject, "returnDesc");
            if (optString == null) {
                LogC.debugWithFlag(logTag, ", returnCode is invalid.", false);
                cardServerBaseResponse.returnCode = -99;
                return;
            }
            // A non-numeric value such as abc throws NumberFormatException and ends as -99 below.
            int parseInt = Integer.parseInt(optString);
            cardServerBaseResponse.returnCode = parseInt;
            // For example, returnCode "5" with errorInfo {originalCode: 7} first stores 5, then
            // passes 7 to setReturnCode.
            if (parseInt != 0) {
                dealRespErrorInfo(cardServerBaseResponse, jSONObject);
                return;
            }
            cardServerBaseResponse.setOriginResultCode(parseInt);
            parseResponseData(cardServerBaseResponse, jSONObject);
        } catch (NumberFormatException e) {
            LogC.logFull(logTag, ", NumberFormatException : ", e, 907118102, LogErrorConstant.buildErrorParams(tag, "NumberFormatException"), false, true);
            cardServerBaseResponse.returnCode = -99;
        } catch (JSONException e2) {
            LogC.logFull(logTag, ", JSONException : ", e2, 907118110, LogErrorConstant.buildErrorParams(tag, "JSONException"), false, true);
            cardServerBaseResponse.returnCode = -99;
        } catch (NoSuchMethodError e3) {
            LogC.logFull(logTag, ", NoSuchMethodError : ", e3, 907118106, LogErrorConstant.buildErrorParams(tag, "NoSuchMethodError"), false, true);
            cardServerBaseResponse.returnCode = -99;
        }
    }

    /**
     * Throws JSONException when errorInfo is not an object or originalCode cannot be read as an
     * int. resolveResponse catches it and sets -99, which replaces the code already parsed.
     */
    public void dealRespErrorInfo(CardServerBaseResponse cardServerBaseResponse, JSONObject jSONObject) throws JSONException {
        if (jSONObject == null || cardServerBaseResponse == null) {
            LogC.info(logTag, "dealRespErrorInfo error params");
            return;
        }
        if (jSONObject.has("errorInfo")) {
            JSONObject jSONObject2 = jSONObject.getJSONObject("errorInfo");
            if (jSONObject2.has("originalCode")) {
                cardServerBaseResponse.setReturnCode(jSONObject2.getInt("originalCode"));
            }
            if (jSONObject2.has("codeMsg")) {
                cardServerBaseResponse.setResultDesc(jSONObject2.getString("codeMsg"));
            }
        }
    }
}
