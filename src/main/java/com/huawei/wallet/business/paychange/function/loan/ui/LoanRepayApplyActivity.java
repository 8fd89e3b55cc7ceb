/*
 * Screen for repaying a loan from an account balance, where on‑screen amounts are yuan strings and
 * server amounts are cent strings. onCreate reads the loan number and repay status from the
 * intent, then starts an account query and a loan‑amount query. Presenter callbacks store the
 * returned amounts in fields and post messages to LocalHandler, which fills the views on the main
 * thread. Each edit of the amount is checked against the remaining total, the balance and, when
 * overdue, the overdue total; a valid amount triggers a debounced repayment trial that shows the
 * capital and interest split. The apply button leads to a password prompt, and a verified password
 * sends the repayment; on success a result activity opens, and its result code can close this
 * screen.
 */
package com.huawei.wallet.business.paychange.function.loan.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.pay.server.payapi.iface.verifypwdorquiz.VerifyPwdOrQuizResponse;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.wallet.business.financialcommon.api.token.common.ClientPassInfo;
import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.business.paychange.base.common.MultiPayChangeAccountManage;
import com.huawei.wallet.business.paychange.base.common.MultiResultInfo;
import com.huawei.wallet.business.paychange.base.common.PayChangeBiReportUtil;
import com.huawei.wallet.business.paychange.base.common.PayChangeConstant;
import com.huawei.wallet.business.paychange.base.response.QueryPayChangeAccountResponse;
import com.huawei.wallet.business.paychange.base.util.BankTextFilterUtil;
import com.huawei.wallet.business.paychange.base.util.CashInputEditText;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.base.util.PayChangeCommonUtil;
import com.huawei.wallet.business.paychange.base.util.PaychangeMoneyUtil;
import com.huawei.wallet.business.paychange.base.view.CoinMultiCommonBaseActivity;
import com.huawei.wallet.business.paychange.function.account.detail.presenter.QueryPayChangeAccountPresenter;
import com.huawei.wallet.business.paychange.function.account.detail.ui.QueryPaychangeAccountViewInterface;
import com.huawei.wallet.business.paychange.function.loan.presenter.impl.LoanAmountQueryPresenter;
import com.huawei.wallet.business.paychange.function.loan.presenter.impl.LoanRepayApplyPresenter;
import com.huawei.wallet.business.paychange.function.loan.presenter.impl.LoanRepayTrialPresenter;
import com.huawei.wallet.business.paychange.function.loan.response.CoinLoanAmountQueryResponse;
import com.huawei.wallet.business.paychange.function.loan.response.CoinLoanRepayApplyResponse;
import com.huawei.wallet.business.paychange.function.loan.response.CoinLoanRepayTrialResponse;
import com.huawei.wallet.business.paychange.function.loan.view.LoanAmountQueryViewInterface;
import com.huawei.wallet.business.paychange.function.loan.view.LoanRepayApplyViewInterface;
import com.huawei.wallet.business.paychange.function.loan.view.LoanRepayTrialViewInterface;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.SecureKeyboardUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.lang.ref.WeakReference;
import java.util.Locale;

/**
 * Presenters are built with this activity as their view, so query results come back through the
 * four implemented view interfaces; the click listener covers the apply button.
 */
