/*
 * Runs the screen for paying a merchant by scanned QR code: it decodes the code passed in the
 * launching intent, shows the merchant, amount, tip and order-reference fields, lets the user pick
 * a card, and submits the payment through the presenter. Presenter callbacks wrap each result in a
 * Message for the main-thread LocalHandler, so processMessage makes every UI change in one place.
 * A pay response that asks for verification opens a web view and starts a worker loop that
 * re-queries payment details until verificationRequired clears or the activity is destroyed.
 * Either final outcome opens the result activity once and finishes this one.
 */
package com.huawei.wallet.business.financialoversea.zapper.view.impl;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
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
import com.huawei.nfc.carrera.logic.oversea.model.DBBankCardInfo;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.pay.logic.common.InitParams;
import com.huawei.pay.logic.common.ParamsEncryptUtil;
import com.huawei.pay.server.payapi.impl.consumerinfo.OriginalMethodCallback;
import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.pay.ui.setting.security.GuideSetPayPasswordActivity;
import com.huawei.pay.ui.widget.ClearEditTextWithLine;
import com.huawei.pay.util.DialogUtil;
import com.huawei.pay.util.FingerUtil;
import com.huawei.pay.util.Util;
import com.huawei.pay.util.common.MoneyUtils;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.uikit.phone.hwedittext.widget.HwEditText;
import com.huawei.wallet.base.module.webview.WalletWebViewActivity;
import com.huawei.wallet.base.module.webview.WalletWebViewIntentData;
import com.huawei.wallet.business.FinancialOversea.R;
import com.huawei.wallet.business.financialcommon.api.util.BankCardTypeUtil;
import com.huawei.wallet.business.financialcommon.api.util.EditableFormatUtil;
import com.huawei.wallet.business.financialoversea.zapper.model.ZapperDataModel;
import com.huawei.wallet.business.financialoversea.zapper.model.bean.Amount;
import com.huawei.wallet.business.financialoversea.zapper.model.bean.Card;
import com.huawei.wallet.business.financialoversea.zapper.model.bean.Customer;
import com.huawei.wallet.business.financialoversea.zapper.model.bean.OrderReference;
import com.huawei.wallet.business.financialoversea.zapper.model.bean.PaymentMethod;
import com.huawei.wallet.business.financialoversea.zapper.model.bean.Tip;
import com.huawei.wallet.business.financialoversea.zapper.model.bean.ZapperTransactionItem;
import com.huawei.wallet.business.financialoversea.zapper.model.http.response.ZapperQrCodeDecodeResponse;
import com.huawei.wallet.business.financialoversea.zapper.model.http.response.ZapperQrCodePayResponse;
import com.huawei.wallet.business.financialoversea.zapper.presenter.impl.ZapperQRCodeMainScanPresenterImpl;
import com.huawei.wallet.business.financialoversea.zapper.presenter.inter.ZapperQRCodeMainScanPresenter;
import com.huawei.wallet.business.financialoversea.zapper.util.ZapperScanUtil;
import com.huawei.wallet.business.financialoversea.zapper.view.adapter.ZapperCardPopAdapter;
import com.huawei.wallet.business.financialoversea.zapper.view.inter.PayViewInterface;
import com.huawei.wallet.business.financialoversea.zapper.view.inter.ZapperQRCodeMainScanView;
import com.huawei.wallet.business.financialoversea.zapper.view.widget.FixedEditText;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.util.SpanUtil;
import com.huawei.wallet.utils.BaseLibUtil;
import com.huawei.wallet.utils.NoDoubleClickUtils;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.UIUtil;

import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Future;

