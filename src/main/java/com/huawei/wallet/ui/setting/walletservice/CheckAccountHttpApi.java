/*
 * Asks the wallet gateway whether the current account may be cancelled, as a Callable. call
 * resolves the endpoint URL and stores it in the inherited mUrl. It then builds a request that
 * carries only the locale tag and passes it to the inherited processTask. The overridden hooks
 * check and serialise the request, and turn either a parsed body or a numeric error code into a
 * CheckAccountResponse. Any non-zero return code is reported to analytics.
 */
package com.huawei.wallet.ui.setting.walletservice;

import android.content.Context;

import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.server.config.AddressNameMgr;
import com.huawei.wallet.server.http.HttpConnTaskEx;

import java.util.concurrent.Callable;

public class CheckAccountHttpApi extends HttpConnTaskEx<CheckAccountResponse, CheckAccountRequest>
        implements Callable<CheckAccountResponse> {

    public static final String CHECK_ACCOUNT_PATH = "api/v1/client/checkAccount";

    public static final String LOG_TAG = CheckAccountHttpApi.class.getSimpleName();

    public CheckAccountHttpApi(Context context) {
        super(context, null);
    }

    public CheckAccountHttpApi(Context context, String mUrl) {
        super(context, mUrl);
    }

    @Override
    public CheckAccountResponse call() throws Exception {
        // The address is resolved on every call, so any URL given to the constructor is replaced
        // before processTask runs.
        String url = AddressNameMgr.getInstance().getRestfulAddress(CHECK_ACCOUNT_PATH,
                "WalletGateway", null, mContext);
        setUrl(url);
        CheckAccountRequest request = new CheckAccountRequest();
        request.setLanguageCode(StopWalletServiceUtil.getLocaleTag());
        return processTask(request);
    }

    @Override
    public String getTag() {
        return LOG_TAG;
    }

    @Override
    public String prepareRequestStr(CheckAccountRequest request) {
        // A null or invalid request yields no body string. Validity needs the base checks plus a
        // non-empty language code, as CheckAccountRequest.isParamsValid shows.
        if (request == null || !request.isParamsValid()) {
            LogC.errorWithFlagRaw(LOG_TAG, " prepareRequestStr, params invalid.", false);
            return null;
        }
        return createRequestStr(request);
    }

    @Override
    public String getCommand() {
        return CHECK_ACCOUNT_PATH;
    }

    @Override
    public CheckAccountResponse readSuccessResponse(String responseStr) {
        CheckAccountResponse responseData;
        responseData = resolveResponseData(new CheckAccountResponse(), responseStr);
        // When resolveResponseData gives back null, nothing is logged or reported and null goes
        // straight to the caller.
        if (responseData != null) {
            LogC.infoWithFlag(LOG_TAG, "readSuccessResponse :" + responseData.getReturnCode(),
                    false);
            // Only zero counts as success here. Any other code is reported at once with the
            // command path and the server's description.
            if (responseData.getReturnCode() != 0) {
                BaseHianalyticsUtil.reportLogImmediately(LOG_TAG,
                        "readSuccessResponse, commander= " + getCommand()
                                + ", returnCode = " + responseData.returnCode + ", "
                                + "returnDesc = " + responseData.returnDesc);
            }
        }
        return responseData;
    }

    @Override
    public CheckAccountResponse readErrorResponse(int errorCode) {
        // No body exists on this path, so the fresh response carries only the error code. Its
        // returnDesc keeps the base class default, and that value goes into the report.
        CheckAccountResponse responseData = new CheckAccountResponse();
        responseData.setReturnCode(errorCode);
        LogC.infoWithFlag(getTag(), "readErrorResponse returnCode = "
                + responseData.returnCode, false);
        BaseHianalyticsUtil.reportLogImmediately(LOG_TAG,
                "readErrorResponse, commander= " + getCommand() + ", returnCode = "
                        + responseData.returnCode + ", returnDesc = "
                        + responseData.returnDesc);
        return responseData;
    }

    /**
     * Writes the inherited mUrl field directly. call uses this to override the constructor URL.
     */
    public void setUrl(String url) {
        this.mUrl = url;
    }
}
