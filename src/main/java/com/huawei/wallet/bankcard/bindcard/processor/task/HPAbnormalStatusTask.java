/*
 * Acts on a card according to its status. A retry-type status leads to rebinding or nullifying the
 * card, and an active status opens the card activation page. startProcess checks the retry
 * statuses first and checks the active status only when none of them applied. Rebinding either
 * hands off to the financial bank card manager or runs CupRebindCardPresenter, which answers
 * through onBindSuccess and onBindError. progressDialog, issuerInfo and faqTipDialogMgr carry
 * state from the request to those callbacks. With finishAfterProcess set, the activity is closed
 * after a handoff, an activation jump or a successful rebind.
 */
package com.huawei.wallet.bankcard.bindcard.processor.task;

import android.app.Activity;
import android.text.TextUtils;

import com.huawei.cp3.widget.widgetinterfce.dialog.HwProgressDialogInterface;
import com.huawei.nfc.carrera.logic.bankcardinfo.WalletCardInfoManagerUtil;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.cardinfo.model.BankIssuerInfo;
import com.huawei.nfc.carrera.logic.cardoperate.BankCardOperateLogic;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.carrera.logic.spi.unionpay.impl.CUPAssociationStartUpManager;
import com.huawei.nfc.carrera.logic.util.Hianalytics.WalletHeartReportBean;
import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.nfc.carrera.ui.bindcard.cup.presenter.CupRebindCardPresenter;
import com.huawei.nfc.carrera.ui.bindcard.cup.view.CupRebindCardViewInterface;
import com.huawei.nfc.carrera.ui.carddetail.util.CardDetailJumpUtil;
import com.huawei.nfc.carrera.ui.carddetail.util.CardStatusUtil;
import com.huawei.nfc.carrera.ui.carddetail.util.ShowFaqTipDialotMgr;
import com.huawei.nfc.carrera.ui.dialog.DialogUtils;
import com.huawei.nfc.util.Router;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.bankcard.bindcard.model.GuideBindCardInfo;
import com.huawei.wallet.bankcard.bindcard.processor.BaseProcessor;
import com.huawei.wallet.business.financialcommon.api.util.FinancialRouter;
import com.huawei.wallet.model.unicard.UniCardInfo;
import com.huawei.wallet.nfc.bankcard.onekeyrepair.util.RepairUtil;
import com.huawei.wallet.nfc.bankcard.paymentcode.ui.unionpaydic.BankCardCommonUtil;
import com.huawei.wallet.utils.ProductConfigUtil;
import com.huawei.wallet.utils.SecureKeyboardUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

public class HPAbnormalStatusTask extends BaseProcessor implements CupRebindCardViewInterface {
    /**
     * Set only through the two-argument constructor; finishIfNeeded reads it.
     */
    public boolean finishAfterProcess = false;

    /**
     * Filled in reBindCard before the presenter rebind, and passed to the FAQ dialog when that
     * rebind fails.
     */
    public BankIssuerInfo issuerInfo;

    /**
     * Kept so that a second failure does not open another FAQ dialog while one is still showing.
     */
    public ShowFaqTipDialotMgr faqTipDialogMgr = null;

    /**
     * Shared by the nullify and rebind flows; their callbacks dismiss it.
     */
    public HwProgressDialogInterface progressDialog;
    public CupRebindCardPresenter rebindPresenter;

    public HPAbnormalStatusTask(Activity activity, boolean finishAfterProcess) {
        this(activity);
        this.finishAfterProcess = finishAfterProcess;
    }

    public HPAbnormalStatusTask(Activity activity) {
        super(activity);
        // The presenter gets this task as its view, so rebind results come back to onBindSuccess
        // and onBindError.
        this.rebindPresenter = new CupRebindCardPresenter(activity, this);
    }