public class ZapperScanPayActivity
    extends BaseActivity
    implements ZapperQRCodeMainScanView, PayViewInterface, View.OnClickListener {
    /**
     * Preference key holding the reference ID of the last card used. saveLastTransactionCard
     * writes it at the start of every payment attempt, and getLastTransactionCard reads it when
     * the card list loads.
     */
    public static final String LAST_TRANSACTION_CARD_KEY = "qrcode_zapper_last_transaction_card";

    public static final String TAG = "ZapperScanPayActivity";

    /**
     * Posted with a delay of NET_CHECK_DELAY_MS after the close button on the offline panel is
     * tapped. The handler then checks the network again and, if it is online, repeats the QR
     * decode and the card loading.
     */
    public static final int MSG_CHECK_NETWORK = 100;

    public static final int NET_CHECK_DELAY_MS = 200;

    /**
     * Message codes 1 to 6 carry presenter results to localHandler so that processMessage handles
     * them on the main thread. Failure messages put the response code in arg1 and an ErrorInfo in
     * obj, and success messages put the response object in obj.
     */
    public static final int MSG_DECODE_SUCCESS = 1;

    public static final int MSG_DECODE_FAIL = 2;

    public static final int MSG_PAY_SUCCESS = 3;

    public static final int MSG_PAY_FAIL = 4;

    public static final int MSG_PAY_DETAIL_SUCCESS = 5;

    public static final int MSG_PAY_DETAIL_FAIL = 6;

    /**
     * 设置支付密码弹框ID
     */
    public static final int DIALOG_ID_SET_PAY_PASSWORD = 20000;

    /**
     * Longest wait in milliseconds between two payment-detail queries in the loop started by
     * startWaitingPaymentDetails.
     */
    public static final int WAIT_TIMEOUT_MS = 5000;

    /**
     * Cap on the amount typed into a field: once the whole-number part reaches this value,
     * afterTextChanged removes the last character.
     */
    public static final int MAX_AMOUNT = 1000000;

    /**
     * Filled on a pool thread by loadCardList and read on the UI thread when the card chooser
     * opens. It stays null until the first load has run.
     */
    public List<BaseCardInfo> cardList;

    public ZapperQRCodeMainScanPresenter presenter;

    public LinearLayout netUnavailableLayout;

    public LinearLayout payLayout;

    public LinearLayout tipLayout;

    public ImageButton netCloseButton;

    public Button netRefreshButton;

    public View bankcardInfoView;

    public TextView bankcardNameView;

    public TextView paymentMethodTitleView;

    public LinearLayout addBankcardLayout;

    public TextView addBankcardTextView;

    public ImageView addBankcardIcon;

    public Button payButton;

    public FixedEditText amountEdit;

    public FixedEditText tipEdit;

    public LinearLayout orderReferenceLayout;

    public TextView orderReferenceLabel;

    public HwEditText orderReferenceEdit;

    public TextView merchantNameView;

    public TextView tipTitleView;

    public TextView copyrightHintView;

    public ZapperCardPopAdapter cardPopAdapter;

    /**
     * Card the payment uses. selectCard sets it, and startPay and saveTransaction read it, so a
     * card must be shown before the pay button can succeed.
     */
    public BaseCardInfo selectedCard;

    public String cardRefId;

    public String cardAid;

    /**
     * Taken from the selected card's stored data in selectCard, or typed in the CVV dialog when
     * that is empty. An empty value makes the pay button open the CVV dialog first.
     */
    public String cvv;

    public String qrCode;

    /**
     * Invoice amount, kept in the form returned by MoneyUtils.yuanToCentsString, the same form as
     * the decoded invoice amount that is displayed through fenToYuan.
     * ZapperScanUtil.addAmountStrings sums it with tipAmount for the button text and the success
     * screen.
     */
    public String amountText;

    public String tipAmount;

    public String bankProductId;

    public String orderReferenceNumber;

    /**
     * Reference returned by the first pay response. queryPaymentDetails sends it with every
     * follow-up query.
     */
    public String paymentReference;

    public String verificationUrl;

    public String currencySymbol = "";

    public String merchantName;

    /**
     * With failShown, makes showSuccessResult and showFailResult open the result screen at most
     * once each, even when the polling loop delivers several detail results.
     */
    public boolean successShown = false;

    public boolean failShown = false;

    /**
     * Loop condition of the polling worker, so it is volatile: processMessage sets or clears it on
     * the main thread while the pool thread reads it.
     */
    public volatile boolean verificationRequired = false;

    public HwDialogInterface cardListDialog;

    public final LocalHandler localHandler = new LocalHandler(this);

    /**
     * Set in onDestroy and read by the polling worker, which then stops querying after its current
     * wait.
     */
    public volatile boolean destroyed = false;

    public Future<?> waitFuture;

    /**
     * Set by jumpToAddCard so that the next onResume reloads the cards and selects the last one in
     * the list.
     */
    public boolean jumpedToAddCard = false;

    /**
     * hasCards, amountPositive and the two order-reference flags below are the inputs of
     * isPayEnabled. They are updated from the card load, the amount watcher and the decode result.
     */
    public boolean hasCards = false;

    public boolean orderReferenceEditable = true;

    public boolean orderReferenceRequired = false;

    public boolean amountPositive = false;

    @Override
    public boolean isNeedInitVerHorSwitchByParent() {
        return false;
    }

    /**
     * Bound to the main looper, so posted messages always run on the UI thread. It holds the
     * activity only weakly, which lets the activity be collected while messages are still queued.
     */
    public static class LocalHandler extends Handler {
        public final WeakReference<ZapperScanPayActivity> activityRef;

        public LocalHandler(ZapperScanPayActivity activity) {
            // 限定Handler线程
            super(Looper.getMainLooper());
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // After the activity has been collected, any late message is dropped here.
            ZapperScanPayActivity activity = activityRef.get();
            if (activity != null) {
                activity.processMessage(msg);
            }
        }
    }

    /**
     * Watches an amount field and keeps the pay button and its label current. amountType 0 is the
     * invoice amount and any other value is the tip; only the invoice amount affects whether the
     * button is enabled.
     */
    public class CheckAmountValidWatcher implements TextWatcher {
        public final View targetView;

        public final int amountType;

        /**
         * Guards onTextChanged against running again while it is already running for the same
         * watcher.
         */
        public boolean updating = false;

        public CheckAmountValidWatcher(View targetView, int amountType) {
            this.targetView = targetView;
            this.amountType = amountType;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            LogC.debugWithFlag(TAG + "TextWatcher", "beforeTextChanged: ", false);
        }

        // 内容变化过程中
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Tip edits return here, so a tip never enables or disables the pay button; only the
            // amount field and the order reference do.
            if (updating || amountType == 1) {
                return;
            }
            updating = true;
            String result = s.toString();
            if (EditableFormatUtil.isEmptyAmount(result)) {
                targetView.setEnabled(false);
            } else {
                // A positive amount together with the other conditions in isPayEnabled enables the
                // button, so "0.00" leaves it disabled while "0.01" can enable it.
                amountPositive = Double.parseDouble(result) > 0;
                targetView.setEnabled(isPayEnabled());
            }
            updating = false;
        }

        // 内容变化完成后
        @Override
        public void afterTextChanged(Editable s) {
            LogC.debugWithFlag(TAG + "TextWatcher", "afterTextChanged: ", false);
            // The text is formatted first and then bounded. For example, "1000000" reaches
            // MAX_AMOUNT and becomes "100000"; deleting from the Editable fires the watchers again
            // on the shortened text.
            EditableFormatUtil.formatInputAmount(s);
            BigDecimal amount = new BigDecimal(!TextUtils.isEmpty(s) ? s.toString() : "0");
            if (amount.longValue() >= MAX_AMOUNT) {
                s.delete(s.length() - 1, s.length());
            }
            // The stored value updates after every edit, so the button label and the submitted
            // payMap always use the latest field content.
            if (amountType == 0) {
                amountText = MoneyUtils.yuanToCentsString(s.toString());
            } else {
                tipAmount = MoneyUtils.yuanToCentsString(s.toString());
            }
            // Label shows the currency symbol and the sum of amount and tip, for example symbol
            // "R" with amount and tip fields adding up to 12.50.
            payButton.setText(
                String.format(
                    Locale.ROOT,
                    getString(R.string.bankcard_zapper_payment_btn, currencySymbol, ZapperScanUtil.addAmountStrings(amountText, tipAmount))));
        }
    }

    /**
     * Keeps only cards whose group is 1, whose status is 0 and for which
     * BankCardTypeUtil.isBrand31Card is true, in the order the card manager returns them. It
     * returns an empty list, never null, when none match.
     */
    private List<BaseCardInfo> getAvailableCardList() {
        List<BaseCardInfo> cardInfoList = new ArrayList<>(0);
        List<BaseCardInfo> taCardInfoList = WalletCardInfoManagerUtil.getBankCardInfoOperateInstance(mContext).getCardList();
        if (!taCardInfoList.isEmpty()) {
            LogC.info(TAG, "ZapperScanPayActivity FirstBankCard taCardInfoList.size():" + taCardInfoList.size());
            for (BaseCardInfo info : taCardInfoList) {
                if (1 == info.getCardGroup() && info.getCardStatus() == 0) {
                    if (BankCardTypeUtil.isBrand31Card(info)) {
                        cardInfoList.add(info);
                    }
                }
            }
        }
        return cardInfoList;
    }

    /**
     * Looks up the card saved under LAST_TRANSACTION_CARD_KEY. It returns null when no ID is
     * saved, when the card is no longer found, or when it fails isBrand31Card; unlike
     * getAvailableCardList, it does not check group or status.
     */
    private BaseCardInfo getLastTransactionCard() {
        String cardId = getLastTransactionCardId();
        if (!TextUtils.isEmpty(cardId)) {
            BaseCardInfo card = WalletCardInfoManagerUtil.getBankCardInfoOperateInstance(mContext).getCardByRefId(cardId);
            if (card != null && BankCardTypeUtil.isBrand31Card(card)) {
                return card;
            }
        }
        return null;
    }

    /**
     * Runs on the main thread through LocalHandler. Each case first cancels the progress dialog,
     * then updates the UI or opens the result screen.
     */
    private void processMessage(Message msg) {
        ErrorInfo errorInfo;
        switch (msg.what) {
            case MSG_CHECK_NETWORK:
                cancelProgress();
                // Offline again: the offline panel stays visible and nothing is reloaded.
                if (!showNetErrorIfOffline()) {
                    initIntentData();
                    initBankData(false);
                }
                return;
            case MSG_DECODE_SUCCESS:
                cancelProgress();
                LogC.infoWithFlag(TAG, "handMessage MESSAGE_DECODE_SUCCESS", false);
                // The pay layout is shown even when the response is null; in that case the fields
                // stay unfilled.
                payLayout.setVisibility(View.VISIBLE);
                ZapperQrCodeDecodeResponse qrCodeDecodeResponse = (ZapperQrCodeDecodeResponse) msg.obj;
                if (qrCodeDecodeResponse == null) {
                    return;
                }
                handleDecodeSuccess(qrCodeDecodeResponse);
                return;
            case MSG_DECODE_FAIL:
                cancelProgress();
                amountEdit.setEnabled(false);
                tipEdit.setEnabled(false);
                payButton.setEnabled(false);
                errorInfo = (ErrorInfo) msg.obj;
                showFailResult(msg.arg1, errorInfo);
                LogC.errorWithFlagRaw(TAG, "handMessage MESSAGE_DECODE_FAIL------>>>>" + errorInfo.getErrorMessage(), false);
                return;
            case MSG_PAY_SUCCESS:
                cancelProgress();
                LogC.infoWithFlag(TAG, "handMessage MESSAGE_PAY_SUCCESS", false);
                ZapperQrCodePayResponse payResponse = (ZapperQrCodePayResponse) msg.obj;
                if (payResponse == null) {
                    return;
                }
                paymentReference = payResponse.getPaymentReference();
                // The status string is compared exactly as spelled. Verification opens the web
                // page and starts polling only when a URL is present; without one, the flag stays
                // set and no screen changes.
                if (TextUtils.equals("verficationrequired", payResponse.getStatus())) {
                    verificationRequired = true;
                    verificationUrl = payResponse.getVerificationUrl();
                    if (!TextUtils.isEmpty(verificationUrl)) {
                        jumpToZapperVerify(verificationUrl);
                        startWaitingPaymentDetails();
                    }
                } else {
                    // Payment finished without verification: the card use and the transaction are
                    // recorded locally before the success screen opens.
                    saveTransaction(payResponse);
                    showSuccessResult();
                }
                return;
            case MSG_PAY_FAIL:
                cancelProgress();
                errorInfo = (ErrorInfo) msg.obj;
                showFailResult(msg.arg1, errorInfo);
                LogC.errorWithFlagRaw(TAG, "handMessage MESSAGE_PAY_FAIL------>>>>" + errorInfo.getErrorMessage(), false);
                return;
            case MSG_PAY_DETAIL_SUCCESS:
                cancelProgress();
                LogC.infoWithFlag(TAG, "handMessage MESSAGE_PAY_SUCCESS", false);
                ZapperQrCodePayResponse paymentDetail = (ZapperQrCodePayResponse) msg.obj;
                if (paymentDetail == null) {
                    return;
                }
                // A detail result that still asks for verification is ignored, so the polling loop
                // keeps running.
                if (TextUtils.equals("verficationrequired", paymentDetail.getStatus())) {
                    return;
                }
                // Clearing the flag ends the polling loop. postPayFinishEvent then closes the
                // verification web view opened with the same come-from tag.
                verificationRequired = false;
                saveTransaction(paymentDetail);
                showSuccessResult();
                postPayFinishEvent();
                return;
            case MSG_PAY_DETAIL_FAIL:
                cancelProgress();
                // A failed detail query also stops polling, so one error ends the wait instead of
                // retrying.
                verificationRequired = false;
                errorInfo = (ErrorInfo) msg.obj;
                showFailResult(msg.arg1, errorInfo);
                postPayFinishEvent();
                LogC.errorWithFlagRaw(TAG, "handMessage MESSAGE_PAY_DETAIL_FAIL------>>>>" + errorInfo.getErrorMessage(), false);
                return;
            default:
                break;
        }
    }

    private void hideNetError() {
        if (this.netUnavailableLayout != null) {
            this.netUnavailableLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The presenter is created before the network check, so a later MSG_CHECK_NETWORK retry can
     * still decode through it when the first check finds no network.
     */
    private void initData() {
        LogC.infoWithFlag(TAG, "---------initData----", false);
        presenter = new ZapperQRCodeMainScanPresenterImpl(this, this);
        if (showNetErrorIfOffline()) {
            return;
        }
        initIntentData();
        initBankData(false);
    }

    private void initIntentData() {
        Intent intent = getIntent();
        SafeIntent safeIntent = new SafeIntent(intent);
        // SafeIntent wraps the intent before the null check; qrCode is read only when an intent
        // exists.
        if (intent != null) {
            qrCode = safeIntent.getStringExtra("code");
        }
        // Without a code nothing is decoded, and the pay layout stays invisible because only
        // MSG_DECODE_SUCCESS shows it.
        if (!TextUtils.isEmpty(qrCode)) {
            showProgress(getString(R.string.bankcard_umps_qr_code_query_loading_progress));
            presenter.decodeQrCode(qrCode);
        }
    }

    private void initListener() {
        payButton.setOnClickListener(this);
        netCloseButton.setOnClickListener(this);
        netRefreshButton.setOnClickListener(this);
        bankcardInfoView.setOnClickListener(this);
        addBankcardLayout.setOnClickListener(this);
        // Type 0 updates amountText and the button state, while type 1 updates only tipAmount and
        // the label.
        amountEdit.addAmountTextWatcher(new CheckAmountValidWatcher(payButton, 0));
        tipEdit.addAmountTextWatcher(new CheckAmountValidWatcher(payButton, 1));
        orderReferenceEdit.addTextChangedListener(
            new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // A cleared field stores "" rather than null, so isPayEnabled treats it as
                    // missing whenever a reference is required.
                    if (!TextUtils.isEmpty(s)) {
                        orderReferenceNumber = s.toString();
                    } else {
                        orderReferenceNumber = "";
                    }
                    payButton.setEnabled(isPayEnabled());
                }
            });
    }

    private void initView() {
        netUnavailableLayout = findViewById(R.id.net_unavailable_ui);
        payLayout = findViewById(R.id.zapper_qr_code_pay_layout);
        // Kept invisible until a decode succeeds, so the user cannot enter amounts for an
        // undecoded code.
        payLayout.setVisibility(View.INVISIBLE);
        tipLayout = findViewById(R.id.ll_tip_layout);
        netCloseButton = findViewById(R.id.hwpay_net_un);
        netRefreshButton = findViewById(R.id.hwpay_net_refresh);
        amountEdit = findViewById(R.id.et_amount);
        tipEdit = findViewById(R.id.et_tip);
        tipTitleView = findViewById(R.id.tv_tip_title);
        tipTitleView.setText(R.string.bankcard_zapper_tip_amount_title);
        merchantNameView = findViewById(R.id.tv_merchant_name);
        payButton = findViewById(R.id.btn_pay);
        payButton.setText(R.string.bankcard_umps_qr_code_confirm_pay);
        payButton.setEnabled(false);
        bankcardNameView = findViewById(R.id.tv_pay_bankcard_name_and_num);
        bankcardInfoView = findViewById(R.id.ll_pay_bankcard_info);
        addBankcardLayout = findViewById(R.id.ll_pay_add_bankcard);
        paymentMethodTitleView = findViewById(R.id.tv_payment_method);
        paymentMethodTitleView.setText(R.string.bankcard_zapper_payment_method_title);
        addBankcardTextView = findViewById(R.id.tv_pay_add_bankcard);
        addBankcardTextView.setText(R.string.bankcard_zapper_add_bankcard_title);
        addBankcardIcon = findViewById(R.id.iv_add_bankcard);
        ZapperScanUtil.setTintedImage(this, addBankcardIcon, R.drawable.ic_zapper_add_card);
        orderReferenceLayout = findViewById(R.id.ll_order_reference_layout);
        orderReferenceLabel = findViewById(R.id.tv_order_reference_label);
        orderReferenceEdit = findViewById(R.id.et_order_reference);
        copyrightHintView = findViewById(R.id.copyright_hint);
        // Only the literal word passed to SpanUtil.setBoldSpans is made bold in the existing hint
        // text.
        SpannableString spanString = new SpannableString(copyrightHintView.getText());
        SpanUtil.setBoldSpans(spanString, "Zapper");
        copyrightHintView.setText(spanString);
    }

    private void updateOrientation() {
        // Any screen status other than 1 locks the screen to portrait; status 1 lets the user's
        // rotation setting apply.
        if (1 != UiUtil.getScreenStatus(this)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
        }
    }

    /**
     * 跳转到添加银行卡引导页
     */
    private void jumpToAddCard() {
        LogC.info(TAG, "ZapperScanPayActivity jumpToAddCard");
        // The flag is set before the instruction screen starts, so returning to this activity
        // triggers a card reload in onResume.
        jumpedToAddCard = true;
        SafeStartActivityUtil.startContextActivity(this, new Intent(this, ZapperOpenCardInstructionActivity.class));
    }

    /**
     * The selected card is saved as the last used one before the network check, so it is
     * remembered even when the payment never reaches the server. The request map carries the card
     * reference, the raw QR code, the stored amount and tip, the order reference, an empty
     * reference and the CVV, together with empty Customer and PaymentMethod objects.
     */
    private void startPay(String certificate, String code) {
        saveLastTransactionCard(selectedCard);
        // Offline: the progress shown by onPayPassVerifySuccess is cancelled and only a toast is
        // shown; the user can tap pay again.
        if (!NetworkUtil.isNetworkAvailable(this)) {
            // 扫码支付，网络错误
            runOnUiThread(
                new Runnable() {
                    @Override
                    public void run() {
                        cancelProgress();
                        showToast(R.string.CS_network_connect_error);
                    }
                });
            return;
        }

        HashMap<String, String> payMap = new HashMap<>(10);
        payMap.put("cardRefId", cardRefId);
        payMap.put("code", qrCode);
        payMap.put("amount", amountText);
        payMap.put("tipAmount", tipAmount);
        payMap.put("orderReference", orderReferenceNumber);
        payMap.put("reference", "");
        payMap.put("cvv", cvv);
        PaymentMethod paymentMethod = new PaymentMethod();
        paymentMethod.setCard(new Card());
        Customer customer = new Customer();
        presenter.qrCodeScanPay(payMap, customer, paymentMethod);
    }

    @Override
    public void onAlertDialogPositiveClick(int dialogId) {
        LogC.infoWithFlag(TAG, "--------onAlertDialogPositiveClick---------", false);
        if (dialogId == DIALOG_ID_SET_PAY_PASSWORD) {
            String userId = AccountManager.getInstance().getUserId2();
            SafeIntent payPasswordIntent = new SafeIntent(new Intent(mContext, GuideSetPayPasswordActivity.class));
            // top页面携带initData给下一页面
            InitParams initParams = new InitParams();
            initParams.setUserId(userId);
            ParamsEncryptUtil.putEncryptedInitParams(payPasswordIntent, initParams);
            startActivity(payPasswordIntent);
            hideDialogFragment();
        }
        super.onAlertDialogPositiveClick(dialogId);
    }

    @Override
    @HAInstrumented
    public void onClick(View view) {
        // A repeated tap is still reported to the click instrumentation before returning, like
        // every other exit of this method.
        if (NoDoubleClickUtils.isDoubleClick()) {
            LogC.infoWithFlag(TAG, "double click return.", false);
            ViewClickInstrumentation.clickOnView(view);
            return;
        }
        LogC.info(TAG, "onClick");
        // Paying goes through three checks in order: network, then a CVV (asked for when empty),
        // then pay-password verification, whose success callback starts the payment.
        if (view.getId() == R.id.btn_pay) {
            if (!NetworkUtil.isNetworkAvailable(this)) {
                showToast(R.string.CS_network_connect_error);
                ViewClickInstrumentation.clickOnView(view);
                return;
            }
            if (TextUtils.isEmpty(cvv)) {
                showCvvDialog();
                ViewClickInstrumentation.clickOnView(view);
                return;
            }
            showPayPassVerify();
        } else if (view.getId() == R.id.hwpay_net_un) {
            // The offline panel is hidden at once and the check runs after a short delay through
            // the handler.
            hideNetError();
            localHandler.sendEmptyMessageDelayed(MSG_CHECK_NETWORK, NET_CHECK_DELAY_MS);
        } else if (view.getId() == R.id.hwpay_net_refresh) {
            LogC.infoWithFlag(TAG, "onClick jump settings.", false);
            BaseLibUtil.openNetworkSettings(getApplicationContext());
        } else if (view.getId() == R.id.ll_pay_bankcard_info) {
            LogC.infoWithFlag(TAG, "onClick ll_pay_bankcard_info", false);
            showCardList(cardList);
        } else if (view.getId() == R.id.ll_pay_add_bankcard) {
            LogC.infoWithFlag(TAG, "onClick ll_pay_add_bankcard", false);
            jumpToAddCard();
        }
        ViewClickInstrumentation.clickOnView(view);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updateOrientation();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogC.infoWithFlag(TAG, "---------onCreate----", false);
        updateOrientation();
        setContentView(R.layout.activity_zapper_scan_pay);
        showHead(R.string.qrcode_result_show_title);
        initView();
        initData();
        initListener();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogC.infoWithFlag(TAG, "---------onDestroy----", false);
        // Only flags the polling worker; queued handler messages can still arrive and be handled
        // afterwards.
        destroyed = true;
    }

    @Override
    public void onPayPassVerifySuccess(String psd, int flag) {
        super.onPayPassVerifySuccess(psd, flag);
        showProgress(getString(R.string.bankcard_umps_qr_code_scan_loading_progress));
        startPay(FingerUtil.getTypeByCode(flag), FingerUtil.buildSignDataByCode(psd, flag));
    }

    @Override
    public void onResume() {
        super.onResume();
        LogC.infoWithFlag(TAG, "---------onResume----", false);
        // Reloads only after a visit to the add-card flow and then clears the flag, so ordinary
        // resumes keep the current selection.
        if (jumpedToAddCard) {
            initBankData(true);
            jumpedToAddCard = false;
        }
    }

    @Override
    public void onDecodeSuccess(ZapperQrCodeDecodeResponse qrCodeDecodeResponse) {
        LogC.infoWithFlag(TAG, "qrcodeDecodeSuccess", false);
        Message msg = Message.obtain();
        msg.what = MSG_DECODE_SUCCESS;
        msg.obj = qrCodeDecodeResponse;
        localHandler.sendMessage(msg);
    }

    @Override
    public void onDecodeError(int responseCode, ErrorInfo errorInfo) {
        LogC.infoWithFlag(TAG, "qrcodeScanPayFail:" + responseCode, false);
        Message msg = Message.obtain();
        msg.what = MSG_PAY_FAIL;
        msg.arg1 = responseCode;
        msg.obj = errorInfo;
        localHandler.sendMessage(msg);
    }

    @Override
    public void onPayResult(ZapperQrCodePayResponse payResponse) {
        LogC.infoWithFlag(TAG, "qrcodeScanPaySuccess", false);
        Message msg = Message.obtain();
        msg.what = MSG_PAY_SUCCESS;
        msg.obj = payResponse;
        localHandler.sendMessage(msg);
    }

    @Override
    public void onScanStart() {
        runOnUiThread(this::showUnknownCodeDialog);
    }

    @Override
    public void onPayStart() {
        jumpToAddCard();
    }

    @Override
    public void onPayError(int responseCode, ErrorInfo errorInfo) {
        LogC.infoWithFlag(TAG, "qrcodeScanPayDetailFail:" + responseCode, false);
        Message msg = Message.obtain();
        msg.what = MSG_PAY_DETAIL_FAIL;
        msg.arg1 = responseCode;
        msg.obj = errorInfo;
        localHandler.sendMessage(msg);
    }

    @Override
    public void onPaySuccess(ZapperQrCodePayResponse paymentDetail) {
        LogC.infoWithFlag(TAG, "qrcodeScanPayDetailSuccess", false);
        Message msg = Message.obtain();
        msg.what = MSG_PAY_DETAIL_SUCCESS;
        msg.obj = paymentDetail;
        localHandler.sendMessage(msg);
    }

    /**
     * Uses the bankProductId field, which selectCard sets just before the call. The description is
     * added in full-width parentheses only when the nickname is neither "1" nor "2" and the
     * description has at least 4 characters, for example product "X" with "1234" gives "X（1234）",
     * while "123" gives just "X".
     */
    public final String buildCardDisplayText(BaseCardInfo card, String desc) {
        StringBuilder cardDesc = new StringBuilder();
        cardDesc.append(bankProductId);
        if (!TextUtils.equals(card.getCardNickname(), "1")
            && !TextUtils.equals(card.getCardNickname(), "2")
            && !TextUtils.isEmpty(desc)
            && desc.length() >= 4) {
            cardDesc.append("（" + desc + "）");
        }
        return cardDesc.toString();
    }

    /**
     * Card lookup runs on the thread pool; loadCardList returns to the UI thread for the view
     * changes.
     */
    public final void initBankData(final boolean isFromOnResume) {
        LogC.infoWithFlag(TAG, "---------initBankData----", false);
        ThreadPoolFactory.executeByType(10010, TAG, "initBankData", new Runnable() {
            @Override
            public void run() {
                loadCardList(isFromOnResume);
            }
        });
    }

    /**
     * Reads cards and the saved card on the calling pool thread, then updates the views on the UI
     * thread. With no cards, only the add-card row shows and hasCards stays false, which keeps the
     * pay button disabled.
     */
    public final void loadCardList(final boolean isFromOnResume) {
        LogC.info(TAG, "ZapperScanPayActivity getAvailableCardList");
        cardList = getAvailableCardList();
        selectedCard = getLastTransactionCard();
        runOnUiThread(
            new Runnable() {
                @Override
                public void run() {
                    if (Util.isListEmpty(cardList)) {
                        hasCards = false;
                        bankcardInfoView.setVisibility(View.GONE);
                        addBankcardLayout.setVisibility(View.VISIBLE);
                    } else {
                        hasCards = true;
                        bankcardInfoView.setVisibility(View.VISIBLE);
                        addBankcardLayout.setVisibility(View.GONE);
                        // Recomputes the button state after hasCards changes, because the amount
                        // may have been filled by a decode that finished before the cards loaded.
                        if (!TextUtils.isEmpty(amountText)) {
                            amountPositive = Double.parseDouble(amountText) > 0;
                            payButton.setEnabled(isPayEnabled());
                        }
                        // After an add-card visit, or when no saved card exists, the last card in
                        // the filtered list is selected; otherwise the saved card is shown. Both
                        // paths call selectCard.
                        if (isFromOnResume || selectedCard == null) {
                            selectedCard = cardList.get(cardList.size() - 1);
                            showSelectedCard(selectedCard);
                        } else {
                            showCardDetail(selectedCard);
                        }
                    }
                }
            });
    }

    @SuppressLint("SetTextI18n")
    public final void handleDecodeSuccess(ZapperQrCodeDecodeResponse qrCodeDecodeResponse) {
        amountText = qrCodeDecodeResponse.getInvoice().getAmount();
        currencySymbol = qrCodeDecodeResponse.getMerchant().getCurrencySymbol();
        orderReferenceNumber = qrCodeDecodeResponse.getInvoice().getOrderReference();
        merchantName = qrCodeDecodeResponse.getMerchant().getMerchantName();
        Amount amount = qrCodeDecodeResponse.getMerchant().getFeatures().getAmount();
        Tip tip = qrCodeDecodeResponse.getMerchant().getFeatures().getTip();
        updateOrderReference(qrCodeDecodeResponse);
        merchantNameView.setText(merchantName);
        if (!TextUtils.isEmpty(currencySymbol)) {
            amountEdit.setUnit(currencySymbol + " ");
            tipEdit.setUnit(currencySymbol + " ");
        }
        // An invoice amount of "0" leaves the field empty for the user to fill.
        if (!TextUtils.isEmpty(amountText) && !"0".equals(amountText)) {
            amountEdit.setAmount(MoneyUtils.fenToYuan(amountText));
            amountPositive = Double.parseDouble(amountText) > 0;
            payButton.setEnabled(isPayEnabled());
        }
        // Without an amount feature the field keeps its current enabled state.
        if (amount != null) {
            amountEdit.setEnabled(amount.isEditable());
        }
        // The tip row shows only when the merchant's tip feature exists and is enabled.
        if (tip == null || !tip.isEnabled()) {
            tipLayout.setVisibility(View.GONE);
        } else {
            tipLayout.setVisibility(View.VISIBLE);
            tipEdit.setEnabled(true);
        }
        payButton.setText(
            String.format(
                Locale.ROOT,
                getString(R.string.bankcard_zapper_payment_btn, currencySymbol, ZapperScanUtil.addAmountStrings(amountText, tipAmount))));
    }

    /**
     * With no order-reference feature or no label, the row is hidden and orderReferenceRequired
     * keeps its earlier value, false by default. Otherwise the label and any invoice reference are
     * shown, and a non-editable reference is styled as plain text.
     */
    public final void updateOrderReference(ZapperQrCodeDecodeResponse qrCodeDecodeResponse) {
        OrderReference orderReference = qrCodeDecodeResponse.getMerchant().getFeatures().getOrderReference();
        if (orderReference == null || orderReference.getLabel() == null) {
            orderReferenceEditable = false;
            orderReferenceLayout.setVisibility(View.GONE);
        } else {
            orderReferenceEditable = orderReference.isEditable();
            orderReferenceRequired = orderReference.isRequired();
            orderReferenceLayout.setVisibility(View.VISIBLE);
            orderReferenceLabel.setText(orderReference.getLabel());
            orderReferenceEdit.setText(!TextUtils.isEmpty(orderReferenceNumber) ? orderReferenceNumber : "");
            if (orderReferenceEditable) {
                orderReferenceEdit.setEnabled(true);
            } else {
                orderReferenceEdit.setEnabled(false);
                orderReferenceEdit.setBackground(null);
                orderReferenceEdit.setCursorVisible(false);
                orderReferenceEdit.setTextColor(getResources().getColor(R.color.emui_color_text_primary));
            }
        }
    }

    /**
     * Pay is allowed only with at least one card, an amount above zero, and a non-empty reference
     * when one is required. For example, cards present, amount 5 and a required but empty
     * reference gives false.
     */
    public final boolean isPayEnabled() {
        boolean valid = true;
        if (orderReferenceRequired && TextUtils.isEmpty(orderReferenceNumber)) {
            valid = false;
        }
        return hasCards && amountPositive && valid;
    }

    /**
     * Returns true and shows the offline panel in place of the pay layout when there is no
     * network; otherwise hides the panel and returns false.
     */
    public final boolean showNetErrorIfOffline() {
        LogC.infoWithFlag(TAG, "judgeShowNetErrorOrUrlContent.", false);
        if (!NetworkUtil.isNetworkAvailable(this)) {
            payLayout.setVisibility(View.GONE);
            netUnavailableLayout.setVisibility(View.VISIBLE);
            return true;
        }
        hideNetError();
        return false;
    }

    /**
     * Opens the result screen with "failed", the response code and, when present, the error
     * message, then finishes this activity. Later calls do nothing.
     */
    public final void showFailResult(int errorCode, ErrorInfo errorInfo) {
        if (failShown) {
            return;
        }
        failShown = true;
        SafeIntent safeIntent = new SafeIntent(new Intent(this, ZapperQrCodePayResultActivity.class));
        safeIntent.putExtra("result", "failed");
        safeIntent.putExtra("errorCode", errorCode);
        if (errorInfo != null) {
            safeIntent.putExtra("errorInfo", errorInfo.getErrorMessage());
        }
        startActivity(safeIntent);
        finish();
    }

    /**
     * Opens the result screen with "success", the merchant name and a total built from the stored
     * amount and tip, then finishes this activity. Later calls do nothing.
     */
    public final void showSuccessResult() {
        if (successShown) {
            return;
        }
        successShown = true;
        SafeIntent safeIntent = new SafeIntent(new Intent(this, ZapperQrCodePayResultActivity.class));
        safeIntent.putExtra("result", "success");
        safeIntent.putExtra("totalAmount", currencySymbol + " " + ZapperScanUtil.addAmountStrings(amountText, tipAmount));
        safeIntent.putExtra("merchantName", merchantName);
        startActivity(safeIntent);
        finish();
    }

    /**
     * 跳转到zapper验证页面
     *
     * @param url 验证地址
     */
    public final void jumpToZapperVerify(String url) {
        LogC.infoWithFlag(TAG, "-----------jumpToZapperVerify---------", false);
        WalletWebViewIntentData intentData = new WalletWebViewIntentData();
        intentData.setUrl(url);
        intentData.setFlagComeFrom("start_from_zapper");
        WalletWebViewActivity.launchWalletWebView(this, intentData);
    }

    /**
     * Cancels any progress first so the dialog is not hidden behind it.
     */
    public final void showUnknownCodeDialog() {
        cancelProgress();
        DialogUtil.showSimpleDialog(
            this,
            null,
            getString(R.string.order_unknown_code),
            getString(R.string.hwpay_about_know),
            (dialog, which) -> onFinishDialogClick(dialog, which));
    }

    @HAInstrumented
    public final void onFinishDialogClick(DialogInterface dialog, int which) {
        finish();
        ViewClickInstrumentation.clickOnDialog(dialog, which);
    }

    @Override
    public void onQueryError(int responseCode, ErrorInfo errorInfo) {
        LogC.infoWithFlag(TAG, "qrcodeDecodeFail:" + responseCode, false);
        Message msg = Message.obtain();
        msg.what = MSG_DECODE_FAIL;
        msg.arg1 = responseCode;
        msg.obj = errorInfo;
        localHandler.sendMessage(msg);
    }

    public final void postPayFinishEvent() {
        WalletWebViewActivity.postFinishEvent("start_from_zapper");
    }

    @Override
    public void showCardDetail(BaseCardInfo card) {
        selectCard(card);
    }

    /**
     * 读取上一次使用的银行卡ID
     *
     * @return 银行卡ID
     */
    public String getLastTransactionCardId() {
        // Returns null when no card has been saved yet.
        String cardId = NFCPreferences.getInstance(mContext).getString(LAST_TRANSACTION_CARD_KEY, null);
        return cardId;
    }

    public void saveLastTransactionCard(BaseCardInfo card) {
        // Stores only the card's reference ID, which getLastTransactionCard resolves again through
        // the card manager.
        NFCPreferences.getInstance(mContext).putString(LAST_TRANSACTION_CARD_KEY, card.getReferenceId());
    }

    /**
     * When the stored pay-password flag is true, fingerprints are refreshed and then the
     * pay-password check is shown, whose success calls onPayPassVerifySuccess. Otherwise the
     * set-password prompt appears, and its positive button reaches onAlertDialogPositiveClick.
     */
    public void showPayPassVerify() {
        LogC.infoWithFlag(TAG, "showPayPass CommonBaseActivity", false);
        final String userId = AccountManager.getInstance().getUserId2();
        if (NFCPreferences.getInstance(this).getBoolean("com.huawei.nfc.carrera.lifecycle.aidlservice.SET_PAY_PSD", false)) {
            getMserver()
                .updateAllFinger(
                    new OriginalMethodCallback() {
                        @Override
                        public void call() {
                            LogC.infoWithFlag(TAG, "updateAllFinger call.", false);
                            ZapperScanPayActivity.this.showVerifyPayPass(userId, "", true, false, 0);
                        }

                        @Override
                        public void cancel() {
                            LogC.infoWithFlag(TAG, "updateAllFinger cancel.", false);
                        }
                    });
        } else {
            showDialogTip(
                DIALOG_ID_SET_PAY_PASSWORD,
                getResources().getString(R.string.pay_pass_set_title),
                getResources().getString(R.string.pay_pass_set_tip),
                getResources().getString(R.string.go_settings),
                getResources().getString(R.string.cancel),
                false);
        }
    }

    /**
     * "input_method" is the Context.INPUT_METHOD_SERVICE name; focus is forced first so the soft
     * keyboard attaches to this field.
     */
    public void showKeyboard(EditText editText) {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        InputMethodManager inputManager = (InputMethodManager) editText.getContext().getSystemService("input_method");
        inputManager.showSoftInput(editText, 0);
    }

    /**
     * 显示CVV弹框
     *
     */
    public final void showCvvDialog() {
        UIUtil.setFullScreenCompat(getWindow(), true);
        HwDialogInterface cvvDialog = WidgetBuilder.createDialog(this);
        View customView = LayoutInflater.from(this).inflate(R.layout.layout_dialog_input_safe_code, null);
        ClearEditTextWithLine safeCodeEdit = customView.findViewById(R.id.et_safe_code);
        safeCodeEdit.requestFocus();
        TextView hintContent = customView.findViewById(R.id.dialog_desc);
        hintContent.setText(
            String.format(
                Locale.ROOT,
                getString(R.string.bankcard_zapper_input_cvv_dialog_hint_global, 3)));
        cvvDialog.setCustomContentView(customView);
        cvvDialog.setTitle(R.string.bankcard_zapper_input_cvv_dialog_title_global);
        cvvDialog.setMessage(R.string.bankcard_zapper_input_cvv_dialog_message_global);
        cvvDialog.setCancelable(true);
        cvvDialog.setCanceledOnTouchOutside(false);

        cvvDialog.setPositiveButton(R.string.dialog_button_done_new, new DialogInterface.OnClickListener() {
            @Override
            @HAInstrumented
            public void onClick(DialogInterface dialog, int which) {
                if (safeCodeEdit.getText() != null) {
                    cvv = safeCodeEdit.getText().toString();
                }
                // Input shorter than 3 characters clears cvv and returns without this handler
                // dismissing the dialog or going on to pay.
                if (TextUtils.isEmpty(cvv)
                    || cvv.length() < 3) {
                    cvv = "";
                    ViewClickInstrumentation.clickOnDialog(dialog, which);
                    return;
                }
                // Accepted input goes straight to pay-password verification without returning to
                // the pay button.
                dialog.dismiss();
                UIUtil.setFullScreenCompat(getWindow(), false);
                showPayPassVerify();
                ViewClickInstrumentation.clickOnDialog(dialog, which);
            }
        });
        cvvDialog.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            @HAInstrumented
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                UIUtil.setFullScreenCompat(getWindow(), false);
                ViewClickInstrumentation.clickOnDialog(dialog, which);
            }
        });

        cvvDialog.show();
        showKeyboard(safeCodeEdit);
    }

    @Override
    public void showCardList(List<BaseCardInfo> paymentMethods) {
        if (cardListDialog == null) {
            cardListDialog = WidgetBuilder.createDialog(this);
        }
        View globalPopView = LayoutInflater.from(mContext).inflate(R.layout.zapper_choose_bankcard, null);
        TextView title = globalPopView.findViewById(R.id.zapper_bankcards_popup_title);
        title.setText(R.string.bankcard_zapper_payment_method_title);
        cardListDialog.setCustomContentView(globalPopView);

        if (paymentMethods != null) {
            LinearLayout addNewBankCardTextView = globalPopView.findViewById(R.id.zapper_add_new_bankcard);
            addNewBankCardTextView.setVisibility(View.VISIBLE);
            addNewBankCardTextView.setOnClickListener(new TradeClickListener());
        }
        final ListView mListView = globalPopView.findViewById(R.id.zapper_bankcard_list);
        if (this.cardPopAdapter == null) {
            this.cardPopAdapter = new ZapperCardPopAdapter(this.mContext, paymentMethods);
        } else {
            this.cardPopAdapter.setItems(paymentMethods);
        }
        if (!TextUtils.isEmpty(cardAid)) {
            int i = 0;
            for (BaseCardInfo paymentMethod : cardList) {
                if (cardAid.equals(paymentMethod.getAid())) {
                    this.cardPopAdapter.setSelectedPosition(i);
                    break;
                }
                i++;
            }
        }

        mListView.setAdapter(this.cardPopAdapter);
        mListView.setOnItemClickListener(
            new AdapterView.OnItemClickListener() {
                @Override
                @HAInstrumented
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Choosing a card updates the selection, the highlighted row and the CVV, then
                    // closes the chooser.
                    BaseCardInfo paymentMethod = paymentMethods.get(position);
                    showSelectedCard(paymentMethod);
                    cardPopAdapter.setSelectedPosition(position);
                    cardListDialog.dismiss();
                    ViewClickInstrumentation.clickOnListView(parent, view, position);
                }
            });
        cardListDialog.setCancelable(true);
        cardListDialog.setCanceledOnTouchOutside(true);
        cardListDialog.show();
    }

    /**
     * Sets every field that startPay and buildCardDisplayText read. The cast requires the card to
     * be a DBBankCardInfo; a card without stored data leaves cvv empty, so the CVV dialog appears
     * on pay.
     */
    public final void selectCard(BaseCardInfo card) {
        selectedCard = card;
        DBBankCardInfo dbCard = (DBBankCardInfo) card;
        cvv = dbCard.getDecryptedCardData();
        bankProductId = dbCard.getBankProductId2();
        String suffix = card.getCardDesc();
        cardRefId = card.getReferenceId();
        cardAid = card.getAid();
        bankcardNameView.setText(buildCardDisplayText(card, suffix));
    }

    @Override
    public void showSelectedCard(BaseCardInfo card) {
        selectCard(card);
    }

    /**
     * Each round sends one detail query and then waits up to WAIT_TIMEOUT_MS on the Runnable's own
     * monitor, so queries repeat about every 5 seconds. The loop ends when the activity is
     * destroyed or verificationRequired is cleared by a detail result; an interrupt ends it as
     * well.
     */
    public final void startWaitingPaymentDetails() {
        LogC.infoWithFlag(TAG, "---------waitQueryPaymentDetails----", false);
        waitFuture = ThreadPoolFactory.submitByType(
            10010,
            TAG,
            "waitQueryPaymentDetails",
            new Runnable() {
                @Override
                public void run() {
                    synchronized (this) {
                        try {
                            while (!destroyed && verificationRequired) {
                                queryPaymentDetails();
                                this.wait(WAIT_TIMEOUT_MS);
                            }
                        } catch (InterruptedException e) {
                            LogC.errorWithFlagRaw(TAG, "wait push operation time out.", false);
                        }
                    }
                }
            });
    }

    /**
     * Queries by card reference and the paymentReference from the first pay response, with flag
     * "1". Results come back through onPaySuccess or onPayError.
     */
    public final void queryPaymentDetails() {
        HashMap<String, String> queryMap = new HashMap<>(3);
        queryMap.put("cardRefId", cardRefId);
        queryMap.put("paymentReference", paymentReference);
        queryMap.put("flag", "1");
        presenter.qrCodeScanPayDetail(queryMap);
    }

    /**
     * Records the card use with its CVV, then stores a local transaction entry. The invoiced
     * amount is saved as the original amount and the tip amount goes into the discount field,
     * timestamped with the current time.
     */
    public final void saveTransaction(ZapperQrCodePayResponse payResponse) {
        ZapperDataModel.recordCardUsage(selectedCard, cvv);

        ZapperTransactionItem transactionItem = new ZapperTransactionItem();
        transactionItem.setRefId(cardRefId);
        transactionItem.setOriginalAmount(payResponse.getInvoicedAmount());
        transactionItem.setDiscount(payResponse.getTipAmount());
        transactionItem.setMerchantName(payResponse.getMerchantName());
        transactionItem.setTransmissionDate(System.currentTimeMillis());
        transactionItem.setCurrency(currencySymbol);
        ZapperDataModel.addTransactionItem(transactionItem);
    }

    /**
     * Handles the add-new-card entry in the chooser: it starts the add-card flow and closes the
     * chooser. A null view is only reported to the instrumentation.
     */
    public class TradeClickListener implements View.OnClickListener {
        @Override
        @HAInstrumented
        public void onClick(View view) {
            if (view == null) {
                ViewClickInstrumentation.clickOnView(view);
                return;
            }
            if (view.getId() == R.id.zapper_add_new_bankcard) {
                onPayStart();
                cardListDialog.dismiss();
            }
            ViewClickInstrumentation.clickOnView(view);
        }
    }
}