public class LoanRepayApplyActivity extends CoinMultiCommonBaseActivity implements LoanAmountQueryViewInterface, LoanRepayApplyViewInterface, QueryPaychangeAccountViewInterface, LoanRepayTrialViewInterface, View.OnClickListener {
    /**
     * Intent extra holding the loan number that is sent to the amount, trial and apply requests;
     * it defaults to an empty string when the bundle lacks it.
     */
    public static final String EXTRA_LOAN_NO = "loan_repay_loanNo";
    /**
     * Intent extra holding the repay status; only the value "3" switches the screen into overdue
     * mode.
     */
    public static final String EXTRA_REPAY_STATUS = "loan_repay_status";
    /**
     * Request code for the result activity; onActivityResult only forwards result codes that
     * arrive with this request code.
     */
    public static final int REQUEST_LOAN_REPAY_RESULT = 2003;
    /**
     * Dialog id passed to showDialogTip for a zero amount and matched again in
     * onAlertDialogPositiveClick to clear the input.
     */
    public static final int ALERT_DIALOG_INPUT_ZERO = 1104;
    /**
     * The three message codes below are posted by presenter callbacks and are switched on in
     * handleLocalMessage.
     */
    public static final int MSG_AMOUNT_QUERY_FAIL = 2001;
    public static final int MSG_AMOUNT_QUERY_SUCCESS = 1001;
    public static final int MSG_TRIAL_SUCCESS = 1002;
    public static final String TAG = "LoanRepayApplyActivity";
    /**
     * Account balance in yuan, first taken from the shared account manager in initData and
     * refreshed by onQueryAccountSuccess; the amount watcher and the trial runnable compare input
     * against it.
     */
    public String accountBalance;
    public HwButton applyButton;
    /**
     * Capital and interest parts, in cents, from the latest successful repayment trial; they are
     * shown when MSG_TRIAL_SUCCESS is handled.
     */
    public String capitalAmount;
    /**
     * Created during construction on the main thread, so messages and delayed runnables are
     * handled on the main looper.
     */
    public final LocalHandler handler = new LocalHandler(this);
    public TextView inputAmountNotifyView;
    public TextView inputLimitNotifyView;
    public TextView inputNotifyContentView;
    public String interestAmount;
    public String loanNo;
    public LoanAmountQueryPresenter loanNowAmountQueryPresenter;
    public LoanRepayApplyPresenter loanRepayApplyPresenter;
    public LoanRepayTrialPresenter loanRepayTrialPresenter;
    public CashInputEditText mAmountEditText;
    /**
     * Amount text stored by the watcher on each edit; checkInputRunnable uses it for its limit
     * checks.
     */
    public String inputAmount;
    public TextView overdueAmountButton;
    /**
     * Set from the repay status in initData and switched again by the two clickable spans; it
     * decides the tip text, whether manual entry is allowed, the overdue check in the watcher and
     * the repay type.
     */
    public boolean overdue = false;

    public LinearLayout overdueInputNotifyLayout;
    public TextView overdueTotalView;
    public TextView overdueIntPenView;
    public TextView overdueComIntView;
    public TextView overdueCapitalView;
    public TextView overdueInterestView;
    public LinearLayout overdueLayout;
    /**
     * Overdue breakdown in cents, filled by showLoanAmountDetail before MSG_AMOUNT_QUERY_SUCCESS
     * is posted.
     */
    public String overdueTotalAmount;
    public String overdueIntPenAmount;
    public String overdueComIntAmount;
    public String overdueInterestAmount;
    public String overdueCapitalAmount;
    public TextView remainCapitalView;
    public TextView remainInterestView;
    public TextView serviceByView;
    public TextView tipView;
    /**
     * Remaining amounts in cents from the same query; remainTotalAmount is also the upper limit
     * for input and the value compared in updateRepayType.
     */
    public String remainCapitalAmount;
    public String remainInterestAmount;
    public String remainTotalAmount;
    /**
     * Stays null when the intent has no extras; in that case the screen is not overdue.
     */
    public String repayStatus;
    /**
     * Value "1", "2" or "3" chosen by updateRepayType and sent with both the trial and the apply
     * request.
     */
    public String repayType;
    /**
     * Flags written by the amount watcher and read by updateApplyButtonState.
     */
    public boolean amountNotEnough;
    public boolean noMoney;
    public boolean fromDetail;

    /**
     * Must run after initData, because the overdue flag it reads is set there.
     */
    private void initView() {
        remainCapitalView = findViewById(R.id.loan_remain_capital_amount);
        remainInterestView = findViewById(R.id.loan_remain_interest_amount);
        // 逾期还款金额（元）
        overdueTotalView = findViewById(R.id.paychange_loan_repayment_overdue_total_amount);
        overdueIntPenView = findViewById(R.id.loan_repayment_overdue_intpen_amount);
        overdueComIntView = findViewById(R.id.loan_repayment_overdue_comint_amount);
        overdueCapitalView = findViewById(R.id.loan_repayment_overdue_capital_amount);
        overdueInterestView = findViewById(R.id.loan_repayment_overdue_interest_amount);

        overdueAmountButton = findViewById(R.id.loan_repay_overdue_amount);
        tipView = findViewById(R.id.loan_repayment_tip);
        applyButton = findViewById(R.id.loan_repayment_apply_bt);
        applyButton.setOnClickListener(this);
        mAmountEditText = findViewById(R.id.loan_repay_value);
        // Puts the cursor at the start of the still-empty field.
        mAmountEditText.setSelection(0);
        inputNotifyContentView = findViewById(R.id.loan_repay_input_notify_content);
        inputLimitNotifyView = findViewById(R.id.loan_repay_input_limit_notify);
        inputAmountNotifyView = findViewById(R.id.loan_repay_input_amount_notify);
        overdueInputNotifyLayout = findViewById(R.id.loan_repay_overdue_input_notify);
        overdueLayout = findViewById(R.id.loan_repayment_apply_overdue_layout);
        serviceByView = findViewById(R.id.loan_tv_service_by);
        // In overdue mode the field cannot be typed into; its value is filled only by the overdue
        // span in showOverdueText, because setText still works on a disabled field.
        if (overdue) {
            tipView.setText(getString(R.string.paychange_bank_account_loan_repayment_reminder_des_due_new, 1, 2));
            mAmountEditText.setEnabled(false);
            overdueInputNotifyLayout.setVisibility(View.VISIBLE);
        } else {
            tipView.setText(getString(R.string.paychange_bank_account_loan_repayment_reminder_des_new, 1, 2));
            mAmountEditText.setEnabled(true);
            overdueInputNotifyLayout.setVisibility(View.GONE);
        }

        // Sets the service-provider line at the bottom of the screen.
        initServiceText();

        // Attached last so the setup above does not fire the watcher.
        addAmountWatcher();
    }

