/*
 * Runs one of three money flows chosen by the "show_flag" extra: topping up the wallet balance
 * from a bank card ("balance_recharge"), moving balance out to a card ("balance_deposit"), or
 * buying H-coin through PayActivity ("hcoin_recharge"). onCreate picks a card and builds the
 * amount form, and validateAmount enables the recharge button only for amounts up to maxAmount.
 * onClick then starts the payment. Payment replies passed to handlePayResult either open
 * ResultActivity through showRechargeResult or start polling with retryPayQuery, which runs up to
 * 20 queries through mHandler. Child screens answer on request code 1, and onActivityResult passes
 * their outcome back to this activity's caller with result code 2.
 */
package com.huawei.wallet.ui.balance;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.TextView;

import com.huawei.pay.logic.ErrorMessages;
import com.huawei.pay.logic.account.AccountManager;
import com.huawei.pay.logic.balance.BankCardRepository;
import com.huawei.pay.logic.balance.PayBalanceStore;
import com.huawei.pay.logic.request.PayServiceFactory;
import com.huawei.pay.logic.request.callback.IPayCallBack;
import com.huawei.pay.logic.request.callback.ResponseHandler;
import com.huawei.pay.model.PayEvent;
import com.huawei.pay.logic.request.event.PayEventListener;
import com.huawei.pay.core.service.task.QueryRequestTask;
import com.huawei.pay.model.BankCard;
import com.huawei.pay.model.PayResponse;
import com.huawei.pay.model.PayResult;
import com.huawei.pay.model.PaySession;
import com.huawei.pay.data.storage.PayPreferences;
import com.huawei.pay.utils.AppEnvironment;
import com.huawei.pay.utils.DensityUtils;
import com.huawei.pay.utils.PayAmountFormatter;
import com.huawei.pay.utils.PayHelper;
import com.huawei.pay.utils.PayLog;
import com.huawei.pay.ui.CommonBaseActivity;
import com.huawei.pay.ui.PayActivity;
import com.huawei.pay.ui.adapter.BankCardAdapter;
import com.huawei.pay.ui.util.BankCardFormatter;
import com.huawei.pay.ui.util.ToastUtils;
import com.huawei.pay.ui.pay.PayStarter;
import com.huawei.pay.ui.recharge.PayResultActivity;
import com.huawei.pay.ui.recharge.PayResultDialogActivity;
import com.huawei.wallet.R;
import com.huawei.wallet.model.account.AccountInfo;
import com.huawei.wallet.util.DateUtil;
import com.huawei.wallet.util.WalletSettingsHelper;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint({"InflateParams"})
public class RechargeActivity extends CommonBaseActivity implements View.OnClickListener, PayEventListener {

    EditText amountEdit;

    Button bankButton;

    Button rechargeButton;

    // Card shown on the bank button for the two balance flows; onCreate finishes the activity when
    // none can be found, so initContent can rely on it for those flows.
    BankCard selectedCard;

    // Upper bound used by validateAmount; getLimitText sets it for the balance flows and
    // initContent sets it to 2000 for H-coin.
    int maxAmount;

    private TextView limitExplainText;

    private TextView rechargeExplainText;

    // Time of the last click, updated even for ignored clicks, so a fast run of taps keeps being
    // ignored until a 300 ms gap occurs.
    private long lastClickTime;

    // Holds one of "balance_recharge", "balance_deposit" or "hcoin_recharge"; every branch in this
    // class compares against these literals, and any other value matches none of them.
    private String showFlag = "";

    private View netUnavailableView;

    private Button netRefreshButton;

    private ImageButton netRetryButton;

    // Blocks a second startRecharge for the plain recharge flow; it is cleared when the window
    // regains focus or through resetRechargeStarted.
    boolean rechargeStarted;

    // Same values as the defaults written into getLimitText for recharge (3000, 3000, 5 times) and
    // deposit (500, 500, 3 times).
    private final int rechargeSingleLimit = 3000;

    private final int rechargeDailyLimit = 3000;

    private final int rechargeDailyTimes = 5;

