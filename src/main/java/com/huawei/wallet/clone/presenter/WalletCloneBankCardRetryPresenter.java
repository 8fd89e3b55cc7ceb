/*
 * Retries cloning one bank card that failed. retryCloneCard first looks up a matching local card
 * by issuer id, formatted card number and type. If that card exists with status 2, 1, 95 or 96, it
 * fills the clone card status and tells the view the retry succeeded. Otherwise it converts the
 * entry and starts bank card activation. The activity is held only weakly, and dismissProgress
 * cancels the progress dialog on the UI thread if the activity is still there.
 */
package com.huawei.wallet.clone.presenter;

import android.app.Activity;
import android.content.Intent;

import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.bankcard.bindcard.util.ConvergenceBackupUtil;
import com.huawei.wallet.bankcard.cardlist.entity.WalletCloneCardsEntity;
import com.huawei.wallet.bankcard.cardpackage.util.CardpackageCommonUtils;
import com.huawei.wallet.base.crossdevice.entity.NFCCardsInfoEntity;
import com.huawei.wallet.business.financialcommon.api.bean.WalletCloneCardsBaseEntity;
import com.huawei.wallet.clone.ui.ICloneRetryResultView;
import com.huawei.wallet.clone.utils.WalletCloneDefaultCardUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.UIUtil;

import java.lang.ref.WeakReference;

public class WalletCloneBankCardRetryPresenter {
    public static final String LOG_TAG = "WalletCloneBankCardRetryPresenter";
    /**
     * A weak reference, so this presenter does not keep a finished activity in memory.
     */
    public WeakReference<Activity> activityRef;
    public ICloneRetryResultView retryView;

    public WalletCloneBankCardRetryPresenter(Activity activity, ICloneRetryResultView view) {
        this.activityRef = new WeakReference<>(activity);
        this.retryView = view;
    }

    /**
     * Does nothing if the activity is gone or is not a BaseActivity. The cancel is posted to the
     * UI thread, so any thread may call this.
     */
    public void dismissProgress() {
        Activity activity = activityRef.get();
        if (activity != null && activity instanceof BaseActivity) {
            UIUtil.runOnUiThread(() -> {
                ((BaseActivity) activity).cancelProgress();
            });
        }
    }

    /**
     * 重试迁移失败的银行卡
     */
    public void retryCloneCard(Activity activity, WalletCloneCardsEntity retryCardEntity) {
        // Without the card entity or its NFC info there is nothing to look up, so it logs, hides
        // progress and stops.
        if (retryCardEntity == null || retryCardEntity.getNFCCardsInfoEntity() == null) {
            LogC.errorWithFlagRaw(LOG_TAG, "retryCardEntity or infoEntity is null", false);
            dismissProgress();
            return;
        }
        BaseCardInfo baseCardInfo;
        NFCCardsInfoEntity nfcCardInfoEntity = retryCardEntity.getNFCCardsInfoEntity();
        if (nfcCardInfoEntity != null) {
            // The card number is formatted before the lookup so it matches how local cards are
            // compared.
            baseCardInfo = CardpackageCommonUtils.findCombinationBankCard(nfcCardInfoEntity.getIssuerId(), StringUtil.formatCardNumber(nfcCardInfoEntity.getCardNumber()),
                retryCardEntity.getCardType());
        } else {
            baseCardInfo = null;
        }
        if (baseCardInfo != null) {
            LogC.info(
                LOG_TAG, "reTryCloneCard finish, native has card already, cardStatus = " + baseCardInfo.getCardStatus());
            // Only these four statuses count as already present; a local card with any other
            // status falls through to activation.
            if (baseCardInfo.getCardStatus() == 2 || baseCardInfo.getCardStatus() == 1 || baseCardInfo.getCardStatus() == 95 || baseCardInfo.getCardStatus() == 96) {
                // The intent carries the local card's reference id and is only passed to
                // fillCloneCardStatus together with the retried entity.
                SafeIntent intent = new SafeIntent(new Intent());
                WalletCloneCardsBaseEntity adjustEntity = new WalletCloneCardsEntity();
                adjustEntity.setRefId(baseCardInfo.getReferenceId());
                intent.putExtra("bank_act_cards_list", adjustEntity);
                WalletCloneDefaultCardUtils.fillCloneCardStatus(intent, retryCardEntity);
                retryView.showRetrySuccess();
                return;
            }
        }
        // Uses the activity passed in, not the weak reference, so the caller must pass a live
        // activity.
        ConvergenceBackupUtil.activateBankCard(activity, CardpackageCommonUtils.changeCloneCardToUniCardInfo(retryCardEntity), 63);
    }
}