    /**
     * Enables the button when the field is non-empty and at least one flag is false; it is
     * disabled only for an empty field or when both flags are true. The watcher calls it after
     * clearing both flags, so there the button simply follows whether the field has text.
     */
    private void updateApplyButtonState() {
        if ((mAmountEditText != null && !StringUtil.isEmpty(mAmountEditText.getNumberText(), true)) && (!amountNotEnough)) {
            applyButton.setEnabled(true);
        } else if ((mAmountEditText != null && !StringUtil.isEmpty(mAmountEditText.getNumberText(), true)) && (!noMoney)) {
            applyButton.setEnabled(true);
        } else {
            applyButton.setEnabled(false);
        }
    }

    /**
     * Called only from LocalHandler, so all view updates here run on the main thread, after
     * onCreate has finished building the views.
     */
    private void handleLocalMessage(Message handlerMsg) {
        if (MSG_AMOUNT_QUERY_SUCCESS == handlerMsg.what) {
            String payReturnString = getResources().getString(R.string.paychange_loan_repayment_all_return);
            SpannableString spannableString;
            String wholeRepayText = "";
            if (overdue) {
                // Builds the overdue line with its own clickable pay link before the breakdown
                // values are set.
                showOverdueText();
                // 逾期还款金额（元）
                overdueTotalView.setText(
                    getString(R.string.paychange_loan_repayment_overdue_total_amount,
                        PaychangeMoneyUtil.getInstance().formatYenAmount(
                            PaychangeMoneyUtil.getInstance().centsToYuan(overdueTotalAmount))));
                overdueIntPenView.setText(
                    PaychangeMoneyUtil.getInstance().formatYenAmount(
                        PaychangeMoneyUtil.getInstance().centsToYuan(overdueIntPenAmount)));
                overdueComIntView.setText(
                    PaychangeMoneyUtil.getInstance().formatYenAmount(
                        PaychangeMoneyUtil.getInstance().centsToYuan(overdueComIntAmount)));
                overdueCapitalView.setText(
                    PaychangeMoneyUtil.getInstance().formatYenAmount(PaychangeMoneyUtil.getInstance().centsToYuan(
                        overdueCapitalAmount)));
                overdueInterestView.setText(
                    PaychangeMoneyUtil.getInstance().formatYenAmount(
                        PaychangeMoneyUtil.getInstance().centsToYuan(overdueInterestAmount)));
                // 未还款总计金额（元）
                wholeRepayText += getString(R.string.paychange_loan_repayment_overdue_unreturn, PaychangeMoneyUtil.getInstance().formatYenAmount(PaychangeMoneyUtil.getInstance().centsToYuan(remainTotalAmount)));
                wholeRepayText += " " + payReturnString;
                overdueLayout.setVisibility(View.VISIBLE);
            } else {
                // 未还款总计金额（元）(其中未还本金***， 未还利息***)
                wholeRepayText += getString(R.string.paychange_loan_repayment_normal_unreturn,
                    PaychangeMoneyUtil.getInstance().formatYenAmount(
                        PaychangeMoneyUtil.getInstance().centsToYuan(remainTotalAmount)),
                    PaychangeMoneyUtil.getInstance().formatYenAmount(
                        PaychangeMoneyUtil.getInstance().centsToYuan(remainCapitalAmount)),
                    PaychangeMoneyUtil.getInstance().formatYenAmount(
                        PaychangeMoneyUtil.getInstance().centsToYuan(remainInterestAmount)));
                wholeRepayText += " " + payReturnString;
                overdueLayout.setVisibility(View.GONE);
            }
            // Finds the pay-all text without regard to case so a link can be placed on it. For
            // "Total 100.00 Repay all" with the link text "Repay all", the index is 13, the end
            // becomes 22, and the span covers [13, 22). If the text is not found, the span falls
            // back to the first characters.
            int payReturnStartIndex = wholeRepayText.toLowerCase(Locale.ENGLISH).indexOf(
                payReturnString.toLowerCase(Locale.ENGLISH));
            if (payReturnStartIndex == -1) {
                payReturnStartIndex = 0;
            }
            payReturnStartIndex += payReturnString.length();
            spannableString = new SpannableString(wholeRepayText);
            // Tapping the link leaves overdue mode and fills in the remaining total in yuan. That
            // starts the watcher, which then skips the overdue-total check.
            spannableString.setSpan(new ClickableSpan() {
                @HAInstrumented
                @Override
                public void onClick(View widget) {
                    overdue = false;
                    String remainYuanValue = PaychangeMoneyUtil.getInstance().centsToYuan(remainTotalAmount);
                    mAmountEditText.setText(remainYuanValue);
                    if (widget instanceof TextView) {
                        ((TextView) widget).setHighlightColor(
                            getResources().getColor(android.R.color.transparent));
                    }
                    // Moves the cursor to the end of the filled amount.
                    mAmountEditText.setSelection(mAmountEditText.getText().length());
                    ViewClickInstrumentation.clickOnView(widget);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    // Accent color with no underline, so the link stands out without looking like
                    // a web link.
                    ds.setColor(getResources().getColor(R.color.wallet_accent));
                    ds.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
                    ds.setUnderlineText(false);
                }
            }, payReturnStartIndex - payReturnString.length(), payReturnStartIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            inputNotifyContentView.setVisibility(View.VISIBLE);
            inputNotifyContentView.setText(spannableString);
            // Without LinkMovementMethod the ClickableSpan would not receive taps.
            inputNotifyContentView.setMovementMethod(LinkMovementMethod.getInstance());
        } else if (MSG_TRIAL_SUCCESS == handlerMsg.what) {
            remainCapitalView.setText(PaychangeMoneyUtil.getInstance().formatYenAmount(PaychangeMoneyUtil.getInstance().centsToYuan(capitalAmount)));
            remainInterestView.setText(PaychangeMoneyUtil.getInstance().formatYenAmount(PaychangeMoneyUtil.getInstance().centsToYuan(interestAmount)));
        } else if (MSG_AMOUNT_QUERY_FAIL == handlerMsg.what) {
            // When the amount query fails, entry is locked and the outstanding-amount line is
            // replaced by a failure notice, since no limits are known.
            mAmountEditText.setEnabled(false);
            mAmountEditText.setClickable(false);
            inputNotifyContentView.setVisibility(View.GONE);
            inputAmountNotifyView.setVisibility(View.VISIBLE);
            inputAmountNotifyView.setText(getString(R.string.paychange_loan_sign_amount_trail_fail));
        } else {
            LogPayChange.logWarn(TAG, "other handlerMesg", false);
        }
    }

    private void initData() {
        // Wraps the intent in SafeIntent before reading its extras.
        SafeIntent intent = new SafeIntent(getIntent());
        Bundle bundle = intent.getExtras();
        if (null != bundle) {
            // Falls back to status "1" and an empty loan number when the keys are missing.
            repayStatus = bundle.getString(EXTRA_REPAY_STATUS, "1");
            loanNo = bundle.getString(EXTRA_LOAN_NO, "");
            fromDetail = bundle.getBoolean("loan_repay_from_detail", false);
        }
        if ("3".equals(repayStatus)) {
            overdue = true;
        }

        // Starts with the cached balance for this bank so checks can run before the account query
        // returns.
        accountBalance = PaychangeMoneyUtil.getInstance().centsToYuan(
                MultiPayChangeAccountManage.getInstance().getAccountBalance(bankId));
        loanNowAmountQueryPresenter = new LoanAmountQueryPresenter(this);
        loanRepayApplyPresenter = new LoanRepayApplyPresenter(this);
        loanRepayTrialPresenter = new LoanRepayTrialPresenter(this);
        QueryPayChangeAccountPresenter presenter = new QueryPayChangeAccountPresenter(this);
        // Both queries answer through the view-interface callbacks; the amount query's answer
        // arrives as a handler message.
        presenter.queryAccount(PhoneDeviceUtil.getUdid(this), "0");
        loanNowAmountQueryPresenter.queryLoanAmount(loanNo);
    }

    /**
     * When bankId is null the view keeps whatever text the layout gave it.
     */
    private void initServiceText() {
        if (null != bankId) {
            final String serviceByText = getResources().getString(
                    R.string.paychange_deposit_interest_rate_bottom_service);
            String serviceByName = BankTextFilterUtil.fillShortBankName(getContext(),
                    bankId, serviceByText);
            serviceByView.setText(serviceByName);
        }
    }

    /**
     * Handled as the failure path of the amount query: it posts MSG_AMOUNT_QUERY_FAIL and reports
     * a failed query event.
     */
    @Override
    public void showLoanAmount(CoinLoanAmountQueryResponse cpLoanAmount) {
        LogPayChange.logWarn(TAG, "loanAmountQueryFail", false);
        Message msg = Message.obtain();
        msg.what = MSG_AMOUNT_QUERY_FAIL;
        handler.sendMessage(msg);
        PayChangeBiReportUtil.reportOpenBi(this, TAG, bankId, "fail",
            "action_paychange_loanrepay_next_repay_amount_query");
    }

    @Override
    public void onQueryAccountSuccess(QueryPayChangeAccountResponse queryPayChangeAccountResponse) {
        MultiPayChangeAccountManage accountManager = MultiPayChangeAccountManage.getInstance();
        accountManager.setAccountBalance(queryPayChangeAccountResponse.getBankId(), queryPayChangeAccountResponse.getAccountBalance());
        accountBalance = PaychangeMoneyUtil.getInstance().centsToYuan(accountManager.getAccountBalance(queryPayChangeAccountResponse.getBankId()));
    }

    @Override
    public void showRepayTrial(CoinLoanRepayTrialResponse response) {
        LogPayChange.logWarn(TAG, "loanRepayTrialFail", false);
        PayChangeBiReportUtil.reportOpenBi(this, TAG, bankId, "fail", "action_paychange_loanrepay_next_repay_trail_query");
    }

    @Override
    public void showLoanAmountDetail(CoinLoanAmountQueryResponse cpLoanAmount) {
        LogPayChange.logWarn(TAG, "loanAmountQuerySuccess", false);
        if (cpLoanAmount == null) {
            return;
        }
        overdueTotalAmount = cpLoanAmount.getOverDueTotalAmount();
        overdueIntPenAmount = cpLoanAmount.getOverDueIntPenAmount();
        overdueComIntAmount = cpLoanAmount.getOverDueComIntAmount();
        overdueInterestAmount = cpLoanAmount.getOverDueInterestAmount();
        overdueCapitalAmount = cpLoanAmount.getOverDueCapitalAmount();
        remainTotalAmount = cpLoanAmount.getRemainTotalAmount();
        remainCapitalAmount = cpLoanAmount.getRemainCapitalAmount();
        remainInterestAmount = cpLoanAmount.getRemainInterestAmount();
        // Fields are set before the message is sent, so the handler always reads the amounts from
        // this response.
        Message msg = Message.obtain();
        msg.what = MSG_AMOUNT_QUERY_SUCCESS;
        handler.sendMessage(msg);
        PayChangeBiReportUtil.reportOpenBi(this, TAG, bankId, "success", "action_paychange_loanrepay_next_repay_amount_query");
    }

    @Override
    public void showRepayApplyResult(CoinLoanRepayApplyResponse response) {
        LogPayChange.logWarn(TAG, "loanRepayApplyFail", false);
        cancelProgress();
        String activityTitle = getString(R.string.paychange_loan_repayment_repay);
        String payResultTitile = getString(R.string.paychange_loan_repayment_repay_fail);
        String errorString = getString(PayChangeConstant.SERVER_ERROR_RES_ID);
        MultiResultInfo resultInfo = new MultiResultInfo(false, activityTitle,
                payResultTitile,
                response.getErrorCodeMsg(errorString),
                response.getErrorCode(),
                response.getCauseCodeMsg(getString(R.string.bankcard_pos_server_error)),
                "", getBankId6());
        PayChangeCommonUtil.startMultiResultPage(this, resultInfo);
        PayChangeBiReportUtil.reportOpenBi(this, TAG, bankId, "fail", "action_paychange_loanrepay_next_repay_apply");
    }

    @Override
    public void showRepayApplyDetail(CoinLoanRepayApplyResponse response) {
        LogPayChange.logWarn(TAG, "loanRepayApplySuccess", false);
        if (response == null) {
            return;
        }
        cancelProgress();
        // The amount shown on the result screen is taken from the field at the time of the
        // response, not from the request.
        String repayValue = mAmountEditText.getNumberText();
        repayValue = PaychangeMoneyUtil.getInstance().formatYenAmount(repayValue);
        SafeIntent intent = new SafeIntent(new Intent());
        intent.putExtra("loan_repay_type", repayType);
        intent.putExtra("loan_repay_amount", repayValue);
        intent.putExtra("loan_repay_from_detail", fromDetail);
        intent.putExtra("bankId", bankId);
        intent.setClass(LoanRepayApplyActivity.this, LoanRepayApplyResultActivity.class);
        // Started for a result so that onActivityResult can close this screen as well.
        SafeStartActivityUtil.startActivityForResultPlain(
                LoanRepayApplyActivity.this, intent, REQUEST_LOAN_REPAY_RESULT);
        PayChangeBiReportUtil.reportOpenBi(this, TAG, bankId, "success", "action_paychange_loanrepay_next_repay_apply");
    }

    @Override
    public void onQueryAccountFailed(int ctCode, String ctMessage, ErrorInfo errorInfo) {
        LogPayChange.logWarn(TAG, "queryPaychangeAccountFail", false);
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public String getBankId6() {
        return bankId;
    }

    /**
     * Checks run in a fixed order: over the remaining total, then over the balance, then over the
     * overdue total when overdue. For example, with 500.00 remaining, a balance of 300.00 and an
     * input of 400, the first check passes and the second fails, so the no-money notice is shown.
     * Only input that passes all checks schedules a trial.
     */
    public final void addAmountWatcher() {
        if (this.mAmountEditText != null) {
            this.mAmountEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    LogPayChange.logWarn(TAG, "addTextChangedListener beforeTextChanged", false);
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    LogPayChange.logWarn(TAG, "addTextChangedListener onTextChanged", false);
                }

                @Override
                public void afterTextChanged(Editable s) {
                    LogPayChange.logWarn(TAG, "addTextChangedListener afterTextChanged", false);
                    // Stored so the delayed trial runnable can repeat the checks.
                    inputAmount = mAmountEditText.getNumberText();
                    // 判断输入金额 > 未还总金额
                    // 判断输入金额 > 账户余额
                    if (isAmountGreater(inputAmount, PaychangeMoneyUtil.getInstance().centsToYuan(remainTotalAmount))) {
                        inputLimitNotifyView.setVisibility(View.VISIBLE);
                        inputLimitNotifyView.setText(R.string.paychange_loan_repayment_amount_isnot_enough);
                        // 有这个提示，置灰申请按钮
                        amountNotEnough = true;
                        noMoney = false;
                        applyButton.setEnabled(false);
                    } else if (isAmountGreater(inputAmount, accountBalance)) {
                        inputLimitNotifyView.setVisibility(View.VISIBLE);
                        inputLimitNotifyView.setText(getString(R.string.paychange_bank_account_loan_repay_nomoney));
                        // 有这个提示，置灰申请按钮
                        amountNotEnough = true;
                        noMoney = false;
                        applyButton.setEnabled(false);
                    } else if (overdue && isAmountGreater(inputAmount, PaychangeMoneyUtil.getInstance().centsToYuan(overdueTotalAmount))) {
                        // 逾期不能大于逾期总金额
                        inputLimitNotifyView.setVisibility(View.GONE);
                        amountNotEnough = false;
                        noMoney = true;
                        applyButton.setEnabled(false);
                    } else {
                        inputLimitNotifyView.setVisibility(View.GONE);
                        amountNotEnough = false;
                        noMoney = false;
                        updateApplyButtonState();
                        // 防止连续输入触发多次查询
                        if (checkInputRunnable != null) {
                            handler.removeCallbacks(checkInputRunnable);
                        }
                        handler.postDelayed(checkInputRunnable, 800l);
                    }
                }
            });
        }
    }

    /**
     * 按键监听
     */
    @HAInstrumented
    @Override
    public void onClick(View v) {
        LogPayChange.logWarn(TAG, "onClick:", false);
        if (v.getId() == R.id.loan_repayment_apply_bt) {
            if (!networkConnected) {
                showNetworkFailDialog();
            } else {
                LogPayChange.logWarn(TAG, "click repay amount", false);
                checkAndRepay();
            }
        }
        // Reports the click for every view, including views other than the button.
        ViewClickInstrumentation.clickOnView(v);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SecureKeyboardUtil.initSecureKeyboard(this);
        LogPayChange.logWarn(TAG, "onCreate:", false);
        setContentView(R.layout.loan_repayment_apply);
        showHead(R.string.paychange_loan_repayment_repay);
        initData();
        initView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogPayChange.logWarn(TAG, "onActivityResult requestCode " + requestCode + ", resultCode " + resultCode, false);
        if (requestCode == 11001) {
            finish();
        } else if (requestCode == REQUEST_LOAN_REPAY_RESULT &&
            (resultCode == 10001 ||
                resultCode == 10002)) {
            setResult(resultCode);
            finish();
        }
    }

    @Override
    public void onAlertDialogPositiveClick(final int what) {
        LogPayChange.logWarn(TAG, "AlertDialogPositiveClick what is "+ what, false);
        super.onAlertDialogPositiveClick(what);
        if (ALERT_DIALOG_INPUT_ZERO == what) {
            mAmountEditText.setText("");
        }
    }

    @Override
    public void onPayPassVerifySuccess(String authCode, int pwdType) {
        LogPayChange.logWarn(TAG, "repay verify success.", false);
        ClientPassInfo clientPassInfo = ClientPassInfo.generateClientPassInfo(PayChangeConstant.FINGER_TYPE_MAP_READONLY.get(pwdType), authCode);
        String repayValue = mAmountEditText.getNumberText();
        showProgress(getResources().getString(R.string.paychange_loan_repay_loading_progress));
        loanRepayApplyPresenter.applyRepay(clientPassInfo, loanNo, repayType, String.valueOf(PaychangeMoneyUtil.getInstance().yuanToCentsInt(repayValue)));
    }

    @Override
    public void onPayPassVerifyFail(String errorCode, VerifyPwdOrQuizResponse response) {
        LogPayChange.logWarn(TAG, "the errorcode is " + errorCode, false);
    }

    @Override
    public void setPwdCustomerView() {
        String repayValue = mAmountEditText.getNumberText();
        repayValue = PaychangeMoneyUtil.getInstance().formatYenAmount(repayValue);
        pwdCustomerView = LayoutInflater.from(this)
                .inflate(R.layout.paychange_pwd_tradevalue_bank, null);
        TextView tvMoney = pwdCustomerView
                .findViewById(R.id.paychange_pwd_tradeValue);
        TextView tvBalance = pwdCustomerView
                .findViewById(R.id.paychange_pwd_bankcard_name_and_num);
        tvMoney.setText(repayValue);
        tvBalance.setText(getString(R.string.paychange_bank_account_choose_balance,
            PaychangeMoneyUtil.getInstance().centsToYuan(
                MultiPayChangeAccountManage.getInstance().getAccountBalance(bankId))));
    }

    /**
     * A static class with a weak reference, so queued messages do not keep a closed activity
     * alive; once the activity has been collected, messages are logged and dropped.
     */
    public static class LocalHandler extends Handler {
        public final WeakReference<LoanRepayApplyActivity> activityRef;

        public LocalHandler(LoanRepayApplyActivity activity) {
            activityRef = new WeakReference<LoanRepayApplyActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            LoanRepayApplyActivity activity = activityRef.get();
            if (activity == null) {
                LogPayChange.logDebug(TAG, "LoanRepayApplyActivity is null.", false);
                return;
            }
            activity.handleLocalMessage(msg);
        }
    }

    /**
     * repayType is updated before the zero check, so it always matches the last amount submitted.
     * A zero amount stops at a dialog; any other amount opens the password prompt, and the flow
     * continues in onPayPassVerifySuccess.
     */
    public final void checkAndRepay() {
        String repayValue = mAmountEditText.getNumberText();
        int repayValueInCents = PaychangeMoneyUtil.getInstance().yuanToCentsInt(repayValue);
        updateRepayType(repayValueInCents);
        // 输入的还款金额为0
        if (repayValueInCents == 0) {
            showDialogTip(ALERT_DIALOG_INPUT_ZERO, null, getResources().getString(R.string.paychange_loan_repay_cannot_input_zero), getResources().getString(R.string.hwpay_about_know), null, false);
            return;
        }
        showPayPassPrompt();
    }

    @Override
    public void showRepayTrialDetail(CoinLoanRepayTrialResponse tryOutResponse) {
        LogPayChange.logWarn(TAG, "loanRepayTrialSuccess", false);
        if (tryOutResponse == null) {
            return;
        }
        capitalAmount = tryOutResponse.getCapitalAmount();
        interestAmount = tryOutResponse.getInterestAmount();
        Message msg = Message.obtain();
        msg.what = MSG_TRIAL_SUCCESS;
        handler.sendMessage(msg);
        PayChangeBiReportUtil.reportOpenBi(this, TAG, bankId, "success", "action_paychange_loanrepay_next_repay_trail_query");
    }

    /**
     * Converts both yuan strings to integer cents and compares them strictly, so an amount equal
     * to the limit passes. Paying exactly the remaining total or the whole balance is therefore
     * allowed.
     */
    public final boolean isAmountGreater(String inputStr, String targetStr) {
        return PaychangeMoneyUtil.getInstance().yuanToCentsInt(inputStr) > PaychangeMoneyUtil.getInstance().yuanToCentsInt(targetStr);
    }

    /**
     * Overdue mode always gives "3" whatever the amount. Otherwise the input's cent count, written
     * as a decimal string, must equal remainTotalAmount character for character to give "2". For
     * example, 50000 cents against "50000" gives "2", while any other amount gives "1".
     */
    public final void updateRepayType(int repayValueInCents) {
        // 逾期全部
        if (overdue) {
            repayType = "3";
        }
        // 当前全部
        else if (String.valueOf(repayValueInCents).equals(remainTotalAmount)) {
            repayType = "2";
        }
        // 当前部分
        else {
            repayType = "1";
        }
    }

    /**
     * Builds the overdue line with two spans: the overdue total, styled but with no action, and
     * the pay text, which fills in the overdue total.
     */
    public final void showOverdueText() {
        String overduePayString = getResources().getString(R.string.paychange_loan_repayment_overdue_pay);
        String overdueTotalText = PaychangeMoneyUtil.getInstance().formatYenAmount(PaychangeMoneyUtil.getInstance().centsToYuan(overdueTotalAmount));
        String allPayString = getString(R.string.paychange_loan_repayment_overdue_total_amount_new, overdueTotalText);
        allPayString += " " + overduePayString;

        // 1.这个字符串的start位置的计算
        int spanStartIndex = allPayString.toLowerCase(Locale.ENGLISH).indexOf(overdueTotalText.toLowerCase(Locale.ENGLISH));
        if (spanStartIndex == -1) {
            spanStartIndex = 0;
        }
        int spanEndIndex = spanStartIndex + overdueTotalText.length();
        SpannableString strSpa = new SpannableString(allPayString);
        // 1. 逾期总金额文本的点击事件，由于要设置无下划线，所以不管点击还是没点击，都使用ClickableSpan
        strSpa.setSpan(new ClickableSpan() {
            @HAInstrumented
            @Override
            public void onClick(View widget) {
                LogPayChange.logWarn(TAG, "no click thing", false);
                ViewClickInstrumentation.clickOnView(widget);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // 点击前后后显示文本的颜色设为一样
                super.updateDrawState(ds);
                // Same color before and after a tap, with no underline, so this span reads as
                // plain emphasized text.
                ds.setColor(getResources().getColor(R.color.wallet_color_8_translucent));
                ds.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
                ds.setUnderlineText(false);
            }

        }, spanStartIndex, spanEndIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // 2. 立即偿还文本的点击事件
        int payReturnStartIndex = allPayString.toLowerCase(Locale.ENGLISH).indexOf(overduePayString.toLowerCase(Locale.ENGLISH));
        if (payReturnStartIndex == -1) {
            payReturnStartIndex = 0;
        }
        payReturnStartIndex += overduePayString.length();
        strSpa.setSpan(new ClickableSpan() {
            @HAInstrumented
            @Override
            public void onClick(View widget) {
                // Fills the field with the overdue total in yuan and sets overdue mode, so the
                // watcher applies the overdue cap and updateRepayType picks "3".
                String remainYuanValue = PaychangeMoneyUtil.getInstance().centsToYuan(overdueTotalAmount);
                mAmountEditText.setText(remainYuanValue);
                overdue = true;
                if (widget instanceof TextView) {
                    ((TextView) widget).setHighlightColor(
                        getResources().getColor(android.R.color.transparent));
                }

                mAmountEditText.setSelection(mAmountEditText.getText().length());
                ViewClickInstrumentation.clickOnView(widget);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.wallet_accent));

                ds.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
                ds.setUnderlineText(false);
            }
        }, payReturnStartIndex - overduePayString.length(), payReturnStartIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);


        overdueAmountButton.setText(strSpa);
        overdueAmountButton.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Runs 800 ms after the last edit that passed the watcher. It repeats the zero, balance and
     * remaining-total checks, skipping the overdue cap that the watcher already applied, then sets
     * repayType and asks for a trial in cents. For example, an input of 0 or above the balance
     * sends no request.
     */
    public Runnable checkInputRunnable = new Runnable() {
        @Override
        public void run() {
            String amount = mAmountEditText.getNumberText();

            int amountInCents = PaychangeMoneyUtil.getInstance().yuanToCentsInt(amount);
            if (amountInCents != 0 && !isAmountGreater(inputAmount, accountBalance) &&
                (!isAmountGreater(inputAmount, PaychangeMoneyUtil.getInstance().centsToYuan(remainTotalAmount)))) {
                updateRepayType(amountInCents);
                loanRepayTrialPresenter.trialRepay(loanNo, String.valueOf(amountInCents), repayType);
            }
        }
    };
}
