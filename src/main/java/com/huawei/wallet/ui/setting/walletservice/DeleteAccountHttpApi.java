/*
 * Asks the wallet gateway to delete the user's account data, as a Callable. call resolves the
 * delUsers endpoint and stores it in the inherited mUrl. It then passes an empty
 * DeleteAccountRequest to processTask and logs the result at debug level. The hook overrides
 * mirror CheckAccountHttpApi, except that building a valid body also sends an analytics report. As
 * a result, each attempt that passes validation is recorded.
 */
package com.huawei.wallet.ui.setting.walletservice;

import android.content.Context;

import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.server.config.AddressNameMgr;
import com.huawei.wallet.server.http.HttpConnTaskEx;

import java.util.concurrent.Callable;

public class DeleteAccountHttpApi extends
        HttpConnTaskEx<DeleteAccountResponse, DeleteAccountRequest> implements
        Callable<DeleteAccountResponse> {

    public static final String DELETE_ACCOUNT_PATH = "api/v1/client/delUsers";

    public static final String LOG_TAG = DeleteAccountHttpApi.class.getSimpleName();

    public DeleteAccountHttpApi(Context context, String mUrl) {
        super(context, mUrl);
    }

    public DeleteAccountHttpApi(Context context) {
        super(context, null);
    }

    @Override
    public DeleteAccountResponse call() throws Exception {
        // Resolved each time, so a URL given to the constructor is replaced.
        String url = AddressNameMgr.getInstance().getRestfulAddress(DELETE_ACCOUNT_PATH,
                "WalletGateway", null, mContext);
        setUrl(url);
        // The request has no fields of its own, so everything it sends comes from the base request
        // class.
        DeleteAccountRequest request = new DeleteAccountRequest();
        DeleteAccountResponse response = processTask(request);
        LogC.debug(LOG_TAG, "CheckAccountRequest:" + response);
        return response;
    }

    @Override
    public String getTag() {
        return LOG_TAG;
    }

    @Override
    public String prepareRequestStr(DeleteAccountRequest request) {
        // With no extra fields, validity rests only on the base class's isParamsValid.
        if (request == null || !request.isParamsValid()) {
            LogC.errorWithFlagRaw(LOG_TAG, " prepareRequestStr, params invalid.", false);
            return null;
        }
        // Sent only after validation passes, so an invalid request leaves just the error log
        // behind.
        BaseHianalyticsUtil.reportLogImmediately(LOG_TAG, "prepareRequestStr|");
        return createRequestStr(request);
    }

    @Override
    public String getCommand() {
        return DELETE_ACCOUNT_PATH;
    }

    @Override
    public DeleteAccountResponse readSuccessResponse(String responseStr) {
        DeleteAccountResponse responseData;
        responseData = resolveResponseData(new DeleteAccountResponse(), responseStr);
        // A null result from resolveResponseData skips logging and reporting and is returned as
        // is.
        if (responseData != null) {
            LogC.infoWithFlag(LOG_TAG, "readSuccessResponse :" + responseData.getReturnCode(),
                    false);
            // A non-zero return code is reported with the command path, code and description.
            if (responseData.getReturnCode() != 0) {
                BaseHianalyticsUtil.reportLogImmediately(LOG_TAG,
                        "readSuccessResponse, commander= " + getCommand() + ", returnCode"
                                + " = " + responseData.returnCode + ", returnDesc = "
                                + responseData.returnDesc);
            }
        }
        return responseData;
    }

    @Override
    public DeleteAccountResponse readErrorResponse(int errorCode) {
        // Only the error code is known here, so the reported description is the base default.
        DeleteAccountResponse responseData = new DeleteAccountResponse();
        responseData.setReturnCode(errorCode);
        LogC.infoWithFlag(getTag(), "readErrorResponse returnCode = " + responseData.returnCode,
                false);
        BaseHianalyticsUtil.reportLogImmediately(LOG_TAG,
                "readErrorResponse, commander= " + getCommand() + ", returnCode = "
                        + responseData.returnCode + ", returnDesc = "
                        + responseData.returnDesc);
        return responseData;
    }

    public void setUrl(String url) {
        this.mUrl = url;
    }
}
