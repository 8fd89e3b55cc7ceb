/*
 * Runs a scan-to-pay flow against the PrivaTra token SDK. A scanned code is handled on a pool
 * worker: it picks a card, stores its token in cardToken, registers PaymentCallBackImpl and posts
 * the code. The SDK's confirmation callback stores the amount, limit, approval mode and code text
 * in fields and shows the cashier. stopScan reads those fields on a worker to approve the payment,
 * under a 30-second main-thread timeout. A success or failure result cancels that timeout and
 * shows a result, and every view call is null-checked, so detachView silences later callbacks.
 */
package com.huawei.wallet.business.privatra.impl.preseneter.impl;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import at.privatra.sdk.token.hms.BCMerchantTokenMessage;
import at.privatra.sdk.token.hms.BCNotificationType;
import at.privatra.sdk.token.hms.BCTokenException;
import at.privatra.sdk.token.hms.BCTokenManager;
import at.privatra.sdk.token.hms.BCTokenQRCodeResponse;
import at.privatra.sdk.token.hms.BCTransactionType;

import com.huawei.wallet.business.privatra.impl.PrivaTraSdkOperator;
import com.huawei.wallet.business.privatra.impl.model.PrivaTraCardManager;
import com.huawei.wallet.business.privatra.impl.model.bean.PrivaTraCardInfo;
import com.huawei.wallet.business.privatra.impl.preseneter.inter.IPrivaTraScanPayCodePresenter;
import com.huawei.wallet.business.privatra.impl.util.PrivaTraReportUtil;
import com.huawei.wallet.business.privatra.impl.util.PrivaTraTransactionCardUtil;
import com.huawei.wallet.business.privatra.impl.util.PrivaTraUtil;
import com.huawei.wallet.business.privatra.impl.view.inter.IPrivaTraScanPayCodeCashierView;
import com.huawei.wallet.business.financialresource.R;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.logic.down.BaseCommonContext;

import java.util.List;

public class PrivaTraScanPayCodePresenter implements IPrivaTraScanPayCodePresenter {
    public static final String ALREADY_SCANNED_CODE = "QR_CODE_ALREADY_SCANNED";
    public static final String INVALID_CODE = "QR_CODE_INVALID";
    /**
     * 30000 ms is 30 seconds, the delay before handleTimeout runs if no result has cancelled it.
     */
    public static final long TIMEOUT_MILLIS = 30000L;
    public static final String SOMETHING_WENT_WRONG_CODE = "QR_CODE_SOMETHING_WENT_WRONG";
    public static final String TAG = "PrivaTraScanPayCodePresenter";
    /**
     * The only runnable posted here is the timeout, so removeCallbacksAndMessages(null) anywhere
     * in this class just cancels the pending timeout.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    private IPrivaTraScanPayCodeCashierView cashierView;

    /**
     * Set in processPayCode from the chosen card and reused by startScan and
     * confirmPaymentRequest; before any code is processed it is still null.
     */
    private String cardToken;

    /**
     * Filled by the confirmation or failure callback and shown on the result screen; it stays null
     * if neither has run.
     */
    private String payCodeText;

    /**
     * Chooses the approval path in confirmPaymentRequest; it is set only by
     * onRequestPaymentConfirmation and defaults to false.
     */
    private boolean useRequestToken;

    private PrivaTraCardInfo selectedCard;

    private int transactionLimit;

    private long transactionAmount;

    public PrivaTraScanPayCodePresenter(IPrivaTraScanPayCodeCashierView iPrivaTraScanPayCodeCashierView) {
        cashierView = iPrivaTraScanPayCodeCashierView;
    }

    private static Context getAppContext() {
        return BaseCommonContext.getContext();
    }

    /**
     * Starts from the generic refresh-and-retry text and replaces it only for the already-scanned
     * and invalid codes; SOMETHING_WENT_WRONG and unknown codes both keep the generic text and
     * differ only in what is logged. Example: "QR_CODE_INVALID" yields the error_231 string.
     */
    private String getErrorMessage(String errorCode) {
        String message = getLocalizedString(R.string.bankcard_pay_failed_refresh_paycode_and_retry2_glolab);
        if (TextUtils.equals(errorCode, ALREADY_SCANNED_CODE)) {
            PrivaTraReportUtil.logInfo(TAG, ALREADY_SCANNED_CODE);
            message = getLocalizedString(R.string.bankcard_qr_code_already_scaned_global);
        } else if (TextUtils.equals(errorCode, INVALID_CODE)) {
            PrivaTraReportUtil.logInfo(TAG, INVALID_CODE);
            message = getLocalizedString(R.string.bankcard_zapper_payment_error_231);
        } else if (TextUtils.equals(errorCode, SOMETHING_WENT_WRONG_CODE)) {
            PrivaTraReportUtil.logInfo(TAG, SOMETHING_WENT_WRONG_CODE);
        } else {
            PrivaTraReportUtil.logInfo(TAG, "unknown error code");
        }
        return message;
    }

