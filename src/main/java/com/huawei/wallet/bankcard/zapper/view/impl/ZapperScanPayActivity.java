/*
 * Runs the pay screen for a scanned merchant QR code. The code from the launching intent goes to
 * the presenter for decoding while eligible bank cards load on a pool thread, and both results
 * fill the form and together decide whether the pay button is enabled. Presenter callbacks are
 * turned into messages for LocalHandler, which brings them to the main thread and dispatches them
 * through handleLocalMessage. Pressing pay runs an optional safe-code dialog, then the
 * payment-password check, then doQrCodeScanPay. When the pay response asks for verification, a web
 * page opens and a pool thread polls the payment detail every five seconds until
 * verificationRequired is cleared or destroyed is set; success and failure both go to
 * ZapperQrCodePayResultActivity and finish this screen.
 */
package com.huawei.wallet.bankcard.zapper.view.impl;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.nfc.carrera.logic.bankcardinfo.WalletCardInfoManagerUtil;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.oversea.model.DBBankCardInfo;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.pay.logic.common.InitParams;
import com.huawei.pay.logic.common.ParamsEncryptUtil;
import com.huawei.pay.server.impl.fingerprint.FingerPrintManager;
import com.huawei.pay.server.payapi.impl.consumerinfo.OriginalMethodCallback;
import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.pay.ui.container.CheckNetWorkContainer;
import com.huawei.pay.ui.setting.security.GuideSetPayPasswordActivity;
import com.huawei.pay.ui.widget.ClearEditTextWithLine;
import com.huawei.pay.util.FingerUtil;
import com.huawei.pay.util.Util;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.bankcard.creditrepay.function.repay.utils.EditableFormatUtil;
import com.huawei.wallet.bankcard.zapper.model.ZapperDataModel;
import com.huawei.wallet.business.financialoversea.zapper.model.bean.Amount;
import com.huawei.wallet.business.financialoversea.zapper.model.bean.Card;
import com.huawei.wallet.business.financialoversea.zapper.model.bean.Customer;
import com.huawei.wallet.business.financialoversea.zapper.model.bean.PaymentMethod;
import com.huawei.wallet.business.financialoversea.zapper.model.bean.Tip;
import com.huawei.wallet.bankcard.zapper.model.bean.ZapperTransactionItem;
import com.huawei.wallet.business.financialoversea.zapper.model.http.response.ZapperQrCodeDecodeResponse;
import com.huawei.wallet.bankcard.zapper.model.http.response.ZapperQrCodePayResponse;
import com.huawei.wallet.bankcard.zapper.presenter.impl.ZapperQRCodeMainScanPresenterImpl;
import com.huawei.wallet.bankcard.zapper.presenter.inter.ZapperQRCodeMainScanPresenter;
import com.huawei.wallet.bankcard.zapper.util.MoneyUtil;
import com.huawei.wallet.bankcard.zapper.view.adapter.ZapperCardPopAdapter;
import com.huawei.wallet.bankcard.zapper.view.inter.PayViewInterface;
import com.huawei.wallet.bankcard.zapper.view.inter.ZapperQRCodeMainScanView;
import com.huawei.wallet.business.financialoversea.zapper.view.widget.FixedEditText;
import com.huawei.wallet.base.module.webview.WalletWebViewActivity;
import com.huawei.wallet.base.module.webview.WalletWebViewIntentData;
import com.huawei.wallet.base.utils.WalletActionModeCallback;
import com.huawei.wallet.business.financialcommon.api.util.BankCardTypeUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolManager;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.system.HomeWatcher;
import com.huawei.wallet.utils.BaseLibUtil;
import com.huawei.wallet.utils.NoDoubleClickUtils;
import com.huawei.wallet.utils.UIUtil;

import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Future;

/**
 * Serves as the presenter's view and the pay view; the ScreenListener callbacks stop and restart
 * the verification polling.
 */
public class ZapperScanPayActivity extends BaseActivity implements ZapperQRCodeMainScanView, PayViewInterface, View.OnClickListener, HomeWatcher.ScreenListener {
    /**
     * Request code passed to showDialogTip when no payment password is set;
     * onAlertDialogPositiveClick matches it to open password setup.
     */
    public static final int DIALOG_NOT_PAYMENT_PASSWORD_SET = 20000;
    /**
     * Message code for the delayed retry posted by the network-unavailable button; handled with
     * the same start-up path as initData.
     */
    public static final int REFRESH_VIEW_TO_CHECK_NETWORK = 100;
    /**
     * Invoice amount, taken from the decode response or written by the amount watcher through
     * MoneyUtil.cashYuan2FenStr; sent as "amount" and parsed with Double.parseDouble, so it must
     * be numeric whenever non-empty.
     */
    private String amount;
    private FixedEditText amountEdit;
    private BaseCardInfo payCard;
    private TextView addBankcardTextView;
    private LinearLayout addBankcardLayout;
    private LinearLayout bankcardInfoLayout;
    /**
     * Written on a pool thread by loadBankCardList and read on the main thread; null until that
     * first load runs.
     */
    private List<BaseCardInfo> availableCards;
    /**
     * True once at least one eligible card is loaded; the amount watcher and showDecodeResult both
     * require it before enabling pay.
     */
    private boolean hasAvailableCards = false;
    /**
     * Aid of the bound card, used to preselect that card in the card dialog.
     */
    private String cardAid;
    private ZapperCardPopAdapter cardPopAdapter;
    private HwDialogInterface channelDialog;
    private String cardAlias;
    private TextView cardNameView;
    private String cardRefId;
    /**
     * Created in a field initializer, so it binds to the looper of the thread constructing the
     * activity, the main thread; every presenter result reaches the UI through it.
     */
    private LocalHandler handler = new LocalHandler(this);
    private String orderReference;
    private Button payButton;
    private TextView paymentMethodTitleView;
    private LinearLayout payLayout;
    private String merchantName;
    private TextView merchantNameView;
    private Button netRefreshButton;
    private ImageButton netUnavailableButton;
    private boolean isFingerprintInScreen = false;
    private LinearLayout netErrorLayout;
    private CheckNetWorkContainer networkContainer;
    /**
     * Set from the pay response and sent with each payment-detail poll.
     */
    private String paymentReference;
    private ZapperQRCodeMainScanPresenter presenter;
    private String qrCode;
    private String currencySymbol = "";
    /**
     * CVV for the bound card, read from the card in bindPayCard or typed in showSafeCodeDialog;
     * while empty, the pay button asks for it first.
     */
    private String safeCode;
    private TextView tipTitleView;
    /**
     * Stays null until the tip field is edited; passed as is to getTotalAmountValue and the pay
     * request.
     */
    private String tipAmount;
    private FixedEditText tipEdit;
    private LinearLayout tipLayout;
    /**
     * Read by the polling thread in waitQueryPaymentDetails, hence volatile; true from a pay
     * response that needs verification until a detail response settles it.
     */
    private volatile boolean verificationRequired = false;
    /**
     * Volatile for the same polling loop; onDestroy and onScreenOff set it to stop the loop and
     * onScreenOn clears it.
     */
    private volatile boolean destroyed = false;
    /**
     * Handle to the latest polling task, checked by onScreenOn to decide whether polling must be
     * restarted.
     */
    private Future<?> waitFuture;
    private String verificationUrl;
    /**
     * Set before opening card setup so that onResume reloads the card list exactly once
     * afterwards.
     */
    private boolean jumpedToAddCard = false;

