/*
 * Base class for wallet server tasks that parse a JSON reply into a CardServerBaseResponse.
 * resolveResponse checks the reply in a fixed order: empty text, then an errorCode field, then a
 * returnCode field. Only when returnCode is 0 does it pass the parsed object to the subclass's
 * makeResponseData. Every failure path stores a code in response.returnCode instead of throwing,
 * so callers read the outcome from that field alone.
 */
package com.huawei.wallet.passcommon.base.passcomponent.lockpairpay;

import android.content.Context;

import com.huawei.server.uniwallet.impl.BaseWalletTask;
import com.huawei.server.uniwallet.response.CardServerBaseResponse;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.JSONHelper;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.log.LogErrorConstant;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BasePayTask<Result, RequestParams> extends BaseWalletTask<Result, RequestParams> {
    public static final String logTag = BasePayTask.class.getSimpleName();

    public BasePayTask(Context context, String url) {
        super(context, url);
    }

    public BasePayTask(Context context, String url, int connectTimeout, int readTimeout) {
        super(context, url, connectTimeout, readTimeout);
    }

    @Override
    public void resolveResponse(CardServerBaseResponse response, String responseStr) {
        // The subclass tag identifies the task in error parameters, while logTag stays the base
        // class name.
        String simpleName = getTag();
        if (StringUtil.isEmpty(responseStr, true)) {
            LogC.errorWithFlagRaw(simpleName, "resolveResponse responseStr is null907118056" + LogErrorConstant.buildErrorParams(simpleName, null), false);
            response.returnCode = -99;
            return;
        }
        try {
            JSONObject reponseObject = new JSONObject(responseStr);
            String errorCode = JSONHelper.optString(reponseObject, "errorCode");
            String errorMsg = JSONHelper.optString(reponseObject, "errorMsg");
            // An errorCode field takes priority over returnCode. For example,
            // {"errorCode":"90002","returnCode":"0"} yields returnCode 90002, and makeResponseData
            // is never called.
            if (errorCode != null) {
                String returnDesc = " code:" + errorCode + " msg:" + errorMsg;
                LogC.logMetadata(logTag, ", " + returnDesc, getErrorLogConstant(), LogErrorConstant.buildErrorParams(simpleName, returnDesc), false);
                // A non-numeric errorCode throws NumberFormatException, which the handler below
                // turns into -99.
                response.returnCode = Integer.parseInt(errorCode);
                return;
            }
            String returnCode = JSONHelper.optString(reponseObject, "returnCode");
            String returnDesc2 = JSONHelper.optString(reponseObject, "returnDesc");
            // A reply that has neither errorCode nor returnCode, such as {}, ends here with -99.
            if (returnCode == null) {
                LogC.debugWithFlag(logTag, ", returnCode is invalid.", false);
                response.returnCode = -99;
                return;
            }
            response.returnCode = Integer.parseInt(returnCode);
            // A non-zero code is kept as the server sent it and logged with the subclass's error
            // constant; the body is not parsed.
            if (response.returnCode != 0) {
                String returnDesc3 = " code:" + response.returnCode + " desc:" + returnDesc2;
                LogC.logMetadata(logTag, ", returnDesc : " + returnDesc3, getErrorLogConstant(), LogErrorConstant.buildErrorParams(simpleName, returnDesc3), false);
                return;
            }
            // Reached only for returnCode 0, e.g. {"returnCode":"0"}; the subclass reads any
            // payload from the same object.
            makeResponseData(response, reponseObject);
        } catch (NumberFormatException e) {
            LogC.logMetadata(logTag, ", NumberFormatException : ", 907118102, LogErrorConstant.buildErrorParams(simpleName, "NumberFormatException"), true);
            response.returnCode = -99;
        } catch (JSONException e2) {
            LogC.logMetadata(logTag, ", JSONException : ", 907118110, LogErrorConstant.buildErrorParams(simpleName, "JSONException"), true);
            response.returnCode = -99;
        } catch (NoSuchMethodError e3) {
            LogC.logMetadata(logTag, ", NoSuchMethodError : ", 907118106, LogErrorConstant.buildErrorParams(simpleName, "NoSuchMethodError"), true);
            response.returnCode = -99;
        }
    }
}
