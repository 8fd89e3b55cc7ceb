/*
 * Runs the withdraw screen for an activity balance. initData reads the bank id and a cancel flag
 * from the launching intent and loads the balances. initView wires the amount field, an optional
 * bank card field with camera scan, and a Next button whose enabled state is recomputed from the
 * amount, the balance and the card input. After pay-password verification, the amount goes to a
 * withdraw presenter. Presenter callbacks only store values and post message codes to MyUiHandler,
 * which does the view work in handlerMsg. balanceText, overLimit, accountBalance and bindCardInfo
 * are shared by the listeners, so initData must run before initView.
 */
package com.huawei.wallet.business.paychange.function.activity.ui;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.pay.logic.permissions.PermissionsManager;
import com.huawei.pay.server.payapi.iface.verifypwdorquiz.VerifyPwdOrQuizResponse;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.wallet.business.financialcommon.api.bean.paychange.BindCardInfo;
import com.huawei.wallet.business.financialcommon.api.scan.BankCardScanActivity;
import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.business.paychange.base.common.MultiPayChangeAccountManage;
import com.huawei.wallet.business.paychange.base.common.PayChangeBiReportUtil;
import com.huawei.wallet.business.paychange.base.response.QueryPayChangeAccountResponse;
import com.huawei.wallet.business.paychange.base.util.CashInputEditText;
import com.huawei.wallet.business.paychange.base.util.JumpCountDown;
import com.huawei.wallet.business.paychange.base.util.KeyBoardUtils;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.base.util.PayChangeCommonUtil;
import com.huawei.wallet.business.paychange.base.util.PaychangeMoneyUtil;
import com.huawei.wallet.business.paychange.base.view.BaseActivityViewInterface;
import com.huawei.wallet.business.paychange.base.view.CommonBaseActivity;
import com.huawei.wallet.business.paychange.function.account.manage.util.AccountManageUtil;
import com.huawei.wallet.business.paychange.function.activity.presenter.impl.ActivityAccountPresenter;
import com.huawei.wallet.business.paychange.function.activity.presenter.impl.ActivityWithdrawPresenter;
import com.huawei.wallet.business.paychange.function.activity.reponse.ActivityAccountQueryResponse;
import com.huawei.wallet.business.paychange.function.activity.view.ActivityView;
import com.huawei.wallet.business.paychange.function.merge.bankaccount.ui.BankAccountUtil;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.ui.view.InputBankNumEditText;
import com.huawei.wallet.util.ElderModeUtil;
import com.huawei.wallet.utils.BaseLibUtil;
import com.huawei.wallet.utils.CommonAegisAESManager;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.SecureKeyboardUtil;
import com.huawei.wallet.utils.StringUtil;

import java.lang.ref.WeakReference;

/**
 * The activity is the view for both presenters, the click listener for every button, and the
 * TextWatcher for the bank card number field.
 */
