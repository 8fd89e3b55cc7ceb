/*
 * Starts Petal card binding. Cards already in an active status are sent to the active-card screen;
 * all others go through the UnionPay authorization dialog. The strategy itself is the dialog
 * callback. On success it stores the auth phone in bindCardInfo and moves on to
 * HPGetPetalCardInfoTask.
 */
package com.huawei.wallet.bankcard.bindcard.processor.strategy;

import android.app.Activity;

import com.huawei.nfc.carrera.logic.cardinfo.callback.CommonCallBack;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.carrera.ui.carddetail.util.CardDetailJumpUtil;
import com.huawei.nfc.carrera.ui.carddetail.util.CardStatusUtil;
import com.huawei.wallet.bankcard.bindcard.model.GuideBindCardInfo;
import com.huawei.wallet.bankcard.bindcard.processor.BaseProcessor;
import com.huawei.wallet.bankcard.bindcard.processor.task.HPGetPetalCardInfoTask;
import com.huawei.wallet.bankcard.uprealname.ui.activity.UPRealNameEditActivity;
import com.huawei.wallet.base.bi.CardBiInfo;
import com.huawei.wallet.nfc.bankcard.unionpay.authmanager.model.UnionPayAuthInfo;
import com.huawei.wallet.nfc.bankcard.unionpay.authmanager.processor.UnionPayShowAuthDialogProcessor;
import com.huawei.wallet.utils.WalletActivityManager;

public class HPPetalCardStrategy extends BaseProcessor implements CommonCallBack<UnionPayAuthInfo, ErrorInfo> {
    public HPPetalCardStrategy(Activity activity) {
        super(activity);
    }

    @Override // com.huawei.wallet.bankcard.bindcard.processor.BaseProcessor
    public void startProcess(GuideBindCardInfo guideBindCardInfo) {
        super.startProcess(guideBindCardInfo);
        // An active card leaves this flow: the jump uses mode 13, then the processor exits through
        // showServerError(false).
        if (CardStatusUtil.isActiveStatus(guideBindCardInfo.getDbBankCardInfo().getCardStatus())) {
            logMessage("process jumpToActiveCardActivity");
            CardDetailJumpUtil.jumpToActiveCardWithMode(this.activityRef.get(), guideBindCardInfo.getDbBankCardInfo(), 13);
            showServerError(false);
            return;
        }
        processUnionPayAuth();
    }

    private void processUnionPayAuth() {
        logMessage("process auth UnionPay");
        UnionPayAuthInfo unionPayAuthInfo = new UnionPayAuthInfo();
        Activity activity = this.activityRef.get();
        unionPayAuthInfo.setCardBiInfo(CardBiInfo.getCardBiInfo(activity.getIntent()));
        int cardIndex = this.bindCardInfo.getCardIndex();
        // The entrance type follows the card index: 74 is swipe card, 75 payment code, and any
        // other index the card list detail.
        if (cardIndex != 74) {
            if (cardIndex != 75) {
                unionPayAuthInfo.setFromType("card_list_detail_entrance");
            } else {
                unionPayAuthInfo.setFromType("payment_code_entrance");
            }
        } else {
            unionPayAuthInfo.setFromType("swipe_card_entrance");
        }
        unionPayAuthInfo.setReportEventId("Wallet_021031");
        // Progress is always kept here, whereas ConvergenceBackupStrategy ties it to the
        // quick-bind flag.
        unionPayAuthInfo.setIsNeedKeepProgress(true);
        new UnionPayShowAuthDialogProcessor(activity, this).startProcess(unionPayAuthInfo);
    }

    @Override // com.huawei.wallet.bankcard.bindcard.processor.BaseProcessor
    public void processNext() {
        super.processNext();
        this.parentProcessor = new HPGetPetalCardInfoTask(this.activityRef.get());
        // Hands the shared bindCardInfo, with the auth phone in its verify code, to
        // HPGetPetalCardInfoTask.
        this.parentProcessor.startProcess(this.bindCardInfo);
    }

    @Override
    public void onResult3(int i, UnionPayAuthInfo unionPayAuthInfo, ErrorInfo errorInfo) {
        WalletActivityManager.finishActivitiesByClassName(UPRealNameEditActivity.class.getName());
        // Any nonzero code, or a finished activity, ends the flow; the real-name edit screen is
        // closed first in either case.
        if (i != 0 || !isActivityAlive()) {
            showServerError(false);
            return;
        }
        logAndReport("auth success");
        // A null auth info still proceeds and leaves the verify code unchanged.
        if (unionPayAuthInfo != null) {
            this.bindCardInfo.setVerifyCode(unionPayAuthInfo.getAuthPhoneNo());
        }
        proceedToNext();
    }
}
