/*
 * Drives the pay-code screen. It picks a card, asks the SDK for a barcode for it, shows the code,
 * and registers a payment callback that forwards SDK payment events to the screen. updatePayCode
 * is the entry point: it picks a card by requested id, then last-used id, then first in the list,
 * and either shows the suspended state or calls setCardInfo. SDK callbacks and queries can run on
 * other threads, so each post method switches to the UI thread with runOnUiThread. The view field
 * is volatile and is read again inside every show method, because detachView can clear it between
 * the post and the run. Every context comes from the application, not from an activity.
 */
package com.huawei.wallet.business.privatra.impl.preseneter.impl;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import at.privatra.sdk.token.hms.BCBarcode;
import at.privatra.sdk.token.hms.BCCard;
import at.privatra.sdk.token.hms.BCCardState;
import at.privatra.sdk.token.hms.BCMerchantTokenMessage;
import at.privatra.sdk.token.hms.BCNotificationType;
import at.privatra.sdk.token.hms.BCTokenCardInvalidStateException;
import at.privatra.sdk.token.hms.BCTokenException;
import at.privatra.sdk.token.hms.BCTokenManager;
import at.privatra.sdk.token.hms.BCTokenNoNetworkException;
import at.privatra.sdk.token.hms.BCTransactionType;

