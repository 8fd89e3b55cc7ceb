/*
 * Drives a bank transfer screen from input to result. The constructor reads launch extras through
 * initData and loads saved accounts. startTransfer then runs doTransfer on a pool thread, which
 * builds the request from the stored debtor fields and the view's input. An accepted reply either
 * opens a web view for authorization, whose callback leads to queryTransferOrder, or starts
 * polling at once. Polling repeats every two seconds until the order reports status "3" or the
 * rounds run out, then saves the record and opens EUOBTransferResultActivity with success or
 * failure; the shared isTransferFinished flag stops later polls once set.
 */
package com.huawei.wallet.business.bankcardeuob.transfer.presenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.huawei.nfc.carrera.logic.util.HiReportServerUtil;
import com.huawei.pay.logic.common.InitParams;
import com.huawei.pay.logic.permissions.PermissionsManager;
import com.huawei.pay.ui.container.CheckNetWorkContainer;
import com.huawei.pay.ui.util.SecureUtil;
import com.huawei.pay.util.EditTextUtil;
import com.huawei.pay.util.FingerUtil;
import com.huawei.pay.util.Util;
import com.huawei.pay.util.common.SystemUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.base.module.webview.WalletWebViewActivity;
import com.huawei.wallet.base.module.webview.WalletWebViewIntentData;
import com.huawei.wallet.base.whitecard.utils.WhiteCardUtils;
import com.huawei.wallet.business.bankcardeuob.api.EuobBiReportUtil;
import com.huawei.wallet.business.bankcardeuob.common.model.http.server.EUOBQueryAuthResultServer;
import com.huawei.wallet.business.bankcardeuob.transfer.model.bean.Account;
import com.huawei.wallet.business.bankcardeuob.transfer.model.bean.TppTransferAccountInfo;
import com.huawei.wallet.business.bankcardeuob.transfer.model.bean.TransferResult;
import com.huawei.wallet.business.bankcardeuob.transfer.model.bean.TransferTransactionInfo;
import com.huawei.wallet.business.bankcardeuob.transfer.model.http.request.TppGetTransferOrderRequest;
import com.huawei.wallet.business.bankcardeuob.transfer.model.http.request.TppTransferRequest;
import com.huawei.wallet.business.bankcardeuob.transfer.model.http.response.TppGetTransferOrderResponse;
import com.huawei.wallet.business.bankcardeuob.transfer.model.http.response.TppTransferResponse;
import com.huawei.wallet.business.bankcardeuob.transfer.model.http.server.EUOBTransferServer;
import com.huawei.wallet.business.bankcardeuob.transfer.model.manager.TppTransferSpManager;
import com.huawei.wallet.business.bankcardeuob.transfer.view.SelectCurrencyPop;
import com.huawei.wallet.business.bankcardeuob.transfer.view.activity.EUOBTransferResultActivity;
import com.huawei.wallet.business.bankcardeuob.transfer.view.api.TransferInputView;
import com.huawei.wallet.business.financialcommon.api.util.EditableFormatUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.ThreadPoolManager;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.cardidentify.CardCameraIdentifyHelper;
import com.huawei.wallet.logic.cardidentify.CardIdentifyInfo;
import com.huawei.wallet.logic.cardidentify.ICardIdentifyCallBack;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.utils.BaseLibUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.math.BigDecimal;
import java.util.Currency;
import java.util.List;
import java.util.Locale;
import java.util.Set;

@Deprecated
public class TransferPresenterImp implements TransferPresenter, ICardIdentifyCallBack {
    private static final String logTag = TransferPresenterImp.class.getSimpleName();
    public static final int maxPollTimeMs = 10000;
    public static final int pollIntervalMs = 2000;
    /**
     * Saved accounts read once from shared preferences in the constructor; selectAccount indexes
     * into this list.
     */
    private final List<TppTransferAccountInfo> accountList;
    /**
     * authRequestId, bankId, bban, iban, tppId and the debtor fields are filled from launch extras
     * by initData, which requires five of them to be non-null.
     */
    private String authRequestId;
    private String bankId;
    private String bban;
    private final TransferInputView inputView;
    private String iban;
    private final boolean isOffline = false;
    /**
     * Set to true by the polling loop once the order reports done and never reset, so any later
     * queryTransferOrder call on this presenter skips the loop and opens no result screen.
     */
    private boolean isTransferFinished = false;
    private String tppId;
    private final CheckNetWorkContainer networkContainer;
    private final SelectCurrencyPop currencyPop;
    /**
     * Shared by openAuthWebView, which starts a query on it, and stopAuthQuery, which calls
     * setFinished on it.
     */
    private final EUOBQueryAuthResultServer authResultServer;
    private final EUOBTransferServer transferServer;
    /**
     * Starts from the launch extra and is replaced by onCurrencySelected whenever a currency is
     * picked in the popup.
     */
    private String currencyCode;
    private String debtorAccountName;
    private String debtorAccountNumber;
    private final Context context;

