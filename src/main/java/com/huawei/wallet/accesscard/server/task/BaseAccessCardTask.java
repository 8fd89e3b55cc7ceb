/*
 * Shared base for access-card tasks built on the uniwallet BaseWalletTask. resolveResponse turns a
 * raw reply string into a return code and, only when that code is 0, calls the subclass's
 * makeResponseData to fill the rest. Subclasses supply getTag for the log parameters and
 * getErrorLogConstant for metadata logging.
 */
package com.huawei.wallet.accesscard.server.task;

import android.content.Context;

import com.huawei.server.uniwallet.impl.BaseWalletTask;
import com.huawei.server.uniwallet.response.CardServerBaseResponse;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.JSONHelper;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.log.LogErrorConstant;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 返回值封装基类
 *
 * @param <Result> 返回对象
 * @param <RequestParams> 请求对象
 */
public abstract class BaseAccessCardTask<Result, RequestParams> extends BaseWalletTask<Result, RequestParams>
{
    public static final String TAG = "BaseAccessCardTask";

    public BaseAccessCardTask(Context context, String transactionId)
    {
        super(context, transactionId);
    }

    public BaseAccessCardTask(Context mContext, String srcTransactionID, int requestType, int readTimeOut)
    {
        super(mContext, srcTransactionID, requestType, readTimeOut);
    }

    /**
     * 返回响应字符串转换
     * @param response 数据返回对象
     * @param responseStr 返回字符串
     */
    @Override
    public void resolveResponse(CardServerBaseResponse response, String responseStr)
    {
        String tags = getTag();
        // An empty reply sets -99 and returns before any JSON parsing.
        if (StringUtil.isEmpty(responseStr, true))
        {
            LogC.errorWithFlagRaw(tags, "resolveResponse responseStr is null907118056" + LogErrorConstant.buildErrorParams(tags, null), false);
            response.returnCode = -99;
            return;
        }
        try
        {
            JSONObject jsonObject = new JSONObject(responseStr);
            String errorCode = JSONHelper.getStringValue(jsonObject, "errorCode");
            JSONHelper.getStringValue(jsonObject, "errorMsg");
            // errorCode takes precedence: when present, its integer value becomes the return code
            // and returnCode is never read. For example, {"errorCode":"1001","returnCode":"0"}
            // yields 1001.
            if (errorCode != null)
            {
                String errorCodeParamsStr = " code:" + errorCode;
                java.util.Map<String, String> errorDesParams = LogErrorConstant.buildErrorParams(tags, errorCodeParamsStr);
                LogC.logMetadata(TAG, ", " + errorCodeParamsStr, getErrorLogConstant(), errorDesParams, false);
                response.returnCode = Integer.parseInt(errorCode);
                return;
            }
            String returnCode = JSONHelper.getStringValue(jsonObject, "returnCode");
            JSONHelper.getStringValue(jsonObject, "returnDesc");
            // Without an errorCode, a returnCode is required; if it is absent the result is -99.
            if (returnCode == null)
            {
                LogC.debugWithFlag(TAG, ", returnCode is invalid.", false);
                response.returnCode = -99;
                return;
            }
            response.returnCode = Integer.parseInt(returnCode);
            // A non-zero code is logged and returned as is, without calling makeResponseData, so
            // the subclass fields stay unset.
            if (response.returnCode != 0)
            {
                String errorCodeParamsStr = " code:" + response.returnCode;
                java.util.Map<String, String> errorDesParams = LogErrorConstant.buildErrorParams(tags, errorCodeParamsStr);
                LogC.logMetadata(TAG, ", returnDesc : " + errorCodeParamsStr, getErrorLogConstant(), errorDesParams, false);
                return;
            }
            makeResponseData(response, jsonObject);
        }
        catch (NumberFormatException nfe)
        {
            // A code that is not an integer, such as "abc", lands here and becomes -99. Malformed
            // JSON and a NoSuchMethodError are handled the same way below.
            LogC.error(TAG, "NumberFormatException");
            response.returnCode = -99;
        }
        catch (JSONException je)
        {
            LogC.error(TAG, "JSONException");
            response.returnCode = -99;
        }
        catch (NoSuchMethodError nm)
        {
            LogC.error(TAG, "NoSuchMethodError");
            response.returnCode = -99;
        }
    }
}
