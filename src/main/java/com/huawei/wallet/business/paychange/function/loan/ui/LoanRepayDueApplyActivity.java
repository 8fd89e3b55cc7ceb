/*
 * Runs an overdue-loan repayment: it queries the overdue plan, shows the overdue breakdown, and
 * after the pay password check sends one repay request per overdue loan. initData starts the query
 * through one presenter; its success callback stores the amounts and a loanNo-to-amount map and
 * posts message 1001 so LocalHandler fills the views on the main thread. The repay button leads to
 * the password prompt, whose success callback fans the requests out through the second presenter.
 * Each success or failure callback adds to finishedCount, and once it reaches loanCount message
 * 1002 opens either the failure page or the result activity.
 */
package com.huawei.wallet.business.paychange.function.loan.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.pay.server.payapi.iface.verifypwdorquiz.VerifyPwdOrQuizResponse;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.wallet.business.financialcommon.api.token.common.ClientPassInfo;
import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.business.paychange.base.common.MultiPayChangeAccountManage;
import com.huawei.wallet.business.paychange.base.common.MultiResultInfo;
import com.huawei.wallet.business.paychange.base.common.PayChangeBiReportUtil;
import com.huawei.wallet.business.paychange.base.common.PayChangeConstant;
import com.huawei.wallet.business.paychange.base.util.BankTextFilterUtil;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.base.util.PayChangeCommonUtil;
import com.huawei.wallet.business.paychange.base.util.PaychangeMoneyUtil;
import com.huawei.wallet.business.paychange.base.view.CoinMultiCommonBaseActivity;
import com.huawei.wallet.business.paychange.function.account.card.response.QueryPayChangeCardResponse;
import com.huawei.wallet.business.paychange.function.loan.model.NextRepayDetails;
import com.huawei.wallet.business.paychange.function.loan.model.RepayRecord;
import com.huawei.wallet.business.paychange.function.loan.presenter.impl.LoanRepayApplyPresenter;
import com.huawei.wallet.business.paychange.function.loan.presenter.impl.LoanRepayNextplanQueryPresenter;
import com.huawei.wallet.business.paychange.function.loan.response.CoinLoanRepayApplyResponse;
import com.huawei.wallet.business.paychange.function.loan.response.CoinLoanRepayNextplanQueryResponse;
import com.huawei.wallet.business.paychange.function.loan.view.LoanRepayApplyViewInterface;
import com.huawei.wallet.business.paychange.function.loan.view.LoanRepayNextplanQueryViewInterface;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.SecureKeyboardUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LoanRepayDueApplyActivity extends CoinMultiCommonBaseActivity implements LoanRepayNextplanQueryViewInterface, LoanRepayApplyViewInterface, View.OnClickListener {
    public static final String EXTRA_LOAN_NO_LIST = "loan_repay_loanNo";
    public static final String EXTRA_REPAY_AMOUNT = "loan_repay_amount";
    public static final String TAG = "LoanRepayDueApplyActivity";
    public static final int MSG_NEXTPLAN_QUERY_SUCCESS = 1001;
    public static final int MSG_REPAY_FINISHED = 1002;
    public static final String REPAY_TYPE_OVERDUE = "3";
    /**
     * Created while the activity is constructed on the main thread, so it is bound to the main
     * looper; every view update driven by presenter callbacks goes through it.
     */
    public final LocalHandler localHandler = new LocalHandler(this);
    public List<RepayRecord> failedRecords;
    public String errorMessage;
    public String errorCode;
    public String causeMessage;
    public List<NextRepayDetails> overDueDetails;
    /**
     * Filled from the query response as loanNo to next repay amount, and read when each repay
     * request is sent.
     */
    public Map<String, String> repayAmountByLoanNo;
    public ArrayList<String> loanNos;
    public HwButton repayButton;
    public TextView repayValueText;
    public TextView overdueTotalText;
    public TextView overdueIntPenText;
    public TextView overdueComIntText;
    public TextView overdueCapitalText;
    public TextView overdueInterestText;
    public TextView serviceText;

    public LoanRepayNextplanQueryPresenter nextplanPresenter;
    public LoanRepayApplyPresenter applyPresenter;
    /**
     * Callbacks received in the current repay batch; compared with loanCount, the number of
     * overdue loans from the query, to tell when every request has answered.
     */
    public int finishedCount;
    public int loanCount;
    public String overdueTotalAmount;
    public String overdueCapitalAmount;
    public String overdueInterestAmount;
    public String overdueIntPenAmount;
    public String overdueComIntAmount;
    /**
     * Total repay amount from the intent, passed through centsToYuan wherever it is displayed or
     * handed on.
     */
    public String repayAmount;
    public List<RepayRecord> successRecords;

    /**
     * Runs on the main thread through LocalHandler. For 1001 it shows the overdue amounts stored
     * by showNextPlan, each converted through centsToYuan and formatYenAmount. For 1002 it closes
     * the progress dialog and branches on the batch outcome: a single failure sends the user to
     * the shared failure page with the stored error details, even if other loans in the batch were
     * repaid.
     */
    private void handleLocalMessage(Message msg) {
        if (1001 == msg.what) {
            this.overdueTotalText.setText(getString(R.string.paychange_loan_repayment_overdue_total, new Object[]{PaychangeMoneyUtil.getInstance().formatYenAmount(PaychangeMoneyUtil.getInstance().centsToYuan(this.overdueTotalAmount))}));
            this.overdueIntPenText.setText(PaychangeMoneyUtil.getInstance().formatYenAmount(PaychangeMoneyUtil.getInstance().centsToYuan(this.overdueIntPenAmount)));
            this.overdueComIntText.setText(PaychangeMoneyUtil.getInstance().formatYenAmount(PaychangeMoneyUtil.getInstance().centsToYuan(this.overdueComIntAmount)));
            this.overdueCapitalText.setText(PaychangeMoneyUtil.getInstance().formatYenAmount(PaychangeMoneyUtil.getInstance().centsToYuan(this.overdueCapitalAmount)));
            this.overdueInterestText.setText(PaychangeMoneyUtil.getInstance().formatYenAmount(PaychangeMoneyUtil.getInstance().centsToYuan(this.overdueInterestAmount)));
        } else if (1002 == msg.what) {
            cancelProgress();
            if (this.failedRecords.size() > 0) {
                MultiResultInfo multiResultInfo = new MultiResultInfo(false, getString(R.string.paychange_loan_repayment_repay), getString(R.string.paychange_loan_repayment_repay_fail), this.errorMessage, this.errorCode, this.causeMessage, "", getBankId6());
                PayChangeCommonUtil.startMultiResultPage(this, multiResultInfo);
                return;
            }
            String repayAmountShow = PaychangeMoneyUtil.getInstance().centsToYuan(this.repayAmount);
            SafeIntent repayIntent = new SafeIntent(new Intent());
            Bundle extras = new Bundle();
            // putParcelableArrayList needs an ArrayList, hence the copy; a batch is sent only when
            // loanCount is above zero, and showNextPlan sets that only together with a non-empty
            // overDueDetails.
            extras.putParcelableArrayList("loan_repay_loaninfo", new ArrayList(this.overDueDetails));
            // The result activity receives the amount already converted, not the raw intent value.
            extras.putString("loan_repay_amount", repayAmountShow);
            extras.putString("bankId", this.bankId);
            repayIntent.putExtras(extras);
            repayIntent.setClass(this, LoanRepayDueApplyResultActivity.class);
            SafeStartActivityUtil.startActivityPlain(this, repayIntent);
        } else {
            LogPayChange.logWarn(TAG, "other handlerMesg", false);
        }
    }

    /**
     * Leaves the layout's own text in place when no bankId is set.
     */
    private void initServiceText() {
        if (this.bankId != null) {
            this.serviceText.setText(BankTextFilterUtil.fillShortBankName(getContext(), this.bankId, getResources().getString(R.string.paychange_deposit_interest_rate_bottom_service)));
        }
    }

    /**
     * The next-plan query starts before initView binds the views; this works because the views are
     * touched only when message 1001 is handled, which on the busy main thread cannot happen until
     * onCreate returns. The progress dialog stays up until one of the query callbacks cancels it.
     */
    private void initData() {
        Bundle bundleIntent = new SafeIntent(getIntent()).getExtras();
        if (bundleIntent != null) {
            this.loanNos = bundleIntent.getStringArrayList(EXTRA_LOAN_NO_LIST);
            this.repayAmount = bundleIntent.getString("loan_repay_amount");
        }
        this.nextplanPresenter = new LoanRepayNextplanQueryPresenter(this);
        this.applyPresenter = new LoanRepayApplyPresenter(this);
        this.finishedCount = 0;
        this.nextplanPresenter.queryRepayNextplan();
        showProgress(getResources().getString(R.string.paychange_loadding));
        this.successRecords = new ArrayList();
        this.failedRecords = new ArrayList();
    }

    private void initView() {
        this.overdueTotalText = findViewById(R.id.paychange_loan_repayment_overdue_total_amount);
        this.overdueIntPenText = findViewById(R.id.loan_repayment_overdue_intpen_amount);
        this.overdueComIntText = findViewById(R.id.loan_repayment_overdue_comint_amount);
        this.overdueCapitalText = findViewById(R.id.loan_repayment_overdue_capital_amount);
        this.overdueInterestText = findViewById(R.id.loan_repayment_overdue_interest_amount);
        this.repayButton = findViewById(R.id.loan_repayment_apply_bt);
        this.repayButton.setOnClickListener(this);
        this.repayValueText = findViewById(R.id.loan_repay_value);
        this.repayValueText.setEnabled(false);
        this.repayValueText.setText(PaychangeMoneyUtil.getInstance().formatThousands(PaychangeMoneyUtil.getInstance().centsToYuan(this.repayAmount)));
        // Until the query answers, the total line shows the intent's repay amount; message 1001
        // later replaces it with the queried overdue total using a different string resource.
        this.overdueTotalText.setText(getString(R.string.paychange_loan_repayment_overdue_total_new) + PaychangeMoneyUtil.getInstance().formatYenAmount(PaychangeMoneyUtil.getInstance().centsToYuan(this.repayAmount)));
        this.serviceText = (TextView) findViewById(R.id.loan_tv_service_by);
        initServiceText();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SecureKeyboardUtil.setSecureMode(this);
        LogPayChange.logWarn(TAG, "onCreate:", false);
        setContentView(R.layout.loan_repayment_overdue_apply);
        showHead(R.string.paychange_loan_repayment_overdue_pay);
        initData();
        initView();
    }

    /**
     * Query success path. Progress is closed through runOnUiThread, which works whichever thread
     * the presenter calls back on, and the stored amounts reach the views only through message
     * 1001. A null response leaves loanCount at zero, so a later repay click sends nothing. Each
     * amount missing from the response is stored as "0" so the formatters never get an empty
     * value.
     */
    @Override
    public void showNextPlan(CoinLoanRepayNextplanQueryResponse response) {
        LogPayChange.logWarn(TAG, "loanRepayNextplanQuerySuccess", false);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LoanRepayDueApplyActivity.this.cancelProgress();
            }
        });
        if (response == null) {
            return;
        }
        this.overDueDetails = response.getOverDueDetails();
        if (!(this.overDueDetails == null || this.overDueDetails.isEmpty())) {
            this.loanCount = this.overDueDetails.size();
            // A duplicate loanNo keeps only the later detail's amount in the map, while loanCount
            // still counts both entries.
            this.repayAmountByLoanNo = new HashMap(this.loanCount);
            for (int i = 0; i < this.loanCount; i++) {
                this.repayAmountByLoanNo.put(this.overDueDetails.get(i).getLoanNo(), this.overDueDetails.get(i).getNextRepayAmount());
            }
        }
        this.overdueTotalAmount = TextUtils.isEmpty(response.getOverDueTotalAmount()) ? "0" : response.getOverDueTotalAmount();
        this.overdueCapitalAmount = TextUtils.isEmpty(response.getOverDueCapitalAmount()) ? "0" : response.getOverDueCapitalAmount();
        this.overdueInterestAmount = TextUtils.isEmpty(response.getOverDueInterestAmount()) ? "0" : response.getOverDueInterestAmount();
        this.overdueIntPenAmount = TextUtils.isEmpty(response.getOverDueIntPenAmount()) ? "0" : response.getOverDueIntPenAmount();
        this.overdueComIntAmount = TextUtils.isEmpty(response.getOverDueComIntAmount()) ? "0" : response.getOverDueComIntAmount();
        Message msg = Message.obtain();
        msg.what = 1001;
        this.localHandler.sendMessage(msg);
        PayChangeBiReportUtil.reportOpenBi(this, TAG, this.bankId, "success", "action_paychange_loanrepay_next_repay_plan_query");
    }

    /**
     * Query failure path: it only closes the progress dialog and reports the failure, leaving the
     * amounts unset and loanCount at zero.
     */
    @Override
    public void showNextPlanDetail(CoinLoanRepayNextplanQueryResponse response) {
        LogPayChange.logWarn(TAG, "loanRepayNextplanQueryFail", false);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LoanRepayDueApplyActivity.this.cancelProgress();
            }
        });
        PayChangeBiReportUtil.reportOpenBi(this, TAG, this.bankId, "fail", "action_paychange_loanrepay_next_repay_plan_query");
    }

    @Override
    public void showCardInfo(QueryPayChangeCardResponse response) {
        LogPayChange.logWarn(TAG, "loanQueryBindCardFail", false);
    }

    @Override
    public void showCardList(QueryPayChangeCardResponse response) {
        LogPayChange.logWarn(TAG, "loanQueryBindCardSuccess", false);
    }

    @Override
    public Context getContext() {
        return this;
    }

    /**
     * A result for request code 11001 closes this screen as well; the super call still runs
     * afterwards.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 11001) {
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Failure callback for one repay request. It counts the request and adds a placeholder record
     * so failedRecords is non-empty, which makes message 1002 choose the failure page. The error
     * fields are overwritten by each failing request, so the page shows the details written last.
     * Example: three loans, two successes and then this failure take finishedCount to 3 and post
     * 1002.
     */
    @Override
    public void showRepayApplyResult(CoinLoanRepayApplyResponse response) {
        LogPayChange.logWarn(TAG, "loanRepayApplyFail", false);
        this.finishedCount++;
        this.failedRecords.add(new RepayRecord());
        if (this.finishedCount == this.loanCount) {
            Message msg = Message.obtain();
            msg.what = 1002;
            this.localHandler.sendMessage(msg);
        }
        this.errorMessage = response.getErrorCodeMsg(null);
        this.causeMessage = response.getCauseCodeMsg("");
        this.errorCode = response.getErrorCode();
        PayChangeBiReportUtil.reportOpenBi(this, TAG, this.bankId, "fail", "action_paychange_loanrepay_next_repay_apply");
    }

    /**
     * Success callback for one repay request; a null response is ignored and not counted toward
     * finishedCount.
     */
    @Override
    public void showRepayApplyDetail(CoinLoanRepayApplyResponse response) {
        LogPayChange.logWarn(TAG, "loanRepayApplySuccess", false);
        if (response == null) {
            return;
        }
        this.finishedCount++;
        this.successRecords.add(response.getRepayRecord());
        if (this.finishedCount == this.loanCount) {
            Message msg = Message.obtain();
            msg.what = 1002;
            this.localHandler.sendMessage(msg);
        }
        PayChangeBiReportUtil.reportOpenBi(this, TAG, this.bankId, "success", "action_paychange_loanrepay_next_repay_apply");
    }

    /**
     * Starts the repay batch once the pay password is verified. finishedCount is reset so a second
     * batch is counted from zero; with no overdue loans nothing is sent and no progress is shown.
     * Each request uses repay type "3" and looks up its amount by loanNo in repayAmountByLoanNo,
     * so loanNos from the intent must hold at least loanCount entries, in any order, matching the
     * queried details; a loanNo absent from the map is sent with a null amount.
     */
    @Override
    public void onPayPassVerifySuccess(String userId, int payPwdType) {
        LogPayChange.logWarn(TAG, "repay verify success.", false);
        ClientPassInfo clientPassInfo = ClientPassInfo.generateClientPassInfo(PayChangeConstant.FINGER_TYPE_MAP_READONLY.get(payPwdType), userId);
        this.finishedCount = 0;
        if (this.loanCount == 0) {
            LogPayChange.logWarn(TAG, "no overdue loan to repay", false);
            return;
        }
        showProgress(getResources().getString(R.string.paychange_loan_repay_loading_progress));
        for (int i = 0; i < this.loanCount; i++) {
            this.applyPresenter.applyRepay(clientPassInfo, this.loanNos.get(i), "3", this.repayAmountByLoanNo.get(this.loanNos.get(i)));
        }
    }

    @Override
    public void onPayPassVerifyFail(String failCode, VerifyPwdOrQuizResponse pwdVerifyResponse) {
        LogPayChange.logWarn(TAG, "the errorcode is " + failCode, false);
    }

    /**
     * Builds the custom view for the password prompt, showing the repay amount and the account
     * balance for bankId, both through centsToYuan; it is handed on through the inherited
     * pwdCustomerView field.
     */
    @Override
    public void setPwdCustomerView() {
        String strRepayAmount = PaychangeMoneyUtil.getInstance().formatYenAmount(PaychangeMoneyUtil.getInstance().centsToYuan(this.repayAmount));
        View view = LayoutInflater.from(this).inflate(R.layout.paychange_pwd_tradevalue_bank, null);
        TextView tradeValue = (TextView) view.findViewById(R.id.paychange_pwd_tradeValue);
        TextView bankCardNameAndNum = (TextView) view.findViewById(R.id.paychange_pwd_bankcard_name_and_num);
        tradeValue.setText(strRepayAmount);
        bankCardNameAndNum.setText(getString(R.string.paychange_bank_account_choose_balance, new Object[]{PaychangeMoneyUtil.getInstance().centsToYuan(MultiPayChangeAccountManage.getInstance().getAccountBalance(this.bankId))}));
        this.pwdCustomerView = view;
    }

    @Override
    public String getBankId6() {
        return this.bankId;
    }

    /**
     * Without a network connection the password prompt is not shown, so no repay batch can start.
     */
    @Override
    @HAInstrumented
    public void onClick(View v) {
        LogPayChange.logWarn(TAG, "onClick:", false);
        if (v.getId() == R.id.loan_repayment_apply_bt) {
            if (!this.networkConnected) {
                showNetworkFailDialog();
            } else {
                LogPayChange.logWarn(TAG, "click repay amount", false);
                showPayPassPrompt();
            }
        }
        ViewClickInstrumentation.clickOnView(v);
    }

    /**
     * Holds the activity weakly so a queued message does not keep a closed activity alive; when
     * the activity has been collected, the message is logged and dropped.
     */
    public static class LocalHandler extends Handler {
        public final WeakReference<LoanRepayDueApplyActivity> activityRef;

        public LocalHandler(LoanRepayDueApplyActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            LoanRepayDueApplyActivity activity = this.activityRef.get();
            if (activity == null) {
                LogPayChange.logDebug(LoanRepayDueApplyActivity.TAG, "LoanRepayPlanQueryActivity is null.", false);
            } else {
                activity.handleLocalMessage(msg);
            }
        }
    }
}
