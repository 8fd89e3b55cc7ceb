/*
 * Shows the repayment plan of one loan. loadRepayPlan reads the loan number, repayment method,
 * period, amount and display flags from the launching intent, sets banner visibility, requests
 * page 0 through LoanRepayPlanQueryPresenter and attaches an adapter over an empty plan list.
 * showRepayPlanAt copies the capital, interest, period, discount and plan rows from the response
 * into fields and posts MSG_PLAN_QUERY_SUCCESS. handleQueryResult then formats these into the
 * header texts and hands the rows to the adapter. showRepayPlan only closes the progress dialog
 * and reports a failed query event.
 */
package com.huawei.wallet.business.paychange.function.loan.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.business.paychange.base.common.PayChangeBiReportUtil;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.base.util.PaychangeMoneyUtil;
import com.huawei.wallet.business.paychange.base.view.CoinMultiCommonBaseActivity;
import com.huawei.wallet.business.paychange.function.loan.model.RepayPlanDetail;
import com.huawei.wallet.business.paychange.function.loan.presenter.impl.LoanRepayPlanQueryPresenter;
import com.huawei.wallet.business.paychange.function.loan.response.CoinLoanRepayPlanQueryResponse;
import com.huawei.wallet.business.paychange.function.loan.ui.adapter.LoanRepayPlanQueryAdapter;
import com.huawei.wallet.business.paychange.function.loan.view.LoanRepayPlanQueryViewInterface;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class LoanRepayPlanQueryActivity extends CoinMultiCommonBaseActivity
        implements LoanRepayPlanQueryViewInterface {
    public static final String TAG = "LoanRepayPlanQueryActivity";

    /**
     * Keys of the launching intent's extras read in loadRepayPlan; the loan number uses a literal
     * key there instead.
     */
    public static final String EXTRA_TAG = "Tag";

    public static final String EXTRA_QUERY_TYPE = "QueryType";

    public static final String EXTRA_REPAYMENT_METHOD = "repaymentMethod";

    public static final String EXTRA_REPAYMENT_PERIOD = "repaymentPeroid";

    public static final String EXTRA_AMOUNT = "amount";

    public static final String EXTRA_REPAYMENT_STATUS = "repaymentStatus";

    public static final int MSG_PLAN_QUERY_SUCCESS = 1001;

    /**
     * Stays empty until a response arrives, and holds an amount in cents.
     */
    public String capitalAmount = "";

    public String interestAmount;

    public String repayInterestAmount = "";

    public String preferAmount;

    public ListView planListView;

    public LoanRepayPlanQueryAdapter planAdapter = null;

    public TextView notifyText;

    public TextView repayAmountText;

    public TextView repaymentTypeText;

    public TextView repaymentPeriodText;

    public TextView totalInterestText;

    public TextView interestDiscountText;

    public LoanRepayPlanQueryPresenter presenter;

    /**
     * Starts empty so the adapter has a list before the response; showRepayPlanAt later replaces
     * it with the response's list.
     */
    public List<RepayPlanDetail> planDetails = new ArrayList<>();

    /**
     * Used when the intent has no extras or no QueryType entry.
     */
    public String queryType = "1";

    public String loanNo;

    public String repaymentMethod;

    public String repaymentPeriod;

    public String amount;

    public LinearLayout topTipsLayout;

    public String repayPeriod = "";

    /**
     * Bound to the looper of the constructing thread, so handleQueryResult runs on that thread and
     * after the work already queued there.
     */
    public final LocalHandler handler = new LocalHandler(this);

    /**
     * A weak reference lets a destroyed activity be collected; late messages are then dropped with
     * a debug log.
     */
    public static class LocalHandler extends Handler {
        public final WeakReference<LoanRepayPlanQueryActivity> activityRef;

        public LocalHandler(LoanRepayPlanQueryActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            LoanRepayPlanQueryActivity activity = activityRef.get();
            if (activity == null) {
                LogPayChange.logDebug(TAG, "LoanRepayPlanQueryActivity is null.", false);
                return;
            }
            LoanRepayPlanQueryActivity.dispatchMessage(activity, msg);
        }
    }

    public static void dispatchMessage(LoanRepayPlanQueryActivity activity, Message msg) {
        activity.handleQueryResult(msg);
    }

    /**
     * Maps method codes to labels: "1" gives payment_method_0, "2" gives payment_method_1 and "3"
     * gives payment_method_2. Empty, null or any other code gives an empty string.
     */
    private String getRepaymentMethodText() {
        String repayText = "";
        if (!TextUtils.isEmpty(repaymentMethod)) {
            if (TextUtils.equals(repaymentMethod, "1")) {
                repayText = getResources().getString(R.string.paychange_loan_repayment_payment_method_0);
            } else if (TextUtils.equals(repaymentMethod, "2")) {
                repayText = getResources().getString(R.string.paychange_loan_repayment_payment_method_1);
            } else if (TextUtils.equals(repaymentMethod, "3")) {
                repayText = getResources().getString(R.string.paychange_loan_repayment_payment_method_2);
            }
        }

        return repayText;
    }

    private void handleQueryResult(Message msg) {
        if (MSG_PLAN_QUERY_SUCCESS == msg.what) {
            cancelProgress();
            // Capital is converted from cents and grouped into thousands. The interest and
            // discount below use formatYenAmount instead.
            String rmbRepayCapitalAmount = PaychangeMoneyUtil.getInstance().centsToYuan(capitalAmount);
            final String formatRmbRepayCapitalAmount =
                    PaychangeMoneyUtil.getInstance().formatThousands(rmbRepayCapitalAmount);
            repayAmountText.setText(formatRmbRepayCapitalAmount);
            String repaymentTypeStr = getRepaymentMethodText();
            repaymentTypeText.setText(repaymentTypeStr);
            // repayPeriod is put into the period template, or an empty string if no plan arrived.
            repaymentPeriodText.setText(getString(R.string.paychange_repay_plan_peroid, repayPeriod));
            final String rmbRepayInterestAmount = PaychangeMoneyUtil.getInstance().centsToYuan(interestAmount);
            final String formatRmbRepayInterestAmount =
                    PaychangeMoneyUtil.getInstance().formatYenAmount(rmbRepayInterestAmount);
            totalInterestText.setText(getResources().getString(R.string.paychange_repay_plan_interest,
                    formatRmbRepayInterestAmount));
            // The discount line is shown only when the promotion amount is non-zero; otherwise it
            // is removed from the layout.
            if (!PaychangeMoneyUtil.getInstance().isZeroAmount(preferAmount)) {
                interestDiscountText.setVisibility(View.VISIBLE);
                String rmbPreferAmount = PaychangeMoneyUtil.getInstance().centsToYuan(preferAmount);
                final String formatRmbPreferAmount = PaychangeMoneyUtil.getInstance().formatYenAmount(rmbPreferAmount);
                interestDiscountText.setText(getString(R.string.paychange_loan_interest_discount_new,
                        formatRmbPreferAmount));
            } else {
                interestDiscountText.setVisibility(View.GONE);
            }
            // planAdapter was created in loadRepayPlan. Because this runs from the handler queue,
            // it comes after onCreate has finished.
            planAdapter.setPlans(planDetails);
        }
    }

    private void loadRepayPlan() {
        // Extras are read through the SafeIntent wrapper around the launching intent.
        Intent intent = new SafeIntent(getIntent());
        Bundle data = intent.getExtras();
        // Without extras, queryType stays "1", the other query arguments stay null and the banner
        // visibilities are left unchanged.
        if (null != data) {
            queryType = data.getString(EXTRA_QUERY_TYPE, "1");
            // A missing loan number becomes an empty string, while method, period and amount
            // become null.
            loanNo = data.getString("loan_repay_loanNo", "");
            repaymentMethod = data.getString(EXTRA_REPAYMENT_METHOD);
            repaymentPeriod = data.getString(EXTRA_REPAYMENT_PERIOD);
            amount = data.getString(EXTRA_AMOUNT);
            String tag = data.getString(EXTRA_TAG);
            // Any non-empty Tag value shows the notify text.
            if (!TextUtils.isEmpty(tag)) {
                notifyText.setVisibility(View.VISIBLE);
            } else {
                notifyText.setVisibility(View.GONE);
            }

            String repaymentStatus = data.getString(EXTRA_REPAYMENT_STATUS, "");
            // The top tips appear only for repayment status "3".
            if ((!TextUtils.isEmpty(repaymentStatus)) && (TextUtils.equals("3", repaymentStatus))) {
                topTipsLayout.setVisibility(View.VISIBLE);
            } else {
                topTipsLayout.setVisibility(View.GONE);
            }
        }

        showProgress(getResources().getString(R.string.paychange_loadding));
        presenter = new LoanRepayPlanQueryPresenter(this);
        // The trailing 0 requests the first page.
        presenter.queryRepayPlan(queryType, loanNo, repaymentMethod, repaymentPeriod, amount, 0);

        // The adapter is attached after the query starts; the result still reaches it later,
        // through the handler message.
        planAdapter = new LoanRepayPlanQueryAdapter(planDetails, this);
        planListView.setAdapter(planAdapter);
    }

    private void initView() {
        notifyText = (TextView) findViewById(R.id.tv_notify);
        repayAmountText = (TextView) findViewById(R.id.paychange_repay_plan_amount_tv);
        repaymentTypeText = (TextView) findViewById(R.id.repay_plan_repayment_type);
        repaymentPeriodText = (TextView) findViewById(R.id.repay_plan_repayment_period);
        totalInterestText = (TextView) findViewById(R.id.repay_plan_total_interest);
        interestDiscountText = (TextView) findViewById(R.id.interest_discount);
        planListView = (ListView) findViewById(R.id.payment_plan_list);
        // These lookups must happen before loadRepayPlan, which sets the visibility of notifyText
        // and topTipsLayout.
        topTipsLayout = (LinearLayout) findViewById(R.id.paychange_repay_plan_top_tips);
    }

    @Override
    public String getBankId6() {
        return bankId;
    }

    @Override
    public void showRepayPlanAt(CoinLoanRepayPlanQueryResponse responseData, int page) {
        LogPayChange.logWarn(TAG, "loanRepayPlanQuerySuccess", false);
        if (responseData == null) {
            return;
        }

        // Without a plan, nothing is posted, so the header is not filled and no success event is
        // reported.
        if (responseData.getRepaymentPlan() == null) {
            return;
        }

        capitalAmount = responseData.getRepaymentPlan().getRepayCapitalAmount();
        repayInterestAmount = responseData.getRepaymentPlan().getRepayInterestAmount();
        repayPeriod = responseData.getRepaymentPlan().getRepayPeroid();
        // Replaces the list the adapter was built with; handleQueryResult passes the new list
        // through setPlans.
        planDetails = responseData.getRepaymentPlan().getRepayPlanDetails();
        interestAmount = responseData.getRepaymentPlan().getRepayInterestAmount();

        // Without promotion info, preferAmount keeps its earlier value, which is null on the first
        // load.
        if (responseData.getRepaymentPlan().getPromotionInfo() != null) {
            preferAmount = responseData.getRepaymentPlan().getPromotionInfo().getPreferAmount();
        }

        Message msg = Message.obtain();
        msg.what = MSG_PLAN_QUERY_SUCCESS;
        handler.sendMessage(msg);
        PayChangeBiReportUtil.reportOpenBi(this, TAG, bankId, "success",
                "action_paychange_loanrepay_repay_plan_query");
    }

    @Override
    public void showRepayPlan(CoinLoanRepayPlanQueryResponse queryAppResponse) {
        LogPayChange.logWarn(TAG, "loanRepayPlanQueryFail", false);
        // The progress dialog is closed on the UI thread because it is a view operation.
        this.runOnUiThread(() -> hideProgress());
        PayChangeBiReportUtil
                .reportOpenBi(this, TAG, bankId,
                        "fail", "action_paychange_loanrepay_repay_plan_query");
    }

    /**
     * Wraps the inherited cancelProgress so the failure callback can call it from its lambda.
     */
    public final void hideProgress() {
        cancelProgress();
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogPayChange.logWarn(TAG, "onCreate:", false);
        setContentView(R.layout.loan_repay_plan_query);
        showHead(R.string.paychange_loan_detail_plan);
        // initView must come before loadRepayPlan, which uses the bound views.
        initView();
        loadRepayPlan();
    }
}
