/*
 * Turns server error payloads and return codes into ErrorInfo objects for the payment flow.
 * getErrorInfo parses the optional "errorInfo" object from a JSON string or JSONObject, and
 * buildPaymentErrorInfo then looks the code up in ErroPaymentCode to set the deal flag and, when
 * missing, a localized suggestion. getDefaultErrorInfo and the JSON-failure path give the same
 * generic -99 result.
 */
package com.huawei.wallet.bankcard.creditrepay.base.error;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.utils.StringUtil;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class PaymentErrorInfoUtil
{
    private PaymentErrorInfoUtil()
    {
    }

    /**
     * Returns null for null input, for types other than String and JSONObject, and when no
     * "errorInfo" key exists; a malformed string yields the generic -99 info instead of null.
     */
    public static ErrorInfo getErrorInfo(Object errorInfo)
    {
        if (errorInfo == null)
            return null;
        JSONObject json = null;
        try
        {
            if ((errorInfo instanceof String))
                json = new JSONObject((String)errorInfo);
            else if ((errorInfo instanceof JSONObject))
                json = (JSONObject)errorInfo;
            else
                return null;
            if (json.has("errorInfo"))
            {
                JSONObject errorInfoJSON = json.getJSONObject("errorInfo");
                ErrorInfo reInfo = ErrorInfo.build(errorInfoJSON);
                // Rewrites the code as the decimal string of parseIntAndHexToInt's result, with
                // -99 as its fallback when the code cannot be parsed.
                if (!TextUtils.isEmpty(reInfo.getOriginalCode()))
                    reInfo
                            .setOriginalCode(String.valueOf(StringUtil.parseIntAndHexToInt(reInfo
                                    .getOriginalCode(), -99)));
                return reInfo;
            }
            return null;
        }
        catch (JSONException e)
        {
            LogC.e("PaymentErrorInfoUtil", "JSONException, get ErrorInfo error.", false);
            ErrorInfo info = new ErrorInfo();
            info.setOriginalCode(String.valueOf(-99));
            info.setSuggestion(
                    BaseCommonContext.getInstance().getApplicationContext().getString(
                                            R.string.umps_retrun_other_error));
            return info;
        }
    }

    public static ErrorInfo getDefaultErrorInfo()
    {
        ErrorInfo info = new ErrorInfo();
        info.setOriginalCode(String.valueOf(-99));
        info.setSuggestion(
                BaseCommonContext.getInstance().getApplicationContext().getString(
                                            R.string.umps_retrun_other_error));
        return info;
    }

    /**
     * With no usable payload the returnCode becomes the original code; for example a null payload
     * and returnCode 3 gives code "3", deal flag 1 from the local table row, and that row's
     * message as suggestion. A suggestion already sent by the server is kept unchanged.
     */
    public static ErrorInfo buildPaymentErrorInfo(Context context, Object errorInfo,
                                                  String serviceCode, int returnCode)
    {
        LogC.i("PaymentErrorInfoUtil", "returnCode = " + returnCode, false);
        ErrorInfo info = getErrorInfo(errorInfo);
        if (info == null)
        {
            info = new ErrorInfo();
            info.setOriginalCode(String.valueOf(returnCode));
        }

        List errorIntegers = ErroPaymentCode.getErrorIntegers(serviceCode,
                                    StringUtil.parseIntAndHexToInt(info.getOriginalCode(), -99));

        // Element 2 of the row is the deal flag; element 1, read through getErrorTextID, is the
        // message resource id.
        info.setDeal(((Integer)errorIntegers.get(2)).intValue());
        if (TextUtils.isEmpty(info.getSuggestion()))
            info.setSuggestion(context.getString(getErrorTextID(errorIntegers)));
        return info;
    }

    public static ErrorInfo buildPaymentErrorInfo(String serviceCode, int returnCode)
    {
        return buildPaymentErrorInfo(
                BaseCommonContext.getInstance().getApplicationContext(), null, serviceCode,
                returnCode);
    }

    public static int getErrorTextID(List<Integer> errorIntegers)
    {
        return (errorIntegers.get(1)).intValue();
    }
}
