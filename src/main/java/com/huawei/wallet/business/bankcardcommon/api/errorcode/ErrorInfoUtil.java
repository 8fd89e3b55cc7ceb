/*
 * Builds ErrorInfo objects for server failures. resolveErrorInfo first tries to parse an errorInfo
 * object from the raw response and otherwise wraps the numeric return code. It then looks the code
 * up in ErrorCodeMasterCard to set the showstopper flag, and sets a localized message when the
 * server gave none. getErrorInfo runs the same path with no response data, using the
 * BaseCommonContext context. Codes are parsed with StringUtil.parseInt, with -99 as the fallback.
 */
package com.huawei.wallet.business.bankcardcommon.api.errorcode;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.wallet.business.bankcardcommon.R;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.utils.StringUtil;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class ErrorInfoUtil
{
  private ErrorInfoUtil() {}
  
  /**
   * Returns null for null input, for a type other than String or JSONObject, and for JSON without
   * an errorInfo key. A JSONException, for example from a malformed string or from an errorInfo
   * value that is not an object, yields the default -99 info instead.
   */
  public static ErrorInfo parseErrorInfo(Object pSrcData)
  {
    if (pSrcData == null) {
      return null;
    }
    try
    {
      JSONObject json;
      if ((pSrcData instanceof String))
      {
        json = new JSONObject((String)pSrcData);
      }
      else
      {
        if (!(pSrcData instanceof JSONObject)) {
          return null;
        }
        json = (JSONObject)pSrcData;
      }
      if (json.has("errorInfo"))
      {
        ErrorInfo errorInfo = ErrorInfo.fromJson(json.getJSONObject("errorInfo"));
        if (!TextUtils.isEmpty(errorInfo.getErrorCode()))
        {
          // Stores the code back as the text of its parsed int, so the later parse in
          // resolveErrorInfo sees the normalized form.
          int errorCode = StringUtil.parseInt(errorInfo.getErrorCode(), -99);
          errorInfo.setErrorCode(String.valueOf(errorCode));
        }
        return errorInfo;
      }
    }
    catch (JSONException localJSONException)
    {
      LogC.warn("ErrorInfoUtil", "JSONException, get ErrorInfo error.", false);
      // Builds the same -99 code and generic message as buildDefaultErrorInfo.
      ErrorInfo defaultInfo = new ErrorInfo();
      defaultInfo.setErrorCode(String.valueOf(-99));
      defaultInfo.setErrorMessage(BaseCommonContext.getInstance().getContext().getString(R.string.umps_retrun_other_error));
      return defaultInfo;
    }
    return null;
  }
  
  /**
   * Gives the -99 code and the generic error message, read through the BaseCommonContext context.
   */
  public static ErrorInfo buildDefaultErrorInfo()
  {
    ErrorInfo defaultInfo = new ErrorInfo();
    defaultInfo.setErrorCode(String.valueOf(-99));
    defaultInfo.setErrorMessage(BaseCommonContext.getInstance().getContext().getString(R.string.umps_retrun_other_error));
    return defaultInfo;
  }
  
  public static ErrorInfo getErrorInfo(String pServerName, int pReturnCode)
  {
    return resolveErrorInfo(BaseCommonContext.getInstance().getContext(), null, pServerName, pReturnCode);
  }
  
  /**
   * When the server sent errorInfo, its code takes precedence over pReturnCode, which is then only
   * logged. A message from the server is kept; otherwise the message comes from the matched row's
   * resource via pContext. Example: null data, "get.apdu", 13508 gives showstopper 1 and the
   * error_17 message.
   */
  public static ErrorInfo resolveErrorInfo(Context pContext, Object pSrcData, String pServerName, int pReturnCode)
  {
    LogC.error("ErrorInfoUtil", "returnCode = " + pReturnCode, false);
    ErrorInfo errorInfo = parseErrorInfo(pSrcData);
    if (errorInfo == null)
    {
      errorInfo = new ErrorInfo();
      errorInfo.setErrorCode(String.valueOf(pReturnCode));
    }
    int returnCode = StringUtil.parseInt(errorInfo.getErrorCode(), -99);
    List<Integer> localErrorInfo = ErrorCodeMasterCard.getLocalErrorInfo(pServerName, returnCode);
    // Calling get(1) and get(2) cannot go out of range, because getLocalErrorInfo returns a
    // three-entry row in every case.
    errorInfo.setShowstopper(localErrorInfo.get(2).intValue());
    if (TextUtils.isEmpty(errorInfo.getErrorMessage())) {
      errorInfo.setErrorMessage(pContext.getString(getErrorTextRes(localErrorInfo)));
    }
    return errorInfo;
  }
  
  /**
   * Index 1 of a row is the string resource id; index 0 holds the code and index 2 the showstopper
   * flag.
   */
  public static int getErrorTextRes(List<Integer> localErrorInfo)
  {
    return (localErrorInfo.get(1)).intValue();
  }
}
