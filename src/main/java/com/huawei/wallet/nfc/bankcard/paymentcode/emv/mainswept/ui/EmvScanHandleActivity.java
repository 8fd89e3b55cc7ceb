/*
 * Drives the payment screen shown after an EMV merchant QR code is scanned: it reads the scanned
 * code from the launching intent, asks the presenter to query the transaction, and fills the
 * payee, amount and currency from the query result. In parallel a worker thread picks the card to
 * pay with, either a remembered, default or first eligible card, or it opens the add-card screen
 * when none qualify. Pressing pay checks the network and NFC, asks for payment-password
 * verification, then sends the amount, remark and card identifiers to the presenter. Presenter
 * callbacks store response fields on the activity and pass message codes to a handler that opens
 * the result screen or updates the form.
 */
package com.huawei.wallet.nfc.bankcard.paymentcode.emv.mainswept.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.bankcardinfo.WalletCardInfoManagerUtil;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.cardinfo.callback.QueryBankIssuerInfoCallback;
import com.huawei.nfc.carrera.logic.cardinfo.model.BankIssuerInfo;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.carrera.ui.bindcard.InputCardNumActivity;
import com.huawei.nfc.carrera.util.nfc.NfcUtil;
import com.huawei.nfc.util.Router;
import com.huawei.pay.server.payapi.iface.verifypwdorquiz.VerifyPwdOrQuizResponse;
import com.huawei.pay.server.payapi.impl.consumerinfo.OriginalMethodCallback;
import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.pay.ui.container.CheckNetWorkContainer;
import com.huawei.pay.ui.widget.ClearEditTextWithLine;
import com.huawei.pay.util.FingerUtil;
import com.huawei.pay.util.Util;
import com.huawei.pay.util.common.MoneyUtils;
import com.huawei.pay.util.common.ResourceUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.bankcard.convergence.CombinationBankCardListManager;
import com.huawei.wallet.bankcard.convergence.utils.ConvergenceUtil;
import com.huawei.wallet.bankcard.creditrepay.function.repay.utils.EditableFormatUtil;
import com.huawei.wallet.bankcard.scanpay.model.response.ScanQrCodePayResponse;
import com.huawei.wallet.bankcard.scanpay.model.response.ScanQrCodeQueryResponse;
import com.huawei.wallet.bankcard.unionpay.util.UnionPayUtil;
import com.huawei.wallet.base.bi.CardBiInfo;
import com.huawei.wallet.business.financialcommon.api.util.FinancialRouter;
import com.huawei.wallet.business.financialcommon.api.widget.NetworkFailView;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.nfc.bankcard.paymentcode.emv.mainswept.presenter.EmvQRCodeMainScanPresenter;
import com.huawei.wallet.nfc.bankcard.paymentcode.emv.mainswept.presenter.impl.EmvQRCodeMainScanPresenterImpl;
import com.huawei.wallet.nfc.bankcard.paymentcode.emv.mainswept.ui.pop.CardPopupAdapter;
import com.huawei.wallet.nfc.bankcard.paymentcode.emv.mainswept.util.CurrencyEditText;
import com.huawei.wallet.nfc.bankcard.paymentcode.emv.mainswept.util.ParseUtil;
import com.huawei.wallet.nfc.bankcard.paymentcode.emv.mainswept.view.EmvQRCodeMainScanView;
import com.huawei.wallet.nfc.bankcard.paymentcode.emv.mainswept.view.PayViewInterface;
import com.huawei.wallet.nfc.bankcard.paymentcode.ui.QrcodePayResultActivity;
import com.huawei.wallet.storage.path.NfcStorageUtil;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.util.CurrencyUtil;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.HwSecureScreen;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.SecureCommonUtil;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Currency;
import java.util.HashMap;
import java.util.List;

/**
 * Holds one scan-and-pay session: the query and pay responses fill the string fields below, and
 * later steps such as the payment request and the result screen read them back.
 */