    @Override // com.huawei.wallet.logic.cardidentify.ICardIdentifyCallBack
    public void onIdentifyStart() {
    }

    /**
     * get special currency instance
     *
     * @param currencyCode
     *            the input money's currency code
     * @return the matching currency, or the default locale's currency if none matches
     */
    public Currency findCurrency(String currencyCode) {
        // Scans every available currency in turn; currencyCode must be non-null because equals is
        // called on it.
        Set<Currency> currencies = Currency.getAvailableCurrencies();

        for (Currency currency : currencies) {
            if (currencyCode.equals(currency.getCurrencyCode())) {
                return currency;
            }
        }
        return Currency.getInstance(Locale.getDefault());
    }

    /**
     * check params null
     *
     * @param params
     *            the param need to be checked
     * @return true if any param is null
     */
    private boolean hasNullParam(String... params) {
        // An empty argument list gives false, and only null is rejected, so an empty string
        // passes.
        for (String param : params) {
            if (null == param) {
                return true;
            }
        }
        return false;
    }

    /**
     * compare the country code (first two characters) of the debtor account and the creditor account
     *
     * @param debtorAccount
     * @param creditorAccount
     * @return if equal,then payment type = domestic money transfer, else
     *         payment type = credit transfer
     */
    private String resolvePaymentType(String debtorAccount, String creditorAccount) {
        // Only the first two characters of each account are compared. "DE89…" against "DE12…"
        // gives domestic, and "DE…" against "DK…" gives SEPA. Both strings must be non-null.
        String preOfOne = debtorAccount.substring(0, Math.min(2, debtorAccount.length()));
        // A string shorter than two characters is compared whole, so "D" against "DE" gives
        // sepa-credit.
        String preOfTwo = creditorAccount.substring(0, Math.min(2, creditorAccount.length()));
        if (TextUtils.equals(preOfOne, preOfTwo)) {
            return "domestic-transfer";
        }
        return "sepa-credit";
    }

    private void startCardCameraIdentify() {
        CardCameraIdentifyHelper identifyHelper = new CardCameraIdentifyHelper(0);
        LogC.info(logTag, "Start to identify card by camera.", false);
        // The helper reports back through this class's ICardIdentifyCallBack methods, and of these
        // only onIdentifyFinished acts.
        identifyHelper.startIdentify(this.inputView.getActivity(), this, 0, "event_id_nfc", true);
    }

    @Override // com.huawei.wallet.logic.cardidentify.ICardIdentifyCallBack
    public void onIdentifyCancel() {
    }

    public TransferPresenterImp(TransferInputView inputView, Context context) {
        // inputView and context are assigned before initData because initData reads both; if
        // initData finishes the view, construction still completes and the remaining fields are
        // still set.
        this.inputView = inputView;
        this.context = context;
        this.transferServer = new EUOBTransferServer(context);
        this.authResultServer = new EUOBQueryAuthResultServer(context);
        initData();
        this.accountList = TppTransferSpManager.getInstance(context).getTppAccountListFromSp();
        this.networkContainer = new CheckNetWorkContainer();
        // Picks from the popup go to onCurrencySelected, which updates the shown symbol and the
        // code sent with the transfer.
        this.currencyPop = new SelectCurrencyPop(inputView.getActivity(), currency -> onCurrencySelected(currency));
    }

    private void onCurrencySelected(Currency currency) {
        this.inputView.setAccountName(currency.getSymbol());
        this.currencyCode = currency.getCurrencyCode();
    }

    private void onCameraPermissionResult(int[] grantResults) {
        LogC.info(logTag, "onRequestPermissionsResult ", false);
        // Only the first result is checked because a single permission is requested, and 0 is
        // Android's granted value; a missing or denied result is reported to analytics instead of
        // opening the camera.
        if (grantResults == null || grantResults.length <= 0 || grantResults[0] != 0) {
            LogC.info(logTag, "there is no CAMERA permission to start Camera", false);
            HiReportServerUtil.reportTrackEventWithCode(this.context, "EUOBTransferInputActivity", "getCard_byCamera", "no camera permission ", null, null, null, 0);
            return;
        }
        startCardCameraIdentify();
    }

