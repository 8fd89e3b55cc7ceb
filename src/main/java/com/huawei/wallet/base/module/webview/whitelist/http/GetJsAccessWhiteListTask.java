/*
 * Runs the JS-access white-list HTTP query. prepareRequestStr turns the request object into JSON,
 * the reply text is parsed into GetJsAccessWhiteListResponse, and each report event is sent to
 * analytics under the jsWhiteList tag. An empty body, a parse failure and an error response all
 * produce null, so a null result covers every failure path here.
 */
package com.huawei.wallet.base.module.webview.whitelist.http;

import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.server.uniwallet.HttpConnTask;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.utils.StringUtil;

public class GetJsAccessWhiteListTask extends HttpConnTask<GetJsAccessWhiteListResponse, GetJsAccessWhiteListRequest> {
    public static final String TAG = "GetJsAccessWhiteListTask";

    public GetJsAccessWhiteListTask(String commander) {
        super(BaseCommonContext.getContext(), commander, 2, null, null);
        // The report commander is set to a fixed path, whatever commander is passed in.
        this.reportCommander = "/api/v1/client/queryh5urlwhitelist";
    }

    @Override
    public String prepareRequestStr(GetJsAccessWhiteListRequest request) {
        return request.toJsonString();
    }

    @Override
    public GetJsAccessWhiteListResponse readSuccessResponse(String responseStr) {
        // Empty text is treated as no response and is not parsed.
        if (TextUtils.isEmpty(responseStr)) {
            return null;
        }
        try {
            return StringUtil.fromJson(responseStr, GetJsAccessWhiteListResponse.class);
        } catch (Throwable th) {
            LogC.error(TAG, "readSuccessResponse Exception");
            BaseHianalyticsUtil.reportLogImmediately("jsWhiteList", "readSuccessResponse Exception " + th);
            return null;
        }
    }

    @Override
    public GetJsAccessWhiteListResponse readErrorResponse(int errorCode) {
        LogC.info(TAG, "readErrorResponse errorCode = " + errorCode);
        return null;
    }

    @Override
    public void onReportEvent(String result, String returnCode, String commander, String reportAction, String transactionId, String errorName) {
        // All six event fields are joined into a single analytics line, so each report stays one
        // entry.
        BaseHianalyticsUtil.reportLogImmediately("jsWhiteList", "result = " + result + "  returnCode = " + returnCode + "  commander = " + commander + " action = " + reportAction + "  srcTransId = " + transactionId + "  exception = " + errorName);
    }
}
