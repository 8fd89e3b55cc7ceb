/*
 * Drives the pay-code screen for the user's available cards. loadCards keeps only the available
 * cards from the manager's list, picks one card, stores the list and asks the SDK for that card's
 * barcode. Work that may run off the UI thread posts task objects to the UI thread. Those tasks
 * come back through the static dispatch methods into the private methods that touch the fragment.
 * Every step checks the fragment reference when it posts and again when it runs, and drops the
 * update with a log line if the reference is null. cardList is shared between threads behind its
 * own lock, and loadPayChannelCardList hands the UI only a copy of it.
 */
package com.huawei.wallet.bankcard.privatra.preseneter.impl;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.wallet.bankcard.privatra.PrivaTraSdkOperator;
import com.huawei.wallet.bankcard.privatra.model.PrivaTraCardManager;
import com.huawei.wallet.bankcard.privatra.model.bean.PrivaTraBarcode;
import com.huawei.wallet.bankcard.privatra.model.bean.PrivaTraCardInfo;
import com.huawei.wallet.bankcard.privatra.util.PrivaTraTransactionCardUtil;
import com.huawei.wallet.bankcard.privatra.view.impl.PrivaTraPayQRCodeFragment;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.utils.UIUtil;

import java.util.ArrayList;
import java.util.List;

import unnamed.NetworkFailLayoutTask;
import unnamed.PayBarCodeTask;
import unnamed.PayChannelListTask;
import unnamed.PayCodeFailedDialogTask;
import unnamed.PayCodeLayoutTask;

public class PrivaTraPayCodePresenter {
    private static final String TAG = PrivaTraPayCodePresenter.class.getName();
    /**
     * Volatile so that threads which post work see the latest value set by attachView. A null
     * value means no screen, and updates are then only logged.
     */
    private volatile PrivaTraPayQRCodeFragment payQRCodeFragment;
    /**
     * Guarded by synchronizing on the list itself. loadCards replaces its whole contents, and
     * readers take a copy.
     */
    private final List<PrivaTraCardInfo> cardList = new ArrayList<>();

    public void attachView(PrivaTraPayQRCodeFragment view) {
        this.payQRCodeFragment = view;
        LogC.i(TAG, "attachView", false);
    }

    private static Context getAppContext() {
        return BaseCommonContext.getInstance().getApplicationContext();
    }

    /**
     * The card is chosen by the requested id first, then the stored last transaction id, then the
     * first available card. For example, with available cards [A, B], a lastCardId of "X" and a
     * stored id of "B", B is chosen; if neither id matches, A is chosen.
     */
    public void loadCards(String lastCardId) {
        List<PrivaTraCardInfo> cards = getAvailableCards();
        PrivaTraCardInfo findCard = selectCard(lastCardId, cards);
        // This returns before the stored list is touched, so an empty result keeps the previous
        // list for the channel picker.
        if (findCard == null || cards.isEmpty()) {
            LogC.i(TAG, "no available card", false);
            return;
        }
        synchronized (this.cardList) {
            this.cardList.clear();
            this.cardList.addAll(cards);
        }
        applyBarcode(findCard);
    }

    public void applyBarcode(@NonNull PrivaTraCardInfo cardInfoToBarcode) {
        // With no network, the failure layout is posted and the SDK is never asked for a code.
        if (!NetworkUtil.isNetworkConnected(getAppContext())) {
            postNetworkFailLayout();
            return;
        }
        // The barcode is requested by the card's refId. A null result is only logged and leaves
        // the screen as it was.
        String onlineLongCode = PrivaTraSdkOperator.getInstance(getAppContext()).requestBarcodeForCard(cardInfoToBarcode.getRefId());
        LogC.i(TAG, "onlineLongCode is null: " + (onlineLongCode == null), false);
        if (onlineLongCode != null) {
            UIUtil.runOnUIThread(new PayBarCodeTask(this, onlineLongCode));
        }
    }

    /**
     * This runs on the UI thread through dispatchPayBarCode, so it calls the fragment directly
     * instead of posting.
     */
    private void postPayBarCode(final String barCode) {
        if (this.payQRCodeFragment == null) {
            LogC.i(TAG, "runOnUIThread showPayCodeLayout : view == null", false);
        } else {
            this.payQRCodeFragment.showPayBarCode(barCode);
        }
    }

    public void loadPayChannelCardList() {
        List<PrivaTraCardInfo> cloneCardList;
        synchronized (this.cardList) {
            // The copy is taken under the lock, so a later loadCards cannot change the list the UI
            // is showing.
            cloneCardList = new ArrayList<>(this.cardList);
        }
        postPayChannelList(cloneCardList);
    }

    private PrivaTraCardInfo selectCard(String refId, List<PrivaTraCardInfo> cards) {
        PrivaTraCardInfo currentCard = findCardByRefId(refId, cards);
        if (currentCard == null) {
            currentCard = findCardByRefId(PrivaTraTransactionCardUtil.getLastTransactionCardId(), cards);
        }
        return currentCard == null ? getFirstCard(cards) : currentCard;
    }

    private PrivaTraCardInfo getFirstCard(List<PrivaTraCardInfo> cards) {
        if (cards == null || cards.isEmpty()) {
            return null;
        }
        return cards.get(0);
    }