    private void onAuthResult(String paymentId, String code) {
        // The web view is closed for every result code, before the code is checked.
        WalletWebViewActivity.postFinishEvent(logTag);
        // Any code other than "0" is only logged: no result screen opens and the input screen
        // stays.
        if (!TextUtils.equals(code, "0")) {
            LogC.info(logTag, "H5 auth failed", false);
        } else {
            LogC.info(logTag, "H5 auth success, start to query query order", false);
            queryTransferOrder(this.authRequestId, paymentId);
        }
    }

    /**
     * Runs on the pool thread started by startTransfer and blocks there on the tppTransfer network
     * call.
     */
    private void doTransfer(String pwd, int passType) {
        TppTransferRequest request = new TppTransferRequest();

        // The password is signed according to passType, and the same code selects the pass type
        // value.
        request.setClientPass(FingerUtil.buildSignDataByCode(pwd, passType));
        request.setClientPassType(FingerUtil.getTypeByCode(passType));
        request.setAuthRequestId(this.authRequestId);
        request.setIdentifier(null);
        // The debtor IBAN is compared with the entered account number to choose domestic or SEPA;
        // queryTransferOrder repeats the same comparison, so both requests carry the same type.
        request.setPaymentType(resolvePaymentType(this.iban, this.inputView.getAccountNumber()));
        request.setDeviceId(PhoneDeviceUtil.getVudidOrDeviceId(this.context));
        request.setDeviceType(PhoneDeviceUtil.getDeviceTypeName(this.context));
        request.setTppId(this.tppId);
        request.setTppBankId(this.bankId);
        request.setInformationUnstructured("My payment");
        if (null != this.debtorAccountName) {
            request.setDebtorName(this.debtorAccountName);
        }
        // Debtor and creditor accounts share the stored bban and the current currency code.
        request.setDebtorAccount(Account.generateAccount(this.bban, this.iban, this.debtorAccountNumber, this.currencyCode));
        request.setCreditorAccount(Account.generateAccount(this.bban, this.inputView.getAccountNumber(), this.inputView.getAccountNumber(), this.currencyCode));
        request.setCreditorName(this.inputView.getAmount());
        request.setAmount(EditableFormatUtil.formatAmount(this.inputView.getReference()));
        request.setCurrencyCode(this.currencyCode);
        // A new end-to-end id is made for each attempt, so each retry is sent as a distinct
        // request.
        request.setEndToEndId(WhiteCardUtils.generateRequestId());
        request.setUserIp(SystemUtil.getLocalIpv4Address());
        TppTransferResponse response = this.transferServer.tppTransfer(request);

        LogC.info(logTag, "tpp transfer response returnCode " + response.getReturnCode(), false);
        // Return code 0 means the request was accepted, though the order may still need
        // authorization.
        if (response.getReturnCode() == 0) {
            EuobBiReportUtil.reportTransferResult(true, "tpp.request.transfer", null, String.valueOf(response.getReturnCode()));
            LogC.info(logTag, "tpp transfer success, start to query tpp order", false);
            if (TextUtils.equals(response.getTppCode(), "Neonomics") && TextUtils.equals(response.getErrorCode(), "1428")) {
                openAuthWebView(response.getAuthUrl().get(0), response.getPaymentId());
            } else if (response.getAuthUrl() != null) {
                openAuthWebView(response.getAuthUrl().get(0), response.getPaymentId());
            } else {
                queryTransferOrder(this.authRequestId, response.getPaymentId());
            }
        } else {
            LogC.info(logTag, "tpp transfer response error " + response.getReturnDesc(), false);
            EuobBiReportUtil.reportTransferResult(true, "tpp.request.transfer", response.getReturnDesc(), String.valueOf(response.getReturnCode()));
            // A null error info gives an empty message, and jumpToResult also finishes the input
            // view.
            jumpToResult(TransferResult.FAILURE, this.inputView.getReference(), response.getErrorInfo() == null ? "" : response.getErrorInfo().getDescription());
            this.inputView.showWarning();
        }
    }