    // Number of polling queries made by retryPayQuery since the last reset; polling stops at 20.
    private int queryCount;

    private final int depositSingleLimit = 500;

    private final int depositDailyLimit = 500;

    private final int depositDailyTimes = 3;

    // Handler given to the query tasks, which post their results to it.
    private Handler mHandler = new RechargeHandler(this);

    // Static helpers that take the activity as an argument and forward to its instance methods and
    // dialogs.
    static boolean processResponse(RechargeActivity activity, String response, ResponseHandler handler) {
        return activity.handleServerResponse(response, handler, false);
    }

    static void showPayErrorDialog(RechargeActivity activity, String message) {
        activity.showAlertDialog(1481109, message);
    }

    /** Builds the limit text from the stored "single|daily|...|times" setting, or the defaults. */
    private String getLimitText(String str) {
        String value = PayPreferences.get(this).getValue(str, "");
        String string;
        String[] split;
        // Falls back to the fixed defaults when the setting is missing or has fewer than five '|'
        // fields; an unknown flag yields an empty text and leaves maxAmount unchanged.
        if (TextUtils.isEmpty(value) || value.split("\\|").length < 5) {
            if ("balance_recharge".equals(this.showFlag)) {
                this.maxAmount = 3000;
                string = getString(R.string.huaweipay_bank_limit_default, new Object[]{Integer.valueOf(3000), Integer.valueOf(3000), Integer.valueOf(5)});
            } else if ("balance_deposit".equals(this.showFlag)) {
                this.maxAmount = 500;
                string = getString(R.string.huaweipay_bank_limit_default, new Object[]{Integer.valueOf(500), Integer.valueOf(500), Integer.valueOf(3)});
            } else {
                string = "";
            }
        } else {
            split = value.split("\\|");
            // Field 0 becomes the limit checked by validateAmount. Example: "2000|5000|x|10|y"
            // sets maxAmount to 2000 and formats the text with 2000, 5000 and 10.
            this.maxAmount = Integer.valueOf(split[0]).intValue();
            string = getString(R.string.huaweipay_bank_limit_default, new Object[]{split[0], split[1], split[3]});
        }
        return string;
    }

    // Shuts the progress dialog, gives the raw reply to payCallback only when it is an
    // IPayCallBack (other types are logged), then shows the failure result screen if the network
    // is up, or dialog 2014062030 if it is not.
    static void onQueryFailed(RechargeActivity activity, String response) {
        activity.cancelProgress();
        if (activity.payCallback != null) {
            try {
                ((IPayCallBack) activity.payCallback).onResponse(response);
            } catch (ClassCastException e) {
                PayLog.warn("wrong class:IPayCallBack", false);
            }
        }
        if (DensityUtils.isNetworkAvailable(activity)) {
            activity.showPayResult(false);
        } else {
            activity.showAlertDialog(2014062030, null);
        }
    }

    // Adjusts the locally stored amounts by the entered amount in cents: recharge adds to the
    // balance, deposit subtracts from it, and H-coin adds to hCoinPurchased only when the user id
    // is non-empty and present in the store's account map.
    static void updateLocalBalance(RechargeActivity activity) {
        if ("balance_recharge".equals(activity.showFlag)) {
            BankCardRepository.instance.addBalance(activity.mInitParams.userId,
                    Long.valueOf(PayAmountFormatter.toCents(activity.amountEdit.getText().toString())).longValue());
        } else if ("balance_deposit".equals(activity.showFlag)) {
            BankCardRepository.instance.addBalance(activity.mInitParams.userId,
                    -Long.valueOf(PayAmountFormatter.toCents(activity.amountEdit.getText().toString())).longValue());
        } else if ("hcoin_recharge".equals(activity.showFlag)) {
            PayBalanceStore store = BankCardRepository.instance;
            String userId = activity.mInitParams.userId;
            long amount = Long.valueOf(PayAmountFormatter.toCents(activity.amountEdit.getText().toString()));
            if (!TextUtils.isEmpty(userId) && store.accounts.containsKey(userId)) {
                store.accounts.get(userId).hCoinPurchased = store.accounts.get(userId).hCoinPurchased + amount;
            }
        }
    }

