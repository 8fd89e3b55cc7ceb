/*
 * Shows a loan repayment plan in overdue ("1"), next ("2") or mature ("3") mode, chosen by an
 * intent extra. onCreate binds the views. initData then sets mode-specific headings, starts two
 * presenter queries and shows a progress dialog. The plan callback stores the response fields and
 * posts a message to LocalHandler, whose handleQueryResult fills the title, amount and list. The
 * card callback stores the bound cards that the deduction-mode popup uses. The apply button opens
 * the overdue apply screen, or for other modes the current-repayment screen with summed principal
 * and interest.
 */
package com.huawei.wallet.business.paychange.function.loan.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.pay.ui.util.UiUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.wallet.business.financialcommon.api.bean.paychange.BindCardInfo;
import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.business.paychange.base.common.MultiPayChangeAccountManage;
import com.huawei.wallet.business.paychange.base.common.PayChangeBiReportUtil;
import com.huawei.wallet.business.paychange.base.util.BankTextFilterUtil;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.base.util.PaychangeMoneyUtil;
import com.huawei.wallet.business.paychange.base.view.CoinMultiCommonBaseActivity;
import com.huawei.wallet.business.paychange.function.account.card.response.QueryPayChangeCardResponse;
import com.huawei.wallet.business.paychange.function.loan.common.LoanUtil;
import com.huawei.wallet.business.paychange.function.loan.model.NextRepayDetails;
import com.huawei.wallet.business.paychange.function.loan.presenter.impl.LoanRepayNextplanQueryPresenter;
import com.huawei.wallet.business.paychange.function.loan.response.CoinLoanRepayNextplanQueryResponse;
import com.huawei.wallet.business.paychange.function.loan.ui.adapter.LoanRepayNextPlanAdapter;
import com.huawei.wallet.business.paychange.function.loan.ui.widget.LoanListView;
import com.huawei.wallet.business.paychange.function.loan.view.LoanRepayNextplanQueryViewInterface;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class LoanRepayNextPlanQueryActivity extends CoinMultiCommonBaseActivity
        implements LoanRepayNextplanQueryViewInterface, View.OnClickListener {
    /**
     * Intent extra holding the plan type. Its value is compared with the three PLAN_TYPE
     * constants.
     */
    public static final String KEY_PLAN_TYPE = "next_plan_overdue";

    public static final String PLAN_TYPE_MATURE = "3";

    public static final String PLAN_TYPE_NEXT = "2";

    public static final String PLAN_TYPE_OVERDUE = "1";

    /**
     * Request code used when the current-repayment screen is started for a result.
     */
    public static final int REQUEST_CODE_APPLY = 4003;

    public static final String NEWLINE = "\n";

    public static final String TAG = "LoanRepayNextPlanQueryActivity";

    /**
     * Message code posted by showNextPlan. handleQueryResult only logs any other code.
     */
    public static final int MSG_QUERY_SUCCESS = 1001;

    /**
     * For an account number shorter than this, getAccountLastFour returns an empty string.
     */
    public static final int MIN_ACCOUNT_LENGTH = 16;

    /**
     * Created while the activity is constructed, so its messages run on the looper of that thread.
     */
    public final LocalHandler handler = new LocalHandler(this);

    /**
     * Built by showDeductionPopup the first time it is needed, then reused.
     */
    public PopupWindow deductionPopup = null;

    /**
     * Filled by showCardList and read when the deduction popup is first built.
     */
    public List<BindCardInfo> bindCards;

    public HwButton applyButton;

    public TextView modeDescView;

    public List<NextRepayDetails> nextRepayDetails;

    public List<NextRepayDetails> matureRepayDetails;

    public List<NextRepayDetails> overDueDetails;

    public LoanListView planListView;

    public String planType;

    public TextView planAmountText;

    public TextView planTitleText;

    public String nextRepayDate;

    public String nextRepayAmount;

    public String matureTotalAmount;

    public String overDueTotalAmount;

    public TextView planDetailText;

    public LoanRepayNextplanQueryPresenter presenter;

    /**
     * Loan numbers of overdue entries, collected in handleQueryResult and sent to the overdue
     * apply screen.
     */
    public ArrayList<String> loanNoList;

    public TextView topTipsText;

    public LinearLayout topTipsLayout;

    public String overDueCapitalAmount;

    public LinearLayout rootLayout;

    public TextView serviceText;

    /**
     * Holds the activity weakly, so a queued message does not keep a closed activity in memory. If
     * the activity has been collected, the message is dropped with a debug log.
     */
    public static class LocalHandler extends Handler {
        public final WeakReference<LoanRepayNextPlanQueryActivity> activityRef;

        public LocalHandler(LoanRepayNextPlanQueryActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            LoanRepayNextPlanQueryActivity loanRepayNextPlanQueryActivity = activityRef.get();
            if (loanRepayNextPlanQueryActivity == null) {
                LogPayChange.logDebug(TAG, "LoanRepayNextPlanQueryActivity is null.", false);
                return;
            }

            loanRepayNextPlanQueryActivity.handleQueryResult(msg);
        }
    }

    /**
     * Runs on the handler's thread after showNextPlan has stored the response fields. It cancels
     * progress, records the overdue loan numbers, then picks the rendering by planType. "1" shows
     * the overdue total. "2" shows the next date and amount and hides the apply button. Every
     * other value shows the mature total, with the button set to current repayment. Each list gets
     * an adapter only when it has entries, and only the overdue adapter is given the true flag.
     */
    private void handleQueryResult(Message msg) {
        if (MSG_QUERY_SUCCESS == msg.what) {
            cancelProgress();
            if (overDueDetails != null && !overDueDetails.isEmpty()) {
                for (int i = 0; i < overDueDetails.size(); i++) {
                    loanNoList.add(overDueDetails.get(i).getLoanNo());
                }
            }
            if (TextUtils.equals(planType, PLAN_TYPE_OVERDUE)) {
                planTitleText.setText(R.string.paychange_loan_repayment_overdue_amount_total);
                // The amount is never empty here, because showNextPlan turns an empty overdue
                // total into "0". It goes through centsToYuan and then formatThousands.
                String defaultS = PaychangeMoneyUtil.getInstance().formatThousands(
                        PaychangeMoneyUtil.getInstance().centsToYuan(String.valueOf(overDueTotalAmount)));
                planAmountText.setText(defaultS);
                if (!overDueDetails.isEmpty()) {
                    LoanRepayNextPlanAdapter adapter = new LoanRepayNextPlanAdapter(overDueDetails, this, true);
                    planListView.setAdapter(adapter);
                }
            } else if (TextUtils.equals(planType, PLAN_TYPE_NEXT)) {
                planTitleText.setText(getString(R.string.paychange_loan_repay_play_time, nextRepayDate));
                planAmountText.setText(PaychangeMoneyUtil.getInstance().centsToYuan(nextRepayAmount));
                applyButton.setVisibility(View.GONE);
                if (!nextRepayDetails.isEmpty()) {
                    LoanRepayNextPlanAdapter adapter = new LoanRepayNextPlanAdapter(nextRepayDetails, this, false);
                    planListView.setAdapter(adapter);
                }
            } else {
                // This branch also serves any plan type other than "1" and "2". It uses the same
                // title, built from the next repayment date, as the next-plan branch.
                planTitleText.setText(getString(R.string.paychange_loan_repay_play_time, nextRepayDate));
                planAmountText.setText(PaychangeMoneyUtil.getInstance().centsToYuan(matureTotalAmount));
                applyButton.setVisibility(View.VISIBLE);
                applyButton.setText(getResources().getString(R.string.paychange_loan_repay_current_repayment));
                if (!matureRepayDetails.isEmpty()) {
                    LoanRepayNextPlanAdapter adapter = new LoanRepayNextPlanAdapter(matureRepayDetails, this, false);
                    planListView.setAdapter(adapter);
                }
            }
        } else {
            LogPayChange.logWarn(TAG, "other handlerMesg", false);
        }
    }

    /**
     * Must run after initView, because it writes into the heading, detail, tips and button views.
     */
    private void initData() {
        SafeIntent initIntent = new SafeIntent(getIntent());
        Bundle data = initIntent.getExtras();
        if (data != null) {
            // A missing extra gives an empty string, and a null bundle leaves planType null.
            // Neither matches a constant, so the final heading branch applies.
            planType = data.getString(KEY_PLAN_TYPE, "");
        }
        if (TextUtils.equals(planType, PLAN_TYPE_OVERDUE)) {
            showHead(R.string.paychange_loan_repayment_overdue_need_pay);
            planDetailText.setText(R.string.paychange_loan_repayment_overdue_detail);
            topTipsLayout.setVisibility(View.VISIBLE);
            topTipsText.setText(getResources().getString(R.string.paychange_loan_brrorw_overdue_tips));
            // Only overdue mode shows the apply button here. The other modes set its visibility
            // when the query result arrives.
            applyButton.setVisibility(View.VISIBLE);
        } else if (TextUtils.equals(planType, PLAN_TYPE_MATURE)) {
            showHead(R.string.paychange_loan_mature_desc);
            planDetailText.setText(R.string.paychange_loan_repay_play_detail);
        } else {
            showHead(R.string.paychange_loan_repay_play_need);
            planDetailText.setText(R.string.paychange_loan_repay_play_detail);
        }
        // Empty lists are used until showNextPlan replaces them with the lists from the response.
        nextRepayDetails = new ArrayList<>();
        matureRepayDetails = new ArrayList<>();
        overDueDetails = new ArrayList<>();
        loanNoList = new ArrayList<>();
        presenter = new LoanRepayNextplanQueryPresenter(this);
        // The presenter is given this activity, and the query results come back through its
        // view-interface callbacks.
        presenter.queryRepayNextplan();
        String deviceId = PhoneDeviceUtil.getUdid(this);
        presenter.queryRepayNextplanByLoan(deviceId, "true");
        // The dialog stays up until handleQueryResult or one of the failure callbacks cancels it.
        showProgress(this.getResources().getString(R.string.paychange_loadding));
    }

    private void initServiceText() {
        // Without a bank id, the service line keeps its text from the layout.
        if (bankId != null) {
            String serviceString = this.getResources()
                    .getString(R.string.paychange_deposit_interest_rate_bottom_service);

            String text = BankTextFilterUtil.fillShortBankName(getContext(), bankId, serviceString);
            serviceText.setText(text);
        }
    }

    private void initView() {
        rootLayout = (LinearLayout) findViewById(R.id.loanLinear);
        // Dark theme changes only the root background here. The popup text color is chosen
        // separately in showDeductionPopup.
        if (BaseActionBarUtil.isDarkTheme(this)) {
            rootLayout.setBackgroundColor(getResources().getColor(R.color.paychange_coinloan_dark));
        }
        planListView = (LoanListView) findViewById(R.id.payment_plan_list);
        planTitleText = (TextView) findViewById(R.id.paychange_loan_repay_play_time);
        planAmountText = (TextView) findViewById(R.id.paychange_loan_repay_play_amount);
        serviceText = findViewById(R.id.loan_tv_service_by);
        planDetailText = (TextView) findViewById(R.id.paychange_loan_repay_play_detail);
        modeDescView = (TextView) findViewById(R.id.paychange_loan_repay_mode_des);
        applyButton = (HwButton) findViewById(R.id.loan_repayment_apply_bt);
        topTipsLayout = (LinearLayout) findViewById(R.id.loan_repay_query_top_tips);
        topTipsText = (TextView) findViewById(R.id.loan_repay_query_top_tips_text);
        applyButton.setOnClickListener(this);
        initServiceText();
        bindModeDescClick();
    }

    /**
     * Stores every field first and then posts MSG_QUERY_SUCCESS, so the views are filled on the
     * handler's thread from fields that are already set. A null response returns without posting,
     * and nothing here cancels the progress dialog.
     */
    @Override
    public void showNextPlan(CoinLoanRepayNextplanQueryResponse nextPlanResp) {
        LogPayChange.logWarn(TAG, "loanRepayNextplanQuerySuccess", false);
        if (nextPlanResp == null) {
            return;
        }
        nextRepayDetails = nextPlanResp.getNextRepayDetails();
        matureRepayDetails = nextPlanResp.getMatureRepayDetails();
        overDueDetails = nextPlanResp.getOverDueDetails();
        // The date is normalized once and reused by both the next-plan and mature titles.
        nextRepayDate = LoanUtil.normalizeDate(nextPlanResp.getNextRepayDate());
        nextRepayAmount = nextPlanResp.getNextRepayAmount();
        matureTotalAmount = nextPlanResp.getMatureTotalAmount();
        // Empty overdue amounts become "0", so the formatting and the apply intent always receive
        // a numeric string.
        overDueTotalAmount = (TextUtils.isEmpty(nextPlanResp.getOverDueTotalAmount()) ? "0"
                : nextPlanResp.getOverDueTotalAmount());
        overDueCapitalAmount = (!TextUtils.isEmpty(nextPlanResp.getOverDueCapitalAmount())
                ? nextPlanResp.getOverDueCapitalAmount() : "0");

        Message msg = Message.obtain();
        msg.what = MSG_QUERY_SUCCESS;
        handler.sendMessage(msg);
        PayChangeBiReportUtil.reportOpenBi(this, TAG, bankId, "success",
                "action_paychange_loanrepay_next_repay_plan_query");
    }

    /**
     * Handles a failed card query: the progress dialog is cancelled on the UI thread and a failure
     * event is reported. bindCards is left as it was.
     */
    @Override
    public void showCardInfo(QueryPayChangeCardResponse queryCardResp) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                cancelProgress();
            }
        });
        PayChangeBiReportUtil.reportOpenBi(this, TAG, bankId, "fail",
                "action_paychange_loanrepay_next_repay_plan_bind_card_query");
        LogPayChange.logWarn(TAG, "loanQueryBindCardFail", false);
    }

    /**
     * Requires bindCards to be non-null and deductIndex to be within it. showDeductionPopup calls
     * this only when the list has entries.
     */
    public final void fillDeductionTip(TextView tipDesc, int deductIndex) {
        // The CMBC bank id gets one fixed tip, with no card details or limits.
        if (TextUtils.equals("CMBC", bankId)) {
            tipDesc.setText(getString(R.string.paychange_bank_account_loan_repayment_deduction_tips_cmbc_new));
            return;
        }

        // The new limits are used only when the card's sign value is "2" and its new daily limit
        // is filled. In that case the single limit also comes from the new field, even if that
        // field is empty.
        String limitDaily;
        String limitSingle;
        //默认双签或未填入的参数取单签限额
        if (!TextUtils.isEmpty(bindCards.get(deductIndex).getRechargeDayLimitNew()) && "2".equals(bindCards.get(deductIndex).getIsSign())) {
            limitDaily = bindCards.get(deductIndex).getRechargeDayLimitNew();
            limitSingle = bindCards.get(deductIndex).getRechargeLimitNew();
        } else {
            limitDaily = bindCards.get(deductIndex).getRechargeDayLimit();
            limitSingle = bindCards.get(deductIndex).getRechargeLimit();
        }
        String bankId6 = MultiPayChangeAccountManage.getInstance().getAccountBankNum(bankId);
        // The last four digits of the account, or an empty string when the account is shorter than
        // 16 characters.
        String getLast4Num = getAccountLastFour(bankId6);
        String issuerName = bindCards.get(deductIndex).getIssuerName();
        String lastDigits = bindCards.get(deductIndex).getLastDigits();
        // Three cases follow: both limits empty, only the single limit set, and everything else.
        // The last case includes a daily limit without a single one, and it appends a second
        // numbered line about trading limits.
        if (TextUtils.isEmpty(limitDaily) && TextUtils.isEmpty(limitSingle)) { // 无限额场景
            String defaultStr = getResources().getString(R.string.paychange_loan_repayment_deduction_no_limit_tip,
                    1, getLast4Num, issuerName, lastDigits);
            tipDesc.setText(defaultStr);
        } else if (TextUtils.isEmpty(limitDaily) && !TextUtils.isEmpty(limitSingle)) { // 单笔限额
            String singleLimitStr = getResources().getString(R.string.paychange_loan_repayment_deduction_has_time_limit_tip,
                    1, getLast4Num, issuerName, lastDigits, limitSingle);
            tipDesc.setText(singleLimitStr);
        } else { // 每日及单笔限额
            String defaultStr = getResources().getString(R.string.paychange_loan_repayment_default_deduction_tip,
                    1, getLast4Num, issuerName, lastDigits, limitDaily, limitSingle);
            defaultStr = defaultStr + NEWLINE + getString(R.string.paychange_loan_repayment_trading_limits_tip,
                    2);
            tipDesc.setText(defaultStr);
        }
    }

    // Returns the last four digits of a full-length account number
    public final String getAccountLastFour(String accountNum) {
        LogPayChange.logWarn(TAG, "getAccountLastNum", false);
        // Null or blank input is returned unchanged. Example: 1234567812345678 gives 5678, while a
        // 15-character value gives an empty string.
        if (StringUtil.isEmpty(accountNum, true)) {
            return accountNum;
        }
        String cardNumber = "";
        if (accountNum.length() >= MIN_ACCOUNT_LENGTH) {
            cardNumber = accountNum.substring(accountNum.length() - 4);
        }
        LogPayChange.logWarn(TAG, "getAccountLastNum end", false);
        return cardNumber;
    }

    public final void bindModeDescClick() {
        modeDescView.setOnClickListener(new View.OnClickListener() {
            @Override
            @HAInstrumented
            public void onClick(View v) {
                showDeductionPopup(modeDescView);
                ViewClickInstrumentation.clickOnView(v);
            }
        });
    }

    @Override
    public Context getContext() {
        return this;
    }

    /**
     * The popup is built only on the first call, so its tip reflects the bound cards available at
     * that moment. Later calls reuse it and only place it again.
     */
    public final void showDeductionPopup(View anchor) {
        // A popup already on screen is closed first, so it can be shown again at the anchor's
        // current position.
        if (deductionPopup != null && deductionPopup.isShowing()) {
            deductionPopup.dismiss();
        }
        int screenWidth = UiUtil.getScreenWidth(this);
        if (deductionPopup == null) {
            deductionPopup = new PopupWindow(mContext);
            View popupView = LayoutInflater.from(this).inflate(R.layout.loan_repayment_deduction_pop, null);
            TextView tipDesc = (TextView) popupView.findViewById(R.id.tv_tip_des);
            int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            modeDescView.measure(widthSpec, heightSpec);
            int cardIndex = 0;
            if (bindCards != null && !bindCards.isEmpty()) {
                // The last card of type "2" is used for the tip, otherwise the first card
                for (int i = 0; i < bindCards.size(); i++) {
                    if (!TextUtils.isEmpty(bindCards.get(i).getCardType()) && "2".equals(bindCards.get(i).getCardType())) {
                        cardIndex = i;
                    }
                }
                // With no bound cards, the tip view keeps its text from the layout.
                fillDeductionTip(tipDesc, cardIndex);
            }
            if (BaseActionBarUtil.isDarkTheme(this)) {
                // The text is black under dark theme and white otherwise. The popup's background
                // drawable is cleared below.
                tipDesc.setTextColor(0xff000000);
            } else {
                tipDesc.setTextColor(0xffffffff);
            }
            int iconSize = (int) getResources().getDimension(R.dimen.margin_l);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(iconSize, iconSize);
            layoutParams.gravity = Gravity.CENTER;
            popupView.findViewById(R.id.tv_tip).setLayoutParams(layoutParams);
            // The width is two thirds of the screen, and the x offset of one sixth below centers
            // it horizontally. Example: a 1080-pixel screen gives a width of 720 at x 180, leaving
            // 180 on the right.
            deductionPopup.setWidth(screenWidth * 2 / 3);

            deductionPopup.setContentView(popupView);
            deductionPopup.setFocusable(true);
            deductionPopup.setTouchable(true);
            deductionPopup.setOutsideTouchable(true);
            deductionPopup.setBackgroundDrawable(null);
        }

        int[] textLocation = new int[2];
        anchor.getLocationOnScreen(textLocation);
        deductionPopup.update();
        // The y coordinate is the anchor's top on screen plus its height, which places the popup
        // just under the mode description.
        deductionPopup.showAtLocation(anchor, Gravity.NO_GRAVITY, screenWidth / 6, textLocation[1] + anchor.getHeight());
    }

    @Override
    public void showCardList(QueryPayChangeCardResponse queryCardResp) {
        LogPayChange.logWarn(TAG, "loanQueryBindCardSuccess", false);
        // A null card list keeps any cards stored earlier.
        if (queryCardResp.getBindCards() != null) {
            bindCards = queryCardResp.getBindCards();
        }
        PayChangeBiReportUtil.reportOpenBi(this, TAG, bankId, "success",
                "action_paychange_loanrepay_next_repay_plan_bind_card_query");
    }

    @Override
    @HAInstrumented
    public void onClick(View v) {
        final int id = v.getId();
        if (R.id.loan_repayment_apply_bt == id) {
            // Overdue mode passes the collected loan numbers and the overdue total in the form
            // showNextPlan stored it. It starts the apply screen without waiting for a result.
            if (TextUtils.equals(planType, PLAN_TYPE_OVERDUE)) {
                SafeIntent repayIntent = new SafeIntent(new Intent());
                repayIntent.putStringArrayListExtra("loan_repay_loanNo", loanNoList);
                repayIntent.putExtra("loan_repay_amount", String.valueOf(overDueTotalAmount));
                repayIntent.setClass(this, LoanRepayDueApplyActivity.class);
                repayIntent.putExtra("bankId", bankId);
                SafeStartActivityUtil.startActivityPlain(this, repayIntent);
            } else {
                LogPayChange.logWarn(TAG, "onClick do loanApply", false);
                // This local list hides the field of the same name and holds the mature loans
                // only.
                ArrayList<String> loanNoList = new ArrayList<>();
                ArrayList<String> loanAmountList = new ArrayList<>();
                ArrayList<String> loanTotalAmountList = new ArrayList<>();
                // The capital and interest strings of the mature entries are summed as ints.
                int principalAmount = 0;
                int interestAmount = 0;
                for (int i = 0; i < matureRepayDetails.size(); i++) {
                    // A capital value that fails to parse adds nothing and also skips that entry's
                    // interest. The entry's loan number and amounts are still listed. Example:
                    // capital 10000 with interest 50, plus capital 20000 with interest "x", gives
                    // principal 30000 and interest 50.
                    try {
                        principalAmount += Integer.parseInt(matureRepayDetails.get(i).getRepayCapitalAmount());
                        interestAmount += Integer.parseInt(matureRepayDetails.get(i).getRepayInterestAmount());
                    } catch (NumberFormatException e) {
                        LogPayChange.logDebug(TAG, "NumberFormatException", false);
                    }
                    loanNoList.add(matureRepayDetails.get(i).getLoanNo());
                    loanAmountList.add(matureRepayDetails.get(i).getNextRepayAmount());
                    loanTotalAmountList.add(matureRepayDetails.get(i).getRepayTotalAmount());
                }
                SafeIntent applyIntent = new SafeIntent(new Intent());
                applyIntent.setClass(this, LoanCurrentRepaymentActivity.class);
                applyIntent.putExtra("loan_repay_total_amount", matureTotalAmount);
                applyIntent.putExtra("loan_repay_total_principal", principalAmount + "");
                applyIntent.putExtra("loan_repay_total_interest", interestAmount + "");
                applyIntent.putStringArrayListExtra("loan_repay_loan_no_list", loanNoList);
                applyIntent.putStringArrayListExtra("loan_repay_loan_amount_list", loanAmountList);
                applyIntent.putStringArrayListExtra("loan_repay_loan_total_amount_list", loanTotalAmountList);
                applyIntent.putExtra("bankId", bankId);
                // Started for a result under REQUEST_CODE_APPLY.
                SafeStartActivityUtil.startActivityForResultPlain(this, applyIntent, REQUEST_CODE_APPLY);
            }
        } else {
            LogPayChange.logWarn(TAG, "other click", false);
        }
        ViewClickInstrumentation.clickOnView(v);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogPayChange.logWarn(TAG, "onCreate:", false);
        setContentView(R.layout.loan_repay_next_plan_query);

        // initView must come first, because initData writes into the views it looks up.
        initView();
        initData();
    }

    /**
     * Handles a failed plan query: progress is cancelled on the UI thread and a failure event is
     * reported. The plan views are left untouched.
     */
    @Override
    public void showNextPlanDetail(CoinLoanRepayNextplanQueryResponse queryResp) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                cancelProgress();
            }
        });
        PayChangeBiReportUtil.reportOpenBi(this, TAG, bankId, "fail",
                "action_paychange_loanrepay_next_repay_plan_query");
        LogPayChange.logWarn(TAG, "loanRepayNextplanQueryFail", false);
    }

    /**
     * Returns the bank id that this class also uses for reports and account lookups.
     */
    @Override
    public String getBankId6() {
        return bankId;
    }
}