    /**
     * Called only after the order reports done; it saves the entered account for later selection
     * and a transaction record stamped with the current time.
     */
    private void persistTransferRecord() {
        TppTransferAccountInfo accountInfo = new TppTransferAccountInfo();
        accountInfo.setAccountName(this.inputView.getAmount());
        accountInfo.setAccountNumber(this.inputView.getAccountNumber());
        TppTransferSpManager.getInstance(this.context).saveTppAccountToSp(accountInfo);
        TransferTransactionInfo transactionInfo = new TransferTransactionInfo();
        transactionInfo.setMerchantName(this.inputView.getAmount());
        transactionInfo.setAmount(EditableFormatUtil.formatAmount(this.inputView.getReference()));
        transactionInfo.setTransmissionDate(System.currentTimeMillis());
        TppTransferSpManager.getInstance(this.context).saveTransferTransactionToSp(transactionInfo);
    }

    @Override
    public void checkPassword() {
        LogC.info(logTag, "start to checkPassword", false);
        if (this.networkContainer == null || !CheckNetWorkContainer.showToastIfNoNetwork(this.context)) {
            String userId = AccountManager.getInstance().getUserId2();
            // The stored flag picks the path: when it is set, the view verifies the password for
            // the current user; otherwise the input is cleared.
            if (NFCPreferences.getInstance(this.context).getBoolean("com.huawei.nfc.carrera.lifecycle.aidlservice.SET_PAY_PSD", false)) {
                LogC.info(logTag, "password has set, start to verify password", false);
                this.inputView.verifyPayPassword(userId);
                return;
            }
            LogC.info(logTag, "password has not set,  guide user to set password", false);
            this.inputView.clearInput();
        }
    }

    @Override // com.huawei.wallet.business.bankcardeuob.transfer.presenter.TransferPresenter
    public final void initData() {
        // Also called from the constructor; calling it again re-reads the extras, and a null
        // intent leaves the fields as they were.
        SafeIntent intent = this.inputView.getIntentData();
        if (null != intent) {
            this.currencyCode = intent.getStringExtra("currencyCode");
            this.bban = intent.getStringExtra("bban");
            this.iban = intent.getStringExtra("iban");
            this.tppId = intent.getStringExtra("tppId");
            this.bankId = intent.getStringExtra("bankId");
            this.debtorAccountNumber = intent.getStringExtra("debtorAccountNumber");
            this.debtorAccountName = intent.getStringExtra("debtorAccountName");
            this.authRequestId = intent.getStringExtra("authRequestId");
        }
        // currencyCode, iban, tppId, bankId and authRequestId are required, while bban and the
        // debtor name and number may be null; a missing required value closes the screen before
        // the hint or the network check.
        if (hasNullParam(this.currencyCode, this.iban, this.tppId, this.bankId, this.authRequestId)) {
            LogC.info(logTag, "check param failed, finish transfer input activity", false);
            this.inputView.finishView();
            return;
        }
        // An unknown code falls back to the default locale's currency symbol through findCurrency.
        this.inputView.setHint(findCurrency(this.currencyCode).getSymbol());
        // With a network the progress view is hidden; without one the error view is shown instead.
        if (Util.isNetworkAvailable(this.context)) {
            LogC.info(logTag, "show normal transfer input view", false);
            this.inputView.hideProgress();
            return;
        }
        LogC.info(logTag, "show network unavailable view", false);
        this.inputView.showError();
    }

    @Override // com.huawei.wallet.business.bankcardeuob.transfer.presenter.TransferPresenter
    public void openAuthWebView(String url, final String paymentId) {
        WalletWebViewIntentData webViewIntentData = new WalletWebViewIntentData();
        webViewIntentData.setUrl(url);
        webViewIntentData.setShareEnable(false);
        webViewIntentData.setFlagComeFrom(logTag);
        // The web view is launched first and the auth result query starts afterwards; its callback
        // goes to onAuthResult with the same paymentId.
        WalletWebViewActivity.launchWalletWebView(this.context, webViewIntentData);
        this.authResultServer.queryAuthResult(paymentId, result -> onAuthResult(paymentId, result));
    }

    @Override // com.huawei.wallet.business.bankcardeuob.transfer.presenter.TransferPresenter
    public void jumpToSetPassword() {
        LogC.info(logTag, "jump to set password activity", false);
        InitParams initParams = InitParams.createForPackage(this.context.getPackageName());
        String userId = AccountManager.getInstance().getUserId2();
        initParams.setUserId(userId);
        SecureUtil.jumpToGuideSetPwd(this.inputView.getActivity(), userId, initParams);
    }

