/*
 * Polls the transaction query service by plugging a CommonServiceImpl query and a return-code
 * classifier into the generic polling loop. queryData never hands the loop null. processResult
 * turns each response's return code, transaction status and error code into a PollingStatus. The
 * two start methods differ only in the attempt count and per-attempt limit they pass to execute.
 */
package com.huawei.wallet.business.huaweicard.base.service.polling;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.wallet.business.huaweicard.base.request.QueryTransactionRequest;
import com.huawei.wallet.business.huaweicard.base.response.QueryTransactionResponse;
import com.huawei.wallet.business.huaweicard.base.service.CommonServiceImpl;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.utils.EnvironmentUtil;
import com.huawei.wallet.utils.StringUtil;

import java.util.Arrays;
import java.util.List;

public class HcardBasePollingService extends
        AbsPollingService<QueryTransactionRequest, QueryTransactionResponse> {
    public static final String LOG_TAG = "HcardBasePollingService";

    /**
     * 普通轮询 10次
     */
    public static final int SHORT_MAX_COUNT = 10;
    /**
     * Per-attempt limit for short polling; with 10 attempts a run lasts about 20 seconds at most.
     */
    public static final int SHORT_DURATION_MS = 2 * 1000;

    /**
     * 长轮询
     */
    public static final int LONG_DURATION_MS = 5 * 1000;
    //40101
    public static final String LONG_WAIT_ERROR_CODE = "00040101";

    public static final List<Integer> TIMEOUT_CODES = Arrays.asList(-1, -11, -2);

    /**
     * Long polling makes 20 attempts of up to 5 seconds, about 100 seconds, or 14 attempts, about
     * 70 seconds, in a test environment.
     */
    public static final int LONG_MAX_COUNT = EnvironmentUtil.isTestEnvironment() ? 14 : 20;

    @NonNull
    @Override
    public QueryTransactionResponse queryData(QueryTransactionRequest request) {
        QueryTransactionResponse response = new CommonServiceImpl(BaseCommonContext.getContext())
                .queryTransaction(request);
        if (response == null) {
            LogHuaweiCard.error(LOG_TAG, "response is null...", false);
            // An empty response replaces null so the loop still has a value to classify and to
            // pass to onComplete.
            response = new QueryTransactionResponse();
        }
        return response;
    }

    @Override
    @NonNull
    public PollingStatus processResult(QueryTransactionResponse response) {
        if (response == null) {
            return PollingStatus.FAILED;
        }
        int returnCode = response.getReturnCode();
        String orderState = response.getTransStatus();
        LogHuaweiCard.info(LOG_TAG, "deal response... | code = " + returnCode + ", status = " + orderState,
                false);

        // Return code 0 is decided by the status alone: "SUCCESS" in any letter case gives
        // SUCCESS, an empty status gives FAILED, and any other text keeps polling.
        if (returnCode == 0) {
            if (TextUtils.isEmpty(orderState)) {
                return PollingStatus.FAILED;
            }
            if ("SUCCESS".equalsIgnoreCase(orderState)) {
                return PollingStatus.SUCCESS;
            } else {
                return PollingStatus.PROCESS;
            }

        } else {
            // 判断是否为超时
            if (TextUtils.isEmpty(orderState)) {
                // With no status, only error code 00040101 ends the run as TIMEOUT; any other
                // error code, including none, keeps polling.
                if (StringUtil.isEqual(response.getErrorCode(), LONG_WAIT_ERROR_CODE)) {
                    LogHuaweiCard.error(LOG_TAG, "long time query error", false);
                    return PollingStatus.TIMEOUT;
                }
                LogHuaweiCard.info(LOG_TAG, "Still processing with " + response.getErrorCode(), false);
                return PollingStatus.PROCESS;

            } else {
                // With a status present the return code decides: -1, -11 or -2 give TIMEOUT, 2
                // keeps polling, and anything else, such as 5, gives FAILED.
                if (TIMEOUT_CODES.contains(returnCode)) {
                    return PollingStatus.TIMEOUT;
                } else if (returnCode == 2) {// 处理中
                    return PollingStatus.PROCESS;
                } else {
                    return PollingStatus.FAILED;
                }
            }
        }
    }

    /**
     * 普通轮询
     *
     * @param key      请求参数
     * @param callback 回调
     */
    public void startShortPolling(@NonNull QueryTransactionRequest key, @NonNull Callback<QueryTransactionResponse> callback) {
        execute(key, callback, SHORT_MAX_COUNT, SHORT_DURATION_MS);
    }

    /**
     * 长轮询
     *
     * @param key      请求参数
     * @param callback 回调
     */
    public void startLongPolling(@NonNull QueryTransactionRequest key, @NonNull Callback<QueryTransactionResponse> callback) {
        execute(key, callback, LONG_MAX_COUNT, LONG_DURATION_MS);
    }
}
