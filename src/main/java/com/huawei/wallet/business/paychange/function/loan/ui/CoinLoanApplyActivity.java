/*
 * Drives a loan application form: the user enters an amount and picks a repayment method, period
 * and purpose, and the screen shows the total interest of a repayment plan fetched through a
 * presenter. initPresenter reads the sign info from the intent, the decrypted credit and rates,
 * and builds a spinner-position-to-method-id map in CoinLoadBorrowUtil that the spinners and
 * queries rely on, so it must run before initView. Amount edits and spinner changes all go through
 * flushRepayPlan, which debounces on the handler and tags each query with an increasing
 * requestIndex; the result callbacks apply a plan only when its index still matches. The next step
 * button needs a valid amount and a purpose other than the default one, and it forwards the chosen
 * values to the contract screen.
 */
package com.huawei.wallet.business.paychange.function.loan.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.pay.logic.iface.callback.IEditTextChanged;
import com.huawei.pay.util.EditTextUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.business.paychange.base.common.PayChangeBiReportUtil;
import com.huawei.wallet.business.paychange.base.util.CashInputEditText;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.base.util.MutilPayChangeSPUtil;
import com.huawei.wallet.business.paychange.base.util.PayChangeCommonUtil;
import com.huawei.wallet.business.paychange.base.util.PaychangeMoneyUtil;
import com.huawei.wallet.business.paychange.base.util.PaychangePrivacyUtil;
import com.huawei.wallet.business.paychange.base.view.CoinMultiCommonBaseActivity;
import com.huawei.wallet.business.paychange.function.loan.model.LoanProductInfo;
import com.huawei.wallet.business.paychange.function.loan.model.LoanSignInfo;
import com.huawei.wallet.business.paychange.function.loan.model.RepayPlanDetail;
import com.huawei.wallet.business.paychange.function.loan.model.RepaymentPlan;
import com.huawei.wallet.business.paychange.function.loan.presenter.impl.LoanRepayPlanQueryPresenter;
import com.huawei.wallet.business.paychange.function.loan.response.CoinLoanRepayPlanQueryResponse;
import com.huawei.wallet.business.paychange.function.loan.ui.adapter.LoanApplySpinnerAdapter;
import com.huawei.wallet.business.paychange.function.loan.util.CoinLoadBorrowUtil;
import com.huawei.wallet.business.paychange.function.loan.view.LoanRepayPlanQueryViewInterface;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.util.ElderModeUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CoinLoanApplyActivity extends CoinMultiCommonBaseActivity implements View.OnClickListener, LoanRepayPlanQueryViewInterface {
    public static final String LOG_TAG;
    public static final String DISCOUNT_VALUE_KEY = "DiscountValue";

    /**
     * Enabled only by updateButtonState, when the amount is valid and a non-default purpose is
     * chosen.
     */
    public HwButton nextStepButton;

    public CashInputEditText amountInput;

    public Spinner methodSpinner;

    public Spinner periodSpinner;

    public Spinner purposeSpinner;

    public LinearLayout totalInterestLayout;

    public ImageView arrowView;

    public ImageView methodDescView;

    public TextView totalInterestView;

    public TextView interestDiscountView;

    /**
     * Available credit as a cents string, read decrypted from preferences; the text watcher
     * replaces an empty value with "0" before converting it to yuan.
     */
    public String availableCredit;

    public Button actionButton;

    public TextView limitNotifyView;

    /**
     * Last accepted amount in yuan: set only when the entered amount passes both limits, reset to
     * 0 for an empty or zero entry, and left unchanged by out-of-range entries; this is what the
     * next step and the interest screen send.
     */
    public float borrowAmount = 0.0f;

    /**
     * Position in the method spinner, not a method id; the id is looked up through
     * CoinLoadBorrowUtil.getExtraNames().
     */
    public int methodIndex = 0;

    /**
     * Starts as the first id from buildPurposeIds, which updateButtonState treats as "not chosen
     * yet".
     */
    public int recePurposeId;

    public Boolean validFlag;

    /**
     * The chained assignment sets both flags to FALSE, so neither is null when updateButtonState
     * unboxes them.
     */
    public Boolean changedFlag = validFlag = Boolean.FALSE;

    /**
     * First and last repay dates, taken from the first and last plan details in
     * updateRepayPlanView and sent to the contract screen.
     */
    public String firstRepayDate;

    public String lastRepayDate;

    public RepaymentPlan repaymentPlan;

    /**
     * Text of the selected period item; stays null until the period spinner reports its first
     * selection.
     */
    public String repaymentPeriod;

    /**
     * Discount amount in cents from the plan's promotion info, or null when there is no non-zero
     * discount.
     */
    public String preferAmount;

    public String contractUrl;

    /**
     * After initView these two rate fields hold display text with a percent sign, not the raw
     * stored values.
     */
    public String rlvRate;

    public String nlvRate;

    public String repaymentDay;

    public String serviceBankName;

    public String repayAccount;

    /**
     * Last amount passed to flushRepayPlan or parsed by the text watcher, in yuan; flushRunnable
     * checks it against the range (0, maxAmount].
     */
    public float amount;

    public String discountValue;

    /**
     * Available credit in yuan, recomputed on every text change from availableCredit.
     */
    public float maxAmount;

    /**
     * Maps a repayment method id to its period items; its keys also drive methodKeys and the
     * method spinner.
     */
    public Map<Integer, String[]> paymentMethodMap;

    /**
     * Result of the last amount check in the text watcher; read by updateButtonState.
     */
    public boolean amountValid = false;

    /**
     * Created lazily on the first tap of the method info icon and reused afterwards.
     */
    public PopupWindow methodDescPopup;

    /**
     * Snapshot of the method position and period taken by flushRepayPlan for flushRunnable to read
     * when the delay ends.
     */
    public int planIndex;

    public String planTag;

    public LoanSignInfo loanSignInfo;

    /**
     * String forms of every paymentMethodMap key, matched or not; bindMethodDescView shows a
     * description row for keys "1", "2" and "3".
     */
    public List<String> methodKeys = new ArrayList();

    /**
     * Used as the queue for the debounced flushRunnable; because a posted Runnable is run directly
     * by Handler, handleMessage below never sees those posts.
     */
    public final LocalHandler handler = new LocalHandler(this);

    /**
     * Holds the activity only through a WeakReference so pending messages do not keep it alive;
     * handleMessage just logs when the activity is gone.
     */
    public static class LocalHandler extends Handler {
        public final WeakReference<CoinLoanApplyActivity> activityRef;

        public LocalHandler(CoinLoanApplyActivity activityObj) {
            activityRef = new WeakReference(activityObj);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            CoinLoanApplyActivity activityCurr = activityRef.get();
            if (null == activityCurr) {
                LogPayChange.logDebug(CoinLoanApplyActivity.LOG_TAG, "CoinLoanApplyActivity is null.", false);
            }
        }
    }

    /**
     * Increased by one each time flushRunnable runs, whether or not it sends a query; responses
     * carrying an older index are dropped.
     */
    public int requestIndex = 0;

    /**
     * Period items of the currently selected method, shown by the period spinner and indexed by
     * its position.
     */
    public String[] periodItems;

    /**
     * Creates the presenter first, so it exists even when a later check returns early; each early
     * return (no bank id, no or wrong sign info, missing account or product info) leaves the plan
     * fields at their defaults.
     */
    private void initPresenter() {
        this.repayPlanPresenter = new LoanRepayPlanQueryPresenter(this);
        if (this.bankId == null) {
            LogPayChange.logDebug(LOG_TAG, "bank id is null", false);
            return;
        }
        // The first purpose id becomes the default that the user must change before the next step
        // is enabled.
        int[] purposeIds = CoinLoadBorrowUtil.getInstance().buildPurposeIds(this, this.bankId);
        if (purposeIds != null && purposeIds.length > 0) {
            this.recePurposeId = purposeIds[0];
        }
        SafeIntent safeIntent = new SafeIntent(getIntent());
        Parcelable loanSignInfoParcel = safeIntent.getParcelableExtra("LoanSignInfo");
        if (loanSignInfoParcel == null) {
            return;
        }
        if (loanSignInfoParcel instanceof LoanSignInfo) {
            this.loanSignInfo = (LoanSignInfo) loanSignInfoParcel;
        }
        if (this.loanSignInfo == null || this.loanSignInfo.getLoanAccountInfo() == null || this.loanSignInfo.getProductInfo() == null) {
            return;
        }
        // All the later reads need the account and product info checked above, which is why they
        // come after that guard.
        this.discountValue = safeIntent.getStringExtra("DiscountValue");
        this.availableCredit = MutilPayChangeSPUtil.getInstance(this).getDecryptedString(this.bankId, "paychange_loan_kyed", "");
        this.rlvRate = MutilPayChangeSPUtil.getInstance(this).getDecryptedString(this.bankId, "paychange_loan_rlv", "");
        this.nlvRate = MutilPayChangeSPUtil.getInstance(this).getDecryptedString(this.bankId, "paychange_loan_nlv", "");

        this.serviceBankName = PayChangeCommonUtil.returnBankName(this, this.loanSignInfo.getProductInfo().getBankId());
        this.repaymentDay = this.loanSignInfo.getRepaymentDay();
        this.repayAccount = this.loanSignInfo.getLoanAccountInfo().getRepayAccount();
        this.paymentMethodMap = this.loanSignInfo.getProductInfo().getPaymentMethodMap();
        this.contractUrl = LoanProductInfo.parseProtocol(this.loanSignInfo.getProductInfo().getDebitProtocol(), "loanBorrowContract");
        // k counts only methods that are also present in getPaymentMethodNames, so it becomes the
        // spinner position of each accepted method.
        int k = 0;
        Map<Integer, Integer> method = new HashMap<>(this.paymentMethodMap.size());
        this.periodItems = new String[0];

        // Example: keys 1 and 3 in iteration order, both known, give extraNames {0 to 1, 1 to 3},
        // and the period items of key 1 become the initial list; an unknown key is added to
        // methodKeys but gets no position.
        for (Map.Entry<Integer, String[]> key : this.paymentMethodMap.entrySet()) {
            Integer id = key.getKey();
            this.methodKeys.add(String.valueOf(key.getKey()));
            LogPayChange.logInfo(LOG_TAG, "mMethodsList key = " + id, false);
            for (Map.Entry<Integer, Integer> entry : CoinLoadBorrowUtil.getInstance().getPaymentMethodNames().entrySet()) {
                if (id.intValue() == entry.getKey().intValue()) {
                    method.put(k, id);
                    // the first supported method provides the initial period list
                    if (k == 0) {
                        this.periodItems = key.getValue();
                        CoinLoadBorrowUtil.getInstance().setTermOptions(this.periodItems);
                    }
                    k++;
                    break;
                }
            }
        }
        // Publishes the position-to-id map that the method listener, onClick and flushRunnable use
        // to turn a spinner position into a method id.
        CoinLoadBorrowUtil.getInstance().setExtraNames(method);
    }

    public LoanRepayPlanQueryPresenter repayPlanPresenter;

    /**
     * Layout follows elder mode; initPresenter runs before initView because the views are filled
     * from the fields it sets.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ElderModeUtil.isElderModeActive() ? R.layout.activity_coinloan_apply_elder : R.layout.activity_coinloan_apply);
        setTitle(R.string.paychange_loan_title);
        initPresenter();
        initView();
    }

    private void initView() {
        this.limitNotifyView = (TextView) findViewById(R.id.loan_repay_input_limit_notify);
        this.nextStepButton = (HwButton) findViewById(R.id.next_step_button);
        this.nextStepButton.setOnClickListener(this);
        this.amountInput = (CashInputEditText) findViewById(R.id.apply_amount_input_2);
        TextView p1 = findViewById(R.id.repayment_date_p1);
        EditTextUtil.addTextChangedCallback(this.amountInput, new LocalTextWatcher());
        // Overwrites repaymentDay with the formatted sentence, so the field holds display text
        // from here on.
        this.repaymentDay = getResources().getString(R.string.paychange_loan_applay_repayment_date_context, getString(CoinLoadBorrowUtil.getInstance().getRepaymentDateResId(this.repaymentDay)));
        p1.setText(this.repaymentDay);
        String str = PayChangeCommonUtil.getFormattedString(getContext(), R.string.paychange_loan_applay_amount_canuse_context, PaychangeMoneyUtil.getInstance().centsToYuan(this.availableCredit));
        TextView top = findViewById(R.id.available_credit_p1);
        top.setText(str);
        TextView p2 = findViewById(R.id.available_creditp2);
        // Tapping the second credit label fills the input with the full available credit and moves
        // the cursor to the end; the new text goes through LocalTextWatcher like typed input.
        p2.setOnClickListener(new View.OnClickListener() {
            @Override
            @HAInstrumented
            public void onClick(View view) {
                CoinLoanApplyActivity.this.amountInput.setText(PaychangeMoneyUtil.getInstance().centsToYuan(CoinLoanApplyActivity.this.availableCredit));
                CoinLoanApplyActivity.this.amountInput.setSelection(CoinLoanApplyActivity.this.amountInput.getText().toString().length());
                ViewClickInstrumentation.clickOnView(view);
            }
        });

        // Wraps each rate with a percent sign and left-to-right marks so the numbers read
        // correctly in right-to-left locales.
        this.rlvRate = PayChangeCommonUtil.wrapLtrUnicode(this.rlvRate + "%");
        this.nlvRate = PayChangeCommonUtil.wrapLtrUnicode(this.nlvRate + "%");
        str = getResources().getString(R.string.paychange_loan_borrow_interest_rate_context, this.rlvRate, this.nlvRate);
        TextView p3 = findViewById(R.id.interest_rate_p1);
        p3.setText(str);

        initSpinners();
    }

    /**
     * Binds the three spinners to adapters and fills the account and service texts, then attaches
     * the listeners last so they see fully set up adapters.
     */
    public final void initSpinners() {
        this.methodSpinner = (Spinner) findViewById(R.id.payment_method_p1);
        LoanApplySpinnerAdapter paymentAdapter = new LoanApplySpinnerAdapter(this, this.paymentMethodMap, R.layout.activity_coinloan_apply_adpater, 0, this.bankId);
        this.methodSpinner.setAdapter(paymentAdapter);
        this.periodSpinner = (Spinner) findViewById(R.id.payment_period_p1);
        // The period list comes from the term options stored by initPresenter, that is, the
        // periods of the first accepted method.
        LoanApplySpinnerAdapter periodAdapter = new LoanApplySpinnerAdapter(this, CoinLoadBorrowUtil.getInstance().getTermOptions(), R.layout.activity_coinloan_apply_adpater, 1, this.bankId);

        this.periodSpinner.setAdapter(periodAdapter);
        this.purposeSpinner = (Spinner) findViewById(R.id.receiving_purposes_p1);
        LoanApplySpinnerAdapter purposeAdapter = new LoanApplySpinnerAdapter(this, CoinLoadBorrowUtil.getInstance().getPurposeNames(), R.layout.activity_coinloan_apply_adpater, 2, this.bankId);
        this.purposeSpinner.setAdapter(purposeAdapter);
        // Masks repayAccount in place; the unmasked value is not kept in this class.
        this.repayAccount = PaychangePrivacyUtil.maskAccount(this.repayAccount);
        String str = getResources().getString(R.string.paychange_bank_account_loan_repayment_repay_account, this.repayAccount);
        TextView p1 = findViewById(R.id.payment_account_p1);
        p1.setText(str);
        TextView p2 = findViewById(R.id.service_by);
        p2.setText(getResources().getString(R.string.paychange_bottom_service_desc, this.serviceBankName));
        View.OnClickListener clickListener = this;
        this.methodDescView = (ImageView) findViewById(R.id.method_desc);
        this.methodDescView.setOnClickListener(clickListener);
        this.totalInterestLayout = (LinearLayout) findViewById(R.id.total_interest);
        this.totalInterestLayout.setOnClickListener(clickListener);
        // Stays disabled until updateRepayPlanView receives a usable plan, so the interest detail
        // screen cannot open without one.
        this.totalInterestLayout.setEnabled(false);
        this.interestDiscountView = (TextView) findViewById(R.id.total_interest_discount);
        this.totalInterestView = (TextView) findViewById(R.id.total_interest_p1);
        this.arrowView = (ImageView) findViewById(R.id.show_moreinfo_arrow);
        setSpinnerListeners();
    }

    /**
     * All three listeners end by reporting the click to the analytics instrumentation.
     */
    public final void setSpinnerListeners() {
        this.methodSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            @HAInstrumented
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                LogPayChange.logInfo(CoinLoanApplyActivity.LOG_TAG, "method onItemSelected", false);
                // A Spinner reports its initial selection of position 0 too; since methodIndex
                // starts at 0 this check skips that call and reacts only to real changes.
                if (CoinLoanApplyActivity.this.methodIndex != position) {
                    CoinLoanApplyActivity.this.methodIndex = position;
                    Integer methodId = CoinLoadBorrowUtil.getInstance().getExtraNames().get(position);
                    // Swaps in the period list of the newly chosen method and rebuilds the period
                    // adapter from it.
                    CoinLoanApplyActivity.this.periodItems = CoinLoanApplyActivity.this.paymentMethodMap.get(methodId);

                    CoinLoadBorrowUtil.getInstance().setTermOptions(CoinLoanApplyActivity.this.periodItems);
                    LoanApplySpinnerAdapter periodApdater = new LoanApplySpinnerAdapter(CoinLoanApplyActivity.this, CoinLoanApplyActivity.this.periodItems, R.layout.activity_coinloan_apply_adpater, 1, CoinLoanApplyActivity.this.bankId);

                    CoinLoanApplyActivity.this.periodSpinner.setAdapter(periodApdater);
                    // Queries with the current repaymentPeriod; if the period spinner then reports
                    // a different period text, its listener queues another query and the 200 ms
                    // debounce keeps only the last one.
                    CoinLoanApplyActivity.this.flushRepayPlan(CoinLoanApplyActivity.this.methodIndex, CoinLoanApplyActivity.this.repaymentPeriod, CoinLoanApplyActivity.this.borrowAmount);
                }
                ViewClickInstrumentation.clickOnListView(parent, view, position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                LogPayChange.logInfo(CoinLoanApplyActivity.LOG_TAG, "method onNothingSelected", false);
            }
        });
        this.periodSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            @HAInstrumented
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                LogPayChange.logInfo(CoinLoanApplyActivity.LOG_TAG, "perid onItemSelected", false);
                // The bounds check guards the array access, and the text comparison avoids a new
                // query when the same period is reported again. Example: the first selection sets
                // repaymentPeriod from null to the first item and calls flushRepayPlan, but with
                // amount 0 flushRunnable sends nothing.
                if (CoinLoanApplyActivity.this.periodItems != null && CoinLoanApplyActivity.this.periodItems.length > 0 && CoinLoanApplyActivity.this.periodItems.length - 1 >= position && !TextUtils.equals(CoinLoanApplyActivity.this.repaymentPeriod, CoinLoanApplyActivity.this.periodItems[position])) {
                    CoinLoanApplyActivity.this.repaymentPeriod = CoinLoanApplyActivity.this.periodItems[position];
                    CoinLoanApplyActivity.this.flushRepayPlan(CoinLoanApplyActivity.this.methodIndex, CoinLoanApplyActivity.this.repaymentPeriod, CoinLoanApplyActivity.this.borrowAmount);
                }
                ViewClickInstrumentation.clickOnListView(parent, view, position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                LogPayChange.logInfo(CoinLoanApplyActivity.LOG_TAG, "perid onNothingSelected", false);
            }
        });
        this.purposeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            @HAInstrumented
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                LogPayChange.logInfo(CoinLoanApplyActivity.LOG_TAG, "recePurposes onItemSelected", false);
                // Purpose ids are rebuilt on each selection and mapped by position; the button
                // state is checked again whether or not the id changed.
                int[] purposes = CoinLoadBorrowUtil.getInstance().buildPurposeIds(CoinLoanApplyActivity.this, CoinLoanApplyActivity.this.bankId);
                if (purposes.length > 0 && purposes.length - 1 >= position && CoinLoanApplyActivity.this.recePurposeId != purposes[position]) {
                    CoinLoanApplyActivity.this.recePurposeId = purposes[position];
                }
                CoinLoanApplyActivity.this.updateButtonState();
                ViewClickInstrumentation.clickOnListView(parent, view, position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                LogPayChange.logInfo(CoinLoanApplyActivity.LOG_TAG, "recePurposes onNothingSelected", false);
            }
        });
    }

    @Override
    public Context getContext() {
        return this;
    }

    /**
     * Handles the next step button, the method info icon and the total interest row; any other
     * view only logs.
     */
    @Override
    @HAInstrumented
    public void onClick(View v) {
        int id = v.getId();
        if (R.id.next_step_button == id) {
            // Wrapping the incoming intent keeps its extras, such as the sign info and discount
            // value, alongside the values added below.
            SafeIntent safeIntent = new SafeIntent(getIntent());
            safeIntent.putExtra("amount", this.borrowAmount);

            // Sends the spinner position; the interest screen below sends the method id instead.
            safeIntent.putExtra("method", this.methodIndex);

            safeIntent.putExtra("perid", this.repaymentPeriod);

            safeIntent.putExtra("firstDate", this.firstRepayDate);

            safeIntent.putExtra("lastDate", this.lastRepayDate);

            safeIntent.putExtra("recePurposes", this.recePurposeId);

            safeIntent.putExtra("InterestPreferAmount", this.preferAmount);

            safeIntent.putExtra("contract_url", this.contractUrl);

            safeIntent.putExtra("bankId", this.bankId);

            safeIntent.setClass(this, CoinLoanContractActivity.class);
            SafeStartActivityUtil.startActivityPlain(this, safeIntent);
        } else if (R.id.method_desc == id) {
            toggleMethodDescPopup(v);
        } else if (R.id.total_interest == id) {
            // Opens the plan detail screen with the method id, the period and the amount in cents,
            // for example 5000.0 yuan sent as the converted cents string.
            Bundle bundle = new Bundle();
            bundle.putString("Tag", "Tag");
            bundle.putString("QueryType", "2");
            bundle.putString("repaymentMethod", String.valueOf(CoinLoadBorrowUtil.getInstance().getExtraNames().get(this.methodIndex)));

            bundle.putString("repaymentPeroid", this.repaymentPeriod);

            bundle.putString("amount", PaychangeMoneyUtil.getInstance().yuanToCentsString(String.valueOf(this.borrowAmount)));

            bundle.putString("bankId", this.bankId);

            SafeIntent safeIntent = new SafeIntent(new Intent());
            safeIntent.putExtras(bundle);
            safeIntent.setClass(this, LoanRepayPlanQueryActivity.class);
            SafeStartActivityUtil.startActivityPlain(this, safeIntent);
        } else {
            LogPayChange.logInfo(LOG_TAG, "do nothing", false);
        }
        ViewClickInstrumentation.clickOnView(v);
    }

    /**
     * A second tap while the popup is showing closes it; otherwise the popup is built once and
     * then shown under the icon.
     */
    public final void toggleMethodDescPopup(View v) {
        if (this.methodDescPopup != null && this.methodDescPopup.isShowing()) {
            this.methodDescPopup.dismiss();
            return;
        }
        int x = v.getLeft();
        int itemWidth = v.getWidth();
        if (this.methodDescPopup == null) {
            // Built only once, so the arrow offset below uses the icon position from the first
            // tap.
            this.methodDescPopup = new PopupWindow(v, -2, -2);
            LayoutInflater inflater = LayoutInflater.from(v.getContext());
            View contentView = inflater.inflate(R.layout.loan_repay_method_desc_layout, null);
            View arrow = contentView.findViewById(R.id.notice_arrow);
            bindMethodDescView(contentView);

            float dimen = getResources().getDimension(R.dimen.dim_margin_20);

            LinearLayout.LayoutParams localLayoutParams = (LinearLayout.LayoutParams) arrow.getLayoutParams();

            // center the arrow under the anchor view
            localLayoutParams.leftMargin = ((int) (itemWidth / 2 + x - dimen / 2.0F));
            arrow.setLayoutParams(localLayoutParams);
            this.methodDescPopup.setContentView(contentView);
            this.methodDescPopup.setOutsideTouchable(true);
        }
        // The -x offset moves the popup back to the left edge of the icon's parent, which the
        // arrow margin above already counts on.
        this.methodDescPopup.showAsDropDown(v, -x, 0);
    }

    /**
     * The text colour depends on the theme: one fixed colour for dark and another for light,
     * applied to all four texts.
     */
    public final void bindMethodDescView(View view) {
        TextView descTv1 = (TextView) view.findViewById(R.id.method_desc_tv1);
        TextView descTv2 = (TextView) view.findViewById(R.id.method_desc_tv2);

        TextView descTv3 = (TextView) view.findViewById(R.id.method_desc_tv3);

        TextView descTv4 = (TextView) view.findViewById(R.id.method_desc_tv4);

        ImageView descIv2 = (ImageView) view.findViewById(R.id.method_desc_iv2);

        ImageView descIv3 = (ImageView) view.findViewById(R.id.method_desc_iv3);

        ImageView descIv4 = (ImageView) view.findViewById(R.id.method_desc_iv4);

        if (BaseActionBarUtil.isDarkTheme(this)) {
            descTv1.setTextColor(-16777216);
            descTv2.setTextColor(-16777216);
            descTv3.setTextColor(-16777216);
            descTv4.setTextColor(-16777216);
        } else {
            descTv1.setTextColor(-1);
            descTv2.setTextColor(-1);
            descTv3.setTextColor(-1);
            descTv4.setTextColor(-1);
        }
        // The first text row is always shown; rows two to four follow whether methodKeys contains
        // "1", "2" or "3".
        if (this.methodKeys.contains("1")) {
            descTv2.setVisibility(View.VISIBLE);
            descIv2.setVisibility(View.VISIBLE);
        } else {
            descTv2.setVisibility(View.GONE);
            descIv2.setVisibility(View.GONE);
        }
        if (this.methodKeys.contains("2")) {
            descTv3.setVisibility(View.VISIBLE);
            descIv3.setVisibility(View.VISIBLE);
        } else {
            descTv3.setVisibility(View.GONE);
            descIv3.setVisibility(View.GONE);
        }
        if (this.methodKeys.contains("3")) {
            descTv4.setVisibility(View.VISIBLE);
            descIv4.setVisibility(View.VISIBLE);
        } else {
            descTv4.setVisibility(View.GONE);
            descIv4.setVisibility(View.GONE);
        }
    }

    /**
     * Works as the failed-query callback: it shows the placeholder on the UI thread and reports a
     * failure event, without touching the stored plan.
     */
    @Override
    public void showRepayPlan(CoinLoanRepayPlanQueryResponse repayPlanResponse) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CoinLoanApplyActivity.this.showPlaceholderInterest();
            }
        });

        PayChangeBiReportUtil.reportOpenBi(this, LOG_TAG, this.bankId, "fail", "action_paychange_loanborrow_repay_plan_query");
    }

    @Override
    public String getBankId6() {
        return this.bankId;
    }

    /**
     * Puts the "--" placeholder in the total interest view.
     */
    public final void showPlaceholderInterest() {
        this.totalInterestView.setText("--");
    }

    /**
     * Success callback: with return code 0 the plan is stored only if index still equals
     * requestIndex, and the view update runs on the UI thread; any other code changes no view but
     * the same event is still reported.
     */
    @Override
    public void showRepayPlanAt(CoinLoanRepayPlanQueryResponse repayPlanResponse, final int index) {
        LogPayChange.logInfo(LOG_TAG, "flushRepayPlan" + repayPlanResponse.getReturnCode(), false);
        LogPayChange.logInfo(LOG_TAG, "index: " + index + "  mIndex: " + this.requestIndex, false);
        if (repayPlanResponse.getReturnCode() == 0) {
            final RepaymentPlan plan = repayPlanResponse.getRepaymentPlan();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (index == CoinLoanApplyActivity.this.requestIndex) {
                        CoinLoanApplyActivity.this.repaymentPlan = plan;
                    }
                    CoinLoanApplyActivity.this.updateRepayPlanView(index);
                }
            });
        }
        PayChangeBiReportUtil.reportOpenBi(this, LOG_TAG, this.bankId, "success", "action_paychange_loanborrow_repay_plan_query");
    }

    /**
     * Rechecks the index because requestIndex can grow between posting and running. A plan with
     * details sets the dates from the first and last entry (12 entries give entries 0 and 11) and
     * shows the interest converted from cents.
     */
    public final void updateRepayPlanView(int index) {
        // ignore responses of outdated queries
        if (index != this.requestIndex) {
            return;
        }
        if ((this.repaymentPlan == null) || (this.repaymentPlan.getRepayPlanDetails().get(0) == null)) {
            this.totalInterestLayout.setEnabled(false);
            this.arrowView.setVisibility(View.GONE);
            this.totalInterestView.setText("--");
        } else {
            int size = this.repaymentPlan.getRepayPlanDetails().size();
            this.firstRepayDate = this.repaymentPlan.getRepayPlanDetails().get(0).getRepayDate();
            this.lastRepayDate = this.repaymentPlan.getRepayPlanDetails().get(size - 1).getRepayDate();
            this.totalInterestLayout.setEnabled(true);
            this.arrowView.setVisibility(View.VISIBLE);
            this.totalInterestView.setText(PaychangeMoneyUtil.getInstance().formatYenAmount(PaychangeMoneyUtil.getInstance().centsToYuan(this.repaymentPlan.getRepayInterestAmount())));
        }
        // The discount line shows only when the plan has promotion info with a non-zero amount;
        // otherwise preferAmount is cleared so the next step sends null.
        if ((this.repaymentPlan == null) || (this.repaymentPlan.getPromotionInfo() == null) || (PaychangeMoneyUtil.getInstance().isZeroAmount(this.repaymentPlan.getPromotionInfo().getPreferAmount()))) {
            this.interestDiscountView.setVisibility(View.GONE);
            this.preferAmount = null;
        } else {
            this.interestDiscountView.setVisibility(View.VISIBLE);
            this.preferAmount = this.repaymentPlan.getPromotionInfo().getPreferAmount();
            String formatString;
            if (!PaychangeMoneyUtil.getInstance().isZeroAmount(this.preferAmount)) {
                this.interestDiscountView.setVisibility(View.VISIBLE);
                formatString = PaychangeMoneyUtil.getInstance().formatYenAmount(PaychangeMoneyUtil.getInstance().centsToYuan(this.preferAmount));
                this.interestDiscountView.setText(getResources().getString(R.string.paychange_loan_interest_discount_new, new Object[]{formatString}));
            }
        }
        // An amount above the limit resets the interest area even if a plan arrived, so an
        // out-of-range entry never shows interest.
        if (this.amount > this.maxAmount) {
            this.totalInterestView.setText("--");
            this.totalInterestLayout.setEnabled(false);
            this.arrowView.setVisibility(View.GONE);
            this.interestDiscountView.setVisibility(View.GONE);
        }
    }

    // debounces repay plan queries: only the last call within 200 ms is sent
    public final synchronized void flushRepayPlan(int index, String period, float amount) {
        LogPayChange.logInfo(LOG_TAG, "flushRepayPlan" + index, false);
        this.planIndex = index;
        this.planTag = period;
        this.amount = amount;
        if (this.flushRunnable != null) {
            this.handler.removeCallbacks(this.flushRunnable);
        }
        this.handler.postDelayed(this.flushRunnable, 200L);
    }

    public Runnable flushRunnable = new Runnable() {
        @Override
        public void run() {
            // The increment happens before the range check, so even a skipped run makes earlier
            // responses stale.
            CoinLoanApplyActivity.this.requestIndex = (CoinLoanApplyActivity.this.requestIndex + 1);
            if ((CoinLoanApplyActivity.this.amount > CoinLoanApplyActivity.this.maxAmount) || !(CoinLoanApplyActivity.this.amount > 0.0F)) {
                LogPayChange.logInfo(CoinLoanApplyActivity.LOG_TAG, "delayRun mAmount is not in range", false);
            } else {
                // Passes the method id for planIndex, the period text, the amount converted to an
                // integer of cents, and the new requestIndex, which returns in showRepayPlanAt.
                CoinLoanApplyActivity.this.repayPlanPresenter.queryRepayPlan("2", null, CoinLoadBorrowUtil.getInstance().getExtraNames().get(CoinLoanApplyActivity.this.planIndex) + "", CoinLoanApplyActivity.this.planTag, "" + PaychangeMoneyUtil.getInstance().yuanToCentsInt(CoinLoanApplyActivity.this.amount + ""), CoinLoanApplyActivity.this.requestIndex);
            }
        }
    };

    /**
     * Checks every edit of the amount input against zero, the credit limit and a minimum amount,
     * and updates the notice, the interest area and amountValid to match.
     */
    public class LocalTextWatcher implements IEditTextChanged {
        private LocalTextWatcher() {
        }

        @Override
        public void onTextChanged(String arg1, String arg2) {
            LogPayChange.logInfo(CoinLoanApplyActivity.LOG_TAG, "onTextChanged", false);
            String amountStr;

            // An empty or blank input counts as "0", so clearing the field takes the zero branch.
            if (TextUtils.isEmpty(CoinLoanApplyActivity.this.amountInput.getNumberText().trim()))
                amountStr = "0";
            else {
                amountStr = CoinLoanApplyActivity.this.amountInput.getNumberText().trim();
            }
            CoinLoanApplyActivity.this.availableCredit = (!TextUtils.isEmpty(CoinLoanApplyActivity.this.availableCredit) ? CoinLoanApplyActivity.this.availableCredit : "0");
            float num;
            try {
                // If either value fails to parse, the method returns before any field or view
                // changes.
                num = Float.valueOf(amountStr).floatValue();

                CoinLoanApplyActivity.this.maxAmount = Float.valueOf(PaychangeMoneyUtil.getInstance().centsToYuan(CoinLoanApplyActivity.this.availableCredit)).floatValue();
            } catch (NumberFormatException e) {
                LogPayChange.logDebug(CoinLoanApplyActivity.LOG_TAG, "NumberFormatException", false);
                return;
            }
            // amount is set before branching so a pending flushRunnable sees the latest value and
            // skips when it is out of range.
            CoinLoanApplyActivity.this.amount = num;
            // Zero clears the accepted amount and shows a zero interest; no query is sent because
            // flushRunnable needs an amount above 0.
            if (num == 0.0F) {
                CoinLoanApplyActivity.this.borrowAmount = 0.0F;
                CoinLoanApplyActivity.this.totalInterestView.setText(PaychangeMoneyUtil.getInstance().formatYenAmount("0.00"));
                CoinLoanApplyActivity.this.interestDiscountView.setVisibility(View.GONE);
                CoinLoanApplyActivity.this.totalInterestLayout.setEnabled(false);
                CoinLoanApplyActivity.this.arrowView.setVisibility(View.GONE);
            } else if (CoinLoanApplyActivity.this.maxAmount >= num) {
                // The minimum is the converted value of "10000"; at or above it the amount is
                // accepted and a query is queued.
                if (num >= Float.valueOf(PaychangeMoneyUtil.getInstance().centsToYuan("10000")).floatValue()) {
                    CoinLoanApplyActivity.this.borrowAmount = num;
                    CoinLoanApplyActivity.this.flushRepayPlan(CoinLoanApplyActivity.this.methodIndex, CoinLoanApplyActivity.this.repaymentPeriod, CoinLoanApplyActivity.this.borrowAmount);
                    CoinLoanApplyActivity.this.limitNotifyView.setVisibility(View.GONE);
                    CoinLoanApplyActivity.this.amountValid = true;
                } else {
                    String param1 = PaychangeMoneyUtil.getInstance().formatThousandsWithYenSign(PaychangeMoneyUtil.getInstance().centsToYuan("10000"));
                    CoinLoanApplyActivity.this.limitNotifyView.setVisibility(View.VISIBLE);
                    // The limit message is filled by replacing its placeholder with the formatted
                    // minimum.
                    String str3 = CoinLoanApplyActivity.this.getResources().getString(R.string.paychange_loan_limit1).replace("%1$s", param1);
                    CoinLoanApplyActivity.this.limitNotifyView.setText(str3);
                    CoinLoanApplyActivity.this.totalInterestView.setText("--");
                    CoinLoanApplyActivity.this.totalInterestLayout.setEnabled(false);
                    CoinLoanApplyActivity.this.arrowView.setVisibility(View.GONE);
                    CoinLoanApplyActivity.this.interestDiscountView.setVisibility(View.GONE);
                    CoinLoanApplyActivity.this.amountValid = false;
                    // Cancels a query queued for an earlier valid amount, so no plan for a stale
                    // amount comes back.
                    CoinLoanApplyActivity.this.handler.removeCallbacks(CoinLoanApplyActivity.this.flushRunnable);
                    LogPayChange.logDebug(CoinLoanApplyActivity.LOG_TAG, "num <= 100", false);
                }
            } else {
                // Above the available credit: no cancel is needed here because flushRunnable skips
                // any amount above maxAmount.
                CoinLoanApplyActivity.this.limitNotifyView.setVisibility(View.VISIBLE);
                CoinLoanApplyActivity.this.limitNotifyView.setText(CoinLoanApplyActivity.this.getResources().getString(R.string.paychange_loan_over_apply));
                CoinLoanApplyActivity.this.totalInterestView.setText("--");
                CoinLoanApplyActivity.this.totalInterestLayout.setEnabled(false);
                CoinLoanApplyActivity.this.arrowView.setVisibility(View.GONE);
                CoinLoanApplyActivity.this.interestDiscountView.setVisibility(View.GONE);
                CoinLoanApplyActivity.this.amountValid = false;
                LogPayChange.logDebug(CoinLoanApplyActivity.LOG_TAG, "out of TotalAmount.", false);
            }
            CoinLoanApplyActivity.this.updateButtonState();
        }
    }

    /**
     * Enables the next step only when the input is not empty, the last amount check passed and the
     * purpose differs from the first id; an empty input also hides the limit notice.
     */
    private void updateButtonState() {
        if (!TextUtils.isEmpty(this.amountInput.getNumberText().trim())) {
            this.validFlag = Boolean.valueOf(this.amountValid);
        } else {
            this.validFlag = false;
            this.limitNotifyView.setVisibility(View.GONE);
        }
        // the next step requires a purpose other than the default one
        if (this.recePurposeId == CoinLoadBorrowUtil.getInstance().buildPurposeIds(this, this.bankId)[0]) {
            this.changedFlag = false;
        } else {
            this.changedFlag = true;
        }
        if ((this.validFlag.booleanValue() && this.changedFlag.booleanValue())) {
            this.nextStepButton.setEnabled(true);
        } else {
            this.nextStepButton.setEnabled(false);
        }
    }

    static {
        // Sets the tag used by every log call in this class, including those from the nested
        // classes.
        LOG_TAG = "CoinLoanApplyActivity";
    }
}