    @Override
    public void startProcess(GuideBindCardInfo guideBindCardInfo) {
        super.startProcess(guideBindCardInfo);
        UniCardInfo uniCardInfo = guideBindCardInfo.getUniCardInfo();
        if (uniCardInfo == null) {
            logMessage("uniCardInfo is null");
            return;
        }
        logMessage("card status " + uniCardInfo.getCardStatus() + ", isFinishAfterProcess " + this.finishAfterProcess);
        // The retry statuses take priority, and the active check runs only when none of them
        // matched.
        if (handleRetryStatus(uniCardInfo)) {
            logMessage("processRetryStatus");
        } else if (handleNotActiveStatus(uniCardInfo)) {
            logMessage("processNotActiveStatus");
        }
    }

    @Override
    public void onBindSuccess(String str, String str2) {
        logAndReport("reBindCardSuccess");
        // If the activity is gone, the callback does nothing, and the dialog is not dismissed.
        if (isActivityAlive()) {
            DialogUtils.dismissProgressDialog(this.progressDialog);
            finishIfNeeded();
        }
    }

    @Override
    public void onBindError(ErrorInfo errorInfo, int resultCode) {
        int faqCode;
        logAndReport("reBindCardFail,resultCode " + resultCode);
        if (isActivityAlive()) {
            DialogUtils.dismissProgressDialog(this.progressDialog);
            Activity activity = this.activityRef.get();
            // Result codes -29, -49 and -50, or a stored repair code of 1001311405, lead to the
            // FAQ dialog. Codes -19 and -28 lead to the delete dialog. Anything else shows a
            // server error toast.
            if (resultCode == -29 || resultCode == -49 || resultCode == -50 || 1001311405 == RepairUtil.getRepairCode()) {
                ShowFaqTipDialotMgr showFaqTipDialotMgr = this.faqTipDialogMgr;
                if (showFaqTipDialotMgr == null || !showFaqTipDialotMgr.isDialogShowing()) {
                    String phoneModel = PhoneDeviceUtil.getDefaultPhoneModel();
                    String productVersion = ProductConfigUtil.getProductVersion();
                    // The FAQ code 1001311405 is used only when the repair code matches, the phone
                    // model contains neither "KNT" nor "FRD", and the product version is "02".
                    // Otherwise the result code is used, so result -29 with any other repair code
                    // gives FAQ code -29.
                    if (1001311405 != RepairUtil.getRepairCode() || phoneModel.contains("KNT") || phoneModel.contains("FRD") || !"02".equals(productVersion)) {
                        faqCode = resultCode;
                    } else {
                        logMessage("show 1405 error dialog");
                        faqCode = 1001311405;
                    }
                    this.faqTipDialogMgr = new ShowFaqTipDialotMgr(activity, "10010701", faqCode, this.issuerInfo);
                    this.faqTipDialogMgr.showFaqDialog();
                    // Returns right after showing the dialog. The log below runs only when an
                    // earlier FAQ dialog is still showing.
                    return;
                }
                logMessage("last faq dialog is showing");
            } else if (-19 == resultCode || -28 == resultCode) {
                BankCardCommonUtil.showDeleteDialog(this.rebindPresenter.getRefId(), activity, activity.getString(R.string.nfc_detail_active_card_entrance_delete));
            } else {
                SecureKeyboardUtil.showToast(activity, activity.getString(R.string.bankcard_pos_server_error));
            }
        }
    }

    private void finishIfNeeded() {
        if (this.finishAfterProcess && isActivityAlive()) {
            this.activityRef.get().finish();
        }
    }

    /**
     * Returns true when it acted. An invalid status starts a rebind. Status 3 nullifies the card
     * by reference id, with a progress dialog shown until onNullifyResult runs. Any other status
     * returns false, so startProcess moves on to the active check.
     */
    public final boolean handleRetryStatus(UniCardInfo uniCardInfo) {
        if (CardStatusUtil.isInvalidStatus(uniCardInfo.getCardStatus())) {
            reBindCard(uniCardInfo);
        } else if (3 == uniCardInfo.getCardStatus()) {
            this.progressDialog = DialogUtils.showProgressDialog(this.activityRef.get(), this.progressDialog, this.activityRef.get().getString(R.string.nfc_nullify_card_nullifying));
            BankCardOperateLogic.getOrCreateInstance(this.appContext).nullifyCard(uniCardInfo.getReferenceId(), 13, null,
                    (resultCode, errorInfo) -> onNullifyResult(uniCardInfo, resultCode, errorInfo), "HandSet");
        } else {
            return false;
        }
        return true;
    }

