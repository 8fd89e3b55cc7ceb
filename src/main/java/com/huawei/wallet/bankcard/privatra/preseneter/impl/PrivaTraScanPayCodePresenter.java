/*
 * Handles paying by scanning a merchant's code and then approving that payment. dealWithPayCode
 * queues a ProcessPayCodeTask. payWithCode, reached through dispatchPayCode, shows loading and
 * unlocks the SDK synchronously. It then picks a card, gets that card's barcode string, registers
 * the payment callback and posts the scanned code together with the barcode. confirmPay later
 * shows loading and queues an ApprovePaymentTask. That task unlocks again and either requests a
 * token or approves the payment. The chosen card and barcode are kept on the presenter between the
 * two steps.
 */
package com.huawei.wallet.bankcard.privatra.preseneter.impl;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.bankcard.privatra.PrivaTraSdkOperator;
import com.huawei.wallet.bankcard.privatra.model.PrivaTraCardManager;
import com.huawei.wallet.bankcard.privatra.model.bean.PrivaTraCardInfo;
import com.huawei.wallet.bankcard.privatra.preseneter.inter.IPrivaTraScanPayCodePresenter;
import com.huawei.wallet.bankcard.privatra.util.PrivaTraTransactionCardUtil;
import com.huawei.wallet.bankcard.privatra.view.inter.IPrivaTraScanPayCodeCachierView;
import com.huawei.wallet.commonbase.thread.ThreadPoolManager;
import com.huawei.wallet.logic.down.BaseCommonContext;

import java.util.List;

import unnamed.ApprovePaymentTask;
import unnamed.ProcessPayCodeTask;

public class PrivaTraScanPayCodePresenter implements IPrivaTraScanPayCodePresenter {
    private String barCode;
    private IPrivaTraScanPayCodeCachierView cashierView;
    /**
     * This flag picks between getRequestToken and approvePayment in approvePaymentInternal; it
     * starts false, which selects approvePayment.
     */
    private boolean needRequestToken = false;
    private PrivaTraCardInfo selectedCard;

    public PrivaTraScanPayCodePresenter(IPrivaTraScanPayCodeCachierView view) {
        this.cashierView = view;
    }

    @Override
    public void dealWithPayCode(String payCode) {
        ThreadPoolManager.getInstance().execute(new ProcessPayCodeTask(this, payCode));
    }

    private void processPayCode(String payCode) {
        payWithCode(payCode);
    }

    private static Context getContext() {
        return BaseCommonContext.getApplication();
    }

    /**
     * The preference order is the stored scan-pay card id, then the last transaction card id, then
     * the first card in the list. For example, with the scan-pay id empty, a last id of "B" and
     * cards [A, B], B is returned; with no match, A is returned.
     */
    private PrivaTraCardInfo chooseScanPayCard() {
        String selectedCardId = PrivaTraTransactionCardUtil.getScanPayCardId();
        if (TextUtils.isEmpty(selectedCardId)) {
            selectedCardId = PrivaTraTransactionCardUtil.getLastTransactionCardId();
        }
        List<PrivaTraCardInfo> cardInfoList = PrivaTraCardManager.getCardList();
        // An empty local list triggers one server sync and a fresh read; if it is still empty,
        // null is returned.
        if (cardInfoList.isEmpty()) {
            PrivaTraCardManager.synCardListFromServer();
            cardInfoList = PrivaTraCardManager.getCardList();
        }
        for (PrivaTraCardInfo card : cardInfoList) {
            // TextUtils.equals tolerates a null id, so a missing stored id simply falls through to
            // the first card.
            if (TextUtils.equals(selectedCardId, card.getRefId())) {
                return card;
            }
        }
        if (cardInfoList.size() > 0) {
            return cardInfoList.get(0);
        }
        return null;
    }

    private String getStringRes(int resId) {
        return getContext().getResources().getString(resId);
    }

    private void payWithCode(String payCode) {
        this.cashierView.showLoading(getContext().getString(R.string.loading));
        // If the unlock fails, no card is chosen and no code is posted; the loading state is
        // replaced by a system error dialog.
        if (!PrivaTraSdkOperator.getInstance(getContext()).unlockSync()) {
            this.cashierView.dismissLoading();
            this.cashierView.showPayFailedDialog(getStringRes(R.string.nfc_account_system_error));
            return;
        }
        this.selectedCard = chooseScanPayCard();
        PrivaTraCardInfo cardInfo = this.selectedCard;
        // With no card at all, the user is prompted to add an account instead of seeing a payment
        // error.
        if (cardInfo == null) {
            this.cashierView.dismissLoading();
            this.cashierView.showAddBlueAccountHintDialog();
            return;
        }
        this.barCode = PrivaTraSdkOperator.getInstance(getContext()).getBarCodeStr(cardInfo);
        // The callback is registered before the scanned code is posted, so it is in place when the
        // SDK handles the payment.
        PrivaTraSdkOperator.getInstance(getContext()).setPaymentCallback();
        PrivaTraSdkOperator.getInstance(getContext()).postQRCode(payCode, this.barCode);
    }

    @Override
    public void confirmPay() {
        // The loading state is shown on the calling thread before the approval work is queued.
        this.cashierView.showLoading(getContext().getString(R.string.loading));
        ThreadPoolManager.getInstance().execute(new ApprovePaymentTask(this));
    }

    private void approvePaymentInternal() {
        // The SDK is unlocked again for approval; a failure ends the flow with the same system
        // error dialog as the scan step.
        if (!PrivaTraSdkOperator.getInstance(getContext()).unlockSync()) {
            this.cashierView.dismissLoading();
            this.cashierView.showPayFailedDialog(getStringRes(R.string.nfc_account_system_error));
            return;
        }
        if (this.needRequestToken) {
            PrivaTraSdkOperator.getInstance(getContext()).getRequestToken();
        } else {
            PrivaTraSdkOperator.getInstance(getContext()).approvePayment(0L, null, 0);
        }
    }

    // Entry points used by the background task classes.
    public static void dispatchPayCode(PrivaTraScanPayCodePresenter presenter, String payCode) {
        presenter.processPayCode(payCode);
    }

    public static void dispatchApprovePayment(PrivaTraScanPayCodePresenter presenter) {
        presenter.approvePaymentInternal();
    }
}