public class EmvScanHandleActivity extends BaseActivity implements View.OnClickListener, EmvQRCodeMainScanView, PayViewInterface {
    /**
     * The message codes below are read by processMessage: 1 fills the form after a query, 2
     * disables the amount field, 3 opens the success screen, 4 opens the failure screen, 100
     * rechecks the network.
     */
    public static final int MSG_QUERY_FAIL = 2;
    public static final int MSG_PAY_SUCCESS = 3;
    public static final int MSG_PAY_FAIL = 4;
    /**
     * Dialog id passed to showDialogTip when no payment password is set yet.
     */
    public static final int DIALOG_SET_PAY_PASS = 20000;
    public static final String FORMAT_AMOUNT = "formatAmount";
    /**
     * Preference key read by selectDefaultCard; when it is false, the screen goes straight to
     * adding a card.
     */
    public static final String MATCH_ACCOUNT = "com.huawei.nfc.carrera.lifecycle.aidlservice.MATCH_ACCOUNT";
    public static final String TAG = "EmvScanHandleActivity";
    public static final int MSG_CHECK_NETWORK = 100;
    public static final int CHECK_NETWORK_DELAY = 200;
    public static final int MSG_QUERY_SUCCESS = 1;
    public NetworkFailView networkFailView;
    public LinearLayout qrCodePayLayout;
    public ImageView accountIcon;
    public String qrCodeMode;
    public String qrCodeResult;
    public CurrencyEditText amountEditText;
    public ClearEditTextWithLine remarksEditText;
    public Button payButton;
    public String payeeName = "";
    public TextView amountTitleView;
    public TextView payToView;
    public TextView remarksTipView;
    public CheckNetWorkContainer checkNetWorkContainer;
    public List<BaseCardInfo> cardInfoList;
    public BaseCardInfo selectedCard;
    public EmvQRCodeMainScanPresenter presenter;
    public String txnNo;
    public String orderType;
    public String orderNo;
    public String origTxnAmt;
    public String payeeInfo;
    public String txnAmt;
    public String currencyCode;
    public String cardholderCurrency;
    public String cardholderConvRate;
    public String cardholderAmount;
    public ImageView bankIcon;
    public TextView bankCardNameView;
    public LinearLayout bankCardInfoLayout;
    public HwDialogInterface cardDialog;
    public CardPopupAdapter cardPopupAdapter;
    public String refId;
    public String aid;
    public String resultDesc;
    /**
     * Created with the activity, so a message can be handled at any time while the activity is
     * alive.
     */
    public LocalHandler localHandler = new LocalHandler(this);
    /**
     * Starts empty rather than null, so the isEmpty checks treat a missing rate from the query as
     * "no rate" and skip formatting the amount with it.
     */
    public String convRate = "";
    /**
     * Default sent to the result screen as resultCode when no query error has stored a real code.
     */
    public int resultCode = -2;

    /**
     * Holds the activity weakly so pending messages do not leak it.
     */
    public static class LocalHandler extends Handler {
        public WeakReference<EmvScanHandleActivity> activityRef;

        public LocalHandler(EmvScanHandleActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            EmvScanHandleActivity act = this.activityRef.get();
            if (act != null) {
                // Forwards to the activity only while it is still alive; once it has been
                // collected, the message is dropped.
                act.processMessage(msg);
            }
        }
    }

    /**
     * Enables the pay button only while the amount text parses to a number above zero, and
     * reformats the text after each edit.
     */
    public static class CheckAmountValidWatcher implements TextWatcher {
        /**
         * Guards against re-entry, because afterTextChanged edits the text and can trigger
         * onTextChanged again.
         */
        public boolean isChecking = false;
        public View targetView;

