/*
 * Queries the activity account for one fixed bank id on a background runnable and acts on the
 * answer. run builds a request, sends it through ActivityServiceImpl with the stored context, and
 * turns a null reply into a response with return code -99. On return code 0 it hands the account
 * status to BankAccountUtil.openAccountBill and reports success. Any other code is reported as a
 * failure with the response's own description and error code. Both outcomes go through
 * reportAccountQueryEvent, which tags every event with the same fixed scene id pair.
 */
package com.huawei.wallet.business.paychange.function.activity.task;

import android.content.Context;

import com.huawei.wallet.business.paychange.base.common.PayChangeBiReportUtil;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.function.activity.reponse.ActivityAccountQueryResponse;
import com.huawei.wallet.business.paychange.function.activity.service.ActivityServiceImpl;
import com.huawei.wallet.business.paychange.function.merge.bankaccount.ui.BankAccountUtil;
import com.huawei.wallet.business.paychange.function.merge.util.MergeReportUtil;
import com.huawei.wallet.business.paychange.function.transfer.request.CommonBaseRequest;
import com.huawei.wallet.commonbase.thread.WalletRunnable;

public class PayChangeAccountTask implements WalletRunnable {
    public static final String TAG = "PayChangeAccountTask";
    public Context context;

    public PayChangeAccountTask(Context context2) {
        this.context = context2;
    }

    @Override
    public void run() {
        ActivityAccountQueryResponse response;
        CommonBaseRequest request = new CommonBaseRequest();
        request.setBankId("CMBC");
        ActivityAccountQueryResponse response2 = new ActivityServiceImpl(this.context).queryAccount(request);
        // A null reply becomes a response with return code -99, so the code below can read fields
        // without null checks and always takes the failure path for it.
        if (response2 == null) {
            LogPayChange.logDebug(TAG, "ActivityAccountQueryRequest is null.", false);
            ActivityAccountQueryResponse response3 = new ActivityAccountQueryResponse();
            response3.returnCode = -99;
            response = response3;
        } else {
            response = response2;
        }
        // Only 0 counts as success; the early return keeps a success from also being reported as a
        // failure.
        if (response.returnCode == 0) {
            LogPayChange.logWarn(TAG, "queryActivityAccount success.", false);
            BankAccountUtil.getInstance().openAccountBill(this.context, response.getAccountStatus());
            // On success the error code and result code are both sent as "0", and the description
            // carries the status, e.g. "accountStatus:" followed by whatever getAccountStatus
            // returns.
            reportAccountQueryEvent(String.valueOf(response.getReturnCode()), "accountStatus:" + response.getAccountStatus(), "0", "0");
            return;
        }
        LogPayChange.logDebug(TAG, "queryActivityAccount fail. code is: " + response.getReturnCode(), false);
        // The result code is derived from the return code by MergeReportUtil.toResultCode, so a
        // null reply is reported as -99 mapped through that call.
        reportAccountQueryEvent(String.valueOf(response.getReturnCode()), response.getResultDesc(), response.getErrorCode(), MergeReportUtil.toResultCode(response.getReturnCode()));
    }

    /**
     * Static, so it needs no task instance; the four strings are forwarded unchanged under the
     * same scene and sub-scene ids on every call.
     */
    public static void reportAccountQueryEvent(String returnCode, String resultDesc, String errorCode, String resultCode) {
        PayChangeBiReportUtil.updateSceneInfo(PayChangeBiReportUtil.getSceneInfo("Wallet_paychange_025", "Wallet_paychange_025001"),
            returnCode, resultDesc, errorCode, resultCode);
    }
}
