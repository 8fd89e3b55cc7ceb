/*
 * Runs a screen where the user picks a bound bank card and enters an amount, either to recharge
 * the wallet balance or, in deposit mode, to take money out of it; the mode comes from the
 * intent's show_flag extra. onCreate checks the account and picks a default card. It then either
 * builds the input form with its limit text, or shows a no-network page whose buttons open
 * settings or retry. Each edit re-checks the amount against limitAmount and toggles the recharge
 * button. A click must pass a debounce and, for deposits, a balance check before the password
 * dialog fills mInitParams and calls payInteface. Results arrive through onFinish,
 * dealPayRequestResponse and the alert-dialog callbacks; a successful trade stores the card as the
 * default, adjusts the in-memory balance and opens TradeResultActivity.
 */
package com.huawei.wallet.ui.balance;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.pay.logic.account.PayAccountManager;
import com.huawei.pay.logic.common.InitParams;
import com.huawei.pay.logic.common.ParamsEncryptUtil;
import com.huawei.pay.logic.common.SystemInfoUtil;
import com.huawei.pay.logic.common.WalletInfoManager;
import com.huawei.pay.logic.crypto.PayAesManager;
import com.huawei.pay.model.PayEvent;
import com.huawei.pay.model.ReportEntity;
import com.huawei.pay.server.payapi.iface.pay.response.PayResponse;
import com.huawei.pay.server.payapi.model.BankPayEntity;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.pay.ui.baseactivity.BaseBalanceActivity;
import com.huawei.pay.ui.pay.PassWdAuthDialogFragment;
import com.huawei.pay.ui.util.UiUtil;
import com.huawei.pay.util.EventUtil;
import com.huawei.pay.util.Util;
import com.huawei.pay.util.common.MoneyUtils;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.R;
import com.huawei.wallet.canstant.Configurations;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.system.gesture.GestureGuideUtil;
import com.huawei.wallet.ui.adapter.CardSelectAdapter;
import com.huawei.wallet.utils.BaseLibUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.UIUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Locale;

/**
 * 充值界面
 */
@SuppressLint({ "InflateParams" })
public class BalanceTradeActivity extends BaseBalanceActivity implements View.OnClickListener {

    public static final String RISK_CODE = "80110";

    // Preference key for the encrypted bind id of the last card that completed a trade. onFinish
    // writes it after a "0" return code, and restoreDefaultBankCard reads it to preselect that
    // card next time.
    public static final String COMMON_BANK_CARD = "common_bank_card";

    private EditText amountEdit;

    private TextView rechargeExplainView;

    private TextView limitExplainView;

    private Button rechargeButton;

    private Spinner bankSpinner;

    private BankPayEntity bankPayEntity;

    // Upper bound checked by isValidRechargeMoney; it stays 0 until getLimitText runs, so until
    // then every positive amount is rejected.
    private int limitAmount = 0;

    // Time of the latest click, accepted or not, used by showSetPayPassDialog's 300 ms debounce.
    private long lastClickTime = 0;

    // Read from the "show_flag" extra; it decides which of the recharge or deposit branches run
    // throughout the class, and any other value leaves both branches untaken.
    private String showFlag = "";

    private ScrollView scrollView;

    private LinearLayout layoutRecharge;

    private View netUnavailableView = null;

    private Button netRefreshButton = null;

    private ImageButton netUnavailableButton = null;

    // Checked on every onResume; a failed gesture check closes the screen, while success and
    // finish only log or do nothing.
    private GestureGuideUtil.GestureCallback gestureCallback = new GestureGuideUtil.GestureCallback() {

        @Override
        public void onFinish() {
            LogC.i("BalanceTradeActivity_TAG", "onFinish", false);
        }

        @Override
        public void onSuccess() {
        }

        @Override
        public void onFail() {
            finish();
        }
    };