        public CheckAmountValidWatcher(View targetView) {
            this.targetView = targetView;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            LogC.debug("beforeTextChanged", "beforeTextChanged: ", false);
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (!this.isChecking) {
                this.isChecking = true;
                String price = s.toString();
                try {
                    // An amount rejected by EditableFormatUtil disables the button without being
                    // parsed; otherwise "0" or "0.00" also disables it, while "12.5" enables it.
                    if (EditableFormatUtil.isInvalidAmount(price)) {
                        this.targetView.setEnabled(false);
                    } else {
                        this.targetView.setEnabled(!(Double.parseDouble(price) <= 0.0));
                    }
                    this.isChecking = false;
                } catch (NumberFormatException e) {
                    LogC.warn(TAG, "onTextChanged NumberFormatException", false);
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            LogC.debug("afterTextChanged", "afterTextChanged: ", false);
            // Normalises the typed amount in place; because this edits the text, the re-entry
            // guard above matters.
            EditableFormatUtil.format(s);
        }
    }

    /**
     * Builds the cards offered for payment from the combined card list. Only cards of category 1
     * whose issuer is not flagged as unsupported are kept, and the pay mode must match the device:
     * on an NFC device only mode 2 cards count, otherwise only mode 0 cards. An empty or missing
     * source list gives an empty list, never null.
     */
    private List<BaseCardInfo> loadAvailableCards() {
        List<BaseCardInfo> filterCards = new ArrayList<>(0);
        List<BaseCardInfo> originalCards = CombinationBankCardListManager.getInstance().getBankCardList();
        if (!ListUtils.isEmpty(originalCards)) {
            LogC.logInfo(TAG, "EmvScanHandleActivity FirstBankCard taCardInfoList.size():" + originalCards.size());
            for (BaseCardInfo taCardInfo : originalCards) {
                if (1 == taCardInfo.getCardCategory() && !UnionPayUtil.isUnsupportedIssuer(taCardInfo.getIssuerId())) {
                    if (CommonUtil.isSupportNfc() && taCardInfo.getPayMode() == 2) {
                        LogC.logInfo(TAG, "EmvScanHandleActivity add pay-card");
                        filterCards.add(taCardInfo);
                    } else if (!CommonUtil.isSupportNfc() && taCardInfo.getPayMode() == 0) {
                        LogC.logInfo(TAG, "EmvScanHandleActivity add nonpay-card");
                        filterCards.add(taCardInfo);
                    }
                }
            }
        }
        return filterCards;
    }

    /**
     * Runs on a worker thread from initBankData. It fills cardInfoList and selectedCard, or leaves
     * the screen for add-card when the account does not match or no card is eligible. The order of
     * choice is: the remembered card first, then the wallet default card, then the first eligible
     * card.
     */
    private void selectDefaultCard() {
        if (!NFCPreferences.getInstance(this.mContext).getBoolean(MATCH_ACCOUNT, true)) {
            LogC.info(TAG, "current account is not match in cache,jump to add-card activity", false);
            jumpToAddCard();
            return;
        }
        this.cardInfoList = loadAvailableCards();
        if (Util.isEmpty(this.cardInfoList)) {
            jumpToAddCard();
            return;
        }
        this.selectedCard = getRememberedCard();
        // With no remembered card, the fallback card goes through showSelectedCard; a remembered
        // card goes through showDefaultCard. Both end in bindSelectedCard.
        if (this.selectedCard == null) {
            this.selectedCard = getDefaultQrCard();
            if (this.selectedCard == null) {
                // Safe because the empty case returned above, so the list has at least one entry.
                this.selectedCard = this.cardInfoList.get(0);
            }
            showSelectedCard(this.selectedCard);
            return;
        }
        showDefaultCard(this.selectedCard);
    }

    /**
     * Returns the wallet default card only when it has category 1 and pay mode 2; any other
     * default card, or none at all, gives null so the caller falls back to the first eligible
     * card.
     */
    private BaseCardInfo getDefaultQrCard() {
        BaseCardInfo defaultCard = WalletCardInfoManagerUtil.getInstance(this.mContext).getDefaultCard();
        if (defaultCard == null) {
            LogC.logInfo(TAG, "EmvScanHandleActivity defaultCard is null or is not support open qrCode card");
            return null;
        } else if (1 == defaultCard.getCardCategory() && defaultCard.getPayMode() == 2) {
            return defaultCard;
        } else {
            return null;
        }
    }

    /**
     * Looks up the stored selected-card id for type 2 and resolves it to a card. The card is kept
     * only when its pay mode fits the device in the same way as in loadAvailableCards; an empty
     * id, a card that no longer exists, or a mode mismatch all return null.
     */
    private BaseCardInfo getRememberedCard() {
        String selectedId = FinancialRouter.getInstance(this.mContext).getSelectedCardId(this.mContext, 2);
        if (!TextUtils.isEmpty(selectedId)) {
            BaseCardInfo baseCardInfo = WalletCardInfoManagerUtil.getInstance(this.mContext).getCardByRefId(selectedId);
            if (baseCardInfo == null) {
                return null;
            }
            if (CommonUtil.isSupportNfc() && baseCardInfo.getPayMode() == 2) {
                return baseCardInfo;
            }
            if (!CommonUtil.isSupportNfc() && baseCardInfo.getPayMode() == 0) {
                return baseCardInfo;
            }
        }
        return null;
    }

    /**
     * Dispatches on msg.what. The presenter callbacks call handleMessage directly rather than
     * posting, so this can run on whatever thread delivered the callback; that is why the view
     * updates below are wrapped in runOnUiThread.
     */
    private void processMessage(Message msg) {
        int i = msg.what;
        if (i != 1) {
            if (i != 2) {
                if (i != 3) {
                    if (i != 4) {
                        if (i == 100) {
                            refreshNetworkStatus();
                        }
                    } else {
                        LogC.info(TAG, "handMessage MESSAGE_PAY_FAIL", false);
                        startPayFailActivity();
                    }
                } else {
                    LogC.info(TAG, "handMessage MESSAGE_PAY_SUCCESS", false);
                    startPaySuccessActivity();
                }
            } else {
                LogC.info(TAG, "handMessage MESSAGE_QUERY_FAIL", false);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        EmvScanHandleActivity.this.amountEditText.setEnabled(false);
                    }
                });
            }
        } else {
            LogC.info(TAG, "handMessage MESSAGE_QUERY_SUCCESS", false);
            // Payee name is taken from the "name" field of the payeeInfo string returned by the
            // query; with no payeeInfo it stays the empty default.
            if (!TextUtils.isEmpty(this.payeeInfo)) {
                this.payeeName = ParseUtil.parseValue("name", this.payeeInfo);
            }
            runOnUiThread(new Runnable() {
                @Override
                @SuppressLint({"SetTextI18n"})
                public void run() {
                    EmvScanHandleActivity.this.payToView.setText(R.string.bankcard_umps_qr_code_pay_to);
                    EmvScanHandleActivity.this.payToView.setText(EmvScanHandleActivity.this.getResources().getString(R.string.bankcard_umps_qr_code_pay_to) + " " + EmvScanHandleActivity.this.payeeName);
                    // A fixed amount from the query is shown read-only, formatted with the
                    // conversion rate. If either the amount or the rate is missing, the field
                    // stays editable for the user to type an amount.
                    if (!(TextUtils.isEmpty(EmvScanHandleActivity.this.txnAmt) || TextUtils.isEmpty(EmvScanHandleActivity.this.convRate))) {
                        EmvScanHandleActivity.this.amountEditText.setEnabled(false);
                        EmvScanHandleActivity.this.amountEditText.setTextColor(EmvScanHandleActivity.this.getResources().getColor(R.color.black));
                        EmvScanHandleActivity.this.amountEditText.setClearFunctionEnable(false);
                        EmvScanHandleActivity.this.amountEditText.setText(MoneyUtils.formatAmount(EmvScanHandleActivity.this.txnAmt, EmvScanHandleActivity.this.convRate));
                    }
                    if (!TextUtils.isEmpty(EmvScanHandleActivity.this.currencyCode)) {
                        // Shows the currency symbol for the query's currency code as fixed text in
                        // the amount field; an unknown code leaves the field without a symbol.
                        Currency currency = CurrencyUtil.getCurrency(EmvScanHandleActivity.this.currencyCode);
                        if (currency != null) {
                            EmvScanHandleActivity.this.amountEditText.setFixedText(currency.getSymbol());
                        }
                    }
                }
            });
        }
    }

    private void hideNetworkFailView() {
        NetworkFailView networkFailView = this.networkFailView;
        if (networkFailView != null) {
            networkFailView.setVisibility(View.GONE);
        }
    }

    /**
     * Moves card loading, which reads card lists and preferences, off the UI thread.
     */
    private void initBankData() {
        ThreadPoolFactory.execute(10010, TAG, "initBankData", new Runnable() {
            @Override
            public void run() {
                EmvScanHandleActivity.this.selectDefaultCard();
            }
        });
    }

    /**
     * Shows either the payment form or the network-failure view, never both, depending on current
     * connectivity.
     */
    private void refreshNetworkStatus() {
        LogC.info(TAG, "judgeShowNetErrorOrUrlContent.", false);
        if (!Util.isNetworkAvailable(this)) {
            this.qrCodePayLayout.setVisibility(View.GONE);
            this.networkFailView.setVisibility(View.VISIBLE);
            return;
        }
        this.qrCodePayLayout.setVisibility(View.VISIBLE);
        hideNetworkFailView();
    }

    /**
     * Opens the result screen with the amounts, currencies, rate and order data gathered from the
     * query and pay responses, then closes this screen so Back does not return to a completed
     * payment.
     */
    private void startPaySuccessActivity() {
        SafeIntent intent = new SafeIntent(new Intent(this, QrcodePayResultActivity.class));
        // The display amount is formatted only when both the transaction amount and the rate are
        // present; otherwise the extra is left out.
        if (!(TextUtils.isEmpty(this.txnAmt) || TextUtils.isEmpty(this.convRate))) {
            intent.putExtra("emvTransAmount", MoneyUtils.formatAmount(this.txnAmt, this.convRate));
        }
        intent.putExtra("mark", true);
        intent.putExtra("transDetail", FORMAT_AMOUNT + "&" + this.payeeName);
        intent.putExtra("emvCurrency", this.cardholderCurrency);
        intent.putExtra("emvRate", this.cardholderConvRate);
        intent.putExtra("emvQrCode", this.qrCodeMode);
        intent.putExtra("emvAmount", this.cardholderAmount);
        intent.putExtra("emvTransCurrency", this.currencyCode);
        intent.putExtra("refId", this.refId);
        intent.putExtra("orderNo", this.orderNo);
        intent.putExtra("unitValue", this.convRate);
        intent.putExtra("origTxnAmt", this.origTxnAmt);
        intent.putExtra("txnAmt", this.txnAmt);
        SafeStartActivityUtil.startActivity(this, intent);
        finish();
    }

    /**
     * Makes the given card the payment card: it saves the card as the selected one, records its
     * refId and aid for submitPayment, then fills the card label and icon once issuer info arrives
     * asynchronously.
     */
    private void bindSelectedCard(final BaseCardInfo cardInfo) {
        setDefaultCard(cardInfo);
        final String finalMaskedNo = cardInfo.getCardNumber();
        final int cardType = cardInfo.getCardType();
        this.refId = cardInfo.getRefId();
        this.aid = cardInfo.getAid();
        Router.getCardInfoManager(this.mContext).queryBankIssuerInfo(cardInfo.getIssuerId(), new QueryBankIssuerInfoCallback() {
            @Override
            public void onBankIssuerInfo(int status, BankIssuerInfo bankIssuerInfo) {
                // A failed or empty issuer lookup leaves the previous label and icon unchanged.
                if (status == 0 && bankIssuerInfo != null) {
                    EmvScanHandleActivity.this.bankCardNameView.setText(EmvScanHandleActivity.this.buildCardTypeLabel(cardInfo, finalMaskedNo, cardType, bankIssuerInfo.getIssuerName()));
                    File bankLogoIcon = new File(NfcStorageUtil.getBankLogoPath(EmvScanHandleActivity.this.mContext, bankIssuerInfo.getIssuerId()));
                    // A downloaded bank logo file means issuer branding is available; a
                    // product-specific logo resource then wins over the issuer bitmap, and with no
                    // logo file the generic card icon is used.
                    if (bankLogoIcon.exists() && bankLogoIcon.isFile()) {
                        int cardTypeLog = ConvergenceUtil.getCardLogoResId(String.valueOf(cardInfo.getCardGroupType()), cardInfo.getProductId(), cardInfo.getCardType());
                        if (cardTypeLog > 0) {
                            EmvScanHandleActivity.this.bankIcon.setImageResource(cardTypeLog);
                        } else {
                            EmvScanHandleActivity.this.bankIcon.setImageBitmap(bankIssuerInfo.getLogoIcon());
                        }
                    } else {
                        EmvScanHandleActivity.this.bankIcon.setImageResource(R.drawable.ic_payment_codeselect_card_default);
                    }
                }
            }
        });
    }

    /**
     * Called after password verification while a progress dialog is showing. Without a network it
     * only dismisses the progress and shows a toast. Otherwise it builds the pay request from
     * txnNo, the amount typed or shown, currency, optional remark and the selected card's refId
     * and aid, and hands it to the presenter with the verification token.
     */
    private void submitPayment(String tokenType, String token) {
        if (!Util.isNetworkAvailable(this)) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    EmvScanHandleActivity.this.cancelProgress();
                    EmvScanHandleActivity.this.showToast(R.string.nfc_bindcard_error_no_network_failed);
                }
            });
            return;
        }
        HashMap<String, String> infoMap = new HashMap<>();
        infoMap.put("txnNo", this.txnNo);
        // The amount is sent only when a conversion rate is known, because MoneyUtils.parseAmount
        // needs the rate to turn the shown text back into the amount value.
        if (!TextUtils.isEmpty(this.convRate)) {
            infoMap.put("txnAmt", "" + MoneyUtils.parseAmount(this.amountEditText.getText().toString().trim(), this.convRate));
        }
        infoMap.put("currencyCode", this.currencyCode);
        String remark = this.remarksEditText.getText().toString().trim();
        if (!TextUtils.isEmpty(remark)) {
            infoMap.put("issAddnData", remark);
        }
        infoMap.put("refId", this.refId);
        infoMap.put("aid", this.aid);
        this.presenter.scanPay(infoMap, tokenType, token);
    }

    /**
     * Reads the scan mode and the raw scanned payload from the launching intent and starts the
     * transaction query. With no payload nothing is queried, so the form keeps its defaults.
     */
    private void initIntentData() {
        SafeIntent extraAction = new SafeIntent(getIntent());
        this.qrCodeMode = SecureCommonUtil.getStringExtra(extraAction, "qrcode_mode");
        this.qrCodeResult = SecureCommonUtil.getStringExtra(extraAction, "qrcode_result");
        if (!TextUtils.isEmpty(this.qrCodeResult)) {
            this.presenter.scanQuery(this.qrCodeResult);
        }
    }

    private void initListener() {
        this.networkFailView.setOnClickListener(this);
        this.payButton.setOnClickListener(this);
        // The watcher drives the pay button's enabled state from the amount text, so the button
        // starts disabled in initView until a valid amount exists.
        this.amountEditText.addTextChangedListener(new CheckAmountValidWatcher(this.payButton));
        this.bankCardInfoLayout.setOnClickListener(this);
    }

    /**
     * Turns on secure-screen protection for the window before binding the views, then sets fixed
     * labels and disables the pay button until an amount is valid.
     */
    private void initView() {
        HwSecureScreen.initSecureScreen();
        HwSecureScreen.setSecureScreen(getWindow(), true);
        this.networkFailView = (NetworkFailView) findViewById(R.id.network_fail_layout);
        this.qrCodePayLayout = (LinearLayout) findViewById(R.id.qr_code_pay_layout);
        this.accountIcon = (ImageView) findViewById(R.id.iv_account_icon);
        this.accountIcon.setImageResource(R.drawable.pic);
        this.amountEditText = (CurrencyEditText) findViewById(R.id.et_amount);
        this.remarksEditText = (ClearEditTextWithLine) findViewById(R.id.et_remarks);
        this.payButton = (Button) findViewById(R.id.btn_pay);
        this.amountTitleView = (TextView) findViewById(R.id.tv_amount_title);
        this.payToView = (TextView) findViewById(R.id.tv_pay_to);
        this.remarksTipView = (TextView) findViewById(R.id.tv_other);
        this.amountTitleView.setText(R.string.bankcard_umps_qr_code_amount_tip);
        this.remarksTipView.setText(R.string.bankcard_umps_qr_code_add_remarks_tip);
        this.payButton.setText(R.string.bankcard_umps_qr_code_confirm_pay);
        this.payButton.setEnabled(false);
        this.bankIcon = (ImageView) findViewById(R.id.bank_icon);
        this.bankCardNameView = (TextView) findViewById(R.id.tv_pay_bankcard_name_and_num);
        this.bankCardInfoLayout = (LinearLayout) findViewById(R.id.ll_pay_bankcard_info);
    }

    /**
     * Opens the card-binding screen, carrying the analytics info from the current intent tagged
     * with this screen's name and entrance type 44, and finishes this screen.
     */
    private void jumpToAddCard() {
        SafeIntent activityIntent = new SafeIntent(new Intent());
        activityIntent.setClass(this, InputCardNumActivity.class);
        CardBiInfo cardBiInfo = CardBiInfo.getCardBiInfo(getIntent());
        cardBiInfo.setJumpScr(getClass().getSimpleName());
        cardBiInfo.setEntranceType(44);
        activityIntent.putExtra("key_bi_info", cardBiInfo);
        LogC.info(TAG, "Jump to add card activity.", false);
        SafeStartActivityUtil.startActivity(this, activityIntent);
        finish();
    }

    /**
     * Handles the "add new bank card" row in the card chooser dialog; showLoading here launches
     * the add-card screen before the dialog is dismissed.
     */
    public class TradeClickListener implements View.OnClickListener {
        @Override
        @HAInstrumented
        public void onClick(View view) {
            if (view == null) {
                ViewClickInstrumentation.clickOnView(view);
                return;
            }
            if (view.getId() == R.id.emv_add_new_bankcard) {
                EmvScanHandleActivity.this.showLoading();
                EmvScanHandleActivity.this.cardDialog.dismiss();
            }
            ViewClickInstrumentation.clickOnView(view);
        }
    }

    /**
     * Used here as the route to adding a card: it starts the add-card screen and finishes this
     * activity.
     */
    @Override
    public void showLoading() {
        jumpToAddCard();
    }

    @Override
    public void hideLoading() {
    }

    /**
     * Stores each non-empty field of the query response, so an empty field never overwrites a
     * value that is already set, and then handles message 1 to refresh the form. A null response
     * changes nothing and sends no message.
     */
    @Override
    public void onQueryResult(ScanQrCodeQueryResponse response) {
        LogC.info(TAG, "qrcodeScanQuerySuccess", false);
        if (response != null) {
            if (!TextUtils.isEmpty(response.getTxnNo())) {
                this.txnNo = response.getTxnNo();
            }
            if (!TextUtils.isEmpty(response.getOrderType())) {
                this.orderType = response.getOrderType();
            }
            if (!TextUtils.isEmpty(response.getPayeeInfo())) {
                this.payeeInfo = response.getPayeeInfo();
            }
            if (!TextUtils.isEmpty(response.getTxnAmt())) {
                this.txnAmt = response.getTxnAmt();
            }
            if (!TextUtils.isEmpty(response.getCurrencyCode())) {
                this.currencyCode = response.getCurrencyCode();
            }
            if (!TextUtils.isEmpty(response.getCdhdCurrCd())) {
                this.cardholderCurrency = response.getCdhdCurrCd();
            }
            if (!TextUtils.isEmpty(response.getCdhdConvRt())) {
                this.cardholderConvRate = response.getCdhdConvRt();
            }
            if (!TextUtils.isEmpty(response.getCdhdAmt())) {
                this.cardholderAmount = response.getCdhdAmt();
            }
            if (!TextUtils.isEmpty(response.getConvRt())) {
                this.convRate = response.getConvRt();
            }
            Message msgSuccess = Message.obtain();
            msgSuccess.what = 1;
            this.localHandler.handleMessage(msgSuccess);
        }
    }

    /**
     * Stores the error code and any display text, which startPayFailActivity forwards to the
     * result screen, then handles message 4.
     */
    @Override
    public void onQueryError(int resultCode, ErrorInfo errorInfo) {
        LogC.info(TAG, "qrcodeScanPayFail" + resultCode, false);
        this.resultCode = resultCode;
        if (errorInfo != null && !TextUtils.isEmpty(errorInfo.getDisplayMessage())) {
            this.resultDesc = errorInfo.getDisplayMessage();
        }
        Message msgFailed = Message.obtain();
        msgFailed.what = 4;
        this.localHandler.handleMessage(msgFailed);
    }

    /**
     * Merges the non-empty fields of the pay response over the values from the query and handles
     * message 3, which opens the success screen; message 3 is sent even when the response is null.
     */
    @Override
    public void onPayResult(ScanQrCodePayResponse response) {
        LogC.info(TAG, "qrcodeScanPaySuccess", false);
        if (response != null) {
            if (!TextUtils.isEmpty(response.getOrderNo())) {
                this.orderNo = response.getOrderNo();
            }
            if (!TextUtils.isEmpty(response.getOrigTxnAmt())) {
                this.origTxnAmt = response.getOrigTxnAmt();
            }
            if (!TextUtils.isEmpty(response.getCdhdAmt())) {
                this.cardholderAmount = response.getCdhdAmt();
            }
            if (!TextUtils.isEmpty(response.getCdhdCurrCd())) {
                this.cardholderCurrency = response.getCdhdCurrCd();
            }
            if (!TextUtils.isEmpty(response.getCdhdConvRt())) {
                this.cardholderConvRate = response.getCdhdConvRt();
            }
            if (!TextUtils.isEmpty(response.getTxnAmt())) {
                this.txnAmt = response.getTxnAmt();
            }
        }
        Message msgSuccess = Message.obtain();
        msgSuccess.what = 3;
        this.localHandler.handleMessage(msgSuccess);
    }

    /**
     * Handles message 2, which only disables the amount field; the error details are not stored.
     */
    @Override
    public void onPayError(int resultCode, ErrorInfo errorInfo) {
        LogC.info(TAG, "qrcodeScanQueryFail", false);
        Message msgFailed = Message.obtain();
        msgFailed.what = 2;
        this.localHandler.handleMessage(msgFailed);
    }

    /**
     * Builds the card label from the issuer name, type and tail number. For example, with labels
     * supported, cardType 2, product type "0", issuer "Bank" and number "1234", it gives "Bank"
     * plus the debit text, then "（", the end-number text, "1234" and "）". Product types "1" and
     * "2" use their own names and never get the number suffix.
     */
    public String buildCardTypeLabel(BaseCardInfo cardInfo, String finalMaskedNo, int cardType, String issuerName) {
        StringBuilder subSb = new StringBuilder();
        if (TextUtils.isEmpty(issuerName)) {
            issuerName = "";
        }
        if (AccountComonUtil.isCardTypeLabelSupported()) {
            if (2 == cardType) {
                if (TextUtils.equals(cardInfo.getProductType(), "1")) {
                    Context context = this.mContext;
                    subSb.append(context.getString(ResourceUtil.getStringId(context, "globalsearch_keyword_all_13")));
                } else {
                    subSb.append(issuerName + this.mContext.getText(R.string.bank_card_type_debit));
                }
            } else if (TextUtils.equals(cardInfo.getProductType(), "2")) {
                subSb.append(ConvergenceUtil.getHuaweiCard("", cardInfo.getCardSubType()));
            } else {
                subSb.append(issuerName + this.mContext.getText(R.string.nfc_card_type_credit));
            }
        } else {
            subSb.append(issuerName);
        }
        // The number suffix is added only when the card number has at least four characters.
        if (!TextUtils.equals(cardInfo.getProductType(), "1") && !TextUtils.equals(cardInfo.getProductType(), "2") && !TextUtils.isEmpty(finalMaskedNo) && finalMaskedNo.length() >= 4) {
            subSb.append("（" + this.mContext.getText(R.string.nfc_bind_end_number) + finalMaskedNo + "）");
        }
        return subSb.toString();
    }

    /**
     * Opens the result screen in failure mode with the stored error code and, when present, the
     * error text, then finishes this screen.
     */
    public final void startPayFailActivity() {
        SafeIntent intent = new SafeIntent(new Intent(this, QrcodePayResultActivity.class));
        intent.putExtra("mark", true);
        intent.putExtra("emvQrCode", this.qrCodeMode);
        intent.putExtra("resultCode", this.resultCode);
        if (!TextUtils.isEmpty(this.resultDesc)) {
            intent.putExtra("transResultDesc", this.resultDesc);
        }
        SafeStartActivityUtil.startActivity(this, intent);
        finish();
    }

    /**
     * With a payment password already set, it refreshes fingerprint data and then opens the
     * verification UI, whose success arrives in onPayPassVerifySuccess; if the refresh is
     * cancelled, nothing more happens. Without a password it shows the set-password dialog
     * instead.
     */
    public void showPayPassVerify() {
        LogC.info(TAG, "showPayPass CommonBaseActivity", false);
        final String userId = AccountManager.getInstance().getUserId();
        if (NFCPreferences.getInstance(this).getBoolean("com.huawei.nfc.carrera.lifecycle.aidlservice.SET_PAY_PSD", false)) {
            getMserver().updateAllFinger(new OriginalMethodCallback() {
                @Override
                public void call() {
                    LogC.info(TAG, "updateAllFinger call.", false);
                    EmvScanHandleActivity.this.showVerifyPayPass(userId, "", true, true, 0);
                }

                @Override
                public void cancel() {
                    LogC.info(TAG, "updateAllFinger cancel.", false);
                }
            });
        } else {
            showDialogTip(DIALOG_SET_PAY_PASS, getResources().getString(R.string.pay_pass_set_title), getResources().getString(R.string.pay_pass_set_tip), getResources().getString(R.string.go_settings), getResources().getString(R.string.cancel), false);
        }
    }

    /**
     * Remembers the card as the selected one, stored under type 1 for product type "1" and under
     * type 0 for any other product.
     */
    public void setDefaultCard(BaseCardInfo defaultCard) {
        if (TextUtils.equals(defaultCard.getProductType(), "1")) {
            FinancialRouter.getInstance(this.mContext).saveSelectedCardId(this.mContext, 1, defaultCard.getRefId());
        } else {
            FinancialRouter.getInstance(this.mContext).saveSelectedCardId(this.mContext, 0, defaultCard.getRefId());
        }
    }

    @Override
    public void showDefaultCard(BaseCardInfo cardInfo) {
        bindSelectedCard(cardInfo);
    }

    /**
     * Shows the card chooser dialog, reusing the dialog and adapter between openings. The entry
     * whose aid matches the current card is pre-selected, and tapping a row binds that card and
     * closes the dialog.
     */
    @Override
    public void showCardList(final List<BaseCardInfo> cardInfos) {
        if (this.cardDialog == null) {
            this.cardDialog = WidgetBuilder.createDialog(this);
        }
        View cardLayout = LayoutInflater.from(this.mContext).inflate(R.layout.emv_choose_bankcards, null);
        this.cardDialog.setCustomContentView(cardLayout);
        // The add-card row is shown only when a list was passed in.
        if (cardInfos != null) {
            LinearLayout addCardView = (LinearLayout) cardLayout.findViewById(R.id.emv_add_new_bankcard);
            addCardView.setVisibility(View.VISIBLE);
            addCardView.setOnClickListener(new TradeClickListener());
        }
        ListView listView = (ListView) cardLayout.findViewById(R.id.emv_bankcard_list);
        if (this.cardPopupAdapter == null) {
            this.cardPopupAdapter = new CardPopupAdapter(this.mContext, cardInfos);
        } else {
            this.cardPopupAdapter.setItems(cardInfos);
        }
        // The search keeps the position of the first card whose aid equals the current aid; if no
        // card matches, the adapter's selection is left as it was.
        if (!TextUtils.isEmpty(this.aid)) {
            int defaultPos = 0;
            for (BaseCardInfo info : this.cardInfoList) {
                if (this.aid.equals(info.getAid())) {
                    this.cardPopupAdapter.setSelectedIndex(defaultPos);
                    break;
                }
                defaultPos++;
            }
        }
        listView.setAdapter(this.cardPopupAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @HAInstrumented
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                // The tapped position indexes the list passed to this call, which is the same list
                // the adapter was given.
                BaseCardInfo clickedCard = cardInfos.get(position);
                EmvScanHandleActivity.this.showSelectedCard(clickedCard);
                EmvScanHandleActivity.this.cardPopupAdapter.setSelectedIndex(position);
                EmvScanHandleActivity.this.cardDialog.dismiss();
                ViewClickInstrumentation.clickOnListView(parent, itemView, position);
            }
        });
        this.cardDialog.setCancelable(true);
        this.cardDialog.setCanceledOnTouchOutside(true);
        this.cardDialog.show();
    }

    @Override
    public void showSelectedCard(BaseCardInfo cardInfo) {
        bindSelectedCard(cardInfo);
    }

    @Override
    @HAInstrumented
    public void onClick(View view) {
        int id = view.getId();
        // Tapping the failure view hides it and rechecks connectivity after 200 ms through message
        // 100.
        if (id == R.id.network_fail_layout) {
            LogC.info(TAG, "try to connect network.", false);
            hideNetworkFailView();
            this.localHandler.sendEmptyMessageDelayed(100, 200);
        } else if (id == R.id.btn_pay) {
            CheckNetWorkContainer checkNetWorkContainer = this.checkNetWorkContainer;
            // Pay proceeds only when the network check passes. On NFC devices with NFC off, it
            // asks to turn NFC on and stops there, so the user must tap pay again.
            if (checkNetWorkContainer == null || !CheckNetWorkContainer.showToastIfNoNetwork(getApplicationContext())) {
                if (CommonUtil.isSupportNfc() && !NfcUtil.isNfcEnabled(this.mContext, false)) {
                    Router.getNFCOpenApi(this).checkNfcAutoOpen(this, () -> { });
                    ViewClickInstrumentation.clickOnView(view);
                    return;
                }
                showPayPassVerify();
            } else {
                ViewClickInstrumentation.clickOnView(view);
                return;
            }
        } else if (id == R.id.ll_pay_bankcard_info) {
            LogC.info(TAG, "onClick ll_pay_bankcard_info", false);
            showCardList(this.cardInfoList);
        } else {
            LogC.info(TAG, "onClick else", false);
        }
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * The order matters: views must exist before the presenter and listeners use them, and the
     * presenter must exist before initIntentData starts the query. Card loading runs in the
     * background while the query is in flight.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_emv_scan_handle);
        showHead(R.string.qrcode_result_show_title);
        initView();
        this.presenter = new EmvQRCodeMainScanPresenterImpl(this, this);
        initListener();
        initBankData();
        initIntentData();
        this.checkNetWorkContainer = new CheckNetWorkContainer();
        refreshNetworkStatus();
    }

    /**
     * Converts the verification result into a token type and signed token for the pay request, and
     * shows progress until submitPayment finishes or fails for lack of network.
     */
    @Override
    public void onPayPassVerifySuccess(String signData, int signType) {
        super.onPayPassVerifySuccess(signData, signType);
        showProgress(getString(R.string.bankcard_umps_qr_code_scan_loading_progress));
        submitPayment(FingerUtil.getTypeByCode(signType), FingerUtil.buildSignDataByCode(signData, signType));
    }

    @Override
    public void onPayPassVerifyFail(String signData, VerifyPwdOrQuizResponse response) {
        super.onPayPassVerifyFail(signData, response);
    }
}