    /**
     * Holds the activity through a WeakReference so queued messages do not keep a finished
     * activity alive; messages that arrive after it has been collected are dropped.
     */
    static class LocalHandler extends Handler {
        private WeakReference<ZapperScanPayActivity> activityRef;

        LocalHandler(ZapperScanPayActivity activity) {
            this.activityRef = new WeakReference(activity);
        }

        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // get() returns null once the activity has been garbage collected.
            ZapperScanPayActivity activity = this.activityRef.get();
            if (activity != null) {
                activity.handleLocalMessage(msg);
            }
        }
    }

    /**
     * Watches one amount field; amountType 0 is the invoice amount and 1 the tip. Both types
     * update the stored value and the button label, but only type 0 changes the button's enabled
     * state.
     */
    class CheckAmountValidWatcher implements TextWatcher {
        private int amountType;
        /**
         * Guards against re-entry while onTextChanged updates the target.
         */
        private boolean updating = false;
        private View target;

        CheckAmountValidWatcher(View toupdate, int amountType) {
            this.target = toupdate;
            this.amountType = amountType;
        }

        public void beforeTextChanged(CharSequence charsequence, int start, int before, int count) {
            LogC.d("beforeTextChanged", "beforeTextChanged: ", false);
        }

        public void onTextChanged(CharSequence charsequence, int start, int before, int count) {
            // Tip edits skip this check, so a tip alone never enables or disables pay.
            if (!(this.updating || this.amountType == 1)) {
                this.updating = true;
                String amount = charsequence.toString();
                // An empty amount, as judged by EditableFormatUtil.isEmptyAmount, disables pay.
                if (EditableFormatUtil.isEmptyAmount(amount)) {
                    this.target.setEnabled(false);
                } else {
                    boolean z;
                    View view = this.target;
                    // Parses the visible text, so pay needs both a loaded card and a value above
                    // zero; for example "0.00" keeps it disabled.
                    if (ZapperScanPayActivity.this.hasAvailableCards && Double.parseDouble(amount) > 0.0d) {
                        z = true;
                    } else {
                        z = false;
                    }
                    view.setEnabled(z);
                }
                this.updating = false;
            }
        }

        public void afterTextChanged(Editable editable) {
            LogC.d("afterTextChanged", "afterTextChanged: ", false);
            // Reformats the text first; then an integer part of one million or more drops the last
            // character, e.g. "1000000" becomes "100000". Editing the Editable here re-enters the
            // watcher, which then sees the shorter text.
            EditableFormatUtil.formatAmountInput(editable);
            long count = 0;
            if (!TextUtils.isEmpty(editable)) {
                // BigDecimal.longValue drops the fraction, so "999999.99" counts as 999999 and is
                // kept.
                count = new BigDecimal(editable.toString()).longValue();
            }
            if (count >= 1000000) {
                editable.delete(editable.length() - 1, editable.length());
            }
            // The converted value lands in amount or tipAmount, the fields later sent in the pay
            // request.
            if (this.amountType == 0) {
                ZapperScanPayActivity.this.amount = MoneyUtil.cashYuan2FenStr(editable.toString());
            } else {
                ZapperScanPayActivity.this.tipAmount = MoneyUtil.cashYuan2FenStr(editable.toString());
            }
            // Relabels the button with the currency symbol and the total from
            // MoneyUtil.getTotalAmountValue on every change to either field.
            ZapperScanPayActivity.this.payButton.setText(String.format(Locale.ROOT, ZapperScanPayActivity.this.getString(R.string.bankcard_zapper_payment_btn, new Object[]{ZapperScanPayActivity.this.currencySymbol, MoneyUtil.getTotalAmountValue(ZapperScanPayActivity.this.amount, ZapperScanPayActivity.this.tipAmount)})));
        }
    }

    /**
     * Views are bound before initData, because checkNetworkError and the decode result touch
     * payLayout and the error layout.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogC.i("ZapperScanPayActivity", "---------onCreate----", false);
        setContentView(R.layout.activity_zapper_scan_pay);
        showHead(R.string.qrcode_result_show_title);
        initViews();
        initData();
        setClickListeners();
    }

    /**
     * Binds views and sets the initial state: the pay form stays invisible until a decode
     * succeeds, and pay starts disabled. Both amount inputs refuse long-press, and their inner
     * edit fields use WalletActionModeCallback for text selection.
     */
    private void initViews() {
        this.netErrorLayout = (LinearLayout) findViewById(R.id.net_unavailable_ui);
        this.payLayout = (LinearLayout) findViewById(R.id.zapper_qr_code_pay_layout);
        this.payLayout.setVisibility(View.INVISIBLE);
        this.tipLayout = (LinearLayout) findViewById(R.id.ll_tip_layout);
        this.netUnavailableButton = (ImageButton) findViewById(R.id.hwpay_net_un);
        this.netRefreshButton = (Button) findViewById(R.id.hwpay_net_refresh);
        this.amountEdit = (FixedEditText) findViewById(R.id.et_amount);
        this.amountEdit.setLongClickable(false);
        FixedEditText.getAmountEdit(this.amountEdit).setCustomSelectionActionModeCallback(new WalletActionModeCallback());
        this.tipEdit = (FixedEditText) findViewById(R.id.et_tip);
        this.tipEdit.setLongClickable(false);
        FixedEditText.getAmountEdit(this.tipEdit).setCustomSelectionActionModeCallback(new WalletActionModeCallback());
        this.tipTitleView = (TextView) findViewById(R.id.tv_tip_title);
        this.tipTitleView.setText(R.string.bankcard_zapper_tip_amount_title);
        this.merchantNameView = (TextView) findViewById(R.id.tv_merchant_name);
        this.payButton = (Button) findViewById(R.id.btn_pay);
        this.payButton.setText(R.string.bankcard_umps_qr_code_confirm_pay);
        this.payButton.setEnabled(false);
        this.cardNameView = (TextView) findViewById(R.id.tv_pay_bankcard_name_and_num);
        this.bankcardInfoLayout = (LinearLayout) findViewById(R.id.ll_pay_bankcard_info);
        this.addBankcardLayout = (LinearLayout) findViewById(R.id.ll_pay_add_bankcard);
        this.paymentMethodTitleView = (TextView) findViewById(R.id.tv_payment_method);
        this.paymentMethodTitleView.setText(R.string.bankcard_zapper_payment_method_title);
        this.addBankcardTextView = (TextView) findViewById(R.id.tv_pay_add_bankcard);
        this.addBankcardTextView.setText(R.string.bankcard_zapper_add_bankcard_title);
    }

    /**
     * Creates the presenter and reads whether the fingerprint sensor is in-screen. Decoding and
     * card loading start only when the network is up; otherwise the error layout stays visible
     * until the retry button posts message 100.
     */
    private void initData() {
        LogC.i("ZapperScanPayActivity", "---------initData----", false);
        this.presenter = new ZapperQRCodeMainScanPresenterImpl(this, this);
        this.networkContainer = new CheckNetWorkContainer();
        this.isFingerprintInScreen = FingerPrintManager.getInstance().isFingerprintInScreen();
        if (!checkNetworkError()) {
            loadCodeFromIntent();
            initBankData(false);
        }
    }

    /**
     * Runs on the main thread for each presenter result; codes 1 to 6 are the ones posted by the
     * qrcode* callbacks below, and 100 is the network retry. Every branch first cancels the
     * progress dialog.
     */
    private void handleLocalMessage(Message msg) {
        ZapperQrCodeDecodeResponse decodeResponse;
        ZapperQrCodePayResponse payResponse;
        ZapperQrCodePayResponse payDetailResponse;
        switch (msg.what) {
            case 1:
                cancelProgress();
                LogC.i("ZapperScanPayActivity", "handMessage MESSAGE_DECODE_SUCCESS", false);
                // The form is revealed even when the response is null.
                this.payLayout.setVisibility(View.VISIBLE);
                decodeResponse = (ZapperQrCodeDecodeResponse) msg.obj;
                if (decodeResponse != null) {
                    showDecodeResult(decodeResponse);
                    return;
                }
                return;
            case 2:
                cancelProgress();
                // A failed decode locks both inputs and pay before leaving for the result screen.
                this.amountEdit.setEnabled(false);
                this.tipEdit.setEnabled(false);
                this.payButton.setEnabled(false);
                ErrorInfo errorInfo = (ErrorInfo) msg.obj;
                jumpToPayFail(msg.arg1, errorInfo);
                LogC.e("ZapperScanPayActivity", "handMessage MESSAGE_DECODE_FAIL------>>>>" + errorInfo.getSuggestion(), false);
                return;
            case 3:
                cancelProgress();
                LogC.i("ZapperScanPayActivity", "handMessage MESSAGE_PAY_SUCCESS", false);
                payResponse = (ZapperQrCodePayResponse) msg.obj;
                if (payResponse != null) {
                    this.paymentReference = payResponse.getPaymentReference();
                    // A pay response with status "verficationrequired" is not final: setting the
                    // flag keeps the polling loop running while the web page handles verification.
                    // With an empty verification URL nothing further happens and the form stays
                    // open.
                    if (TextUtils.equals("verficationrequired", payResponse.getStatus())) {
                        this.verificationRequired = true;
                        this.verificationUrl = payResponse.getVerificationUrl();
                        if (!TextUtils.isEmpty(this.verificationUrl)) {
                            jumpToZapperVerify(this.verificationUrl);
                            waitQueryPaymentDetails();
                            return;
                        }
                        return;
                    }
                    saveTransRecord(payResponse);
                    jumpToPaySuccess();
                    return;
                }
                return;
            case 4:
                cancelProgress();
                ErrorInfo payFailResponse = (ErrorInfo) msg.obj;
                jumpToPayFail(msg.arg1, payFailResponse);
                LogC.e("ZapperScanPayActivity", "handMessage MESSAGE_PAY_FAIL------>>>>" + payFailResponse.getSuggestion(), false);
                return;
            case 5:
                cancelProgress();
                LogC.i("ZapperScanPayActivity", "handMessage MESSAGE_PAY_SUCCESS", false);
                payDetailResponse = (ZapperQrCodePayResponse) msg.obj;
                if (payDetailResponse != null) {
                    // A detail response still in that status is ignored, so verificationRequired
                    // stays set and the next poll runs; any other status clears it, ending the
                    // loop, and closes the verification web view.
                    if (!TextUtils.equals("verficationrequired", payDetailResponse.getStatus())) {
                        this.verificationRequired = false;
                        saveTransRecord(payDetailResponse);
                        jumpToPaySuccess();
                        finishWalletWebView();
                        return;
                    }
                    return;
                }
                return;
            case 6:
                cancelProgress();
                // Clearing the flag before leaving stops the polling loop after a failed detail
                // query.
                this.verificationRequired = false;
                ErrorInfo payDetailFailResponse = (ErrorInfo) msg.obj;
                jumpToPayFail(msg.arg1, payDetailFailResponse);
                finishWalletWebView();
                LogC.e("ZapperScanPayActivity", "handMessage MESSAGE_PAY_DETAIL_FAIL------>>>>" + payDetailFailResponse.getSuggestion(), false);
                return;
            case 100:
                cancelProgress();
                // Same start-up path as initData, rerun after the 200 ms retry delay.
                if (!checkNetworkError()) {
                    loadCodeFromIntent();
                    initBankData(false);
                }
                return;
            default:
                return;
        }
    }

    /**
     * Posts a finish event tagged with this screen's name, the same tag passed as the come-from
     * flag in jumpToZapperVerify.
     */
    private void finishWalletWebView() {
        WalletWebViewActivity.postFinishEvent("ZapperScanPayActivity");
    }

    /**
     * Stores the safe code for the bound card through ZapperDataModel, then a transaction built
     * from the response: invoiced amount, tip amount in the discount field, merchant name, the
     * current time and the currency symbol as currency.
     */
    private void saveTransRecord(ZapperQrCodePayResponse payDetailResponse) {
        ZapperDataModel.updateSafeCode(this.payCard, this.safeCode);
        ZapperTransactionItem transactionItem = new ZapperTransactionItem();
        transactionItem.setCardRefId(this.cardRefId);
        transactionItem.setOriginalAmount(payDetailResponse.getInvoicedAmount());
        transactionItem.setDiscount(payDetailResponse.getTipAmount());
        transactionItem.setMerchantName(payDetailResponse.getMerchantName());
        transactionItem.setTransmissionDate(System.currentTimeMillis());
        transactionItem.setTrxCurrency(this.currencySymbol);
        ZapperDataModel.saveTransRecord(transactionItem);
    }

    /**
     * The total shown comes from the local amount and tipAmount, not from the response. finish()
     * removes this screen so back does not return to a completed payment.
     */
    private void jumpToPaySuccess() {
        SafeIntent payResultIntent = new SafeIntent(new Intent(this, ZapperQrCodePayResultActivity.class));
        payResultIntent.putExtra("result", "success");
        payResultIntent.putExtra("totalAmount", this.currencySymbol + " " + MoneyUtil.getTotalAmountValue(this.amount, this.tipAmount));
        payResultIntent.putExtra("merchantName", this.merchantName);
        startActivity(payResultIntent);
        finish();
    }

    /**
     * errorInfo may be null; then only the result flag and the error code are sent.
     */
    private void jumpToPayFail(int errorCode, ErrorInfo errorInfo) {
        SafeIntent payResultIntent = new SafeIntent(new Intent(this, ZapperQrCodePayResultActivity.class));
        payResultIntent.putExtra("result", "failed");
        payResultIntent.putExtra("errorCode", errorCode);
        if (errorInfo != null) {
            payResultIntent.putExtra("errorInfo", errorInfo.getSuggestion());
        }
        startActivity(payResultIntent);
        finish();
    }

    /**
     * Fills the form from the decode response, whose invoice, merchant and merchant features must
     * be non-null. Pay is enabled here only if cards have already loaded; loadBankCardList makes
     * the matching check, so whichever of the two finishes second settles the button.
     */
    @SuppressLint({"SetTextI18n"})
    private void showDecodeResult(ZapperQrCodeDecodeResponse response) {
        this.amount = response.getInvoice().getAmount();
        this.currencySymbol = response.getMerchant().getCurrencySymbol();
        this.orderReference = response.getInvoice().getOrderReference();
        this.merchantName = response.getMerchant().getMerchantName();
        Amount amountObject = response.getMerchant().getFeatures().getAmount();
        Tip tipObject = response.getMerchant().getFeatures().getTip();
        this.merchantNameView.setText(this.merchantName);
        // The currency symbol plus a space becomes the prefix unit of both amount fields.
        if (!TextUtils.isEmpty(this.currencySymbol)) {
            this.amountEdit.setUnit(this.currencySymbol + " ");
            this.tipEdit.setUnit(this.currencySymbol + " ");
        }
        if (!TextUtils.isEmpty(this.amount)) {
            // The stored amount goes through cashFen2Yuan for display, and the cursor is placed at
            // the end of that text.
            FixedEditText.getAmountEdit(this.amountEdit).setText(MoneyUtil.cashFen2Yuan(this.amount));
            FixedEditText.getAmountEdit(this.amountEdit).setSelection(MoneyUtil.cashFen2Yuan(this.amount).length());
            Button button = this.payButton;
            boolean z = this.hasAvailableCards && Double.parseDouble(this.amount) > 0.0d;
            button.setEnabled(z);
        }
        // A missing amount feature leaves the field's enabled state unchanged; a non-editable
        // amount also loses its background and cursor.
        if (amountObject != null) {
            if (amountObject.isEditable()) {
                this.amountEdit.setEnabled(true);
            } else {
                this.amountEdit.setEnabled(false);
                this.amountEdit.setBackground(null);
                FixedEditText.getAmountEdit(this.amountEdit).setCursorVisible(false);
            }
        }
        // The tip row is hidden unless the merchant's tip feature exists and is enabled.
        if (tipObject == null || !tipObject.isEnabled()) {
            this.tipLayout.setVisibility(View.GONE);
        } else {
            this.tipLayout.setVisibility(View.VISIBLE);
            this.tipEdit.setEnabled(true);
        }
        this.payButton.setText(String.format(Locale.ROOT, getString(R.string.bankcard_zapper_payment_btn, new Object[]{this.currencySymbol, MoneyUtil.getTotalAmountValue(this.amount, this.tipAmount)})));
    }

    /**
     * Opens the verification page in WalletWebViewActivity with this screen's name as the
     * come-from flag; finishWalletWebView closes it later.
     */
    private void jumpToZapperVerify(String url) {
        LogC.i("ZapperScanPayActivity", "-----------jumpToZapperVerify---------", false);
        WalletWebViewIntentData intentData = new WalletWebViewIntentData();
        intentData.setUrl(url);
        intentData.setFlagComeFrom("ZapperScanPayActivity");
        WalletWebViewActivity.startWalletWebViewActivity(this, intentData);
    }

    /**
     * Reads the "code" extra; with no code, no decode is requested, no progress is shown and the
     * pay form stays invisible.
     */
    private void loadCodeFromIntent() {
        Intent intent = getIntent();
        SafeIntent safeIntent = new SafeIntent(intent);
        if (intent != null) {
            this.qrCode = safeIntent.getStringExtra("code");
        }
        if (!TextUtils.isEmpty(this.qrCode)) {
            showProgress(getString(R.string.bankcard_umps_qr_code_query_loading_progress));
            this.presenter.qrCodeDecode(this.qrCode);
        }
    }

    /**
     * The card queries run on a pool thread; loadBankCardList posts the UI update back to the main
     * thread.
     */
    private void initBankData(final boolean showLastTransactionCard) {
        LogC.i("ZapperScanPayActivity", "---------initBankData----", false);
        ThreadPoolManager.getInstance().execute(new Runnable() {
            public void run() {
                ZapperScanPayActivity.this.loadBankCardList(showLastTransactionCard);
            }
        });
    }

    /**
     * Both amount fields share the pay button as target; the type argument picks which field the
     * watcher writes.
     */
    private void setClickListeners() {
        this.payButton.setOnClickListener(this);
        this.netUnavailableButton.setOnClickListener(this);
        this.netRefreshButton.setOnClickListener(this);
        this.bankcardInfoLayout.setOnClickListener(this);
        this.addBankcardLayout.setOnClickListener(this);
        this.amountEdit.addAmountTextWatcher(new CheckAmountValidWatcher(this.payButton, 0));
        this.tipEdit.addAmountTextWatcher(new CheckAmountValidWatcher(this.payButton, 1));
    }

    /**
     * Runs on a pool thread: availableCards and payCard are written here and read in the posted
     * Runnable on the main thread. With cards present, the remembered last card is bound unless
     * forceShowLastTransactionCard is true or none was remembered; in those cases the last entry
     * of the list is bound.
     */
    private void loadBankCardList(final boolean forceShowLastTransactionCard) {
        LogC.i("ZapperScanPayActivity", "ZapperScanPayActivity getAvailableCardList");
        this.availableCards = queryZapperCards();
        this.payCard = queryLastTransactionCard();
        runOnUiThread(new Runnable() {
            public void run() {
                boolean z = false;
                if (Util.isListNullOrEmpty(ZapperScanPayActivity.this.availableCards)) {
                    ZapperScanPayActivity.this.hasAvailableCards = false;
                    ZapperScanPayActivity.this.bankcardInfoLayout.setVisibility(View.GONE);
                    ZapperScanPayActivity.this.addBankcardLayout.setVisibility(View.VISIBLE);
                    return;
                }
                ZapperScanPayActivity.this.hasAvailableCards = true;
                ZapperScanPayActivity.this.bankcardInfoLayout.setVisibility(View.VISIBLE);
                ZapperScanPayActivity.this.addBankcardLayout.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(ZapperScanPayActivity.this.amount)) {
                    Button button = ZapperScanPayActivity.this.payButton;
                    if (Double.parseDouble(ZapperScanPayActivity.this.amount) > 0.0d) {
                        z = true;
                    }
                    button.setEnabled(z);
                }
                if (forceShowLastTransactionCard || ZapperScanPayActivity.this.payCard == null) {
                    // With three cards, for example, index 2 is chosen.
                    ZapperScanPayActivity.this.payCard = ZapperScanPayActivity.this.availableCards.get(ZapperScanPayActivity.this.availableCards.size() - 1);
                    ZapperScanPayActivity.this.showPayCard(ZapperScanPayActivity.this.payCard);
                    return;
                }
                ZapperScanPayActivity.this.showLastPaytCard(ZapperScanPayActivity.this.payCard);
            }
        });
    }

    private void jumpToAddCard() {
        LogC.i("ZapperScanPayActivity", "ZapperScanPayActivity jumpToAddCard");
        this.jumpedToAddCard = true;
        ZapperOpenCardInstructionActivity.startActivity(this);
    }

    /**
     * Keeps only cards with group type 1, status 0 and isZapperCard true; returns an empty list,
     * never null, when none match.
     */
    private List<BaseCardInfo> queryZapperCards() {
        List<BaseCardInfo> availableCards = new ArrayList(0);
        List<BaseCardInfo> infoList = WalletCardInfoManagerUtil.getBankCardInfoOperateInstance(this.mContext).getCardList();
        if (!infoList.isEmpty()) {
            LogC.i("ZapperScanPayActivity", "ZapperScanPayActivity FirstBankCard taCardInfoList.size():" + infoList.size());
            for (BaseCardInfo cardInfo : infoList) {
                if (1 == cardInfo.getCardGroupType() && cardInfo.getCardStatus() == 0 && BankCardTypeUtil.isZapperCard(cardInfo)) {
                    availableCards.add(cardInfo);
                }
            }
        }
        return availableCards;
    }

    /**
     * Looks up the remembered value with queryCardByAid and returns that card only while it is
     * still a Zapper card; otherwise null, which makes loadBankCardList fall back to the list.
     */
    private BaseCardInfo queryLastTransactionCard() {
        String lastTransactionCardRefId = getLastTransactionCardRefId();
        if (!TextUtils.isEmpty(lastTransactionCardRefId)) {
            BaseCardInfo payCard = WalletCardInfoManagerUtil.getBankCardInfoOperateInstance(this.mContext).queryCardByAid(lastTransactionCardRefId);
            if (payCard != null && BankCardTypeUtil.isZapperCard(payCard)) {
                return payCard;
            }
        }
        return null;
    }

    /**
     * Key shared with putLastTransactionCardRefId; null when nothing has been stored.
     */
    protected String getLastTransactionCardRefId() {
        return NFCPreferences.getInstance(this.mContext).getString("qrcode_zapper_last_transaction_card", null);
    }

    /**
     * Stores the card's dpan digest under that key; payCard must be non-null.
     */
    protected void putLastTransactionCardRefId(BaseCardInfo payCard) {
        NFCPreferences.getInstance(this.mContext).putString("qrcode_zapper_last_transaction_card", payCard.getDpanDigest());
    }

    /**
     * Returns true when offline, after hiding the form and showing the error layout; when online
     * it only hides the error layout and returns false.
     */
    private boolean checkNetworkError() {
        LogC.i("ZapperScanPayActivity", "judgeShowNetErrorOrUrlContent.", false);
        if (Util.isNetworkAvailable(this)) {
            hideNetErrorLayout();
            return false;
        }
        this.payLayout.setVisibility(View.GONE);
        this.netErrorLayout.setVisibility(View.VISIBLE);
        return true;
    }

    private void hideNetErrorLayout() {
        if (this.netErrorLayout != null) {
            this.netErrorLayout.setVisibility(View.GONE);
        }
    }

    public void showPayCard(BaseCardInfo cardInfo) {
        bindPayCard(cardInfo);
    }

    public void showLastPaytCard(BaseCardInfo cardInfo) {
        bindPayCard(cardInfo);
    }

    /**
     * Reuses one dialog but inflates fresh content on each call; the adapter is created once and
     * refreshed with the list afterwards. The current card is preselected by matching cardAid
     * against availableCards, so the indexes line up only when cards is that same list, as onClick
     * passes it.
     */
    public void showPayChannelList(final List<BaseCardInfo> cards) {
        if (this.channelDialog == null) {
            this.channelDialog = WidgetBuilder.createDialog(this);
        }
        View contentView = LayoutInflater.from(this.mContext).inflate(R.layout.zapper_choose_bankcard, null);
        ((TextView) contentView.findViewById(R.id.zapper_bankcards_popup_title)).setText(R.string.bankcard_zapper_payment_method_title);
        this.channelDialog.setCustomContentView(contentView);
        // The add-new-card row is shown whenever a list is given, even an empty one.
        if (cards != null) {
            LinearLayout linearLayout = (LinearLayout) contentView.findViewById(R.id.zapper_add_new_bankcard);
            linearLayout.setVisibility(View.VISIBLE);
            linearLayout.setOnClickListener(new TradeClickListener());
        }
        ListView listView = (ListView) contentView.findViewById(R.id.zapper_bankcard_list);
        if (this.cardPopAdapter == null) {
            this.cardPopAdapter = new ZapperCardPopAdapter(this.mContext, cards);
        } else {
            this.cardPopAdapter.refreshData(cards);
        }
        if (!TextUtils.isEmpty(this.cardAid)) {
            int i = 0;
            while (i < this.availableCards.size()) {
                if (this.cardAid.equals(this.availableCards.get(i).getAid())) {
                    this.cardPopAdapter.setCurrentItem(i);
                    break;
                }
                i++;
            }
        }
        listView.setAdapter(this.cardPopAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Binds the chosen card and marks it in the adapter before closing the dialog.
                BaseCardInfo cardInfoBean = cards.get(position);
                ZapperScanPayActivity.this.showPayCard(cardInfoBean);
                ZapperScanPayActivity.this.cardPopAdapter.setCurrentItem(position);
                ZapperScanPayActivity.this.channelDialog.dismiss();
            }
        });
        this.channelDialog.setCancelable(true);
        this.channelDialog.setCanceledOnTouchOutside(true);
        this.channelDialog.show();
    }

    public void addNewBankCard() {
        jumpToAddCard();
    }

    /**
     * Caches the card's safe code, alias, dpan digest and aid, which doQrCodeScanPay and
     * saveTransRecord use later. Each card passed in must be a DBBankCardInfo, or the cast throws
     * ClassCastException.
     */
    private void bindPayCard(BaseCardInfo cardInfo) {
        this.payCard = cardInfo;
        DBBankCardInfo cardInfoBean = (DBBankCardInfo) cardInfo;
        this.safeCode = cardInfoBean.getZapperSafeCode();
        this.cardAlias = cardInfoBean.getZapperCardAlias();
        String fPanFour = cardInfo.getFpanFour();
        this.cardRefId = cardInfo.getDpanDigest();
        this.cardAid = cardInfo.getAid();
        this.cardNameView.setText(getCardName(cardInfo, fPanFour));
    }

    /**
     * Example: alias "Card" with fPanFour "1234" and category 3 gives "Card（1234）"; categories 1
     * and 2, or a missing or shorter fPanFour, give the alias alone. Reads cardAlias, so
     * bindPayCard must set it first.
     */
    protected String getCardName(BaseCardInfo cardInfo, String fPanFour) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(this.cardAlias);
        if (!(cardInfo.getCardCategory() == 1 || cardInfo.getCardCategory() == 2 || TextUtils.isEmpty(fPanFour) || fPanFour.length() < 4)) {
            stringBuilder.append("（" + fPanFour + "）");
        }
        return stringBuilder.toString();
    }

    /**
     * With a payment password set (the SET_PAY_PSD preference), fingerprints are refreshed first
     * and the password check opens from the callback; cancel only logs. Without one, a tip dialog
     * with request code DIALOG_NOT_PAYMENT_PASSWORD_SET offers password setup.
     */
    public void showPayPassConfirmDialog() {
        LogC.i("ZapperScanPayActivity", "showPayPass CommonBaseActivity", false);
        final String accountId = AccountManager.getInstance().getAccountId();
        if (NFCPreferences.getInstance(this).getBoolean("com.huawei.nfc.carrera.lifecycle.aidlservice.SET_PAY_PSD", false)) {
            getMserver().updateAllFinger(new OriginalMethodCallback() {
                public void call() {
                    LogC.i("ZapperScanPayActivity", "updateAllFinger call.", false);
                    ZapperScanPayActivity.this.showVerifyPayPass(accountId, "", true, false, 0);
                }

                public void cancel() {
                    LogC.i("ZapperScanPayActivity", "updateAllFinger cancel.", false);
                }
            });
            return;
        }
        showDialogTip(20000, getResources().getString(R.string.pay_pass_set_title), getResources().getString(R.string.pay_pass_set_tip), getResources().getString(R.string.go_settings), getResources().getString(R.string.cancel), false);
    }

    /**
     * Called after a successful password or fingerprint check; FingerUtil maps the pass type and
     * value into the strings the pay request carries.
     */
    public void onPayPassVerifySuccess(String payPassword, int passType) {
        super.onPayPassVerifySuccess(payPassword, passType);
        showProgress(getString(R.string.bankcard_umps_qr_code_scan_loading_progress));
        doQrCodeScanPay(FingerUtil.getPassType(passType), FingerUtil.getPassValue(payPassword, passType));
    }

    /**
     * Remembers the card before the network check, so even an offline attempt updates the
     * last-used card. An empty Customer and a PaymentMethod holding a blank Card go along with the
     * parameter map; tipAmount may be null if the tip field was never edited.
     */
    private void doQrCodeScanPay(String passType, String payPassword) {
        putLastTransactionCardRefId(this.payCard);
        if (Util.isNetworkAvailable(this)) {
            HashMap<String, String> params = new HashMap<>();
            params.put("cardRefId", this.cardRefId);
            params.put("code", this.qrCode);
            params.put("amount", this.amount);
            params.put("tipAmount", this.tipAmount);
            params.put("orderReference", this.orderReference);
            params.put("reference", "");
            params.put("cvv", this.safeCode);
            Customer customer = new Customer();
            PaymentMethod paymentMethod = new PaymentMethod();
            paymentMethod.setCard(new Card());
            this.presenter.qrCodeScanPay(params, customer, paymentMethod);
            return;
        }
        // Offline: the progress started in onPayPassVerifySuccess is cancelled and a toast is
        // shown, both posted to the UI thread.
        runOnUiThread(new Runnable() {
            public void run() {
                ZapperScanPayActivity.this.cancelProgress();
                ZapperScanPayActivity.this.showToast(R.string.CS_network_connect_error);
            }
        });
    }

    /**
     * These presenter callbacks only wrap their result in a Message for the handler, so they may
     * be called from any thread; codes 1 to 6 map one-to-one onto the branches of
     * handleLocalMessage.
     */
    public void qrcodeDecodeSuccess(ZapperQrCodeDecodeResponse zapperQrCodeDecodeResponse) {
        LogC.i("ZapperScanPayActivity", "qrcodeDecodeSuccess", false);
        Message msg = Message.obtain();
        msg.what = 1;
        msg.obj = zapperQrCodeDecodeResponse;
        this.handler.sendMessage(msg);
    }

    /**
     * arg1 carries the return code through to jumpToPayFail.
     */
    public void qrcodeDecodeFail(int retCode, ErrorInfo errorInfo) {
        LogC.i("ZapperScanPayActivity", "qrcodeDecodeFail:" + retCode, false);
        Message msg = Message.obtain();
        msg.what = 2;
        msg.arg1 = retCode;
        msg.obj = errorInfo;
        this.handler.sendMessage(msg);
    }

    public void qrcodeScanPaySuccess(ZapperQrCodePayResponse zapperQrCodePayResponse) {
        LogC.i("ZapperScanPayActivity", "qrcodeScanPaySuccess", false);
        Message msg = Message.obtain();
        msg.what = 3;
        msg.obj = zapperQrCodePayResponse;
        this.handler.sendMessage(msg);
    }

    public void qrcodeScanPayFail(int retCode, ErrorInfo errorInfo) {
        LogC.i("ZapperScanPayActivity", "qrcodeScanPayFail:" + retCode, false);
        Message msg = Message.obtain();
        msg.what = 4;
        msg.arg1 = retCode;
        msg.obj = errorInfo;
        this.handler.sendMessage(msg);
    }

    public void qrcodeScanPayDetailSuccess(ZapperQrCodePayResponse response) {
        LogC.i("ZapperScanPayActivity", "qrcodeScanPayDetailSuccess", false);
        Message msg = Message.obtain();
        msg.what = 5;
        msg.obj = response;
        this.handler.sendMessage(msg);
    }

    public void qrcodeScanPayDetailFail(int errorCode, ErrorInfo errorInfo) {
        LogC.i("ZapperScanPayActivity", "qrcodeScanPayDetailFail:" + errorCode, false);
        Message msg = Message.obtain();
        msg.what = 6;
        msg.arg1 = errorCode;
        msg.obj = errorInfo;
        this.handler.sendMessage(msg);
    }

    /**
     * Fast repeated clicks are ignored via NoDoubleClickUtils. Pay needs the network, then asks
     * for the safe code only when none is bound, otherwise it goes straight to the password check.
     */
    public void onClick(View view) {
        if (NoDoubleClickUtils.isFastDoubleClick()) {
            LogC.i("ZapperScanPayActivity", "double click return.", false);
            return;
        }
        LogC.i("ZapperScanPayActivity", "onClick");
        if (view.getId() == R.id.btn_pay) {
            if (Util.isNetworkAvailable(this)) {
                if (TextUtils.isEmpty(this.safeCode)) {
                    showSafeCodeDialog();
                } else {
                    showPayPassConfirmDialog();
                }
            } else {
                showToast(R.string.CS_network_connect_error);
            }
        } else if (view.getId() == R.id.hwpay_net_un) {
            // The retry button hides the error layout and posts message 100 after 200 ms, which
            // rechecks the network and restarts loading.
            hideNetErrorLayout();
            this.handler.sendEmptyMessageDelayed(100, 200);
        } else if (view.getId() == R.id.hwpay_net_refresh) {
            LogC.i("ZapperScanPayActivity", "onClick jump settings.", false);
            BaseLibUtil.jumpToSettings(getApplicationContext());
        } else if (view.getId() == R.id.ll_pay_bankcard_info) {
            LogC.i("ZapperScanPayActivity", "onClick ll_pay_bankcard_info", false);
            showPayChannelList(this.availableCards);
        } else if (view.getId() == R.id.ll_pay_add_bankcard) {
            LogC.i("ZapperScanPayActivity", "onClick ll_pay_add_bankcard", false);
            jumpToAddCard();
        }
    }

    /**
     * Sets the secure window flag while the CVV is on screen; the done and cancel buttons both
     * clear it.
     */
    private void showSafeCodeDialog() {
        UIUtil.setHwSecureFlag(getWindow(), true);
        final HwDialogInterface dialog = WidgetBuilder.createDialog(this);
        View contentView = LayoutInflater.from(this).inflate(R.layout.layout_dialog_input_safe_code, null);
        final ClearEditTextWithLine safeCodeEdit = (ClearEditTextWithLine) contentView.findViewById(R.id.et_safe_code);
        // The hint is formatted with 3, the same minimum length checked on done.
        safeCodeEdit.setHint(String.format(Locale.ROOT, getString(R.string.bankcard_zapper_input_cvv_dialog_hint_global, new Object[]{Integer.valueOf(3)})));
        safeCodeEdit.requestFocus();
        dialog.setCustomContentView(contentView);
        dialog.setTitle(R.string.bankcard_zapper_input_cvv_dialog_title_global);
        dialog.setMessage(R.string.bankcard_zapper_input_cvv_dialog_message_global);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setPositiveButton(R.string.dialog_button_done_new, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if (safeCodeEdit.getText() != null) {
                    ZapperScanPayActivity.this.safeCode = safeCodeEdit.getText().toString();
                }
                // Fewer than three characters, e.g. "12", clears safeCode and returns before
                // dismiss and before the password step.
                if (TextUtils.isEmpty(ZapperScanPayActivity.this.safeCode) || ZapperScanPayActivity.this.safeCode.length() < 3) {
                    ZapperScanPayActivity.this.safeCode = "";
                    return;
                }
                dialog.dismiss();
                UIUtil.setHwSecureFlag(ZapperScanPayActivity.this.getWindow(), false);
                ZapperScanPayActivity.this.showPayPassConfirmDialog();
            }
        });
        dialog.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                UIUtil.setHwSecureFlag(ZapperScanPayActivity.this.getWindow(), false);
            }
        });
        dialog.show();
        showSoftInputFromWindow(safeCodeEdit);
    }

    /**
     * "input_method" is the input method service name; focus is requested first so showSoftInput
     * targets this field.
     */
    public void showSoftInputFromWindow(EditText editText) {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        ((InputMethodManager) editText.getContext().getSystemService("input_method")).showSoftInput(editText, 0);
    }

    /**
     * Polls the status of the payment named by paymentReference for the bound card; the flag "1"
     * is passed as is.
     */
    private void queryPaymentDetail() {
        HashMap<String, String> param = new HashMap<>();
        param.put("cardRefId", this.cardRefId);
        param.put("paymentReference", this.paymentReference);
        param.put("flag", "1");
        this.presenter.qrcodeScanPayDetail(param);
    }

    /**
     * Calls queryPaymentDetail, then waits 5000 ms, repeating while destroyed is false and
     * verification is pending. Each poll's result comes back as message 5 or 6, which may clear
     * verificationRequired. An interrupt ends the loop. The Future is kept so onScreenOn can
     * restart polling after the task has ended.
     */
    private void waitQueryPaymentDetails() {
        LogC.i("ZapperScanPayActivity", "---------waitQueryPaymentDetails----", false);
        this.waitFuture = ThreadPoolManager.getInstance().submit(new Runnable() {
            public void run() {
                // The monitor held here is the Runnable's, not the activity's; it is taken only so
                // that wait can be called.
                synchronized (this) {
                    try {
                        while (!ZapperScanPayActivity.this.destroyed && ZapperScanPayActivity.this.verificationRequired) {
                            ZapperScanPayActivity.this.queryPaymentDetail();
                            wait(5000);
                        }
                    } catch (InterruptedException e) {
                        LogC.e("ZapperScanPayActivity", "wait push operation time out.", false);
                    }
                }
            }
        });
    }

    /**
     * Only DIALOG_NOT_PAYMENT_PASSWORD_SET is handled here: the account id goes into InitParams,
     * which ParamsEncryptUtil places in the intent. The superclass handler runs for every request
     * code.
     */
    public void onAlertDialogPositiveClick(int requestCode) {
        LogC.i("ZapperScanPayActivity", "--------onAlertDialogPositiveClick---------", false);
        if (requestCode == DIALOG_NOT_PAYMENT_PASSWORD_SET) {
            String accountId = AccountManager.getInstance().getAccountId();
            SafeIntent safeIntent = new SafeIntent(new Intent(this.mContext, GuideSetPayPasswordActivity.class));
            InitParams initParams = new InitParams();
            initParams.setAccountId(accountId);
            ParamsEncryptUtil.setInitParamsToIntent(safeIntent, initParams);
            startActivity(safeIntent);
            hideDialogFragment();
        }
        super.onAlertDialogPositiveClick(requestCode);
    }

    /**
     * After the add-card flow, cards are reloaded with the force flag so the list's last entry is
     * bound; the flag is then cleared so later resumes do not reload.
     */
    @Override
    public void onResume() {
        super.onResume();
        LogC.i("ZapperScanPayActivity", "---------onResume----", false);
        if (this.jumpedToAddCard) {
            initBankData(true);
            this.jumpedToAddCard = false;
        }
    }

    /**
     * Setting destroyed stops the polling loop at its next check, up to one 5000 ms wait later.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        LogC.i("ZapperScanPayActivity", "---------onDestroy----", false);
        this.destroyed = true;
    }

    /**
     * On screen-on after screen-off, clears destroyed and restarts polling only if the previous
     * task has finished; a task still waiting simply continues with the cleared flag.
     */
    public void onScreenOn() {
        LogC.i("ZapperScanPayActivity", "onScreenOn", false);
        if (this.destroyed) {
            this.destroyed = false;
            if (this.waitFuture != null) {
                LogC.i("ZapperScanPayActivity", "onScreenOn  submit.isDone() " + this.waitFuture.isDone(), false);
                if (this.waitFuture.isDone()) {
                    waitQueryPaymentDetails();
                }
            }
        }
    }

    /**
     * Screen-off sets destroyed so the polling loop ends at its next check; the flag is shared
     * with onDestroy.
     */
    public void onScreenOff() {
        LogC.i("ZapperScanPayActivity", "onScreenOff", false);
        this.destroyed = true;
        if (this.waitFuture != null) {
            LogC.i("ZapperScanPayActivity", "onScreenOff  submit.isDone() " + this.waitFuture.isDone(), false);
        }
    }

    /**
     * Handles the add-new-card row of the card dialog: starts the add-card flow, which sets
     * jumpedToAddCard, then closes the dialog.
     */
    public class TradeClickListener implements View.OnClickListener {
        public void onClick(View arg0) {
            if (arg0 != null && arg0.getId() == R.id.zapper_add_new_bankcard) {
                ZapperScanPayActivity.this.addNewBankCard();
                ZapperScanPayActivity.this.channelDialog.dismiss();
            }
        }
    }
}
