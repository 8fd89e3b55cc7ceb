/*
 * Drives the data copy apply screen: it fetches a configured download address from the common
 * parameter service and submits a data copy application with a temporary token. Both operations
 * are handed to ThreadPoolManagerUtils.execute, and their outcomes reach the screen through the
 * DataCopyApplyView that init caches from getView(). init has to run first, because the apply
 * callback drops its result while that field is null. A result code of "000000" is treated as
 * success; any other code, including the "-99" put in place of a missing response, is shown to the
 * user as an error.
 */
package com.huawei.petalpay.userapp.function.datacopy.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.userapp.function.datacopy.http.requeset.DataCopyApplyRequest;
import com.huawei.petalpay.userapp.function.datacopy.http.response.DataCopyApplyResponse;
import com.huawei.petalpay.userapp.function.datacopy.task.DataCopyApplyTask;
import com.huawei.petalpay.userapp.function.datacopy.ui.view.DataCopyApplyView;
import com.huawei.petalpay.usercommon.base.bean.ParamInfo;
import com.huawei.petalpay.usercommon.base.bean.ParamRequestBody;
import com.huawei.petalpay.usercommon.base.bi.DevOpsBiUtil;
import com.huawei.petalpay.usercommon.base.mvp.ResultCall;
import com.huawei.petalpay.usercommon.base.service.CommonServiceImp;
import com.huawei.petalpay.usercommon.base.service.http.request.QueryCommonParamsRequest;
import com.huawei.petalpay.usercommon.base.service.http.response.QueryCommonParamsResponse;
import com.huawei.petalpay.usercommon.base.thread.ThreadPoolManagerUtils;

import java.util.List;

/**
 * Presenter for applying for a data copy
 *
 */
public class DataCopyApplyPresenterImpl extends DataCopyPresenter {
    private static final String TAG = "DataCopyApplyPresenterImpl";

    /**
     * Set once by init and read by both result paths instead of calling getView() again; it stays
     * null when no view was attached.
     */
    private DataCopyApplyView dataCopyApplyView;

    @Override
    public void init() {
        // The cast only happens when a view is attached, and it assumes that view implements
        // DataCopyApplyView.
        if (null != getView()) {
            dataCopyApplyView = (DataCopyApplyView) getView();
        }
    }

    /**
     * 查询参数表
     *
     */
    private void queryDownloadPath() {
        // Builds a query for the single parameter with group "CUST_BUS" and code
        // "DATA_COPY_DOWNLOAD_ADDRESS", asks for no bank list, and uses the response that
        // queryCommonParamsInfo returns directly.
        QueryCommonParamsRequest queryRequest = new QueryCommonParamsRequest();
        ParamRequestBody paramRequestBody = new ParamRequestBody("CUST_BUS", "DATA_COPY_DOWNLOAD_ADDRESS");
        queryRequest.addParamBody(paramRequestBody);
        queryRequest.setNeedBankList(false);
        CommonServiceImp commonServiceImp = new CommonServiceImp(mContext);
        QueryCommonParamsResponse queryResponse = commonServiceImp.queryCommonParamsInfo(queryRequest);
        // A missing response is replaced by one with code "-99", so it takes the failure branch
        // below instead of being dereferenced as null.
        if (queryResponse == null) {
            queryResponse = new QueryCommonParamsResponse();
            queryResponse.setResultCode("-99");
        }
        if (TextUtils.equals(queryResponse.getResultCode(), "000000")) {
            LogPetalPay.info(TAG, "getDataCopyDownloadPath success.");
            List<ParamInfo> paraListArray = queryResponse.getParaList();
            // A null list or a list with no matching entry gives success without any toast. Each
            // entry whose code matches shows its description, so two matching entries give two
            // toasts.
            if (paraListArray != null) {
                for (ParamInfo info : paraListArray) {
                    if (TextUtils.equals(info.getParamCode(), "DATA_COPY_DOWNLOAD_ADDRESS")) {
                        LogPetalPay.info(TAG, "getDataCopyDownloadPath success. goto next");
                        dataCopyApplyView.showToast5(info.getParamDesc());
                    }
                }
            }
        } else {
            LogPetalPay.info(TAG,
                "getDataCopyDownloadPath fail. returnCode=" + queryResponse.getResultCode());
            // For the substituted "-99" response no display message was set in this method, so
            // showMessage receives whatever a new response object holds.
            dataCopyApplyView.showMessage(queryResponse.getResultCode(), queryResponse.getDisplayMsg());
        }
    }

    /**
     * request the data copy download path
     *
     */
    public void requestDownloadPath() {
        // The query is not called directly here; it is passed to ThreadPoolManagerUtils.execute
        // under the name "getDataCopyDownloadPath", and the result reaches the view only through
        // queryDownloadPath.
        ThreadPoolManagerUtils.execute(TAG, "getDataCopyDownloadPath", this::queryDownloadPath);
    }

    /**
     * apply data copy
     *
     * @param context context
     * @param token temporary token
     */
    public void applyCopy(Context context, String token) {
        LogPetalPay.info(TAG, "applyCopy start.", false);
        DataCopyApplyRequest dataCopyApplyRequest = new DataCopyApplyRequest();
        // The request carries the fixed transaction type "DATA_COPY" and the caller's temporary
        // token, which is not checked here.
        dataCopyApplyRequest.setTransType("DATA_COPY");
        dataCopyApplyRequest.setTemporaryToken(token);
        DataCopyApplyTask dataCopyApplyTask = new DataCopyApplyTask(context,
                dataCopyApplyRequest, new ResultCall<DataCopyApplyResponse>() {
            @Override
            public void onResult(DataCopyApplyResponse response) {
                // Drops the result when init found no view, so a response that arrives without an
                // attached view is only logged.
                if (dataCopyApplyView == null) {
                    LogPetalPay.warn(TAG, "applyCopy|dataCopyApplyView is null.", false);
                    return;
                }
                // On success the loading indicator is hidden and event "Wallet_PetalPay_033003" is
                // reported as a success. On failure the same event is reported with the display
                // message, and a dialog is shown instead of a message.
                if (TextUtils.equals(response.getResultCode(), "000000")) {
                    LogPetalPay.info(TAG, "applyCopy success ", false);
                    DevOpsBiUtil.reportSuccess("Wallet_PetalPay_033",
                        "Wallet_PetalPay_033003", response.getResultCode());
                    dataCopyApplyView.hideLoading();
                } else {
                    LogPetalPay.warn(TAG, "applyCopy failed ", false);
                    DevOpsBiUtil.reportFail("Wallet_PetalPay_033",
                        "Wallet_PetalPay_033003", response.getResultCode(), response.getDisplayMsg());
                    dataCopyApplyView.showDialog(response.getResultCode(), response.getDisplayMsg());
                }
            }
        });
        // applyCopy returns no result of its own; the task builds the response, or a "-99"
        // fallback, and passes it to the callback above.
        ThreadPoolManagerUtils.execute(TAG, "applyCopy", dataCopyApplyTask);
    }
}