    @Override // com.huawei.wallet.business.bankcardeuob.transfer.presenter.TransferPresenter
    public void startTransfer(final String pwd, final int passType) {
        // Progress is shown on the caller's thread before the blocking work moves to the pool.
        this.inputView.showProgress();
        ThreadPoolFactory.executeByType(10010, logTag, "startTppTransfer", new Runnable() {
            @Override // java.lang.Runnable
            public final void run() {
                TransferPresenterImp.this.doTransfer(pwd, passType);
            }
        });
    }

    @Override // com.huawei.wallet.business.bankcardeuob.transfer.presenter.TransferPresenter
    public void requestCameraPermission() {
        // The grant results come back to onCameraPermissionResult, which starts camera
        // identification only when the permission was granted.
        PermissionsManager.getInstance().requestPermissions(grantResults -> onCameraPermissionResult(grantResults),
                this.inputView.getActivity(), "android.permission.CAMERA");
    }

    @Override // com.huawei.wallet.business.bankcardeuob.transfer.presenter.TransferPresenter
    public void stopAuthQuery() {
        EUOBQueryAuthResultServer server = this.authResultServer;
        if (server != null) {
            server.setFinished();
        }
    }

    @Override // com.huawei.wallet.business.bankcardeuob.transfer.presenter.TransferPresenter
    public void resetInput() {
        this.inputView.showNextPage();
    }

    @Override // com.huawei.wallet.logic.cardidentify.ICardIdentifyCallBack
    public void onIdentifyFinished(CardIdentifyInfo cardIdentifyInfo) {
        LogC.info(logTag, "Identify card by camera end.", false);
        if (cardIdentifyInfo != null) {
            // The recognized card number is put into the view through setAmount; a null result is
            // ignored.
            this.inputView.setAmount(cardIdentifyInfo.getCardNumber());
        }
    }

    @Override // com.huawei.wallet.business.bankcardeuob.transfer.presenter.TransferPresenter
    public void updateSubmitState() {
        // Submit is enabled only when the amount is non-empty and parses to a number above 0, and
        // both text fields pass the character checks.
        if (EditableFormatUtil.isEmptyAmount(this.inputView.getReference())) {
            this.inputView.setNextButtonEnabled(false);
        } else if (!isPositiveAmount(this.inputView.getReference()) || !isAlphanumericWithSpaces(this.inputView.getAmountInput()) || !isAlphanumeric(this.inputView.getAccountInput())) {
            this.inputView.setNextButtonEnabled(false);
        } else {
            this.inputView.setNextButtonEnabled(true);
        }
    }

