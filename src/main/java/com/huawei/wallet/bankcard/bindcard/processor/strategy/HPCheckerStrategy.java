/*
 * Runs the bind-card checks through BindCardCheckManager and, when they pass, moves on to
 * HPVerifyPwdStrategy. The check info is built once in the constructor, and startProcess adds
 * per-run settings to it before starting the manager. Activity results are forwarded to the
 * manager while the checks run.
 */
package com.huawei.wallet.bankcard.bindcard.processor.strategy;

import android.app.Activity;
import android.content.Intent;

import com.huawei.wallet.bankcard.bindcard.model.GuideBindCardInfo;
import com.huawei.wallet.bankcard.bindcard.processor.BaseProcessor;
import com.huawei.wallet.bankcard.checker.BindCardCheckManager;
import com.huawei.wallet.bankcard.checker.model.BindCardCheckInfo;
import com.huawei.wallet.base.bi.CardBiInfo;

public class HPCheckerStrategy extends BaseProcessor {
    public BindCardCheckManager checkManager;
    public BindCardCheckInfo checkInfo = new BindCardCheckInfo();

    public HPCheckerStrategy(Activity activity) {
        super(activity);
        // The BI info records the hosting activity's simple class name as the jump source.
        CardBiInfo cardBiInfo = CardBiInfo.getCardBiInfo(activity.getIntent());
        cardBiInfo.setJumpScr(activity.getClass().getSimpleName());
        this.checkInfo.setCardBiInfo(cardBiInfo);
        this.checkInfo.setNeedSetPwd(true);
        this.checkManager = new BindCardCheckManager(activity, this.checkInfo);
    }

    @Override // com.huawei.wallet.bankcard.bindcard.processor.BaseProcessor
    public void startProcess(GuideBindCardInfo guideBindCardInfo) {
        super.startProcess(guideBindCardInfo);
        // The check gets a maximum retry count of 2, and card opening is requested only when quick
        // bind is enabled.
        this.checkInfo.setMaxRetry(2);
        this.checkInfo.setNeedOpenCard(this.bindCardInfo.getQuickBindEnabled());
        this.checkManager.start((i, i2, str) -> onCheckResult(i, i2, str), 218);
    }

    @Override // com.huawei.wallet.bankcard.bindcard.processor.BaseProcessor
    public void onProcessActivityResult(int i, int i2, Intent intent) {
        super.onProcessActivityResult(i, i2, intent);
        this.checkManager.onActivityResult(i, i2, intent);
    }

    @Override // com.huawei.wallet.bankcard.bindcard.processor.BaseProcessor
    public void processNext() {
        super.processNext();
        this.parentProcessor = new HPVerifyPwdStrategy(this.activityRef.get());
        this.parentProcessor.startProcess(this.bindCardInfo);
    }

    public final void onCheckResult(int i, int i2, String str) {
        // handlesResult is true only for result code -4 and false for every other code, including
        // 0.
        this.handlesResult = i == -4;
        logAndReport("check resultCode is " + i + ",message is " + str);
        // Code 0 proceeds; any other code ends with a server error.
        if (i == 0) {
            proceedToNext();
        } else {
            showServerError(false);
        }
    }
}
