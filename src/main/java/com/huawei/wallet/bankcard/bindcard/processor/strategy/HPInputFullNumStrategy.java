/*
 * Extends the card-number check flow of HPInputBaseStrategy by choosing the opening task after
 * identification succeeds. processNext reads the identify result in bindCardInfo and starts one
 * follow-up processor with the same bindCardInfo. When that result is null, it starts none.
 */
package com.huawei.wallet.bankcard.bindcard.processor.strategy;

import android.app.Activity;

import com.huawei.nfc.carrera.logic.oversea.model.DBCombinationBankCardInfo;
import com.huawei.nfc.carrera.ui.bindcard.InputCardNumActivityUtil;
import com.huawei.nfc.carrera.ui.bindcard.cup.view.InputCardNumCupBaseView;
import com.huawei.wallet.bankcard.bindcard.processor.task.HPConvergenceTask;
import com.huawei.wallet.bankcard.bindcard.processor.task.HPNoInput20Task;
import com.huawei.wallet.bankcard.bindcard.processor.task.HPToken10LocalTask;
import com.huawei.wallet.business.financialcommon.api.model.IdentifyCardResult;
import com.huawei.wallet.model.unicard.UniCardInfo;
import com.huawei.wallet.util.CommonUtil;

public class HPInputFullNumStrategy extends HPInputBaseStrategy {
    public HPInputFullNumStrategy(Activity activity, InputCardNumCupBaseView inputCardNumCupBaseView) {
        super(activity, inputCardNumCupBaseView);
    }

    @Override // com.huawei.wallet.bankcard.bindcard.processor.BaseProcessor
    public void processNext() {
        super.processNext();
        IdentifyCardResult identifyResult = this.bindCardInfo.getIdentifyResult();
        // With no identify result, only a log line is written and no processor is started.
        if (identifyResult == null) {
            logMessage("identifyCardResult is null");
        } else if (!CommonUtil.isDeviceUnsupported() && InputCardNumActivityUtil.isHuaweiCard(this.bindCardInfo.getInputCardNumVariable(), this.bindCardInfo.getCardNumber())) {
            logAndReport("huaweiCard open card");
            // New card records replace the old ones: the product id comes from the input
            // variable's name and the issuer id from the identify result.
            UniCardInfo uniCardInfo = new UniCardInfo();
            uniCardInfo.setBankProductID(this.bindCardInfo.getInputCardNumVariable().getName());
            this.bindCardInfo.setUniCardInfo(uniCardInfo);
            DBCombinationBankCardInfo dBCombinationBankCardInfo = new DBCombinationBankCardInfo();
            dBCombinationBankCardInfo.setIssuerId(identifyResult.getIssuerId());
            this.bindCardInfo.setDbBankCardInfo(dBCombinationBankCardInfo);
            this.parentProcessor = new HPVerifyPwdStrategy(this.activityRef.get());
            this.parentProcessor.startProcess(this.bindCardInfo);
        } else if (identifyResult.isPetalBound()) {
            logAndReport("2.0 open card");
            this.parentProcessor = new HPNoInput20Task(this.activityRef.get());
            this.parentProcessor.startProcess(this.bindCardInfo);
        } else if (identifyResult.isPetalVerified()) {
            logAndReport("petal open card");
            this.parentProcessor = new HPConvergenceTask(this.activityRef.get());
            this.parentProcessor.startProcess(this.bindCardInfo);
        } else {
            // A card that matches no earlier branch falls through to HPToken10LocalTask.
            logAndReport("open local 1.0");
            this.parentProcessor = new HPToken10LocalTask(this.activityRef.get());
            this.parentProcessor.startProcess(this.bindCardInfo);
        }
    }
}
