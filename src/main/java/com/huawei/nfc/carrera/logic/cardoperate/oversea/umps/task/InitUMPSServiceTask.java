/*
 * Runs two eSE checks in order and reports one result code to an optional callback. The
 * init-status check runs first, and any value other than 100000 is reported and ends the run.
 * Otherwise checkEseArac runs: its 100000 becomes 0 for the callback, and any other code is passed
 * on unchanged. The outcome of each step goes to the report utility before the branch is taken.
 */
package com.huawei.nfc.carrera.logic.cardoperate.oversea.umps.task;

import android.content.Context;

import com.huawei.nfc.carrera.logic.cardoperate.oversea.umps.check.UMPSServiceInitChecker;
import com.huawei.nfc.carrera.logic.cardoperate.oversea.umps.task.callback.InitUMPSServiceResultTask;
import com.huawei.nfc.carrera.logic.tsm.TSMOperateResponse;
import com.huawei.wallet.bankcard.report.OpenUMPSCardReportUtil;
import com.huawei.wallet.base.WalletProcessTrace;
import com.huawei.wallet.commonbase.log.LogC;

public class InitUMPSServiceTask extends WalletProcessTrace implements Runnable {
    public static final String TAG = "InitUMPSServiceTask";
    public final InitUMPSServiceResultTask resultCallback;
    public final UMPSServiceInitChecker serviceInitChecker;

    public InitUMPSServiceTask(Context context, InitUMPSServiceResultTask initUMPSServiceResultTask) {
        this.resultCallback = initUMPSServiceResultTask;
        this.serviceInitChecker = new UMPSServiceInitChecker(context);
        // The checker is given this task's prefix as it stands at construction, so a later
        // setProcessPrefix call on the task does not reach the checker.
        this.serviceInitChecker.setProcessPrefix(getProcessPrefix(), null);
    }

    /**
     * With a null callback the result is dropped and nothing is thrown.
     */
    private void notifyResult(int resultCode) {
        if (this.resultCallback != null) {
            this.resultCallback.postResult(resultCode);
        }
    }

    @Override
    public void run() {
        int eseStatusCheckResult = this.serviceInitChecker.checkAndGetEseInitStatus();
        OpenUMPSCardReportUtil.reportInitEse(eseStatusCheckResult);
        // 100000 is the success code of both checks
        if (eseStatusCheckResult != 100000) {
            notifyResult(eseStatusCheckResult);
            return;
        }
        TSMOperateResponse operateResponse = this.serviceInitChecker.checkEseArac();
        OpenUMPSCardReportUtil.reportInstallSsd(operateResponse);
        if (operateResponse.getResultCode() == 100000) {
            LogC.info(TAG, getSubProcessPrefix() + "InitUMPSServiceTask check success", false);
            // A full pass reports 0, not 100000, so callers see 0 as success while failures keep
            // the checker's own codes.
            notifyResult(0);
            return;
        }
        LogC.error(TAG, getSubProcessPrefix() + "InitUMPSServiceTask err : checkEseInitStatus fail!", false);
        notifyResult(operateResponse.getResultCode());
    }

    @Override
    public void setProcessPrefix(String subTag, String strDivider) {
        // The caller's divider is ignored, and this task's name is always used as the divider.
        super.setProcessPrefix(subTag, "InitUMPSServiceTask|");
    }
}