    private static boolean isPositiveAmount(String amount) {
        try {
            // The amount is trimmed and parsed exactly: " 12.50 " gives true, "0.00" and "-1" give
            // false, and text such as "1,5" throws NumberFormatException and gives false.
            return new BigDecimal(amount.trim()).signum() > 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    @Override // com.huawei.wallet.business.bankcardeuob.transfer.presenter.TransferPresenter
    public void hideKeyboard() {
        BaseLibUtil.hideSoftInput(this.context);
    }

    @Override // com.huawei.wallet.business.bankcardeuob.transfer.presenter.TransferPresenter
    public void queryTransferOrder(final String authRequestId, final String paymentId) {
        // Runs on a pool thread and can block there for six waits of 2000 ms, twelve seconds in
        // all, plus the request times.
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                int i = 0;
                TppGetTransferOrderRequest orderRequest = new TppGetTransferOrderRequest();
                orderRequest.setAuthRequestId(authRequestId);
                orderRequest.setPaymentId(paymentId);
                orderRequest.setTppId(TransferPresenterImp.this.tppId);
                orderRequest.setPaymentType(TransferPresenterImp.this.resolvePaymentType(TransferPresenterImp.this.iban, TransferPresenterImp.this.inputView.getAccountNumber()));
                orderRequest.setUserIp(SystemUtil.getLocalIpv4Address());
                try {
                    // wait needs this Runnable's monitor, so the loop runs inside synchronized
                    // (this); without it wait would throw IllegalMonitorStateException.
                    synchronized (this) {
                        // poll the order status every 2 seconds for at most 10 seconds
                        while (i <= 10000 && !TransferPresenterImp.this.isTransferFinished) {
                            TppGetTransferOrderResponse orderResponse = TransferPresenterImp.this.transferServer.getTppTransferOrder(orderRequest);
                            LogC.info(TransferPresenterImp.logTag, "get tpp transfer order returnCode " + orderResponse.getReturnCode(), false);
                            // Anything other than return code 0 with status "3" counts as not
                            // finished and is retried in the next round, and each attempt is
                            // reported.
                            if (orderResponse.getReturnCode() != 0 || !TextUtils.equals(orderResponse.getStatus(), "3")) {
                                LogC.info(TransferPresenterImp.logTag, "get tpp transfer order not finished response code is " + orderResponse.getReturnCode(), false);
                                EuobBiReportUtil.reportTransferResult(true, "tpp.get.transfer.order", orderResponse.getReturnDesc(), String.valueOf(orderResponse.getReturnCode()));
                            } else {
                                EuobBiReportUtil.reportTransferResult(true, "tpp.get.transfer.order", null, String.valueOf(orderResponse.getReturnCode()));
                                // The flag is set first so that the loop ends after this round and
                                // the failure check below does not fire.
                                TransferPresenterImp.this.isTransferFinished = true;
                                TransferPresenterImp.this.inputView.showWarning();
                                TransferPresenterImp.this.persistTransferRecord();
                                TransferPresenterImp.this.jumpToResult(TransferResult.SUCCESS, TransferPresenterImp.this.inputView.getReference(), "");
                            }
                            // i counts waited milliseconds: queries run at i = 0, 2000, … 10000,
                            // six in all, and after the sixth i becomes 12000 and the loop ends;
                            // even after success the loop waits once more before the flag stops
                            // it.
                            i += 2000;
                            wait(2000);
                        }
                    }
                } catch (InterruptedException e) {
                    LogC.error(TransferPresenterImp.logTag, "wait push operation time out.", false);
                }
                // Failure appears only when every round passed without success; an interrupt that
                // ends the loop early, while i is still at most 10000, opens no result screen.
                if (i > 10000 && !TransferPresenterImp.this.isTransferFinished) {
                    TransferPresenterImp.this.jumpToResult(TransferResult.FAILURE, TransferPresenterImp.this.inputView.getReference(), "");
                }
            }
        });
    }

    @Override // com.huawei.wallet.business.bankcardeuob.transfer.presenter.TransferPresenter
    public void selectAccount(int position) {
        // position must be a valid index into the list loaded at construction.
        this.inputView.showAccountInfo(getAccountList().get(position));
    }

    @Override // com.huawei.wallet.business.bankcardeuob.transfer.presenter.TransferPresenter
    public List<TppTransferAccountInfo> getAccountList() {
        return this.accountList;
    }

    @Override // com.huawei.wallet.business.bankcardeuob.transfer.presenter.TransferPresenter
    public void jumpToResult(TransferResult result, String amount, String errorInfo) {
        LogC.info(logTag, "jump to transfer result activity", false);
        // The result screen gets the result, the currency code, the view's reference text as the
        // amount, and the error text; the input view is then finished, so every call ends this
        // screen.
        SafeIntent intent = new SafeIntent(new Intent());
        intent.setClass(this.context, EUOBTransferResultActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("euob_transfer_result", result);
        bundle.putString("currencyCode", this.currencyCode);
        bundle.putString("amount", this.inputView.getReference());
        bundle.putString("errorInfo", errorInfo);
        intent.putExtras(bundle);
        SafeStartActivityUtil.safeStartActivity(this.context, intent);

        this.inputView.finishView();
    }

    @Override // com.huawei.wallet.business.bankcardeuob.transfer.presenter.TransferPresenter
    public void showCurrencyPicker() {
        // The filter is set from the current code before the popup shows, and a pick comes back
        // through onCurrencySelected.
        this.currencyPop.updateFilter(this.currencyCode);
        this.currencyPop.show();
    }

    public static boolean isAlphanumeric(TextView edit) {
        if (edit == null || edit.getText() == null || TextUtils.isEmpty(edit.getText().toString())) {
            return false;
        }
        // Only letters and digits pass, so "AB12" passes and "AB 12" fails; a null view or empty
        // text fails before matching, and matchViewText's result counts only when it is the string
        // "YES".
        return "YES".equals(EditTextUtil.matchViewText(edit, "^[A-Za-z0-9]+$"));
    }

    public static boolean isAlphanumericWithSpaces(TextView edit) {
        // Letters, digits and inner spaces pass, but a leading or trailing space fails: "John Doe"
        // passes, while " John" and "John " fail; a null view or null text fails too.
        return edit != null && edit.getText() != null && !edit.getText().toString().endsWith(" ") && !edit.getText().toString().startsWith(" ") && "YES".equals(EditTextUtil.matchViewText(edit, "^[A-Za-z0-9\\u0020]+$"));
    }
}
