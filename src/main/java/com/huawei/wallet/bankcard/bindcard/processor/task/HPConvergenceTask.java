/*
 * Opens the manual bind card screen from a card identification result that carries account
 * details. startProcess needs the input variable, the identification result and its PetalInfo, and
 * it stops with a log when any one is missing. Otherwise it builds the identification result
 * intent and adds extras from PetalInfo: real-name query state, pay password state, eid name,
 * registration state, ID number and mobile number. It then starts the screen with the bank code,
 * name, card type and logo.
 */
package com.huawei.wallet.bankcard.bindcard.processor.task;

import android.app.Activity;
import android.content.Intent;

import com.huawei.nfc.carrera.ui.bindcard.InputCardNumActivityUtil;
import com.huawei.nfc.carrera.ui.bindcard.model.InputCardNumVariable;
import com.huawei.wallet.bankcard.bindcard.model.GuideBindCardInfo;
import com.huawei.wallet.bankcard.bindcard.processor.BaseProcessor;
import com.huawei.wallet.bankcard.convergence.utils.PetalCardOpenUtil;
import com.huawei.wallet.business.financialcommon.api.model.IdentifyCardResult;
import com.huawei.wallet.business.financialcommon.api.model.PetalInfo;

public class HPConvergenceTask extends BaseProcessor {
    public HPConvergenceTask(Activity activity) {
        super(activity);
    }

    @Override
    public void startProcess(GuideBindCardInfo guideBindCardInfo) {
        super.startProcess(guideBindCardInfo);
        // A missing input ends the process after a log, with no screen started and no further
        // callback.
        InputCardNumVariable inputCardNumVariable = guideBindCardInfo.getInputCardNumVariable();
        if (inputCardNumVariable == null) {
            logMessage("variable is null");
            return;
        }
        IdentifyCardResult identifyResult = guideBindCardInfo.getIdentifyResult();
        if (identifyResult == null) {
            logMessage("IdentifyCardResult is null");
            return;
        }
        PetalInfo petalInfo = identifyResult.getPetalInfo();
        if (petalInfo == null) {
            logMessage("petalInfo is null");
            return;
        }
        logMessage(", start PetalManualBindCardActivity");
        // The extras below are added on top of what this builder puts into the intent.
        Intent buildIdentifyResultIntent = InputCardNumActivityUtil.buildIdentifyResultIntent(this.activityRef.get(), identifyResult, inputCardNumVariable);
        buildIdentifyResultIntent.putExtra("petalHasQueryReal", petalInfo.isPetalHasQueryRealName());
        buildIdentifyResultIntent.putExtra("hasSetPwd", petalInfo.isHasSetPayPwd());
        buildIdentifyResultIntent.putExtra("eidName", petalInfo.getEidName());
        buildIdentifyResultIntent.putExtra("isRegister", petalInfo.isHasRegisterPetalAccount());
        buildIdentifyResultIntent.putExtra("idNo", petalInfo.getIdNum());
        buildIdentifyResultIntent.putExtra("mobileNo", petalInfo.getMobileNo());
        PetalCardOpenUtil.startManualBindCard(this.activityRef.get(), buildIdentifyResultIntent, petalInfo.getPetalBankCode(), petalInfo.getPetalBankName(), petalInfo.getPetalBardType(), petalInfo.getPetalBankLogo());
    }
}
