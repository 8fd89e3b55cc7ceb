/*
 * Builds an ErrorInfo from either a server JSON reply or a bare return code. parseErrorInfo
 * extracts the nested "errorInfo" object. buildErrorInfo falls back to the caller's code when
 * parsing yields null, then resolves that code through ErrorCodeMasterCard. It always sets the
 * error type from the table row, and sets the message from the table only when none is present.
 * getErrorInfo runs the same path with no JSON, using the shared application context.
 */
package com.huawei.wallet.business.financialcommon.api.errorcode;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.wallet.business.financialcommon.R;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.utils.StringUtil;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class ErrorInfoUtil {
    public static final String logTag = "ErrorInfoUtil";

    /**
     * build error info
     *
     * @param context context
     * @param jsonObj json
     * @param apiName apiname
     * @param errCode errcode
     * @return ErrorInfo
     */
    public static ErrorInfo buildErrorInfo(Context context, Object jsonObj, String apiName, int errCode) {
        LogC.infoWithFlag(logTag, "returnCode = " + errCode, false);
        // When parsing succeeds, the parsed return code drives the lookup and errCode is only
        // logged.
        ErrorInfo errorInfo = parseErrorInfo(jsonObj);

        if (errorInfo == null) {
            errorInfo = new ErrorInfo();
            errorInfo.setReturnCode(errCode);
        }
        List<Integer> local = ErrorCodeMasterCard.getLocalErrorList(apiName,
                errorInfo.getReturnCode());
        // Index 2 is the type column; it overwrites any type the parsed reply carried.
        errorInfo.setErrorType(local.get(2));
        // A server-supplied message is kept, so context is only used when the message is empty.
        if (TextUtils.isEmpty(errorInfo.getErrorMessage())) {
            String errMessage = context.getString(getErrorTextResId(local));
            errorInfo.setErrorMessage(errMessage);
        }

        return errorInfo;
    }

    /**
     * 错误信息转换
     *
     * @param apiName api
     * @param retCode return code
     * @return ErrorInfo
     */
    public static ErrorInfo getErrorInfo(String apiName, int retCode) {
        Context context = BaseCommonContext.getInstance().getContext();
        return buildErrorInfo(context, null, apiName, retCode);
    }

    /**
     * 获取默认的错误信息
     *
     * @return ErrorInfo
     */
    public static ErrorInfo getDefaultErrorInfo() {
        ErrorInfo defalutErrorInfo = new ErrorInfo();
        defalutErrorInfo.setReturnCode(-99);
        Context context = BaseCommonContext.getInstance().getContext();
        defalutErrorInfo.setErrorMessage(context.getString(R.string.umps_retrun_other_error));
        return defalutErrorInfo;
    }

    /**
     * Returns null for null input, for a type other than String or JSONObject, or when the
     * "errorInfo" key is missing; buildErrorInfo then uses the caller's code.
     */
    public static ErrorInfo parseErrorInfo(Object json) {
        ErrorInfo errorInfo;
        if (null == json) {
            return null;
        }
        try {
            JSONObject jsonObj;
            if (json instanceof String) {
                jsonObj = new JSONObject((String) json);
            } else if (json instanceof JSONObject) {
                jsonObj = (JSONObject) json;
            } else {
                return null;
            }
            if (jsonObj.has("errorInfo")) {
                JSONObject errJson = jsonObj.getJSONObject("errorInfo");
                errorInfo = ErrorInfo.fromJson(errJson);
                // ErrorInfo already holds the code in the int form used for table lookup.
            } else {
                return null;
            }
        } catch (JSONException exception) {
            LogC.errorNoFormat(logTag, "JSONException, get ErrorInfo error.", false);
            // Malformed JSON, or an "errorInfo" value that is not an object, yields code -99 with
            // a generic message. buildErrorInfo then finds -99 in commErrorTable, takes type 0 and
            // keeps this message.
            errorInfo = getDefaultErrorInfo();
        }
        return errorInfo;
    }

    /**
     * Index 1 is the string resource id column of a row list.
     */
    public static int getErrorTextResId(List<Integer> local) {
        return local.get(1);
    }

}