import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.wallet.business.privatra.impl.PrivaTraSdkOperator;
import com.huawei.wallet.business.privatra.impl.model.PrivaTraCardManager;
import com.huawei.wallet.business.privatra.impl.model.bean.PrivaTraBarcode;
import com.huawei.wallet.business.privatra.impl.model.bean.PrivaTraCardInfo;
import com.huawei.wallet.business.privatra.impl.model.bean.PrivaTraPayResponse;
import com.huawei.wallet.business.privatra.impl.model.bean.PrivaTraPayResult;
import com.huawei.wallet.business.privatra.impl.preseneter.inter.IBluePayCodePresenter;
import com.huawei.wallet.business.privatra.impl.util.PrivaTraReportUtil;
import com.huawei.wallet.business.privatra.impl.util.PrivaTraTransactionCardUtil;
import com.huawei.wallet.business.privatra.impl.view.impl.BlueAccountVerifyActivity;
import com.huawei.wallet.business.privatra.impl.view.inter.IPrivaTraPayCodeView;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.UIUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class PrivaTraPayCodePresenter implements IBluePayCodePresenter {
    public static final String LOG_TAG = "PrivaTraPayCodePresenter";

    /**
     * It is set by attachView and cleared by detachView. Every callback reads it again instead of
     * keeping a copy.
     */
    public volatile IPrivaTraPayCodeView view;

    public static Context getContext() {
        return BaseCommonContext.getInstance().getApplicationContext();
    }

    /**
     * A barcode can come two ways. requestBarcode may return a code at once, which is shown
     * through showPayCode. The barcode may also arrive later through barcodeCallback and go
     * through handleBarcode.
     */
    @Override
    public void setCardInfo(final PrivaTraCardInfo cardInfo) {
        BCTokenManager.BCTokenResultCallback<BCBarcode> barcodeCallback
                = createBarcodeCallback(cardInfo);
        String code = PrivaTraSdkOperator.getInstance(getContext())
                .requestBarcode(cardInfo.getRefId(), barcodeCallback);
        if (code != null) {
            UIUtil.runOnUiThread(() -> showPayCode(code));
        } else {
            // With a null return, the network check only decides whether the offline state is
            // shown right away. A null return while online is just reported, and the screen waits
            // for the callback.
            if (!NetworkUtil.isNetworkAvailable(getContext())) {
                postNetworkFail();
            } else {
                PrivaTraReportUtil.report(LOG_TAG, "applyBarcode unknown branch");
            }
        }
    }

    public final BCTokenManager.BCTokenResultCallback<BCBarcode> createBarcodeCallback(
            final PrivaTraCardInfo cardInfo) {
        return new BCTokenManager.BCTokenResultCallback<BCBarcode>() {
            @Override
            public void onResult(BCBarcode barcode) {
                handleBarcode(new PrivaTraBarcode(barcode), cardInfo);
            }

            @Override
            public void onError(BCTokenException exception) {
                // No-network errors change nothing in the UI here, because the offline case is
                // already handled by the network check in setCardInfo. An invalid-state error is
                // shown as a suspended card, and any other error as a failed code.
                if (exception instanceof BCTokenNoNetworkException) {
                    return;
                } else if (exception instanceof BCTokenCardInvalidStateException) {
                    postCardSuspended();
                } else {
                    postGetPayCodeFailed();
                }
            }
        };
    }

    public final void handleBarcode(PrivaTraBarcode privaTraBarcode, PrivaTraCardInfo cardInfo) {
        // One code is enough: the barcode fails only when both the primary and the secondary code
        // are null.
        if (privaTraBarcode == null
                || (privaTraBarcode.getPrimaryCode() == null && privaTraBarcode.getSecondaryCode() == null)) {
            postGetPayCodeFailed();
            return;
        }
        postPayCode(privaTraBarcode);
        // The refId is saved only after a usable code is posted. selectCard uses it as its second
        // choice the next time.
        PrivaTraTransactionCardUtil.setLastTransactionCardId(cardInfo.getRefId());
    }

    public final void postAccountAndChannel(final PrivaTraCardInfo cardInfo) {
        if (view == null) {
            return;
        }
        UIUtil.runOnUiThread(() -> showAccountAndChannel(cardInfo));
    }

    public final void showAccountAndChannel(final PrivaTraCardInfo cardInfo) {
        if (view == null) {
            LogC.warn(LOG_TAG, "view is null", false);
            return;
        }
        view.setAccountAndPayChannel(cardInfo);
    }

    /**
     * The view is checked here and again in showPayCodeLayout, because it may be detached before
     * the posted runnable runs.
     */
    public final void postPayCode(final PrivaTraBarcode privaTraBarcode) {
        if (view == null) {
            LogC.info(LOG_TAG, "showPayCodeLayout : view == null", false);
            return;
        }
        UIUtil.runOnUiThread(() -> showPayCodeLayout(privaTraBarcode));
    }

    public final void postCardSuspended() {
        if (view == null) {
            return;
        }
        UIUtil.runOnUiThread(this::showCardSuspendedLayout);
    }

    public final void postGetPayCodeFailed() {
        // Unlike the other post methods, this one posts without checking first; the view check
        // happens only in showGetPayCodeFailedDialog.
        UIUtil.runOnUiThread(this::showGetPayCodeFailedDialog);
    }

    public final void showGetPayCodeFailedDialog() {
        if (view == null) {
            LogC.info(LOG_TAG, "runOnUIThread showGetPayCodeFailedDialog : view == null", false);
            return;
        }
        view.showLoading();
    }

    public final void postNetworkFail() {
        if (view == null) {
            LogC.info(LOG_TAG, "showNetworkFailLayout : view == null", false);
            return;
        }
        UIUtil.runOnUiThread(this::showNetworkFailLayout);
    }

    public final void showNetworkFailLayout() {
        if (view == null) {
            LogC.info(LOG_TAG, "runOnUIThread showNetworkFailLayout : view == null", false);
            return;
        }
        view.refreshCode();
    }

    /**
     * Runs on the UI thread. Only the layout path goes through handleBarcode, so only codes
     * delivered through the barcode callback reach it.
     */
    public final void showPayCodeLayout(PrivaTraBarcode privaTraBarcode) {
        if (view == null) {
            LogC.info(LOG_TAG, "runOnUIThread showPayCodeLayout : view == null", false);
            return;
        }
        view.showBarcode(privaTraBarcode);
        // The primary code wins unless it is null or empty. For example, with primary "" and
        // secondary "B", the callback is built for "B". That code is later attached to
        // NEED_CONFIRMATION responses.
        String barcode = privaTraBarcode.getPrimaryCode();
        if (TextUtils.isEmpty(barcode)) {
            barcode = privaTraBarcode.getSecondaryCode();
        }
        final String finalBarcode = barcode;
        BCTokenManager.BCTokenPaymentCallback paymentCallback = createPaymentCallback(finalBarcode);
        setPaymentCallback(paymentCallback);
    }

    /**
     * Goes through the shared SDK operator instance. Each shown code registers a new callback, so
     * the callback for the most recent code is registered last.
     */
    public final void setPaymentCallback(BCTokenManager.BCTokenPaymentCallback paymentCallback) {
        PrivaTraSdkOperator.getInstance(getContext()).setPaymentCallback(paymentCallback);
    }

    public final void showCardSuspendedLayout() {
        if (view == null) {
            LogC.warn(LOG_TAG, "card is suspend, view is null", false);
            return;
        }
        view.hideLoading();
    }

    @Override
    public void attachView(IPrivaTraPayCodeView view) {
        this.view = view;
        LogC.info(LOG_TAG, "attachView", false);
    }

    @Override
    public void updatePayCode(final String defaultCardRefId) {
        BCTokenManager.BCTokenResultCallback<List<BCCard>> callback = createCardsCallback();
        List<PrivaTraCardInfo> cards = PrivaTraCardManager.queryCardInfos(true, callback);
        PrivaTraCardInfo selectedCard = selectCard(defaultCardRefId, cards);
        // selectedCard is checked first. selectCard returns null for a null list, so
        // cards.isEmpty() is never evaluated on null. With no usable card the verify screen opens
        // and nothing else happens.
        if (selectedCard == null || cards.isEmpty()) {
            LogC.info(LOG_TAG, "no available card", false);
            openVerifyActivity();
            return;
        }
        // A suspended card shows the suspended state and requests no barcode.
        if (selectedCard.isSuspended()) {
            postCardSuspended();
        } else {
            setCardInfo(selectedCard);
            postAccountAndChannel(selectedCard);
        }
    }

    @NotNull
    public final BCTokenManager.BCTokenResultCallback<List<BCCard>> createCardsCallback() {
        return new BCTokenManager.BCTokenResultCallback<List<BCCard>>() {
            @Override
            public void onResult(List<BCCard> cards) {
                // Errors are ignored, and a null or empty list changes nothing. Only the newest
                // card decides whether the suspended state is posted.
                if (cards == null || cards.size() < 1) {
                    return;
                }
                if (BCCardState.SUSPENDED.equals(findLatestCard(cards).getState())) {
                    postCardSuspended();
                }
            }

            @Override
            public void onError(BCTokenException exception) {
            }
        };
    }

    /**
     * The preference order is the explicit id, then the last card that produced a code, then the
     * first card in the list. Returns null only when the list is null or empty.
     */
    public final PrivaTraCardInfo selectCard(String defaultCardRefId, List<PrivaTraCardInfo> cards) {
        PrivaTraCardInfo selected = findCardByRefId(defaultCardRefId, cards);
        if (selected == null) {
            selected = findCardByRefId(PrivaTraTransactionCardUtil.getLastTransactionCardId(), cards);
        }
        if (selected == null) {
            selected = firstCardOrNull(cards);
        }
        return selected;
    }

    public final PrivaTraCardInfo findCardByRefId(final String cardRefId, List<PrivaTraCardInfo> cards) {
        // An empty id or an empty list gives null right away, which lets selectCard fall through
        // to its next choice.
        if (TextUtils.isEmpty(cardRefId) || cards == null || cards.isEmpty()) {
            return null;
        }
        for (PrivaTraCardInfo info : cards) {
            if (info.getRefId().equals(cardRefId)) {
                return info;
            }
        }
        return null;
    }

    public final PrivaTraCardInfo firstCardOrNull(List<PrivaTraCardInfo> cards) {
        if (cards == null || cards.isEmpty()) {
            return null;
        }
        return cards.get(0);
    }

    /**
     * The list must not be empty, since it reads index 0; the callback checks this first. Because
     * the comparison is strictly greater-than, ties keep the earlier card. For example, timestamps
     * 5, 9, 9 pick the card at index 1.
     */
    public final BCCard findLatestCard(List<BCCard> cards) {
        BCCard tempCard = cards.get(0);
        for (BCCard card : cards) {
            long tempStamp = tempCard.getTimeStamp();
            long temp2Stamp = card.getTimeStamp();
            if (temp2Stamp > tempStamp) {
                tempCard = card;
            }
        }
        return tempCard;
    }

    /**
     * payCode is captured when the callback is built and is attached only to confirmation
     * requests. Merchant-token, notification and token-burned events are only reported.
     */
    public final BCTokenManager.BCTokenPaymentCallback createPaymentCallback(final String payCode) {
        return new BCTokenManager.BCTokenPaymentCallback() {
            @Override
            public void onMerchantTokenUpdate(BCMerchantTokenMessage message) {
                PrivaTraReportUtil.report(LOG_TAG, "onMerchantTokenUpdate");
            }

            @Override
            public void onPaymentDidFail(String transactionId, int errorCode,
                                         String failureReason,
                                         String paymentProvider, String extra) {
                // Failure and success build the response the same way and differ only in the
                // result they pass on.
                PrivaTraPayResponse data = new PrivaTraPayResponse(transactionId, errorCode, failureReason, paymentProvider, extra);
                notifyPaymentResult(PrivaTraPayResult.FAILED, data);
            }

            @Override
            public void onPaymentDidSucceed(String transactionId, int errorCode,
                                            String failureReason,
                                            String paymentProvider, String extra) {
                PrivaTraPayResponse data = new PrivaTraPayResponse(transactionId, errorCode, failureReason, paymentProvider, extra);
                notifyPaymentResult(PrivaTraPayResult.SUCCESS, data);
            }

            @Override
            public void onReceiveNotification(String cardRefId, long timeStamp,
                                              String title, String body,
                                              BCNotificationType type) {
                PrivaTraReportUtil.report(LOG_TAG, "onReceiveNotification");
            }

            @Override
            public void onRequestMerchantTokenConfirmation(String transactionId, long timeStamp,
                                                           String merchantName,
                                                           int textId, String cardName,
                                                           String providerName, String binCode) {
                PrivaTraReportUtil.report(LOG_TAG, "onRequestMerchantTokenConfirmation");
            }

            @Override
            public void onRequestPaymentConfirmation(String transactionId, long timeStamp,
                                                     boolean isPaymentSuccess, int errorCode,
                                                     String errorMessage, String payLoad,
                                                     String checkCode, boolean status,
                                                     int[] codeType,
                                                     BCTransactionType transactionType) {
                // payLoad and checkCode go into the fourth and fifth constructor slots, which the
                // other events fill with paymentProvider and extra.
                PrivaTraPayResponse data = new PrivaTraPayResponse(transactionId,
                        errorCode, errorMessage, payLoad, checkCode);
                data.setPayStatus(timeStamp, isPaymentSuccess, status);
                data.setPayCode(payCode);
                notifyPaymentResult(PrivaTraPayResult.NEED_CONFIRMATION, data);
            }

            @Override
            public void onTokenBurned(String cardRefId, boolean isSuccess) {
                PrivaTraReportUtil.report(LOG_TAG, "onTokenBurned");
            }
        };
    }

    public final void openVerifyActivity() {
        Context context = getContext();
        Intent intent = new Intent(context, BlueAccountVerifyActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        final String type = "";
        if (!TextUtils.isEmpty(type)) {
            intent.putExtra("cardRefId", type);
        }
        SafeStartActivityUtil.startActivity(context, intent);
    }

    public final void notifyPaymentResult(final PrivaTraPayResult result,
                                          final PrivaTraPayResponse data) {
        // Events that arrive with no view attached are dropped. The view is checked again after
        // the switch to the UI thread, in case detach happened in between.
        if (view == null) {
            return;
        }
        UIUtil.runOnUiThread(() -> showPaymentResult(result, data));
    }

    public final void showPaymentResult(PrivaTraPayResult result, PrivaTraPayResponse payResponse) {
        if (view != null) {
            view.onPayResult(result, payResponse);
        }
    }

    /**
     * Handles the code returned directly by requestBarcode. It passes the code to view.showMessage
     * and registers a payment callback tied to that code.
     */
    public final void showPayCode(final String payCode) {
        if (view == null) {
            LogC.info(LOG_TAG, "runOnUIThread showPayCodeLayout : view == null", false);
            return;
        }
        view.showMessage(payCode);
        BCTokenManager.BCTokenPaymentCallback paymentCallback = createPaymentCallback(payCode);
        setPaymentCallback(paymentCallback);
    }

    /**
     * Clearing the view makes any pending or later SDK callback do nothing instead of reaching a
     * destroyed screen.
     */
    @Override
    public void detachView() {
        this.view = null;
    }
}
