/*
 * Base for HTTP pass tasks that turn a JSON reply string into a CardServerBaseResponse.
 * resolveResponse parses the text into a JSONObject and hands it to the subclass's
 * makeResponseData, which fills the response object in place. Subclasses also supply a log tag,
 * which resolveResponse attaches to each error log it writes.
 */
package com.huawei.wallet.base.pass.third.server;

import android.content.Context;

import com.huawei.server.uniwallet.response.CardServerBaseResponse;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.log.LogErrorConstant;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Result and RequestParams pass straight through to HttpConnPassTask; this class adds only the
 * parse-and-fill step and its error handling.
 */
public abstract class BaseConnPassTask<Result, RequestParams> extends HttpConnPassTask<Result, RequestParams> {
    public BaseConnPassTask(Context context, String httpUrl) {
        super(context, httpUrl);
    }

    /**
     * @return 获取当前类的Tag
     */
    protected abstract String getTag();

    /**
     * @return 获取错误统计日志ID
     */
    protected abstract int getErrorLogConstant();

    /**
     * 抽象方法，子类集成方法，并在子类中实现方法，每个子类根据服务器返回参数去填充所需要的对象
     *
     * @param baseResponse 服务器返回对象
     * @param rootObject
     */
    protected abstract void makeResponseData(CardServerBaseResponse baseResponse, JSONObject rootObject)
            throws JSONException;

    /**
     * 把服务器返回的string转化为服务器返回对象
     *
     * @param baseResponse 服务器返回对象
     * @param responseStr  http服务器返回的json string
     */
    protected void resolveResponse(CardServerBaseResponse baseResponse, String responseStr) {
        String tag = getTag();
        // An empty reply is rejected before parsing, so makeResponseData never runs and the caller
        // sees only the -99 code.
        if (StringUtil.isEmpty(responseStr, true)) {
            LogC.e("BaseConnPassTask", "responseStr is null", 907118056, LogErrorConstant.getLocalAndErrMap(tag, null),
                    false);
            baseResponse.returnCode = -99;
            return;
        }
        JSONObject rootObject;
        try {
            // Parsing and filling share one try block. Malformed JSON, or a JSONException or
            // NumberFormatException thrown from makeResponseData, all end in the catches below
            // with the same -99 code.
            rootObject = new JSONObject(responseStr);
            makeResponseData(baseResponse, rootObject);
        } catch (NumberFormatException e) {
            LogC.e("BaseConnPassTask", ", NumberFormatException : ", e, 907118102,
                    LogErrorConstant.getLocalAndErrMap(tag, "NumberFormatException"), false, true);
            baseResponse.returnCode = -99;
        } catch (JSONException e) {
            LogC.e("BaseConnPassTask", ", JSONException : ", e, 907118110,
                    LogErrorConstant.getLocalAndErrMap(tag, "JSONException"), false, true);
            baseResponse.returnCode = -99;
        }
    }
}
