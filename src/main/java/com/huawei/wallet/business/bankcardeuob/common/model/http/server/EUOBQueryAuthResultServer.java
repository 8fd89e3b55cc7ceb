/*
 * Polls a remote operation-result endpoint for one request id until it reports an outcome, the
 * caller marks the poll finished, or about ten minutes pass. queryAuthResult builds the request
 * once. It then calls getOperationResult repeatedly while holding this object's monitor, reports
 * each reply through EuobBiReportUtil and sleeps with wait between calls. The volatile finished
 * flag is shared between the loop and setFinished, so another thread can end polling, but the loop
 * only re-reads it after the current wait ends.
 */
package com.huawei.wallet.business.bankcardeuob.common.model.http.server;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.server.card.impl.CommonCardServer;
import com.huawei.wallet.business.bankcardeuob.api.EuobBiReportUtil;
import com.huawei.wallet.business.bankcardeuob.common.callback.QueryAuthResultCallback;
import com.huawei.wallet.business.bankcardeuob.common.model.http.request.GetOperationResultRequest;
import com.huawei.wallet.business.bankcardeuob.common.model.http.response.GetOperationResultResponse;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.restclient.HttpRestClientRequest;

public class EUOBQueryAuthResultServer extends CommonCardServer {
    public static final int POLL_INTERVAL_MS = 5000;
    public static final int QUERY_TIMEOUT_MS = 600000;
    public static final String TAG = "EUOBQueryAuthResultServer";
    public static final String METHOD_GET_OPERATION_RESULT = "tpp.get.operation.result";
    /**
     * Checked before each poll and before the timeout callback; when true, polling ends with no
     * callback.
     */
    public boolean stopped = false;
    /**
     * Volatile so that a setFinished call from another thread is seen by the loop condition.
     */
    public volatile boolean finished = false;

    public EUOBQueryAuthResultServer(Context mContext) {
        super(mContext);
    }

    public EUOBQueryAuthResultServer(Context mContext, String context) {
        super(mContext, context);
    }

    /**
     * Synchronous network call: resolves the server address for the method name under the BankCard
     * group and deserializes the reply into GetOperationResultResponse.
     */
    public final GetOperationResultResponse getOperationResult(GetOperationResultRequest request) {
        LogC.infoWithFlag(TAG, "getOperationResult  start.", false);
        String server_url = getServerAddress("tpp.get.operation.result", "BankCard");
        HttpRestClientRequest httpRestClientRequest = new HttpRestClientRequest(request, "tpp.get.operation.result", this.mContext, server_url);
        GetOperationResultResponse getOperationResultResponse = httpRestClientRequest.doRestClientRequest(GetOperationResultResponse.class);
        LogC.infoWithFlag(TAG, "getOperationResult end", false);
        return getOperationResultResponse;
    }

    /**
     * Does not notify, so a waiting poll loop sees this only after its current five-second wait
     * returns.
     */
    public void setFinished() {
        this.finished = true;
    }

    // Polls every 5 s for up to 10 minutes; result "2" signals a timeout.
    public void queryAuthResult(String requestId, QueryAuthResultCallback callback) {
        GetOperationResultRequest request = new GetOperationResultRequest();
        request.setRequestId(requestId);
        synchronized (this) {
            int timeInterval = 0;
            try {
                // timeInterval starts at 0 and rises by 5000 while it is at most 600000, so at
                // most 121 requests are sent before it reaches 605000.
                while (timeInterval <= 600000 && !this.stopped && !this.finished) {
                    GetOperationResultResponse response = getOperationResult(request);
                    LogC.infoWithFlag(TAG, "query auth result code = " + response.getReturnCode(), false);
                    // Non-zero return codes only count toward the timeout; the result field is
                    // read only on code 0.
                    if (response.getReturnCode() == 0) {
                        EuobBiReportUtil.reportTransferResult(true, "tpp.get.operation.result", null, String.valueOf(response.getReturnCode()));
                        if (TextUtils.equals(response.getResult(), "0")) {
                            this.finished = true;
                            callback.onAuthResult("0");
                        } else if (TextUtils.equals(response.getResult(), "1")) {
                            this.finished = true;
                            callback.onAuthResult("1");
                        } else {
                            LogC.infoWithFlag(TAG, "query auth not finished", false);
                        }
                    }
                    // Runs on every pass, including after the code-0 report above and after a
                    // final result has been delivered.
                    EuobBiReportUtil.reportTransferResult(true, "tpp.get.operation.result", response.getReturnDesc(), String.valueOf(response.getReturnCode()));
                    timeInterval += 5000;
                    // Releases the monitor while sleeping; wait must be called inside the
                    // synchronized block or it throws IllegalMonitorStateException.
                    wait((long) 5000);
                }
                // Timeout result "2" is sent only when the loop ran out of time, not when it ended
                // through a result or the stop flag.
                if (timeInterval > 600000 && !this.finished && !this.stopped) {
                    callback.onAuthResult("2");
                }
            } catch (InterruptedException e) {
                LogC.errorWithFlagRaw(TAG, "wait push operation time out.", false);
            }
        }
    }
}