    private PrivaTraCardInfo findCardByRefId(String refId, List<PrivaTraCardInfo> cards) {
        // An empty id returns null at once, so selectCard moves on to its next fallback.
        if (TextUtils.isEmpty(refId) || cards == null || cards.isEmpty()) {
            return null;
        }
        for (PrivaTraCardInfo card : cards) {
            // Cards are checked in list order and the first match wins; each card's refId is the
            // receiver of equals.
            if (card.getRefId().equals(refId)) {
                return card;
            }
        }
        return null;
    }

    private void handleBarcode(PrivaTraBarcode barcode, PrivaTraCardInfo card) {
        // A barcode counts as usable when either its short code or its online long code is
        // present; only a null barcode, or one with both codes null, leads to the failure dialog.
        if (barcode == null || (barcode.getShortCode() == null && barcode.getOnlineLongCode() == null)) {
            postPayCodeFailedDialog();
            return;
        }
        // Recording this card as the last transaction card makes selectCard prefer it on the next
        // load.
        PrivaTraTransactionCardUtil.setLastTranactionCardId(card.getRefId());
        postPayCodeLayout(card, barcode);
    }

    private static List<PrivaTraCardInfo> getAvailableCards() {
        List<PrivaTraCardInfo> cards = new ArrayList<>();
        for (PrivaTraCardInfo card : PrivaTraCardManager.getCardList()) {
            // Only cards that report themselves available are kept, in the manager's order.
            if (card.isAvailable()) {
                cards.add(card);
            }
        }
        return cards;
    }

    private void postNetworkFailLayout() {
        // The view is checked here so no task is queued for a missing screen; the matching method
        // that runs the task checks it again, since it may be cleared before the task runs.
        if (this.payQRCodeFragment == null) {
            LogC.i(TAG, "showNetworkFailLayout : view == null", false);
        } else {
            UIUtil.runOnUIThread(new NetworkFailLayoutTask(this));
        }
    }

    private void showNetworkFailLayoutNow() {
        if (this.payQRCodeFragment == null) {
            LogC.i(TAG, "runOnUIThread showNetworkFailLayout : view == null", false);
        } else {
            this.payQRCodeFragment.showNetworkFailLayout();
        }
    }

    private void postPayCodeFailedDialog() {
        if (this.payQRCodeFragment == null) {
            LogC.i(TAG, "showGetPayCodeFailedDialog : view == null", false);
        } else {
            UIUtil.runOnUIThread(new PayCodeFailedDialogTask(this));
        }
    }

    private void showPayCodeFailedDialogNow() {
        if (this.payQRCodeFragment == null) {
            LogC.i(TAG, "runOnUIThread showGetPayCodeFailedDialog : view == null", false);
        } else {
            this.payQRCodeFragment.showGetPayCodeFailedDialog();
        }
    }

    private void postPayCodeLayout(PrivaTraCardInfo cardInfo, PrivaTraBarcode privaTraBarcode) {
        if (this.payQRCodeFragment == null) {
            LogC.i(TAG, "showPayCodeLayout : view == null", false);
        } else {
            UIUtil.runOnUIThread(new PayCodeLayoutTask(this, cardInfo, privaTraBarcode));
        }
    }

    private void showPayCodeLayoutNow(PrivaTraCardInfo cardInfo, PrivaTraBarcode privaTraBarcode) {
        if (this.payQRCodeFragment == null) {
            LogC.i(TAG, "runOnUIThread showPayCodeLayout : view == null", false);
            return;
        }
        this.payQRCodeFragment.showPayCodeLayout(cardInfo, privaTraBarcode);
        // The payment callback is registered only after the pay-code layout is actually shown on a
        // live fragment.
        registerPaymentCallback();
    }

    private void postPayChannelList(List<PrivaTraCardInfo> cards) {
        if (this.payQRCodeFragment == null) {
            LogC.i(TAG, "showPayChannelList : view == null", false);
        } else {
            UIUtil.runOnUIThread(new PayChannelListTask(this, cards));
        }
    }

    private void showPayChannelListNow(List<PrivaTraCardInfo> cards) {
        if (this.payQRCodeFragment == null) {
            LogC.i(TAG, "runOnUIThread showPayChannelList : view == null", false);
        } else {
            this.payQRCodeFragment.showPayChannelList(cards);
        }
    }

    private void registerPaymentCallback() {
        PrivaTraSdkOperator.getInstance(getAppContext()).setPaymentCallback();
    }

    // Entry points used by the UI thread task classes.
    public static void dispatchNetworkFailLayout(PrivaTraPayCodePresenter presenter) {
        presenter.showNetworkFailLayoutNow();
    }

    public static void dispatchPayCodeLayout(PrivaTraPayCodePresenter presenter, PrivaTraCardInfo cardInfo, PrivaTraBarcode privaTraBarcode) {
        presenter.showPayCodeLayoutNow(cardInfo, privaTraBarcode);
    }

    public static void dispatchPayChannelList(PrivaTraPayCodePresenter presenter, List<PrivaTraCardInfo> cards) {
        presenter.showPayChannelListNow(cards);
    }

    public static void dispatchPayCodeFailedDialog(PrivaTraPayCodePresenter presenter) {
        presenter.showPayCodeFailedDialogNow();
    }

    public static void dispatchPayBarCode(PrivaTraPayCodePresenter presenter, String barCode) {
        presenter.postPayBarCode(barCode);
    }
}