    /**
     * Prefers the saved scan-pay card id, then the last transaction card id, then the first card
     * in the list. Example: no scan-pay id, last id "X", cards [A, B] with neither matching "X",
     * so A is returned. Returns null only when no cards exist even after a refresh.
     */
    private PrivaTraCardInfo resolveDefaultCard() {
        String cardId = PrivaTraTransactionCardUtil.getScanPayCardId();
        if (TextUtils.isEmpty(cardId)) {
            cardId = PrivaTraTransactionCardUtil.getLastTransactionCardId();
        }
        List<PrivaTraCardInfo> cardList = PrivaTraCardManager.getAllCardInfos();
        // An empty list triggers one refresh and a re-read; if it is still empty, the loop is
        // skipped and null is returned.
        if (cardList.isEmpty()) {
            PrivaTraCardManager.refreshCardsIfUnlocked();
            cardList = PrivaTraCardManager.getAllCardInfos();
        }

        for (PrivaTraCardInfo cardInfo : cardList) {
            if (TextUtils.equals(cardId, cardInfo.getReferenceId4())) {

                return cardInfo;
            }
        }
        if (cardList.size() > 0) {
            return cardList.get(0);
        }
        return null;
    }

    private String getLocalizedString(int resId) {
        return getAppContext().getResources().getString(resId);
    }

    @Override
    public void startScan() {
        // Asks the SDK to cancel a payment using the current amount and card token; before any
        // confirmation these are still 0 and null. The outcome is only logged by
        // BCTokenResultCallbackImpl.
        PrivaTraSdkOperator.getInstance(getAppContext()).cancelPayment(transactionAmount, cardToken, new BCTokenResultCallbackImpl());
    }

    @Override
    public void onCodeScanned(String payCode) {
        // Card lookup and SDK calls run on a pool worker instead of the caller's thread.
        ThreadPoolFactory.executeByType(10010, TAG, "dealWithPayCode", () -> dealWithPayCodeRequest(payCode));
    }

    @Override
    public void stopScan() {
        // Clearing first means repeated calls leave only one pending timeout.
        mainHandler.removeCallbacksAndMessages(null);
        // Shows a timeout message if no payment result arrives in time
        mainHandler.postDelayed(this::handleTimeout, TIMEOUT_MILLIS);
        showLoading(getAppContext().getString(com.huawei.pay.R.string.loading));
        ThreadPoolFactory.executeByType(10010, TAG, "confirmPay", this::confirmPaymentRequest);
    }

    @Override
    public void detachView() {
        // With the view set to null every show/hide helper becomes a no-op, and removing callbacks
        // stops the timeout from firing after detach.
        cashierView = null;
        mainHandler.removeCallbacksAndMessages(null);

    }

    private void dealWithPayCodeRequest(String payCode) {
        processPayCode(payCode);
    }

    private void openWebView(String url) {
        if (cashierView != null) {
            cashierView.showError(url);
        }
    }

    private void forwardInternalWebView(BCTokenQRCodeResponse response) {
        if (cashierView != null) {
            cashierView.showQrCode(response);
        }
    }

    /**
     * Card checks come before any SDK call: no card leads to showNoCardError, a suspended card to
     * showCardInvalid, and both return after hiding loading. The payment callback is registered
     * before the code is posted, so confirmation events reach PaymentCallBackImpl.
     */
    private void processPayCode(String payCodeStr) {
        showLoading(getAppContext().getString(com.huawei.pay.R.string.loading));
        selectedCard = resolveDefaultCard();
        if (selectedCard == null) {
            hideLoading();
            showNoCardError();
            return;
        }
        if (selectedCard.isSuspended()) {
            hideLoading();
            showCardInvalid();
            return;
        }
        // Kept in a field because the later cancel and approve calls need the same card token.
        cardToken = PrivaTraSdkOperator.getInstance(getAppContext()).getBarCodeString(selectedCard);
        PrivaTraSdkOperator.getInstance(getAppContext()).setPaymentCallback(new PaymentCallBackImpl());
        PrivaTraSdkOperator.getInstance(getAppContext()).postQrCodeRequest(
                payCodeStr,
                cardToken,

                new BCTokenManager.BCTokenResultCallback<BCTokenQRCodeResponse>() {
                    @Override
                    public void onResult(BCTokenQRCodeResponse bcTokenQRCodeResponse) {
                        // Loading is hidden here only on the ERROR action with a non-empty code;
                        // the other branches leave it for the view or later callbacks.
                        handleQrResponse(bcTokenQRCodeResponse);
                    }

                    @Override
                    public void onError(BCTokenException e) {
                        // A failed post hides loading, shows the generic retry text and reports
                        // the exception text.
                        hideLoading();
                        showMessage(
                                getLocalizedString(R.string.bankcard_pay_failed_refresh_paycode_and_retry2_glolab));
                        PrivaTraReportUtil.reportEvent("dealWithPayCode onError BCTokenException " + e);
                    }
                });
    }