public class ActivityWithdrawActivity extends CommonBaseActivity implements ActivityView.ActivityAccountViewInterface,
        ActivityView.ActivityWithdrawViewInterface, BaseActivityViewInterface, View.OnClickListener, TextWatcher {
    public static final String LOG_TAG = "ActivityWithdrawActivity";


    /**
     * Fallback balance, used when the stored balance formats to an empty string, so the notify
     * text and amount checks always have a value.
     */
    public static final String ZERO_AMOUNT = "0.00";
    /**
     * In card entry mode, a card number shorter than this keeps Next disabled.
     */
    public static final int MIN_CARD_NUM_LENGTH = 16;
    public static final int MSG_BALANCE_UPDATE = 1001;


    /**
     * Request code given to the scan screen; onActivityResult uses the result only when it comes
     * back with this code and result code 200.
     */
    public static final int REQUEST_CODE_BANK_SCAN = 309;

    private LinearLayout withdrawPage;

    private CashInputEditText withdrawInput;

    private LinearLayout inputNotifyLayout;

    private TextView limitNotifyText;

    private TextView inputNotifyContent;

    private TextView inputNotifyAction;

    private ActivityAccountPresenter accountPresenter;

    private ActivityWithdrawPresenter withdrawPresenter;

    private ImageView bankIconView;

    private TextView bankCardNameView;

    private BindCardInfo bindCardInfo;

    private HwButton nextButton;

    private String balanceText;

    /**
     * True while the typed amount is above balanceText. The amount watcher and the balance update
     * message write it; updateNextButton reads it.
     */
    private boolean overLimit;

    /**
     * Read from the "cancel_reason" extra. When true, the amount is prefilled with the whole
     * balance, and for any bank id other than "CMBC" a card number field replaces the account row.
     */
    private boolean isCancelReason;

    private RelativeLayout resultLayout;

    private ImageView resultImageView;

    private TextView resultDescView;

    private TextView resultValueView;

    private HwButton resultEndButton;

    private TextView resultJumpView;

    /**
     * Created only when a withdrawal succeeds; cancelled on close and in onDestroy so it stops
     * ticking once the page goes away.
     */
    private CountDownTimer jumpCountDown;

    /**
     * Falls back to "CMBC" when the intent carries no bank id.
     */
    private String bankId;

    private LinearLayout bankCardLayout;

    private InputBankNumEditText bankNumInput;

    private LinearLayout bankAccountLayout;

    /**
     * Account balance shown in parentheses on the account row; showAccountInfo replaces it with
     * the queried value.
     */
    private String accountBalance;

    private MyUiHandler uiHandler;

    /**
     * Holds the activity through a WeakReference, so a message still in the queue does not keep a
     * finished activity in memory.
     */
    public static class MyUiHandler extends Handler {
        private final WeakReference<ActivityWithdrawActivity> activityRef;

        public MyUiHandler(ActivityWithdrawActivity activity) {
            activityRef = new WeakReference<ActivityWithdrawActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The reference is empty once the activity has been collected; the message is then
            // dropped.
            ActivityWithdrawActivity activity = activityRef.get();
            if (activity == null) {
                LogPayChange.debug(LOG_TAG, "ActivityFragment is null.", false);
                return;
            }
            activity.handlerMsg(msg);
        }
    }

    /**
     * Cancels the countdown before finishing so it does not keep ticking against a closed page.
     */
    private void closeWithdrawPage() {
        if (jumpCountDown != null) {
            jumpCountDown.cancel();
        }
        finish();
    }

    /**
     * Converts both strings with yuanToCentsLong and compares the longs. An amount equal to the
     * balance does not count as exceeding it, so withdrawing the whole balance stays allowed.
     */
    private boolean exceedsBalance(String text) {
        return PaychangeMoneyUtil.getInstance().yuanToCentsLong(text) > PaychangeMoneyUtil.getInstance()
                .yuanToCentsLong(balanceText);
    }

    /**
     * Called from MyUiHandler, which initView creates on the main thread with no explicit Looper,
     * so every branch here touches views on that thread.
     */
    private void handlerMsg(Message msg) {
        if (msg == null) {
            LogPayChange.debug(LOG_TAG, "Message is null.", false);
            return;
        }
        switch (msg.what) {
            // A fresh balance can change whether the amount already typed is allowed, so the
            // notify text, the limit warning and Next are all re-evaluated against the new
            // balanceText.
            case MSG_BALANCE_UPDATE:
                inputNotifyContent.setText(getString(R.string.paychange_activity_redpackage_balance, balanceText));
                overLimit = exceedsBalance(withdrawInput.getNumberText());
                limitNotifyText.setVisibility(overLimit ? View.VISIBLE : View.GONE);
                if (overLimit) {
                    nextButton.setEnabled(false);
                } else {
                    updateNextButton();
                }
                break;
            // Posted by showAccountInfo after accountBalance is refreshed; redraws the account row
            // with the new value.
            case 3002:
                refreshBankCardView();
                break;
            // Posted by showWithdrawResult. It records the withdrawn amount for bankId with the
            // account manager, re-queries the activity balance, and then shows the result panel.
            case 2001:
                MultiPayChangeAccountManage.getInstance().updateAccountBalance(bankId, withdrawInput.getNumberText(), 1);
                accountPresenter.queryActivityAccount();
                // A success that arrives after the page is destroyed starts no countdown.
                if (!isDestroyed()) {
                    showWithdrawSuccess();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Only reads intent extras and stored balances. It must run before initView, which depends on
     * balanceText and isCancelReason.
     */
    private void initData() {
        Bundle reAuthBundle = new SafeIntent(getIntent()).getExtras();
        if (reAuthBundle != null) {
            isCancelReason = reAuthBundle.getBoolean("cancel_reason", false);
            bankId = reAuthBundle.getString("bankId");
        }

        if (TextUtils.isEmpty(bankId)) {
            bankId = "CMBC";
        }
        // Takes the stored balance for bankId and formats it to two decimals; an empty result
        // becomes ZERO_AMOUNT.
        balanceText = BankAccountUtil.getInstance().getMergePackage(this, "", bankId);
        balanceText = PaychangeMoneyUtil.getInstance().formatTwoDecimals(balanceText);
        if (TextUtils.isEmpty(balanceText)) {
            balanceText = ZERO_AMOUNT;
        }
        // Initial account balance, formatted the same way; showAccountInfo may later overwrite it.
        accountBalance = MultiPayChangeAccountManage.getInstance().getAccountBalance(bankId);
        accountBalance = PaychangeMoneyUtil.getInstance().formatTwoDecimals(accountBalance);
    }

    /**
     * The handler is created first because queryActivityAccount, called near the end, answers
     * through callbacks that post to uiHandler.
     */
    private void initView() {
        uiHandler = new MyUiHandler(this);
        accountPresenter = new ActivityAccountPresenter(this, this);
        bankAccountLayout = (LinearLayout) findViewById(R.id.bank_account_lay);
        withdrawPage = (LinearLayout) findViewById(R.id.paychange_withdraw_page);
        withdrawInput = (CashInputEditText) findViewById(R.id.paychange_withdraw_money);
        withdrawInput.requestFocus();
        inputNotifyLayout = (LinearLayout) findViewById(R.id.paychange_withdraw_input_notify);
        limitNotifyText = (TextView) findViewById(R.id.fund_withdraw_input_limit_notify);
        inputNotifyContent = (TextView) findViewById(R.id.withdraw_input_notify_content);
        inputNotifyAction = (TextView) findViewById(R.id.winthdraw_input_notify_action);
        bankIconView = (ImageView) findViewById(R.id.bank_icon);
        bankCardNameView = (TextView) findViewById(R.id.paychange_withdraw_bankcard_name_and_num);
        nextButton = (HwButton) findViewById(R.id.paychange_next_btn);
        resultLayout = (RelativeLayout) findViewById(R.id.paychange_withdraw_result);
        resultImageView = (ImageView) findViewById(R.id.paychange_withdraw_result_img);
        resultDescView = (TextView) findViewById(R.id.paychange_withdraw_result_desc);
        resultValueView = (TextView) findViewById(R.id.paychange_withdraw_result_value);
        resultEndButton = (HwButton) findViewById(R.id.paychange_withdraw_rusult_end);
        resultJumpView = (TextView) findViewById(R.id.paychange_withdraw_result_jump);
        bankCardLayout = (LinearLayout) findViewById(R.id.bank_card_lay);
        bankNumInput = (InputBankNumEditText) findViewById(R.id.bank_num_input);
        // The camera icon uses this activity as its click listener; its id matches no branch in
        // onClick, so it reaches the final else, which starts the scan.
        bankNumInput.setRightImageAndListener(R.drawable.icon_camera, this);
        bankNumInput.setClearVisible(true);
        nextButton.setOnClickListener(this);
        resultEndButton.setOnClickListener(this);

        bindInputListeners();

        // Cancel mode prefills the full balance and puts the cursor at the end; setting the text
        // also runs the amount watcher, which sets Next.
        if (isCancelReason) {
            withdrawInput.setText(balanceText);
            withdrawInput.setSelection(withdrawInput.getText().length());
        }
        // With a zero balance, the "withdraw all" action is greyed out and made unclickable.
        if (PaychangeMoneyUtil.getInstance().yuanToCentsLong(balanceText) == 0) {
            inputNotifyAction.setClickable(false);
            inputNotifyAction.setTextColor(getResources().getColor(R.color.emui_color_secondary));
        }
        accountPresenter.queryActivityAccount();
        // Draws the account or card row right away with the balance from initData; the query
        // results redraw it later.
        refreshBankCardView();
    }

    /**
     * balanceText is never null after initData, so the balance notice and its "withdraw all"
     * action are always shown. Amount edits go to an anonymous watcher, and card number edits go
     * to this activity's afterTextChanged.
     */
    private void bindInputListeners() {
        if (null != balanceText) {
            inputNotifyLayout.setVisibility(View.VISIBLE);
            inputNotifyContent.setText(getString(R.string.paychange_activity_redpackage_balance, balanceText));
            inputNotifyAction.setVisibility(View.VISIBLE);
            inputNotifyAction.setOnClickListener(this);
        }
        if (null != withdrawInput) {
            withdrawInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    String text = withdrawInput.getNumberText();
                    // For example, a typed amount above the balance shows the limit warning, sets
                    // overLimit and disables Next without checking the card input.
                    if (exceedsBalance(text)) {
                        limitNotifyText.setVisibility(View.VISIBLE);
                        overLimit = true;
                        nextButton.setEnabled(false);
                    } else {
                        limitNotifyText.setVisibility(View.GONE);
                        overLimit = false;
                        updateNextButton();
                    }
                }
            });
        }
        bankNumInput.addTextChangedListener(this);
    }

    /**
     * Asks only for the camera permission, so results[0] is the only entry checked. 0 is the
     * platform's granted value; any other outcome is just logged and no scan starts.
     */
    private void requestCameraPermission() {
        PermissionsManager.getInstance().requestPermissions(new PermissionsManager.PermissionsResultsCallback() {
            @Override
            public void onRequestPermissionsResult(int[] results) {
                if ((null != results) && (results.length > 0) && (0 == results[0])) {
                    startBankCardScan();
                } else {
                    LogPayChange.info(LOG_TAG, "onRequestPermissionsResult error", false);
                }
            }
        }, this, "android.permission.CAMERA");
    }

    /**
     * The card check runs first. When the card input is incomplete, that check has already
     * disabled Next, and returning early keeps the amount from re-enabling it. Otherwise Next is
     * enabled only when the amount converts to a non-zero value and overLimit is false.
     */
    private void updateNextButton() {
        if (isCardInputIncomplete()) {
            return;
        }
        if (PaychangeMoneyUtil.getInstance().yuanToCentsLong(withdrawInput.getNumberText()) == 0 || overLimit) {
            nextButton.setEnabled(false);
        } else {
            nextButton.setEnabled(true);
        }
    }

    /**
     * Only posts code 2001, so the success handling runs on the handler's thread.
     */
    @Override
    public void showWithdrawResult(String transactionId) {
        LogPayChange.info(LOG_TAG, "withdraw success.", false);
        Message msg = Message.obtain();
        msg.what = 2001;
        uiHandler.sendMessage(msg);
    }

    /**
     * Stores the formatted account balance and posts 3002 so the account row is redrawn on the
     * handler's thread.
     */
    @Override
    public void showAccountInfo(QueryPayChangeAccountResponse response) {
        LogPayChange.info(LOG_TAG, "queryAccountInfoSuccess", false);
        accountBalance = response.getAccountBalance();
        accountBalance = PaychangeMoneyUtil.getInstance().formatTwoDecimals(accountBalance);
        Message msg = Message.obtain();
        msg.what = 3002;
        uiHandler.sendMessage(msg);
    }

    /**
     * Watcher for the card number field: every edit, including text set from a scan, re-evaluates
     * Next.
     */
    @Override
    public void afterTextChanged(Editable s) {
        updateNextButton();
    }

    /**
     * The queried balance is turned into a string, formatted to two decimals, and stored before
     * MSG_BALANCE_UPDATE is posted, so handlerMsg reads the new value.
     */
    @Override
    public void showAccount(ActivityAccountQueryResponse response) {
        String blance = String.valueOf(response.getAccountBalance());
        balanceText = PaychangeMoneyUtil.getInstance().formatTwoDecimals(blance);
        Message msg = Message.obtain();
        msg.what = MSG_BALANCE_UPDATE;
        uiHandler.sendMessage(msg);
    }

    /**
     * Applies only in cancel mode with a bank id other than "CMBC". As a side effect it disables
     * Next; for example, a 15-digit card number is below MIN_CARD_NUM_LENGTH, so it returns true
     * and Next stays off.
     */
    public final boolean isCardInputIncomplete() {
        if (isCancelReason && !TextUtils.equals(bankId, "CMBC")) {
            if (StringUtil.isEmpty(bankNumInput.getCardNum(), true)) {
                nextButton.setEnabled(false);
                return true;
            } else if (bankNumInput.getCardNum().length() < MIN_CARD_NUM_LENGTH) {
                nextButton.setEnabled(false);
                return true;
            }
        }
        return false;
    }

    /**
     * A zero amount shows a tip dialog and stops here. Otherwise the soft keyboard is hidden
     * before the pay-password prompt opens.
     */
    public final void checkAndProceed() {
        if (PaychangeMoneyUtil.getInstance().yuanToCentsLong(withdrawInput.getNumberText()) == 0) {
            showDialogTip(20001, null, getResources().getString(R.string.paychange_withdraw_cannot_input_zero),
                    getResources().getString(R.string.hwpay_about_know), null, false);
            return;
        }
        KeyBoardUtils.hideSoftInput(this);
        showPayPassPrompt();
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * A failed account query is only logged; the balance shown stays as it was.
     */
    @Override
    public void showError(int errorCode, ErrorInfo errorInfo) {
        LogPayChange.info(LOG_TAG, "queryActivityAccountFail", false);
    }

    /**
     * Opens the scan screen for a debit card; the card number comes back in onActivityResult under
     * REQUEST_CODE_BANK_SCAN.
     */
    public final void startBankCardScan() {
        LogPayChange.info(LOG_TAG, "goToOcrActivity", false);
        SafeIntent intent = new SafeIntent(new Intent());
        intent.setClass(this, BankCardScanActivity.class);
        intent.putExtra("add_card_type_key", "cardType_debit");
        SafeStartActivityUtil.startActivityForResultPlain(this, intent, REQUEST_CODE_BANK_SCAN);
    }

    /**
     * Picks one of three states. If the bank account is not opened, both rows stay hidden. In
     * cancel mode with a bank id other than "CMBC", only the card input is shown. Otherwise the
     * account row is shown with accountBalance.
     */
    public final void refreshBankCardView() {
        if (!PayChangeCommonUtil.isBankAccountOpened(bankId)) {
            bankAccountLayout.setVisibility(View.GONE);
            return;
        }
        if (isCancelReason && !TextUtils.equals(bankId, "CMBC")) {
            bankAccountLayout.setVisibility(View.GONE);
            bankCardLayout.setVisibility(View.VISIBLE);
            return;
        }

        bankCardLayout.setVisibility(View.GONE);
        bankAccountLayout.setVisibility(View.VISIBLE);

        // bindCardInfo is set only on this last path. buildBankBalanceText reads it, and the
        // password views add the balance label only when it is set.
        bindCardInfo = new BindCardInfo();
        LogPayChange.info(LOG_TAG, "withdraw showPayChangeCard.", false);
        bindCardInfo.setIssuerName(getResources().getString(R.string.paychange_bank_account_balance));
        bindCardInfo.setBindId("paychangebindcard");
        bindCardInfo.setCardType("99");
        bindCardInfo.setLastDigits(accountBalance);
        bankIconView.setVisibility(View.VISIBLE);
        bankIconView.setImageResource(R.drawable.icon_paychange);
        bankCardNameView.setText(buildBankBalanceText());
    }

    /**
     * With no account found, the keyboard is opened on the amount field so the user can type right
     * away.
     */
    @Override
    public void showNoAccount() {
        KeyBoardUtils.showSoftInput(withdrawInput, this);
    }

    /**
     * Closes the progress dialog, swaps the form for the result panel, shows the amount still held
     * by the input field, and starts a 3-second countdown that ticks every second.
     */
    public final void showWithdrawSuccess() {
        PayChangeBiReportUtil.reportOpenBi(this, LOG_TAG, bankId,
                "success", "action_paychange_click_activity_cash_withdraw_result");
        LogPayChange.info(LOG_TAG, "showWithdrawSuccessPage", false);
        cancelProgress();
        resultLayout.setVisibility(View.VISIBLE);
        withdrawPage.setVisibility(View.GONE);
        resultImageView.setImageResource(R.drawable.ic_successful_normal);
        resultDescView.setText(R.string.paychange_withdraw_result_success);
        resultValueView.setText(PaychangeMoneyUtil.getInstance().formatThousandsWithYenSign(withdrawInput.getNumberText()));
        jumpCountDown = new JumpCountDown(this, resultJumpView, 3 * 1000L, 1000L);
        jumpCountDown.start();
    }

    /**
     * The scanned card number arrives encrypted and is decrypted before it fills the field;
     * setting the text then runs afterTextChanged, which updates Next.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogPayChange.info(LOG_TAG,
                "onActivityResult requestCode " + requestCode + " resultCode " + resultCode, false);
        super.onActivityResult(requestCode, resultCode, data);
        if (1018 == requestCode) {
            finish();
        } else if (requestCode == 1001) {
            closeWithdrawPage();
        } else if (requestCode == REQUEST_CODE_BANK_SCAN && resultCode == 200) {
            SafeIntent safeData = new SafeIntent(data);
            String bankNum = safeData.getStringExtra("accountEidBankCardNumber");
            bankNum = CommonAegisAESManager.getInstance().decryptAegisPersistentString(bankNum);
            bankNumInput.setText(bankNum);
        } else {
            LogPayChange.info(LOG_TAG, "donothing", false);
        }
    }

    /**
     * Any view id not matched below falls through to the scan path. Every path, including the
     * early return, reports the click to instrumentation once.
     */
    @HAInstrumented
    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.set_network_button) {
            BaseLibUtil.openNetworkSettings(this);
        } else if (viewId == R.id.winthdraw_input_notify_action) {
            // Fills the whole balance into the amount field; the amount watcher then updates the
            // limit warning and Next.
            withdrawInput.setText(balanceText);
            withdrawInput.setSelection(withdrawInput.getText().length());
        } else if (viewId == R.id.paychange_next_btn) {
            // networkConnected is kept by the base activity; without a connection, a dialog is
            // shown instead of the withdraw.
            if (!networkConnected) {
                showNetworkFailDialog();
            } else {
                checkAndProceed();
            }
        } else if (viewId == R.id.paychange_withdraw_rusult_end) {
            closeWithdrawPage();
        } else {
            LogPayChange.info(LOG_TAG, "onClick ocr", false);
            bankNumInput.clearFocus();
            // In the foldable full display mode, a toast is shown instead of opening the scanner.
            if (UiUtil.isFoldableDisplayModeFull()) {
                LogPayChange.info(LOG_TAG, "scan | isDisplayModeGlobalFull", false);
                SecureKeyboardUtil.showToast(ActivityWithdrawActivity.this, getString(R.string.bankcard_global_full_tips));
                ViewClickInstrumentation.clickOnView(v);
                return;
            }
            requestCameraPermission();
        }
        ViewClickInstrumentation.clickOnView(v);
    }

    /**
     * Only a progress dialog that is showing is dismissed and shown again, so it is rebuilt for
     * the new configuration with the same message.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LogPayChange.info(LOG_TAG, "onConfigurationChanged", false);
        if ((progressDialog != null) && (progressDialog.isShowing())) {
            LogPayChange.info(LOG_TAG, "onConfigurationChanged1", false);
            progressDialog.dismiss();
            showProgress(getString(R.string.paychange_withdraw_in_progress));
        }
    }

    /**
     * The layout must be set before initView looks up its views, and initData must fill in the
     * fields initView reads.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        LogPayChange.info(LOG_TAG, " withdrawActivity execute oncreate method", false);
        super.onCreate(savedInstanceState);
        showHead(R.string.paychange_withdraw_head);
        SecureKeyboardUtil.setBanOverLayActivity(this);
        setContentView(
                ElderModeUtil.isElderModeActive() ? R.layout.paychange_activity_withdraw_layout_elder : R.layout.paychange_activity_withdraw_layout);
        initData();
        initView();
    }

    /**
     * Stops the countdown so it cannot keep running after the activity is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (jumpCountDown != null) {
            jumpCountDown.cancel();
        }
    }

    @Override
    public void onPayPassVerifyFail(String errorCode, VerifyPwdOrQuizResponse response) {
        LogPayChange.info(LOG_TAG, "the errorcode is " + errorCode, false);
    }

    /**
     * The withdraw presenter is created once, on the first verified password, and reused. It
     * receives the token, its expiry, the typed amount and the card number field's value.
     */
    @Override
    public void onPayPassVerifySuccess(String payPassToken, int payPassExpireTime) {
        LogPayChange.info(LOG_TAG, "withdraw verify success.", false);
        showProgress(getString(R.string.paychange_withdraw_in_progress));
        if (withdrawPresenter == null) {
            withdrawPresenter = new ActivityWithdrawPresenter(this, this);
        }
        withdrawPresenter.onWithdrawResult(payPassToken, payPassExpireTime, withdrawInput.getNumberText(), bankNumInput.getCardNum());
    }

    @Override
    public String getBankId6() {
        return bankId;
    }

    /**
     * Builds the bank name label and, when bindCardInfo holds a balance, appends it. For example,
     * a balance of "12.00" gives the label followed by " (¥12.00)"; an empty balance gives the
     * label alone. It reads bindCardInfo, which refreshBankCardView sets.
     */
    public final String buildBankBalanceText() {
        StringBuffer buffer = new StringBuffer();
        Object[] formatArgs = new Object[1];
        String bankName = AccountManageUtil.getBankName(this, bankId);
        formatArgs[0] = bankName;
        buffer.append(getResources().getString(R.string.paychange_more_bank_redpackage_account_balance, formatArgs));
        if (!TextUtils.isEmpty(bindCardInfo.getLastDigits())) {
            buffer.append(" (¥");
            buffer.append(bindCardInfo.getLastDigits());
            buffer.append(")");
        }
        return buffer.toString();
    }

    /**
     * Builds the in-screen password view from the amount shown with the yen sign and, when
     * bindCardInfo is set, the balance label, then stores it in the inscreenRemoteViews field of
     * the base activity.
     */
    @Override
    public void setInscreenRemoteViews() {
        String amount = withdrawInput.getNumberText();
        String value = PaychangeMoneyUtil.getInstance().formatThousandsWithYenSign(amount);
        RemoteViews inScreenRemoteViews = new RemoteViews(getPackageName(), R.layout.paychange_pwd_increen_tradevalue_bank);
        inScreenRemoteViews.setTextViewText(R.id.paychange_pwd_tradeValue, value);
        inScreenRemoteViews.setTextColor(R.id.paychange_pwd_tradeValue, getResources().getColor(R.color.wallet_white));
        if (bindCardInfo != null) {
            inScreenRemoteViews.setTextViewText(R.id.paychange_pwd_bankcard_name_and_num, buildBankBalanceText());
        }
        inScreenRemoteViews.setTextColor(R.id.paychange_pwd_bankcard_name_and_num, getResources().getColor(R.color.huaweipay_white_a_80));
        inscreenRemoteViews = inScreenRemoteViews;
    }

    /**
     * Inflates the password prompt's custom view with no parent, fills in the amount and, when
     * bindCardInfo is set, the icon and balance label, then stores it in pwdCustomerView.
     */
    @Override
    public void setPwdCustomerView() {

        String amount = withdrawInput.getNumberText();
        String cashValue = PaychangeMoneyUtil.getInstance().formatThousandsWithYenSign(amount);
        LayoutInflater inflater = LayoutInflater.from(this);
        View customerView = inflater.inflate(R.layout.paychange_pwd_tradevalue_bank, null);

        ImageView pwdNfcBankImg = (ImageView) customerView.findViewById(R.id.pwd_bank_icon);
        pwdNfcBankImg.setVisibility(View.VISIBLE);

        TextView pwdTradeValueTv = (TextView) customerView.findViewById(R.id.paychange_pwd_tradeValue);
        TextView pwdNfcBankCardNameTv = (TextView) customerView.findViewById(R.id.paychange_pwd_bankcard_name_and_num);

        pwdTradeValueTv.setText(cashValue);
        if (bindCardInfo != null) {
            pwdNfcBankImg.setVisibility(View.VISIBLE);
            pwdNfcBankImg.setImageResource(R.drawable.icon_paychange);
            pwdNfcBankCardNameTv.setText(buildBankBalanceText());
        }

        pwdCustomerView = customerView;
    }
}
