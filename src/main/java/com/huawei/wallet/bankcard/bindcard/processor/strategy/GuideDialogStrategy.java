/*
 * Runs one bind-card processing step that reports the backup bind status and builds the
 * Petal-or-HuaweiPay guide dialog. The dialog callback either continues to the next step or shows
 * a server error. processNext picks the next processor by usePetal, so setUsePetal must be called
 * before startProcess.
 */
package com.huawei.wallet.bankcard.bindcard.processor.strategy;

import android.app.Activity;

import com.huawei.wallet.bankcard.bindcard.model.GuideBindCardInfo;
import com.huawei.wallet.bankcard.bindcard.processor.BaseProcessor;
import com.huawei.wallet.bankcard.bindcard.processor.task.PetalBindCardTask;
import com.huawei.wallet.bankcard.convergence.report.ConvergenceBindCardReportUtils;
import com.huawei.wallet.bankcard.convergence.ui.GuideOpenPetalOrHPayDialog;

public class GuideDialogStrategy extends BaseProcessor {

    public boolean usePetal = true;

    public GuideDialogStrategy(Activity activity) {
        super(activity);
    }

    @Override
    public void startProcess(GuideBindCardInfo guideBindCardInfo) {
        super.startProcess(guideBindCardInfo);
        Activity activity = this.activityRef.get();
        ConvergenceBindCardReportUtils.reportBackupBindCardStatus(guideBindCardInfo.getCardInfo());
        // usePetal is passed to the dialog here and read again in processNext. Result code 0
        // continues the flow, and any other code ends it with a server error.
        new GuideOpenPetalOrHPayDialog(activity, guideBindCardInfo, this.usePetal, (num, str) -> {
            logAndReport("resultCode is " + num + ",message is " + str);
            if (num.intValue() == 0) {
                proceedToNext();
            } else {
                showServerError(false);
            }
        });
    }

    @Override
    public void processNext() {
        super.processNext();
        // The same bindCardInfo is handed on, so the next processor sees whatever this step stored
        // in it.
        if (this.usePetal) {
            this.parentProcessor = new PetalBindCardTask(this.activityRef.get());
        } else {
            this.parentProcessor = new HPCheckerStrategy(this.activityRef.get());
        }
        this.parentProcessor.startProcess(this.bindCardInfo);
    }

    public void setUsePetal(boolean usePetal) {
        this.usePetal = usePetal;
    }
}
