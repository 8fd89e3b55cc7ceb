/*
 * Checks, on a worker thread, whether the eSE finished initialising and whether
 * checkAracStatus(false) reports the accepted status, then posts one result code to an optional
 * result task. The second check runs only after the first has passed, and either failure ends with
 * -3; otherwise the code is 0.
 */
package com.huawei.nfc.carrera.logic.cardoperate.cup;

import android.content.Context;

import com.huawei.nfc.carrera.logic.cardoperate.cup.check.CupServiceInitChecker;
import com.huawei.wallet.base.WalletProcessTrace;
import com.huawei.wallet.commonbase.log.LogC;

class InstallCUPSSDTask extends WalletProcessTrace implements Runnable {
    public static final String TAG = "InstallCUPSSDTask";

    public final InstallCUPSSDResultTask resultTask;

    public final CupServiceInitChecker serviceInitChecker;

    public InstallCUPSSDTask(Context context, InstallCUPSSDResultTask resultTask) {
        this.resultTask = resultTask;
        this.serviceInitChecker = new CupServiceInitChecker(context);
    }

    @Override
    public void run() {
        // Stays 0 only when both checks pass; both failure branches set the same -3, so the caller
        // cannot tell which check failed.
        int resultCode = 0;
        LogC.i(TAG, "InstallCUPSSDTask checkEseInitStatus() start!", false);
        if (!serviceInitChecker.isEseInitSuccessful()) {
            LogC.e(TAG, "InstallCUPSSDTask err : checkEseInitStatus fail!", false);
            resultCode = -3;
        } else {
            LogC.i(TAG, "InstallCUPSSDTask checkEseInitStatus() success!", false);

            int cupssdStatus = serviceInitChecker.checkAracStatus(false);

            LogC.i(TAG, "InstallCUPSSDTask checkEseCUPSSDStatus(), " + cupssdStatus, false);

            // Only the exact value 100000 counts as passing; any other status, for example 0,
            // gives -3.
            if (cupssdStatus != 100000) {
                resultCode = -3;
                LogC.e(TAG, "InstallCUPSSDTask err : checkEseCUPSSDStatus fail!", false);
            } else {
                LogC.i(TAG, "InstallCUPSSDTask checkEseCUPSSDStatus success!", false);
            }
        }

        // When resultTask is null the outcome is only logged and nothing is posted.
        if (resultTask != null) {
            resultTask.postResult(resultCode);
        }
    }



    @Override
    public void setProcessPrefix(String prefix, String fromActionName) {
        // The incoming fromActionName is dropped and this task's fixed label is used, so traces
        // name this task whatever the caller passed.
        super.setProcessPrefix(prefix, "InstallCUPSSDTask|");
    }
}
