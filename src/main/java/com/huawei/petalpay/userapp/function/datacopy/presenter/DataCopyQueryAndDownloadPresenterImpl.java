/*
 * Backs the data copy list screen: queryList fetches the data copy records, and downloadPdf
 * fetches the document for one application number. Each method wraps a request in a task with a
 * ResultCall, hands the task to ThreadPoolManagerUtils.execute, and lets the callback send the
 * response to the DataCopyQueryView that init caches. Only result code "000000" counts as success;
 * every other code, including the "-99" a task puts in place of a missing response, is reported to
 * DevOps BI as a failure and shown to the user. init must run first, or the callbacks log a
 * warning and drop their results.
 */
package com.huawei.petalpay.userapp.function.datacopy.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.userapp.function.datacopy.http.requeset.DataCopyDownloadRequest;
import com.huawei.petalpay.userapp.function.datacopy.http.requeset.DataCopyQueryListRequest;
import com.huawei.petalpay.userapp.function.datacopy.http.response.DataCopyDownloadResponse;
import com.huawei.petalpay.userapp.function.datacopy.http.response.DataCopyQueryListResponse;
import com.huawei.petalpay.userapp.function.datacopy.task.DataCopyDownloadTask;
import com.huawei.petalpay.userapp.function.datacopy.task.DataCopyQueryTask;
import com.huawei.petalpay.userapp.function.datacopy.ui.view.DataCopyQueryView;
import com.huawei.petalpay.usercommon.base.bi.DevOpsBiUtil;
import com.huawei.petalpay.usercommon.base.mvp.ResultCall;
import com.huawei.petalpay.usercommon.base.thread.ThreadPoolManagerUtils;

/**
 * Presenter for querying and downloading data copies
 *
 */
public class DataCopyQueryAndDownloadPresenterImpl extends DataCopyPresenter {
    private static final String TAG = "DataCopyQueryAndDownloadPresenterImpl";

    /**
     * Set once by init. It is null when no view was attached, and then both callbacks discard
     * their responses.
     */
    private DataCopyQueryView dataCopyQueryView;

    @Override
    public void init() {
        // The cast assumes that the attached view implements DataCopyQueryView.
        if (null != getView()) {
            dataCopyQueryView = (DataCopyQueryView) getView();
        }
    }

    /**
     * query data copy list
     *
     * @param context context
     */
    public void queryList(Context context) {
        LogPetalPay.info(TAG, "queryList start.", false);
        // No fields are set on the list request here; the task receives it empty, together with
        // the caller's context.
        DataCopyQueryListRequest dataCopyQueryListRequest = new DataCopyQueryListRequest();
        DataCopyQueryTask dataCopyQueryTask = new DataCopyQueryTask(context,
                dataCopyQueryListRequest, new ResultCall<DataCopyQueryListResponse>() {
            @Override
            public void onResult(DataCopyQueryListResponse response) {
                if (dataCopyQueryView == null) {
                    LogPetalPay.warn(TAG, "queryList|dataCopyQueryView is null.", false);
                    return;
                }
                // On success the list is passed to showDataList exactly as the response holds it.
                // This is reported with DevOpsBiUtil.report rather than reportSuccess, which the
                // download and apply paths use, under event "Wallet_PetalPay_033004".
                if (TextUtils.equals(response.getResultCode(), "000000")) {
                    LogPetalPay.info(TAG, "queryList success ", false);
                    DevOpsBiUtil.report("Wallet_PetalPay_033",
                        "Wallet_PetalPay_033004", response.getResultCode());
                    dataCopyQueryView.showDataList(response.getDataCopyList());
                } else {
                    LogPetalPay.warn(TAG, "queryList failed ", false);
                    DevOpsBiUtil.reportFail("Wallet_PetalPay_033",
                        "Wallet_PetalPay_033004", response.getResultCode(), response.getDisplayMsg());
                    // List failures go to showMessage, while download and apply failures open a
                    // dialog through showDialog.
                    dataCopyQueryView.showMessage(response.getResultCode(), response.getDisplayMsg());
                }
            }
        });

        ThreadPoolManagerUtils.execute(TAG, "queryList", dataCopyQueryTask);
    }

    /**
     * download pdf
     *
     * @param context    context
     * @param applyNbner apply number
     */
    public void downloadPdf(Context context, String applyNbner) {
        LogPetalPay.info(TAG, "downloadPDF start.", false);
        DataCopyDownloadRequest dataCopyDownloadRequest = new DataCopyDownloadRequest();
        // The application number is copied into the request unchanged; a null or empty value is
        // not rejected here.
        dataCopyDownloadRequest.setApplyNo(applyNbner);
        DataCopyDownloadTask dataCopyDownloadTask = new DataCopyDownloadTask(context,
                dataCopyDownloadRequest, new ResultCall<DataCopyDownloadResponse>() {
            @Override
            public void onResult(DataCopyDownloadResponse response) {
                if (dataCopyQueryView == null) {
                    LogPetalPay.warn(TAG, "downloadPDF|dataCopyQueryView is null.", false);
                    return;
                }
                // On success the whole response object goes to showDownloadResult, so the view
                // reads whatever fields it needs. Failures report event "Wallet_PetalPay_033005"
                // with the display message and open a dialog.
                if (TextUtils.equals(response.getResultCode(), "000000")) {
                    LogPetalPay.info(TAG, "downloadPDF success ", false);
                    DevOpsBiUtil.reportSuccess("Wallet_PetalPay_033",
                        "Wallet_PetalPay_033005", response.getResultCode());
                    dataCopyQueryView.showDownloadResult(response);
                } else {
                    LogPetalPay.warn(TAG, "downloadPDF failed ", false);
                    DevOpsBiUtil.reportFail("Wallet_PetalPay_033",
                        "Wallet_PetalPay_033005", response.getResultCode(), response.getDisplayMsg());
                    dataCopyQueryView.showDialog(response.getResultCode(), response.getDisplayMsg());
                }
            }
        });
        // The callback runs inside the task's run method, so the view methods are called on
        // whatever thread ThreadPoolManagerUtils uses to run the task.
        ThreadPoolManagerUtils.execute(TAG, "downloadPDF", dataCopyDownloadTask);
    }
}
