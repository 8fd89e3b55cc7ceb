/*
 * Click handler for the error-status button of a card list entry. For card group 1 it branches on
 * status: 92 and 99 fetch the bank's contact number and dial it, 10020 opens the activation screen
 * from a pool thread, and 10100, 10120 and 10330 fetch issuer info and open the bind-card screen
 * in re-add mode. Other statuses and groups do nothing, but every click is still reported to the
 * view-click instrumentation.
 */
package com.huawei.wallet.business.financialoversea.common.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.huawei.base.R;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.bankcardinfo.WalletCardInfoManagerUtil;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.cardinfo.model.BankCardInfo;
import com.huawei.nfc.carrera.logic.cardinfo.model.BankIssuerInfo;
import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.util.Router;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.model.unicard.UniCardInfo;
import com.huawei.wallet.utils.CommonAegisAESManager;
import com.huawei.wallet.utils.JumpToUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.StringUtil;

public class OverseaErrorStatusButtonClickListener implements View.OnClickListener {
    public static final String TAG = "OverseaErrorStatusButtonClickListener";
    public Context context;
    public UniCardInfo cardInfo;

    public OverseaErrorStatusButtonClickListener(Context mContext, UniCardInfo uniCardInfo) {
        this.context = mContext;
        this.cardInfo = uniCardInfo;
    }

    public final void handleCardStatusClick(UniCardInfo uniCardInfo) {
        int cardStatus = uniCardInfo.getCardStatus();
        if (cardStatus == 92 || cardStatus == 99) {
            dialBankService();
        } else if (cardStatus != 10020) {
            if (cardStatus == 10100 || cardStatus == 10120 || cardStatus == 10330) {
                jumpToBindCardActivity();
            }
        } else {
            jumpToActiveCardActivityAsync();
        }
    }

    public final void dialBankService() {
        // Asynchronous lookup by reference id; the result code and card info go to
        // dialContactNumber.
        Router.getCardInfoManager(this.context).queryBankCardInfo(this.cardInfo.getReferenceId(),
                (i, bankCardInfo) -> OverseaErrorStatusButtonClickListener.this.dialContactNumber(i, bankCardInfo));
    }

    public final void jumpToActiveCardActivityAsync() {
        // Builds and starts the activation intent on a pool thread rather than the click thread.
        ThreadPoolFactory.submit(10010, TAG, "jumpToActiveCardActivity", new WalletRunnable() {
            @Override
            public void run() {
                OverseaErrorStatusButtonClickListener.this.jumpToActiveCardActivity();
            }
        });
    }

    public final void jumpToBindCardActivity() {
        // With no stored card for the reference id it only logs; the found card supplies card type
        // and card art for the re-add intent.
        BaseCardInfo card = WalletCardInfoManagerUtil.getCard(this.context, this.cardInfo.getReferenceId());
        if (card == null) {
            LogC.errorWithFlagRaw(TAG, "jumpToBindCardActivity mTaCardInfo == null", false);
            return;
        }
        final BaseCardInfo baseCardInfo = card;
        Router.getCardInfoManager(this.context).queryBankIssuerInfo(this.cardInfo.getBankIssuerID(),
                (i, bankIssuerInfo) -> OverseaErrorStatusButtonClickListener.this.startReAddCard(baseCardInfo, i, bankIssuerInfo));
    }

    public final void dialContactNumber(int i, BankCardInfo bankCardInfo) {
        String str;
        // Result code 0 with non-null info counts as success; a failure or blank number only logs
        // a warning.
        if (i == 0 && bankCardInfo != null) {
            str = bankCardInfo.getContactNumber();
        } else {
            str = "";
        }
        if (!StringUtil.isEmpty(str, true)) {
            JumpToUtil.dialPhone(this.context, str);
            return;
        }
        LogC.warn(TAG, "Service Phone number of bank is empty,Calling canceled.");
    }

    public final void jumpToActiveCardActivity() {
        Bundle bundle = new Bundle();
        bundle.putString("refId", this.cardInfo.getReferenceId());
        // refId is put both before and after this lookup; a missing issuer item shows a generic
        // error toast and starts nothing.
        IssuerInfoItem issuerInfoItem = Router.getCardAndIssuerInfoCache(this.context).getIssuerInfoItem(this.cardInfo.getBankIssuerID());
        if (issuerInfoItem == null) {
            LogC.errorWithFlagRaw(TAG, "jumpToActiveCardActivity issItem == null", false);
            ToastManager.showToast(this.context, R.string.error_other_error);
            return;
        }
        bundle.putInt("issuerMode", issuerInfoItem.getMode());
        bundle.putString("refId", this.cardInfo.getReferenceId());
        bundle.putString("issuer_id", this.cardInfo.getBankIssuerID());
        bundle.putInt("card_type", this.cardInfo.getType());
        Intent safeIntent = new SafeIntent(new Intent());
        // setClassName with a context resolves the activity class in that context's own package.
        safeIntent.setClassName(this.context, "com.huawei.nfc.carrera.ui.bindcard.ActiveCardActivity");
        safeIntent.putExtras(bundle);
        SafeStartActivityUtil.startContextActivity(this.context, safeIntent);
    }

    public final void startReAddCard(BaseCardInfo baseCardInfo, int i, BankIssuerInfo bankIssuerInfo) {
        // Starts nothing unless the issuer lookup returned code 0 with info.
        if (i == 0 && bankIssuerInfo != null) {
            SafeIntent safeIntent = new SafeIntent(new Intent());
            safeIntent.setClassName(this.context, "com.huawei.nfc.carrera.ui.bindcard.BindCardActivity");
            safeIntent.putExtra("readd_card", true);
            safeIntent.putExtra("issuer_id", this.cardInfo.getBankIssuerID());
            safeIntent.putExtra("card_type", baseCardInfo.getCardType());
            safeIntent.putExtra("issuer_mode", bankIssuerInfo.getMode());
            safeIntent.putExtra("reference_id", this.cardInfo.getReferenceId());
            // The card_num extra carries getCardArt() encrypted with CommonAegisAESManager.
            safeIntent.putExtra("card_num", CommonAegisAESManager.getInstance().encryptAegisPersistentString(baseCardInfo.getCardArt()));
            safeIntent.putExtra("issuer_name", bankIssuerInfo.getIssuerName());
            safeIntent.putExtra("card_request_id", 0L);
            SafeStartActivityUtil.startContextActivity(this.context, safeIntent);
        }
    }

    @Override
    @HAInstrumented
    public void onClick(View view) {
        // Only card group 1 is handled; the instrumentation call below runs for every click.
        if (this.cardInfo.getCardGroup() == 1) {
            handleCardStatusClick(this.cardInfo);
        }
        ViewClickInstrumentation.clickOnView(view);
    }
}