    private void showNoCardError() {
        if (cashierView != null) {
            cashierView.showProgress11();
        }
    }

    /**
     * The loading text is handed to the view's showPaymentFailed method.
     */
    private void showLoading(String loadingText) {
        if (cashierView != null) {
            cashierView.showPaymentFailed(loadingText);
        }
    }

    private void showPaymentDetails(String payCode, String amount, PrivaTraCardInfo bankInfo) {
        if (cashierView != null) {
            cashierView.showCashier(payCode, amount, bankInfo);
        }
    }

    private void showMessage(String errorTip) {
        if (cashierView != null) {
            cashierView.showTip(errorTip);
        }
    }

    private void showCardInvalid() {
        if (cashierView != null) {
            cashierView.hideLoading();
        }
    }

    /**
     * Runs on a worker after stopScan. Example: with useRequestToken true, a request token is
     * fetched and then approvePaymentWithCallback(cardToken, token) runs; with false,
     * approvePaymentWithStatus(transactionAmount, null, transactionLimit) runs. Both rely on
     * fields filled by the confirmation callback.
     */
    private void confirmPaymentRequest() {
        if (useRequestToken) {
            PrivaTraSdkOperator.getInstance(getAppContext()).getRequestToken(

                    new BCTokenManager.BCTokenResultCallback<String>() {
                        @Override
                        public void onResult(String token) {
                            PrivaTraSdkOperator.getInstance(getAppContext()).approvePaymentWithCallback(cardToken,
                                    token, new BCTokenApproveResultCallbackImpl());
                        }

                        @Override
                        public void onError(BCTokenException exception) {
                            PrivaTraReportUtil.reportEvent("getRequestToken onError = " + exception);
                            // A failed token fetch ends on the failure result screen, which also
                            // cancels the timeout.
                            showPayCodeResult();
                        }
                    });
        } else {
            PrivaTraSdkOperator.getInstance(getAppContext()).approvePaymentWithStatus(
                    transactionAmount, null, transactionLimit, new ApprovePaymentCallBackImpl());
        }
    }

    /**
     * Shows a failed result (null amount, false flag) with the stored code text, cancelling the
     * timeout first so its message cannot follow this screen.
     */
    private void showPayCodeResult() {
        if (cashierView == null) {
            return;
        }
        mainHandler.removeCallbacksAndMessages(null);
        hideLoading();
        cashierView.showResult(payCodeText, null, false);
    }

    /**
     * Runs on the main thread 30 s after stopScan unless a result path cancelled it; it hides
     * loading and shows a message but leaves the cashier open.
     */
    private void handleTimeout() {
        hideLoading();
        showMessage(getLocalizedString(com.huawei.base.R.string.returnCode900006des));

    }

    private void hideLoading() {
        if (cashierView != null) {
            cashierView.dismissDialog();
        }
    }

    private void finishCashier() {
        if (cashierView != null) {
            cashierView.finishActivity();
        }
    }