    // The form is built only when callPayInterface confirms the account and a default card exists.
    // The third-party flag and the GPS step run on every path, including when the form was
    // skipped.
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        if (callPayInterface()) {
            restoreDefaultBankCard();
            // restoreDefaultBankCard leaves bankPayEntity null only when the account has no usable
            // cards, so the screen closes.
            if (bankPayEntity == null) {
                LogC.i("BalanceTradeActivity_TAG", "bank entity is null.", false);
                this.finish();
                return;
            }
            // initRechargeLimit must follow startPayAfterVerify, because it writes to views that
            // only the form layout creates.
            if (Util.isNetworkAvailable(mContext)) {
                startPayAfterVerify();
                initRechargeLimit();
            } else {
                showNetUnavailableView();
            }
        }
        setIsThirdInvokeToPay(false);
        gotoProcessGPSLocation();


    }

    // Verifying the gesture on each resume means returning from the background asks for it again.
    @Override
    public void onResume() {
        GestureGuideUtil.verifyGesture(this, gestureCallback);
        super.onResume();
        enableHorVerSwitch(true);
    }

    /**
     * Builds the recharge input screen.
     *
     */
    private void startPayAfterVerify() {
        setContentView(R.layout.huawei_recharge);
        layoutRecharge  = (LinearLayout) findViewById(R.id.huawei_recharge);
        // On layouts that support orientation, the page and the single button get tablet offsets
        // and margins.
        if (getResources().getBoolean(R.bool.IsSupportOrientation)) {
            UIUtil.setPadPageOffset(this, layoutRecharge,true);
            UiUtil.resetOneButtonMargin(this,(Button) findViewById(R.id.recharge));
        }

        bankSpinner = (Spinner) findViewById(R.id.bank_spinner);
        amountEdit = (EditText) findViewById(R.id.amount_edit);
        rechargeButton = (Button) findViewById(R.id.recharge);
        rechargeExplainView = (TextView) findViewById(R.id.recharge_explain);
        limitExplainView = (TextView) findViewById(R.id.limit_explain);

        // The button stays off until isValidRechargeMoney accepts the first valid amount.
        rechargeButton.setEnabled(false);
        amountEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                // Keeps at most two digits after the point by removing one character per call; the
                // deletion edits the text again, so the watcher re-runs. Example: "12.345" has the
                // dot at 2 and 6-2-1=3 decimals, so index 5 is removed, leaving "12.34".
                String value = editable.toString();
                int posDot = value.indexOf(".");

                if (posDot < 0) {
                    return;
                }

                if (value.length() - posDot - 1 > 2) {
                    // 删除小数点后的两位以外的内容
                    editable.delete(posDot + 3, posDot + 4);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            // Validation runs on every change. A non-numeric string such as "-" makes parseDouble
            // throw, which is logged here, and the button keeps its previous state.
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                try {
                    isValidRechargeMoney();
                } catch (NumberFormatException e) {
                    LogC.e("BalanceTradeActivity_TAG", "isValidRechargeMoney NumberFormatException", false);
                }
            }
        });
        scrollView = (ScrollView) findViewById(R.id.scroll_view);
        // The listener fires on every layout pass, such as when the keyboard resizes the window,
        // and scrolls the form to its bottom each time.
        scrollView.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
        findViewById(R.id.recharge).setOnClickListener(this);
        showPaySuccessToast();
    }

    private ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            scrollView.fullScroll(ScrollView.FOCUS_DOWN);
        }
    };

    // Fills the spinner from getCardsByFlag; an empty or null list closes the screen with
    // RESULT_CANCELED.
    private void showPaySuccessToast() {
        final ArrayList<BankPayEntity> cards = WalletInfoManager.getInstance().getCardsByFlag(
                this.mInitParams.getAccountId(), 1);

        if ((cards == null) || (cards.size() == 0)) {
            LogC.i("BalanceTradeActivity_TAG", "Balancetradeactivity initSpinner bank entity is null.", false);
            setResult(Activity.RESULT_CANCELED);
            finish();
            return;
        }

        // The adapter and the selection listener share the same cards list, so a spinner position
        // indexes it directly.
        CardSelectAdapter adapter = new CardSelectAdapter(this, cards, mInitParams);
        bankSpinner.setAdapter(adapter);
        bankSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // A selection replaces whatever card restoreDefaultBankCard chose, and that card
                // is what the payment request later uses.
                bankPayEntity = cards.get(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        View bankLayout = findViewById(R.id.bank_layout);
        // The default button background is applied only when WidgetBuilder.isEmui50() is false.
        if (!WidgetBuilder.isEmui50()) {
            bankLayout.setBackground(this.getResources().getDrawable(R.drawable.btn_default_normal_emui));
        }
    }

    // Returns true only when mInitParams exists and PayAccountManager finds that account. showFlag
    // is read first, so it is set even when the check fails.
    private boolean callPayInterface() {
        Intent intent;
        intent = getIntent();
        if (null == intent) {
            return false;
        }

        SafeIntent safeIntent = new SafeIntent(intent);

        showFlag = safeIntent.getStringExtra("show_flag");

        if ((mInitParams != null) && (PayAccountManager.queryAccountInfo(mInitParams.getAccountId()) != null)) {
            return true;
        }

        return false;
    }

    /**
     * Ignores clicks that follow the previous one within 300 ms.
     *
     * @return true if the click should be handled
     */
    private boolean showSetPayPassDialog() {
        // The absolute value keeps the gap positive if the clock moves backwards. Because every
        // click updates lastClickTime, clicks at 0, 200 and 450 ms all count against the one
        // before: the last two gaps are 200 and 250, so both are dropped.
        long now = System.currentTimeMillis();
        long last = Math.abs(now - lastClickTime);
        lastClickTime = now;
        if (last < 300) {
            LogC.i("BalanceTradeActivity_TAG", "onclick last= " + last, false);
            return false;
        }
        return true;
    }

    @Override
    public void onClick(View view) {
        if (!showSetPayPassDialog()) {
            return;
        }
        switch (view.getId()) {
            // Opens system settings so the user can turn networking on; the retry button is
            // handled separately.
            case R.id.hwpay_net_refresh:
                BaseLibUtil.jumpToSettings(this);
                break;
            // On retry, a working network rebuilds the whole form and limits; otherwise a toast
            // appears and the offline page is inflated again.
            case R.id.hwpay_net_un:
                hideNetUnavailableView();
                if (Util.isNetworkAvailable(mContext)) {
                    startPayAfterVerify();
                    initRechargeLimit();
                } else {
                    Toast.makeText(this, R.string.no_network, Toast.LENGTH_SHORT).show();
                    showNetUnavailableView();
                }
                break;
            // The network is checked again at click time because it can drop after the form was
            // built.
            case R.id.recharge:
                if (!Util.isNetworkAvailable(this)) {
                    Toast.makeText(this, R.string.no_network, Toast.LENGTH_SHORT).show();
                    break;
                }
                com.huawei.pay.utils.DensityUtils.hideSoftInput(this, amountEdit);
                // Only deposits need enough balance; if updateFingerAndVerifyPayPass returns
                // false, a toast has already been shown and no dialog opens.
                if (BalanceConstant.FLAG_BALANCE_DEPOSIT.equals(showFlag) && !updateFingerAndVerifyPayPass()) {
                    break;
                }
                showPassWdAuthDialog();
                break;
            default:
                break;
        }
    }

    // Formats the amount to two decimals and drops the point to get a whole number, e.g. "12.5" ->
    // "12.50" -> 1250, then compares it with getBalance for the account. If the amount can't be
    // parsed, the formatter returns "", parseLong fails, the failure is logged and the method
    // returns true.
    private boolean updateFingerAndVerifyPayPass() {
        try {
            long amount = Long.parseLong(registerRechargeListenerAndVerify().replaceAll("\\.", ""));
            if (WalletInfoManager.getInstance().getBalance(this.mInitParams.getAccountId()) < amount) {
                Toast.makeText(this, R.string.huaweipay_outside_amount, Toast.LENGTH_SHORT).show();
                return false;
            }
        } catch (NumberFormatException e) {
            LogC.e("BalanceTradeActivity_TAG", "whetherAmountIsEnough NumberFormatException", false);
        }
        return true;
    }

    // Disables the button and rotation while the dialog is up; only the negative click in this
    // listener turns them back on. Later outcomes re-enable the button through the alert-dialog
    // callbacks or onActivityResult.
    private void showPassWdAuthDialog() {
        if (rechargeButton != null) {
            rechargeButton.setEnabled(false);
        }
        enableHorVerSwitch(false);
        PassWdAuthDialogFragment passWdAuthFragment = PassWdAuthDialogFragment.newInstance();
        passWdAuthFragment.setNeedCallBackWhenPause(false);
        passWdAuthFragment.showWithListener(this, this.mInitParams.getAccountId(),
                new PassWdAuthDialogFragment.PassWdAuthListener() {
                    @Override
                    public void onPassWdDialogNegativeClick() {
                        enableHorVerSwitch(true);
                        if (rechargeButton != null) {
                            rechargeButton.setEnabled(true);
                        }
                    }

                    @Override
                    public void onPassWdDialogFinishCallBack(int authType,
                                                             String password, String finger) {
                        // Both secrets are cleared first, so only the one for the chosen auth type
                        // reaches the request. Type 1 fills fingerPassword; any other type fills
                        // payPassword.
                        mInitParams.fingerPassword = null;
                        mInitParams.payPassword = null;
                        if (authType == 1) {
                            mInitParams.fingerPassword = password;
                        } else {
                            mInitParams.payPassword = password;
                        }
                        // Each submission gets a fresh request ID. The amount is the two-decimal
                        // string from registerRechargeListenerAndVerify, and the card is the one
                        // currently selected.
                        mInitParams.setPayType(16);
                        mInitParams.setPayParamsRequestID(
                                com.huawei.pay.server.payapi.util.Util.generateRequestID());
                        mInitParams.setAmount(registerRechargeListenerAndVerify());
                        mInitParams.setBankPayEntity(bankPayEntity);

                        // The pay target set on the PayEvent here, 12 for recharge and 13 for
                        // deposit, is the value onFinish checks before running its success path.
                        // When showFlag matches neither mode, no service catalog, product or event
                        // is set.
                        if (BalanceConstant.FLAG_BALANCE_RECHARGE.equals(
                                showFlag)) {
                            mInitParams.setServiceCatalog("H8");
                            mInitParams.setPayParamsProductName(getString(
                                    R.string.huaweipay_balance_recharge));
                            mInitParams.setProductDesc(getString(
                                    R.string.huaweipay_balance_recharge));
                            mInitParams.payEvent = new PayEvent(mInitParams.appPid,
                                    12);
                        } else if (BalanceConstant.FLAG_BALANCE_DEPOSIT.equals(
                                showFlag)) {
                            mInitParams.setServiceCatalog("H9");
                            mInitParams.setPayParamsProductName(getString(
                                    R.string.huaweipay_balance_deposit));
                            mInitParams.setProductDesc(getString(
                                    R.string.huaweipay_balance_deposit));
                            mInitParams.payEvent = new PayEvent(mInitParams.appPid,
                                    13);
                        }
                        mInitParams.setApplicationID(Configurations.getClientidForPay());
                        mInitParams.setUserId(Configurations.getWalletMerchantId());
                        mInitParams.setUserName(getString(R.string.self_username));
                        mInitParams.setSignType("RSA256");

                        // Submits the filled parameters; results come back through onFinish or
                        // dealPayRequestResponse.
                        payInteface(mInitParams);
                    }
                });
    }

    /**
     * Formats the entered amount with two decimals.
     *
     */
    private String registerRechargeListenerAndVerify() {
        // Locale.US makes the decimal separator a point, which the dot removal in
        // updateFingerAndVerifyPayPass relies on. DecimalFormat rounds half-even, so "0.125"
        // becomes "0.12". Unparsable input returns "".
        try {
            double amount = Double.parseDouble(amountEdit.getText().toString());
            DecimalFormat decimalformat = (DecimalFormat) DecimalFormat
                    .getInstance(Locale.US);
            decimalformat.applyPattern("0.00");
            return decimalformat.format(amount);
        } catch (NumberFormatException e) {
            LogC.e("BalanceTradeActivity_TAG", "getAmount NumberFormatException", false);
            return "";
        }
    }

    // Request code 2 here matches the branch in onActivityResult that closes this screen when the
    // result screen reports return code "0".
    private void startTradeResultActivity() {
        Intent intent;
        intent = new Intent(this, TradeResultActivity.class);
        intent.putExtra("show_flag", showFlag);
        // The report carries the raw text from the field, not the formatted amount.
        mInitParams.getReportEntity().setAmount(amountEdit.getText().toString());
        mInitParams.getReportEntity().setBankPayEntity(mInitParams.getBankPayEntity());
        ParamsEncryptUtil.setInitParamsToIntent(intent, mInitParams);
        SafeStartActivityUtil.startActivityForResult(this, intent, 2);
    }

    // Dialog 2014062030 resubmits the stored parameters and returns without re-enabling the
    // button, because a new request is in flight. Every other ID re-enables the button after
    // showing progress or deferring to the parent.
    @Override
    public void onAlertDialogPositiveClick(int dialogId) {
        if (dialogId == 2014062031) {
            showProgress(getString(R.string.huaweipay_query_account_info));
        } else if (dialogId == 2014062030) {
            payInteface(mInitParams);
            return;
        } else {
            super.onAlertDialogPositiveClick(dialogId);
        }
        if (rechargeButton != null) {
            rechargeButton.setEnabled(true);
        }
    }

    // Dialog 2014062033 reopens the password dialog, and 2014062034 only re-enables the button.
    // Any other ID, or 2014062034 while the button is null, goes to the parent handler.
    @Override
    public void onAlertDialogNegativeClick(int dialogId) {
        if (dialogId == 2014062033) {
            showPassWdAuthDialog();
        } else if (dialogId == 2014062034 && rechargeButton != null) {
            rechargeButton.setEnabled(true);
        } else {
            super.onAlertDialogNegativeClick(dialogId);
        }
    }

    // Backing out of any dialog re-enables the button before the parent handles the key.
    @Override
    public void onAlertDialogKeyBack(int dialogId) {
        if (rechargeButton != null) {
            rechargeButton.setEnabled(true);
        }
        super.onAlertDialogKeyBack(dialogId);
    }

    // Request 2 closes this screen with RESULT_OK only when the result bundle's returnCode is "0";
    // any other code keeps the user here. Request 3 only re-enables the button. Every request is
    // also passed on to the parent.
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 2) {
            if (null != data) {
                SafeIntent safeIntent = new SafeIntent(data);
                Bundle bundle = safeIntent.getExtras();
                if (bundle != null) {
                    LogC.i("BalanceTradeActivity_TAG", "returnCode = " + bundle
                            .getString("returnCode"), false);

                    if ("0".equals(bundle.getString("returnCode"))) {
                        setResult(Activity.RESULT_OK);
                        finish();
                    } else {
                        LogC.i("BalanceTradeActivity_TAG", "trade fail, nothing to be done.", false);
                    }
                }
            }
        } else if (requestCode == 3) {
            LogC.i("BalanceTradeActivity_TAG", "balance recharge fail", false);
            if (rechargeButton != null) {
                rechargeButton.setEnabled(true);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    // The SMS code is stored on the bank entity inside mInitParams and the payment is resubmitted.
    // This relies on the password dialog callback having already set that entity.
    @Override
    public void onSmsClickSubmitClick(int backNum, String smsContext) {
        mInitParams.getBankPayEntity().setSmsCode(smsContext);
        payInteface(mInitParams);
    }

    // Replaces the whole content view, so any form views stay referenced but are no longer on
    // screen. Both buttons route to onClick.
    private void showNetUnavailableView() {
        LayoutInflater inflater = LayoutInflater.from(this);
        View contentView = inflater.inflate(R.layout.net_unavailable_ui, null);
        setContentView(contentView);
        netUnavailableView = contentView.findViewById(R.id.net_unavailable_ui);
        netRefreshButton = (Button) contentView.findViewById(R.id.hwpay_net_refresh);
        netRefreshButton.setOnClickListener(this);
        netUnavailableButton = (ImageButton) contentView.findViewById(R.id.hwpay_net_un);
        netUnavailableButton.setOnClickListener(this);

        // The inflated root is forced to fill the window when it has layout params, and the error
        // block is positioned at a 0.3 fraction through UiUtil.
        ViewGroup.LayoutParams params = contentView.getLayoutParams();
        if (null != params) {
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            contentView.setLayoutParams(params);
        }
        View errorLayoutView = contentView
                .findViewById(R.id.oto_webview_error_linearLayout);

        UiUtil.setViewMarginWhenVisible(this, contentView, errorLayoutView, 0.3f);
    }

    /**
     * Hides the network unavailable view.
     *
     */
    private void hideNetUnavailableView() {
        if (netUnavailableView != null) {
            netUnavailableView.setVisibility(View.GONE);
        }
    }

    // Sets the title and the limit text for the mode; getLimitText also sets limitAmount as a side
    // effect. In deposit mode, the hint shows the current balance formatted by MoneyUtils, and the
    // arrival-time note is shown.
    private void initRechargeLimit() {
        if (BalanceConstant.FLAG_BALANCE_RECHARGE.equals(showFlag)) {
            showHead(getString(R.string.huaweipay_balance_recharge));
            limitExplainView.setText(getLimitText(
                    "BalanceRechargeLimit"));
            rechargeExplainView.setVisibility(View.GONE);
            limitExplainView.setOnClickListener(this);
        } else if (BalanceConstant.FLAG_BALANCE_DEPOSIT.equals(showFlag)) {
            showHead(getString(R.string.huaweipay_balance_deposit));
            limitExplainView.setText(getLimitText(
                    "BalanceDepositLimit"));
            rechargeExplainView.setText(getString(R.string.huaweipay_into_account_time));
            amountEdit.setHint(getString(R.string.huaweipay_current_balance_hint,
                    MoneyUtils.getFormatInternationlMoney(
                            WalletInfoManager.getInstance()
                                    .getBalance(mInitParams.getAccountId()))));
        }
    }

    // Expects a dictionary value with at least five fields separated by "|". Field 0 becomes
    // limitAmount and must be an integer; fields 0, 1 and 3 fill the text. Example:
    // "5000|5000|a|10|b" gives a limit of 5000 and format arguments 5000, 5000 and 10.
    private String getLimitText(String limit) {
        String limitInfo = SystemInfoUtil.getDicByKey(limit);
        // With a missing or short value, fixed defaults apply: a limit of 3000 for recharge and
        // 500 for deposit. For any other mode, limitAmount stays unchanged and the text is empty.
        if (TextUtils.isEmpty(limitInfo) || limitInfo.split("\\|").length < 5) {
            if (BalanceConstant.FLAG_BALANCE_RECHARGE.equals(showFlag)) {
                limitAmount = 3000;
                return getString(R.string.huaweipay_bank_limit_default, 3000, 3000, 5);
            } else if (BalanceConstant.FLAG_BALANCE_DEPOSIT.equals(showFlag)) {

                limitAmount = 500;
                return getString(R.string.huaweipay_bank_limit_default, 500, 500, 3);
            }
            return "";
        }
        String[] limitArray = limitInfo.split("\\|");
        if (limitArray.length > 0) {
            limitAmount = Integer.parseInt(limitArray[0]);
            return getString(R.string.huaweipay_bank_limit_default, limitArray[0],
                    limitArray[1], limitArray[3]);
        }
        return "";
    }

    // The stored bind id is decrypted before it is compared with the cards. With no stored id, or
    // no match, the first card is used; with no cards, bankPayEntity stays as it was.
    private void restoreDefaultBankCard() {
        UserCenterPreferences preferences = UserCenterPreferences.getInstance(this);
        String defaultPayCardBindid = preferences.getValue(COMMON_BANK_CARD, "");

        defaultPayCardBindid = PayAesManager.getInstance().descryptPersistent(defaultPayCardBindid);

        final ArrayList<BankPayEntity> cards = WalletInfoManager.getInstance().getCardsByFlag(
                this.mInitParams.getAccountId(), 1);

        if (!TextUtils.isEmpty(defaultPayCardBindid)) {
            bankPayEntity = findBankByBindId(defaultPayCardBindid, cards);
        }

        if ((bankPayEntity == null) && (cards != null) && (cards.size() != 0)) {
            bankPayEntity = cards.get(0);
        }
    }

    // Returns the card whose bind id equals bindid, or the first card when none match, or null for
    // a null or empty list. The bindid must not be null, since equals is called on it.
    private BankPayEntity findBankByBindId(String bindid, ArrayList<BankPayEntity> cards) {
        BankPayEntity tmpBankPayEntity = null;

        if (cards == null || (cards.size() <= 0)) {
            return null;
        }

        for (BankPayEntity card : cards) {
            if (bindid.equals(card.getBankBindid())) {
                tmpBankPayEntity = card;
                break;
            }
        }

        if (tmpBankPayEntity == null) {
            tmpBankPayEntity = cards.get(0);
        }

        return tmpBankPayEntity;
    }

    // Disables the button for: empty text; a lone "."; more than two decimals with a non-zero tail
    // ("1.001" fails, while "1.000" passes); zero; or an amount above limitAmount. Example with a
    // limit of 3000: "2999.99" enables the button, "3000.01" disables it.
    private boolean isValidRechargeMoney() {
        String amountStr = amountEdit.getText().toString();
        if (TextUtils.isEmpty(amountStr)) {
            setRechargeButtonEnabled(false);
            return false;
        }
        if (amountStr.indexOf(".") >= 0) {
            if (amountStr.length() == 1) {
                setRechargeButtonEnabled(false);
                return false;
            }
            String postVal = amountStr.substring(amountStr.indexOf(".") + 1);

            // The tail after two decimals is parsed as a number, so trailing zeros are allowed; a
            // tail that isn't numeric throws to the caller's catch.
            if (postVal.length() > 2 && Double.parseDouble(postVal.substring(2)) > 0) {
                setRechargeButtonEnabled(false);
                return false;
            }
        }
        double amountStrNum = Double.parseDouble(amountStr);

        if (amountStrNum == 0) {
            setRechargeButtonEnabled(false);
            return false;
        }
        if (amountStrNum > limitAmount) {
            setRechargeButtonEnabled(false);
            return false;
        } else {
            setRechargeButtonEnabled(true);
            return true;
        }
    }

    private void setRechargeButtonEnabled(boolean enable) {
        if (rechargeButton != null) {
            rechargeButton.setEnabled(enable);
        }
    }

    // A successful pay only reports the event. Otherwise, only pay targets 12 and 13 are handled
    // here and return true; any other target returns false.
    @Override
    public boolean onFinish(InitParams initParams, boolean isSuc) {
        ReportEntity reportEntity = mInitParams.getReportEntity();
        // 支付成功
        if (isSuc) {
            EventUtil.onPayEvent(mInitParams.payEvent, reportEntity);
            return true;
        }

        if ((initParams.payEvent != null) && ((initParams.payEvent.getPayTarget()
                == 12)
                || (initParams.payEvent.getPayTarget()
                == 13))) {
            // Return code "0" saves the current card as the default, adjusts the cached balance
            // and fills the report before the result screen opens. Any other code goes to
            // dealPayResponse.
            if ("0".equals(reportEntity.getReturnCode())) {
                UserCenterPreferences preferences = UserCenterPreferences.getInstance(this);
                // The bind id is stored encrypted, matching the descryptPersistent call in
                // restoreDefaultBankCard.
                preferences.setValue(COMMON_BANK_CARD, PayAesManager.getInstance()
                        .encryptPersistent(bankPayEntity.getBankBindid()));
                updateMemoryBalance();
                if (initParams.getBankPayEntity() != null) {
                    reportEntity.setBankPayEntity(initParams.getBankPayEntity());
                }
                reportEntity.setPayRespRequestId(initParams.getPayParamsRequestID());
                reportEntity.setDescription(initParams.getPayParamsProductName());
                reportEntity.setMerchantName(initParams.getUserName());
                reportEntity.setPayType(String.valueOf(initParams.getPayType()));
                startTradeResultActivity();
            } else {
                dealPayResponse(reportEntity);
            }
            return true;
        } else {
            return false;
        }
    }

    // Converts the field text with MoneyUtils.yuanToCentsString and adds it for recharge or
    // subtracts it for deposit. A parse failure is logged and leaves the balance unchanged.
    private void updateMemoryBalance() {
        try {
            if (BalanceConstant.FLAG_BALANCE_RECHARGE.equals(showFlag)) {
                WalletInfoManager.getInstance().updateBalance(mInitParams.getAccountId(),
                        Long.parseLong(MoneyUtils.yuanToCentsString(amountEdit.getText().toString())));
            } else if (BalanceConstant.FLAG_BALANCE_DEPOSIT.equals(showFlag)) {
                WalletInfoManager.getInstance().updateBalance(mInitParams.getAccountId(),
                        -Long.parseLong(MoneyUtils.yuanToCentsString(amountEdit.getText().toString())));
            }
        } catch (NumberFormatException e) {
            LogC.e("BalanceTradeActivity_TAG", "updateMemoryAmount NumberFormatException", false);
        }
    }

    // A null response is logged and ignored. Return codes "80115" and "x4001301" close the
    // progress view and go to the card-binding handler with 3 or the debit handler with 5; every
    // other code goes to the parent handler.
    @Override
    public void dealPayRequestResponse(final PayResponse resp, InitParams initParams) {
        if (resp == null) {
            LogC.e("BalanceTradeActivity_TAG", "dealPayRequestResponse is null, error", false);
            return;
        }
        if ("80115".equals(resp.getReturnCode())) {
            cancelProgress();
            handlerDirectBindCard(3);
        } else if ("x4001301".equals(resp.getReturnCode())) {
            cancelProgress();
            handlerPostDebitPay(5);
        } else {
            super.dealPayRequestResponse(resp, initParams);
        }
    }
}