    /**
     * Acts only when CardStatusUtil reports an active status. It then reports a click event with
     * the card type and issuer, opens the activation page, and may finish the activity.
     */
    public final boolean handleNotActiveStatus(UniCardInfo uniCardInfo) {
        if (!CardStatusUtil.isActiveStatus(uniCardInfo.getCardStatus())) {
            return false;
        }
        WalletHeartReportBean walletHeartReportBean = new WalletHeartReportBean();
        walletHeartReportBean.setReportValue1(String.valueOf(uniCardInfo.getType()));
        walletHeartReportBean.setReportValue2(uniCardInfo.getBankIssuerID());
        NfcHianalyticsUtil.reportBankCardUserEvent(this.appContext, walletHeartReportBean, "click_to_bankcard_active_card");
        CardDetailJumpUtil.jumpToActiveCardByCardInfo(this.activityRef.get(), uniCardInfo, 13);
        finishIfNeeded();
        return true;
    }

    /**
     * Dismisses the dialog for every result. Only result 0 clears the stored nullify result and
     * refreshes the bank card list; failures are only logged.
     */
    public final void onNullifyResult(UniCardInfo uniCardInfo, int resultCode, ErrorInfo errorInfo) {
        logMessage("nullify delete card = " + resultCode);
        DialogUtils.dismissProgressDialog(this.progressDialog);
        if (resultCode == 0) {
            BankCardCommonUtil.clearNullifyResult(uniCardInfo.getReferenceId());
            Router.getCardInfoManager(this.appContext).refreshCardList("bankCard");
        }
    }

    /**
     * Does nothing when no stored card matches the reference id, or when showDeleteDialogIfNeeded
     * shows a delete dialog instead. Card group types 1 and 2 turn off association detection, hand
     * off to the financial bank card manager and may finish at once. Other types rebind through
     * the presenter, with issuerInfo filled for a later FAQ dialog.
     */
    public final void reBindCard(UniCardInfo uniCardInfo) {
        BaseCardInfo baseCardInfo = WalletCardInfoManagerUtil.getBankCardInfoOperateInstance(this.appContext).getCardInfoByRefId(uniCardInfo.getReferenceId());
        if (baseCardInfo == null) {
            logMessage("reBindCard mBaseCardInfo is null");
        } else if (!BankCardCommonUtil.showDeleteDialogIfNeeded(uniCardInfo.getReferenceId(), this.activityRef.get())) {
            WalletHeartReportBean walletHeartReportBean = new WalletHeartReportBean();
            walletHeartReportBean.setReportValue1(String.valueOf(uniCardInfo.getType()));
            walletHeartReportBean.setReportValue2(uniCardInfo.getBankIssuerID());
            NfcHianalyticsUtil.reportBankCardUserEvent(this.appContext, walletHeartReportBean, "click_to_bankcard_bind_card");
            if (baseCardInfo.getCardGroupType() == 1 || baseCardInfo.getCardGroupType() == 2) {
                CUPAssociationStartUpManager.getInstance().setAssociationDetectionOn(false);
                FinancialRouter.getBankCardManager(this.activityRef.get()).reBindCard(false, baseCardInfo);
                finishIfNeeded();
                return;
            }
            this.progressDialog = DialogUtils.showProgressDialog(this.activityRef.get(), this.progressDialog, this.activityRef.get().getString(R.string.bankcard_rebinding_card_tip));
            this.issuerInfo = new BankIssuerInfo();
            this.issuerInfo.setIssuerId(uniCardInfo.getBankIssuerID());
            this.issuerInfo.setIssuerName(uniCardInfo.getName());
            this.rebindPresenter.rebindCard(uniCardInfo.getReferenceId());
        }
    }
}