    /**
     * A null response or action does nothing. An ERROR with an empty code also does nothing, so
     * loading stays visible. WEBVIEW sends only the URL to the view's showError, and
     * WEBVIEW_INTERNAL sends the whole response to showQrCode.
     */
    private void handleQrResponse(BCTokenQRCodeResponse response) {
        if (response != null && response.getAction() != null) {
            switch (response.getAction()) {
                case ERROR:
                    if (!TextUtils.isEmpty(response.getErrorCode())) {
                        String errorTip = getErrorMessage(response.getErrorCode());
                        hideLoading();
                        showMessage(errorTip);
                        PrivaTraReportUtil.logInfo(TAG,
                                "onResult bcTokenQRCodeResponse getErrorCode " + response.getErrorCode());
                    }
                    break;
                case WEBVIEW:
                    openWebView(response.getWebViewUrl());
                    break;
                case WEBVIEW_INTERNAL:
                    forwardInternalWebView(response);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Static, so it cannot reach presenter fields; it only logs and reports the cancel outcome.
     */
    public static class BCTokenResultCallbackImpl implements BCTokenManager.BCTokenResultCallback<Boolean> {
        private BCTokenResultCallbackImpl() {
        }

        @Override
        public void onResult(Boolean result) {
            PrivaTraReportUtil.logInfo(TAG, "cancelPayment onResult " + result);

        }

        @Override
        public void onError(BCTokenException exception) {
            PrivaTraReportUtil.logInfo(TAG, "cancelPayment onError");
            PrivaTraReportUtil.reportEvent("cancelPayment onError " + exception);

        }
    }

    /**
     * A new instance is registered on each processPayCode; its handlers read and write the
     * presenter's fields directly.
     */
    public class PaymentCallBackImpl implements BCTokenManager.BCTokenPaymentCallback {
        private PaymentCallBackImpl() {
        }

        @Override
        public void onPaymentDidSucceed(String code, int totalNum, String symbol, String transactionCode, String transactionLimit) {
            PrivaTraReportUtil.logInfo(TAG, "onPaymentDidSucceed");
            if (cashierView == null) {
                return;

            }
            // Cancelling the timeout first keeps the timeout message from appearing over a
            // successful result; the amount is formatted from totalNum with transactionCode.
            mainHandler.removeCallbacksAndMessages(null);
            hideLoading();
            cashierView.showResult(payCodeText,
                    PrivaTraUtil.formatAmount(totalNum, transactionCode), true);
        }

        @Override
        public void onPaymentDidFail(String transactionAmountText, int numberOfAccounts, String serviceProviderSymbol,
                                     String transactionText, String payCatText) {

            PrivaTraReportUtil.reportEvent("PaymentCallBackImpl onPaymentDidFail");
            // Stored before showPayCodeResult so the failure screen shows this text.
            payCodeText = payCatText;
            showPayCodeResult();
        }

        @Override
        public void onRequestMerchantTokenConfirmation(String symbol, long totalAmount, String amount, int amountMicros,
                                                       String merchantName, String merchantIcon, String feeOperatorTotalCurrency) {
            PrivaTraReportUtil.logInfo(TAG, "onRequestMerchantTokenConfirmation");

        }

        @Override
        public void onRequestPaymentConfirmation(String totalAmount, long result, boolean totalAmountText, int amountMicros,
                                                 String serviceProviderAsset, String transactionCurrency, String feeCurrency,
                                                 boolean id,
                                                 int[] accountDetails, BCTransactionType transactionName) {
            PrivaTraReportUtil.reportEvent("PaymentCallBackImpl onPaymentDidFail");
            if (cashierView == null) {
                return;

            }
            // These fields feed confirmPaymentRequest and the result screens, so stopScan only
            // approves correctly after this callback. The same amountMicros value becomes the
            // limit and, formatted with transactionCurrency, the amount shown.
            useRequestToken = totalAmountText;
            transactionLimit = amountMicros;
            transactionAmount = result;
            payCodeText = feeCurrency;
            showPaymentDetails(feeCurrency, PrivaTraUtil.formatAmount(amountMicros, transactionCurrency),
                    selectedCard);
            // Loading is hidden only after the cashier details are shown.
            hideLoading();
        }

        @Override
        public void onTokenBurned(String id, boolean wasBurned) {
            PrivaTraReportUtil.logInfo(TAG, "onTokenBurned");

        }

        @Override
        public void onMerchantTokenUpdate(BCMerchantTokenMessage message) {
            PrivaTraReportUtil.logInfo(TAG, "onMerchantTokenUpdate");

        }

        @Override
        public void onReceiveNotification(String id, long notificationTitle, String notificationMessage,
                                          String bankDisplayName, BCNotificationType category) {
            PrivaTraReportUtil.logInfo(TAG, "onReceiveNotification");

        }
    }

    /**
     * Success is only logged here; only the error path changes the UI, by showing the failure
     * result.
     */
    public class BCTokenApproveResultCallbackImpl implements BCTokenManager.BCTokenApproveResultCallback {
        private BCTokenApproveResultCallbackImpl() {
        }

        @Override
        public void onResult(String transactionId, String amount) {
            PrivaTraReportUtil.logInfo(TAG, "BCTokenApproveResultCallbackImpl onResult");

        }

        @Override
        public void onError(BCTokenException exception) {
            PrivaTraReportUtil.reportEvent("BCTokenApproveResultCallbackImpl onError = " + exception);
            showPayCodeResult();
        }
    }

    /**
     * Used by the status-based approval path; like the token path, only onError changes the UI.
     */
    public class ApprovePaymentCallBackImpl implements BCTokenManager.BCTokenResultCallback<Boolean> {
        private ApprovePaymentCallBackImpl() {
        }

        @Override
        public void onResult(Boolean aBoolean) {
            PrivaTraReportUtil.logInfo(TAG, "ApprovePaymentCallBackImpl onResult " + aBoolean);

        }

        @Override
        public void onError(BCTokenException exception) {
            PrivaTraReportUtil.reportEvent("ApprovePaymentCallBackImpl onError = " + exception);
            showPayCodeResult();
        }
    }
}
