/*
 * Turns the service's reply for a wallet-kit action into the Task result. doExecute runs once the
 * HMS call answers. A non-zero error code becomes an ApiException carrying that code and reason,
 * which is given to tcs.c; otherwise a WalletOutBean is given to tcs.d.
 */
package com.huawei.wallet.walletkit.task;

import android.content.Intent;

import com.huawei.hmf.tasks.TaskCompletionSource;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.common.internal.ResponseErrorCode;
import com.huawei.hms.common.internal.TaskApiCall;
import com.huawei.hms.support.api.client.Status;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.walletkit.client.WalletHmsClient;

public class WalletTaskApiCall extends TaskApiCall<WalletHmsClient, WalletOutBean> {
    public static final String TAG = "WalletTaskApiCall";

    public WalletTaskApiCall(String iAppId, String path, String requestBody) {
        super(iAppId, path, requestBody);
    }

    @Override
    public void doExecute(WalletHmsClient client, ResponseErrorCode error, String response, TaskCompletionSource<WalletOutBean> tcs) {
        LogC.info(TAG, "doExecute ErrorCode: " + error.getErrorCode());
        // Zero is the only success code; any other value, negative included, is a failure and the
        // response string is ignored.
        if (error.getErrorCode() != 0) {
            tcs.c(new ApiException(new Status(error.getErrorCode(), error.getErrorReason())));
        } else {
            WalletOutBean walletRespObj = new WalletOutBean(response);
            // An intent returned by the service takes the place of the raw response
            if (error.getParcelable() != null && error.getParcelable() instanceof Intent) {
                Intent intent = (Intent) error.getParcelable();
                walletRespObj = new WalletOutBean(intent);
            }
            // A bean holds either the intent or the string, so callers such as jumpToAssetPage
            // check getIntent for null.
            tcs.d(walletRespObj);
        }
    }
}
