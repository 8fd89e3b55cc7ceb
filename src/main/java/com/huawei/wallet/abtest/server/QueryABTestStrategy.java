/*
 * HTTP task for the get.abtest.strategy command that turns a GetAbtestStrategyRequest into a
 * request string and each reply into a GetAbtestStrategyResponse. fetchStrategies creates one per
 * fetch with the resolved address and calls processTask. Invalid requests, error replies and
 * non-zero return codes are logged and reported at once through BaseHianalyticsUtil.
 */
package com.huawei.wallet.abtest.server;

import android.content.Context;

import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.server.http.HttpConnTaskEx;

public class QueryABTestStrategy extends HttpConnTaskEx<GetAbtestStrategyResponse, GetAbtestStrategyRequest> {
    public static final String COMMAND_NAME = "get.abtest.strategy";
    public static final String TAG = "QueryABTestStrategy";

    /** 构造函数 */
    public QueryABTestStrategy(Context context, String str) {
        super(context, str);
    }

    @Override
    public String getCommand() {
        return COMMAND_NAME;
    }

    @Override
    public String getTag() {
        return TAG;
    }

    @Override
    public String prepareRequestStr(GetAbtestStrategyRequest getAbtestStrategyRequest) {
        // A null or invalid request yields null instead of a request string, after a warning;
        // valid parameters are reported before the string is built.
        if (getAbtestStrategyRequest != null && getAbtestStrategyRequest.isParamsValid()) {
            BaseHianalyticsUtil.reportLogImmediately(TAG, "prepareRequestStr|" + getAbtestStrategyRequest.getParamString());
            return createRequestStr(getAbtestStrategyRequest);
        }
        LogC.warn(TAG, " prepareRequestStr, params invalid.", false);
        return null;
    }

    @Override
    public GetAbtestStrategyResponse readErrorResponse(int i) {
        // The reply carries only the given code, with no strategy list.
        GetAbtestStrategyResponse getAbtestStrategyResponse = new GetAbtestStrategyResponse();
        getAbtestStrategyResponse.setReturnCode(i);
        LogC.info(getTag(), "readErrorResponse returnCode = " + getAbtestStrategyResponse.returnCode, false);
        BaseHianalyticsUtil.reportLogImmediately(TAG, "readErrorResponse, commander= " + getCommand() + ", returnCode = " + getAbtestStrategyResponse.returnCode + ", returnDesc = " + getAbtestStrategyResponse.returnDesc);
        return getAbtestStrategyResponse;
    }

    @Override
    public GetAbtestStrategyResponse readSuccessResponse(String str) {
        // A parse failure returns null, which fetchStrategies treats as a failed fetch; a parsed
        // reply with a non-zero code is reported but still returned.
        GetAbtestStrategyResponse getAbtestStrategyResponse = resolveResponseData(new GetAbtestStrategyResponse(), str);
        if (getAbtestStrategyResponse != null) {
            LogC.info(TAG, "readSuccessResponse :" + getAbtestStrategyResponse
                .getReturnCode(), false);
            if (getAbtestStrategyResponse.getReturnCode() != 0) {
                BaseHianalyticsUtil.reportLogImmediately(TAG, "readSuccessResponse, commander= " + getCommand() + ", returnCode = " + getAbtestStrategyResponse.returnCode + ", returnDesc = " + getAbtestStrategyResponse.returnDesc);
            }
        } else {
            LogC.info(TAG, "readSuccessResponse ,resolveResponseData fail, response is null", false);
            BaseHianalyticsUtil.reportLogImmediately(TAG, "readSuccessResponse ,resolveResponseData fail, response is null");
        }
        return getAbtestStrategyResponse;
    }
}