    // Routes a parsed pay result in order: processing, then success, then failed, then anything
    // else. A failure goes to payCallback.handleQueryError first, and the error dialog appears
    // only when that returns false or there is no callback.
    static void handlePayResult(RechargeActivity activity, String response) {
        boolean handled = false;
        PayResult result = PayHelper.parsePayResult(true, response, activity.mInitParams, activity);
        PayLog.debug("hwpaysdk", response, true);
        if (result.isProcessing) {
            try {
                JSONObject object = new JSONObject(response);
                // A "processing" reply still counts as finished when it has catalog "H9", return
                // code "0", desc "success" and status 3. Any other processing reply starts
                // polling. A missing key throws JSONException, which is logged and also starts
                // polling.
                if ("H9".equals(object.get("serviceCatalog")) && "0".equals(object.getString("returnCode"))
                        && "success".equals(object.getString("returnDesc")) && object.getInt("status") == 3) {
                    activity.showRechargeResult(response);
                } else {
                    activity.retryPayQuery(false);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                activity.retryPayQuery(false);
            }
        } else if (result.isSuccess) {
            activity.showRechargeResult(response);
        } else if (result.isFailed) {
            if (activity.payCallback != null) {
                activity.cancelProgress();
                handled = activity.payCallback.handleQueryError(result.errorCode);
            }
            if (!handled) {
                activity.showAlertDialog(1481109, DensityUtils.getErrorMessage(activity, result.errorCode));
            }
        } else {
            if (activity.payCallback != null) {
                activity.cancelProgress();
                activity.payCallback.onQueryFailed();
            }
            if (DensityUtils.isNetworkAvailable(activity)) {
                activity.showPayResult(false);
            } else {
                activity.showAlertDialog(2014062031, null);
            }
        }
    }

    // Result code 2 tells the caller that the flow finished; the child screen's intent is passed
    // along unchanged.
    private void finishWithResult(Intent intent) {
        setResult(2, intent);
        finish();
    }

    final void disableRecharge() {
        this.rechargeButton.setEnabled(false);
    }

    private void showNetError() {
        View inflate = LayoutInflater.from(this).inflate(R.layout.hwpay_balance_net_error, null);
        setBodyView(inflate);
        this.netUnavailableView = inflate.findViewById(R.id.net_unavailable_ui);
        this.netRefreshButton = (Button) inflate.findViewById(R.id.hwpay_net_refresh);
        this.netRefreshButton.setOnClickListener(this);
        this.netRetryButton = (ImageButton) inflate.findViewById(R.id.hwpay_net_un);
        this.netRetryButton.setOnClickListener(this);
    }

    // RechargeStartCallback receives the outcome of PayStarter.start for the current user.
    private void startRecharge() {
        new PayStarter(this).start(this.mInitParams.userId, new RechargeStartCallback(this));
    }

    // Shows a loading dialog, then asks a query task from PayServiceFactory (kind 5) to report to
    // mHandler.
    final void queryRechargeResult() {
        showProgress(getString(R.string.loading));
        ((QueryRequestTask) PayServiceFactory.create(5, this.mContext, this.mInitParams)).startQuery(this.mHandler);
    }

    // Formats with US symbols so the separator is always '.', whatever the device locale; for
    // example "5" becomes "5.00" and "12.5" becomes "12.50". A non-numeric entry makes
    // Double.parseDouble throw.
    final String getFormattedAmount() {
        double parseDouble = Double.parseDouble(this.amountEdit.getText().toString());
        return new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US)).format(parseDouble);
    }

    // Must run after initViews, because it writes into the views that initViews looks up.
    private void initContent() {
        if ("balance_recharge".equals(this.showFlag)) {
            this.bankButton.setText(getString(R.string.hwpay_debit_card_paytype, new Object[]{this.selectedCard.bankName, BankCardFormatter.formatCardNumber(this.selectedCard.cardNo)}));
            showHead(getString(R.string.huaweipay_balance_recharge));
            this.limitExplainText.setText(getLimitText("BalanceRechargeLimit"));
            this.rechargeExplainText.setVisibility(View.GONE);
            this.limitExplainText.setOnClickListener(this);
        } else if ("balance_deposit".equals(this.showFlag)) {
            this.bankButton.setText(getString(R.string.hwpay_debit_card_paytype, new Object[]{this.selectedCard.bankName, BankCardFormatter.formatCardNumber(this.selectedCard.cardNo)}));
            showHead(getString(R.string.huaweipay_balance_deposit));
            this.limitExplainText.setText(getLimitText("BalanceDepositLimit"));
            this.rechargeExplainText.setText(getString(R.string.huaweipay_into_account_time));
            // For a deposit, the hint shows the current balance so the user knows the most they
            // can move out.
            this.amountEdit.setHint(getString(R.string.huaweipay_current_balance_hint, new Object[]{PayAmountFormatter.formatBalance(String.valueOf(BankCardRepository.instance.getBalance(this.mInitParams.userId)))}));
        } else if ("hcoin_recharge".equals(this.showFlag)) {
            showHead(getString(R.string.hwpay_hcoin_recharge));
            // H-coin has no bank card section, so the card row and service link are hidden and a
            // fixed limit of 2000 applies.
            this.maxAmount = 2000;
            findViewById(R.id.bank_relative).setVisibility(View.GONE);
            findViewById(R.id.ebao_service).setVisibility(View.GONE);
            this.rechargeExplainText.setText(new StringBuilder(String.valueOf(getString(R.string.hwpay_hiconrecharge_limit))).append("，").append(getString(R.string.hwpay_hcoin_explain)).toString());
        }
    }

    // Rebuilds the whole form and starts with the button disabled until a valid amount is entered;
    // onClick calls this again after a network retry.
    private void initViews() {
        setContentView(R.layout.huawei_recharge);
        this.bankButton = (Button) findViewById(R.id.bank_btn);
        this.amountEdit = (EditText) findViewById(R.id.amount_edit);
        this.rechargeButton = (Button) findViewById(R.id.recharge);
        this.rechargeExplainText = (TextView) findViewById(R.id.recharge_explain);
        this.limitExplainText = (TextView) findViewById(R.id.limit_explain);
        this.rechargeButton.setEnabled(false);
        this.amountEdit.addTextChangedListener(new AmountTextWatcher(this));
        this.bankButton.setOnClickListener(this);
        findViewById(R.id.recharge).setOnClickListener(this);
        ScrollView scrollView = (ScrollView) findViewById(R.id.scroll_view);
        // Listens for layout changes on the scroll view so the form can react when its size
        // changes.
        scrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ScrollLayoutListener(this, scrollView));
    }

    static void showRetryQueryDialog(RechargeActivity activity) {
        activity.showAlertDialog(2014062030, null);
    }

    static void showQueryFailedDialog(RechargeActivity activity) {
        activity.showAlertDialog(2014062031, null);
    }

    // Always returns false, whatever the previous state.
    static boolean resetRechargeStarted(RechargeActivity activity) {
        activity.rechargeStarted = false;
        return false;
    }

    /**
     * Enables the recharge button only for a positive amount with at most two
     * significant decimals that does not exceed the current limit.
     */
    static boolean validateAmount(RechargeActivity activity) {
        boolean valid = false;
        String text = activity.amountEdit.getText().toString();
        if (TextUtils.isEmpty(text)) {
            activity.disableRecharge();
        } else {
            if (text.indexOf(".") >= 0) {
                // A lone "." is rejected here because Double.parseDouble would throw on it.
                if (text.length() == 1) {
                    activity.disableRecharge();
                    return valid;
                }
                String decimals = text.substring(text.indexOf(".") + 1);
                // Digits beyond the second decimal are allowed only if they are all zero. Example:
                // "12.345" keeps "5", which is above 0, so it is rejected; "12.340" keeps "0" and
                // goes on to the range check as 12.34.
                if (decimals.length() > 2 && Double.parseDouble(decimals.substring(2)) > 0.0) {
                    activity.disableRecharge();
                    return valid;
                }
            }
            // Zero is rejected, and so is any value above maxAmount; the limit itself is allowed.
            double parseDouble = Double.parseDouble(text);
            if (parseDouble == 0.0) {
                activity.disableRecharge();
            } else if (parseDouble > activity.maxAmount) {
                activity.disableRecharge();
            } else {
                activity.rechargeButton.setEnabled(true);
                valid = true;
            }
        }
        return valid;
    }

    @Override
    public final void onDialogButtonClick(int i) {
        // Dialog 2014062031 shows the account-info progress before the default handling, while
        // dialog 2014062030 runs the query again and skips the default handling.
        if (i == 2014062031) {
            showProgress(getString(R.string.huaweipay_query_account_info));
        } else if (i == 2014062030) {
            queryRechargeResult();
            return;
        }
        super.onDialogButtonClick(i);
    }

    @Override
    public final void onPayEvent(PayEvent payEvent, PayResponse payResponse) {
        // Event code 2 from the registered listener ends this screen with RESULT_OK.
        if (2 == payEvent.getEventCode()) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public final void onAlertDismissed(int i) {
        super.onAlertDismissed(i);
        // Dismissing alert 2014062033 starts the payment again.
        if (i == 2014062033) {
            startRecharge();
        }
    }

    // Reads tradeTime from the reply, using an empty string when the key is missing, and opens
    // ResultActivity with the extras it requires. ResultActivity finishes at once if any of them
    // is null.
    @Override
    protected final void showRechargeResult(String str) {
        String str2 = "";
        try {
            str2 = new JSONObject(str).getString("tradeTime");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Intent intent = new Intent(this, ResultActivity.class);
        intent.putExtra("show_flag", this.showFlag);
        intent.putExtra("amount", this.amountEdit.getText().toString());
        intent.putExtra("tradeTime", str2);
        intent.putExtra("bankPayEntity", this.mInitParams.bankCard);
        startActivityForResult(intent, 1);
    }

    // Request 1 covers ResultActivity and the payment screens: result 2 is forwarded, and
    // RESULT_OK is forwarded except for H-coin sessions (type 2), which return early without
    // calling super. For request 21937, RESULT_OK stores the returned SMS code on the card before
    // querying again.
    @Override
    protected void onActivityResult(int i, int i2, Intent intent) {
        switch (i) {
            case 1:
                if (i2 == 2) {
                    finishWithResult(intent);
                    break;
                } else if (i2 == Activity.RESULT_OK) {
                    if (this.mInitParams.session.type != 2) {
                        finishWithResult(intent);
                        break;
                    }
                    return;
                } else {
                    break;
                }
            case 21937:
                if (-1 == i2) {
                    this.mInitParams.bankCard.smsCode = intent.getStringExtra("smscode");
                    queryRechargeResult();
                    break;
                }
                PayLog.warn("cancel to deal with risk.", false);
                break;
            default:
                break;
        }
        super.onActivityResult(i, i2, intent);
    }

    @Override
    public void onClick(View view) {
        long currentTimeMillis = System.currentTimeMillis();
        long abs = Math.abs(currentTimeMillis - this.lastClickTime);
        this.lastClickTime = currentTimeMillis;
        Object obj;
        // Ignore clicks that follow the previous one within 300 ms.
        if (abs < 300) {
            PayLog.debug("HwWallet", "onclick last= " + abs, false);
            obj = null;
        } else {
            obj = 1;
        }
        if (obj != null) {
            // The two network-error buttons exist only after showNetError has run; their null
            // checks keep clicks on the normal form from touching them.
            if (this.netRetryButton != null && this.netRetryButton.getId() == view.getId()) {
                // Retrying hides the error view, then either rebuilds the form or shows the error
                // layout again when the network is still down.
                if (this.netUnavailableView != null) {
                    this.netUnavailableView.setVisibility(View.GONE);
                }
                if (DensityUtils.isNetworkAvailable(this.mContext)) {
                    initViews();
                    initContent();
                } else {
                    ToastUtils.showToast(this, R.string.no_network, 0);
                    showNetError();
                }
            } else if (this.netRefreshButton != null && this.netRefreshButton.getId() == view.getId()) {
                WalletSettingsHelper.jumpToSettings(this);
            } else if (view.getId() == R.id.bank_btn) {
                ArrayList cards = BankCardRepository.instance.getCards(this.mInitParams.userId, 1);
                BankCardSelectListener selectListener = new BankCardSelectListener(this, cards);
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(R.string.huaweipay_select_bank_card);
                // The adapter gets the default card index and the current card so the dialog can
                // mark them; the chosen entry goes to BankCardSelectListener.
                builder.setAdapter(new BankCardAdapter(cards, this, BankCardRepository.instance.getDefaultCardIndex(this.mInitParams.userId), this.selectedCard), selectListener);
                builder.create().show();
            } else if (view.getId() == R.id.recharge) {
                if (!DensityUtils.isNetworkAvailable(this)) {
                    ToastUtils.showToast(this, R.string.no_network, 0);
                    return;
                }
                DensityUtils.hideSoftInput(this, this.amountEdit);
                AccountInfo account;
                if ("hcoin_recharge".equals(this.showFlag)) {
                    // The H-coin flow fills the full order in mInitParams, sets a session of type
                    // 2 and launches PayActivity with pay_case 2, so that onActivityResult handles
                    // its RESULT_OK separately.
                    this.mInitParams.amountText = getFormattedAmount();
                    account = AccountManager.getAccount(this.mInitParams.userId);
                    if (account != null) {
                        this.mInitParams.userId = account.getUserId();
                        this.mInitParams.accountSecret = account.accountSecret;
                    }
                    this.mInitParams.merchantId = "YOUR_MERCHANT_ID";
                    this.mInitParams.productId = "YOUR_PRODUCT_ID";
                    this.mInitParams.subject = getString(R.string.hwpay_hcoin_recharge);
                    this.mInitParams.body = getString(R.string.hwpay_hcoin_recharge);
                    this.mInitParams.userName = getString(R.string.self_username);
                    this.mInitParams.packageName = "com.huawei.android.hwpay";
                    this.mInitParams.orderTime = DateUtil.currentTime("yyyy-MM-dd-hh-mm-ss-SSS");
                    this.mInitParams.orderType = "H0";
                    this.mInitParams.payMode = 0;
                    // Uses the wallet package as caller only when no caller package came with the
                    // params.
                    if (TextUtils.isEmpty(this.mInitParams.callerPackage)) {
                        this.mInitParams.callerPackage = "com.huawei.wallet";
                    }
                    this.mInitParams.session = new PaySession(this.mInitParams.callerPackage, 2);
                    Intent intent = new Intent(this, PayActivity.class);
                    intent.putExtra("pay_case", 2);
                    setInitParamsToIntent(intent, this.mInitParams);
                    startActivityForResult(intent, 1);
                } else if ("balance_deposit".equals(this.showFlag)) {
                    // Compares the balance with the formatted amount with its point removed.
                    // Example: "12.5" becomes "12.50" and then 1250; the deposit goes ahead only
                    // when the balance is at least that.
                    if (BankCardRepository.instance.getBalance(this.mInitParams.userId) < Long.parseLong(getFormattedAmount().replaceAll("\\.", ""))) {
                        ToastUtils.showToastMessage(this, getString(R.string.huaweipay_outside_amount), 0);
                    } else {
                        startRecharge();
                    }
                } else if (!this.rechargeStarted) {
                    this.rechargeStarted = true;
                    startRecharge();
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        if (!AppEnvironment.isNoTitleDevice()) {
            requestWindowFeature(1);
        }
        super.onCreate(bundle);
        Intent intent = getIntent();
        boolean z;
        if (intent == null) {
            z = false;
        } else {
            this.showFlag = intent.getStringExtra("show_flag");
            // The form is built only when init params exist and AccountManager knows the user;
            // otherwise no content view is set here.
            z = (this.mInitParams == null || AccountManager.getAccount(this.mInitParams.userId) == null) ? false : true;
        }
        if (z) {
            if (!"hcoin_recharge".equals(this.showFlag)) {
                BankCard bankCard;
                // The stored common card number is normalized before it is compared with each
                // available card's cardNo.
                String normalizeCardNumber = DensityUtils.normalizeCardNumber(PayPreferences.get(this).getValue("common_bank_card", ""));
                ArrayList availableCards = BankCardRepository.instance.getAvailableCards(this.mInitParams.userId, 1);
                // Prefer the commonly used card, otherwise fall back to the first available one.
                if (!TextUtils.isEmpty(normalizeCardNumber)) {
                    if (availableCards == null || availableCards.size() <= 0) {
                        bankCard = null;
                    } else {
                        bankCard = null;
                        Iterator it = availableCards.iterator();
                        while (it.hasNext()) {
                            BankCard bankCard2 = (BankCard) it.next();
                            if (normalizeCardNumber.equals(bankCard2.cardNo)) {
                                bankCard = bankCard2;
                                break;
                            }
                        }
                        if (bankCard == null) {
                            bankCard = (BankCard) availableCards.get(0);
                        }
                    }
                    this.selectedCard = bankCard;
                }
                // Covers an empty stored number, where the block above is skipped.
                if (this.selectedCard == null && availableCards != null && !availableCards.isEmpty()) {
                    this.selectedCard = (BankCard) availableCards.get(0);
                }
                // The balance flows cannot work without a card, so the activity closes.
                if (this.selectedCard == null) {
                    finish();
                    return;
                }
            }
            if (DensityUtils.isNetworkAvailable(this.mContext)) {
                initViews();
                initContent();
            } else {
                showNetError();
            }
        }
        if (this.mInitParams != null) {
            // Registered under the class name plus caller package; onDestroy removes the same key,
            // and onPayEvent receives events sent to it.
            AppEnvironment.activityCallbacks.register(RechargeActivity.class.getSimpleName() + this.mInitParams.callerPackage, this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (this.mInitParams != null) {
            AppEnvironment.activityCallbacks.unregister(RechargeActivity.class.getSimpleName() + this.mInitParams.callerPackage);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean z) {
        super.onWindowFocusChanged(z);
        // Getting focus back, for example after a payment screen closes, allows the recharge
        // button to start a payment again.
        if (z) {
            this.rechargeStarted = false;
        }
    }

    /** Polls the payment result up to 20 times before reporting a query failure. */
    @Override
    public final void retryPayQuery(boolean z) {
        // Passing true starts a new polling run. Each call adds one query and passes the running
        // count to the task; on the 21st call without a reset it sets return code "30002" and its
        // message, then shows dialog 2014062031.
        if (z) {
            this.queryCount = 0;
        }
        if (this.queryCount < 20) {
            this.queryCount++;
            ((QueryRequestTask) PayServiceFactory.create(5, this.mContext, this.mInitParams)).startQueryRetry(this.mHandler, this.queryCount);
        } else {
            PayResponse payResponse = this.mInitParams.payResponse;
            if (payResponse == null) {
                payResponse = new PayResponse();
            }
            payResponse.returnCode = "30002";
            payResponse.errMsg = ErrorMessages.getMessage(this.mContext, payResponse.returnCode);
            this.mInitParams.payResponse = payResponse;
            showAlertDialog(2014062031, null);
        }
    }

    @Override
    public final void showPayResult(boolean z) {
        cancelProgress();
        PayResponse payResponse = this.mInitParams.payResponse;
        if (payResponse == null) {
            payResponse = new PayResponse();
        }
        if (this.mInitParams.payType == 4) {
            payResponse.payType = "2";
        }
        if (TextUtils.isEmpty(payResponse.payType)) {
            payResponse.payType = "" + this.mInitParams.payType;
        }
        this.mInitParams.payResponse = payResponse;
        if (this.payCallback != null ? !this.payCallback.handlePayResult(z) : true) {
            Intent intent;
            if (this.mInitParams.session.type == 1) {
                intent = new Intent(this, PayResultDialogActivity.class);
            } else {
                intent = new Intent(this, PayResultActivity.class);
            }
            setInitParamsToIntent(intent, this.mInitParams);
            startActivityForResult(intent, 1);
        }
    }
}
