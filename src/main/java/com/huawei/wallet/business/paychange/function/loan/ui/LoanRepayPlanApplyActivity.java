/*
 * Lists the user's loans that can still be repaid. onCreate binds the views, shows a progress
 * dialog and starts a loan query through LoanRepayQueryPresenter. When showLoanQuery receives a
 * response, it stores the system time and the remaining capital, keeps only records whose status
 * is not "2", and posts MSG_QUERY_SUCCESS to LocalHandler, so handleQueryResult fills the list,
 * count and amount on the thread that built the activity. If no record is left, the activity
 * finishes with result 1001 instead. showLoanInfo only closes the dialog and reports a failed
 * event, and a REQUEST_CODE_REPAY result of 10001 or 10002 is passed back to the caller.
 */
package com.huawei.wallet.business.paychange.function.loan.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.business.paychange.base.common.PayChangeBiReportUtil;
import com.huawei.wallet.business.paychange.base.util.BankTextFilterUtil;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.base.util.PaychangeMoneyUtil;
import com.huawei.wallet.business.paychange.base.view.CoinMultiCommonBaseActivity;
import com.huawei.wallet.business.paychange.function.loan.model.LoanRecord;
import com.huawei.wallet.business.paychange.function.loan.presenter.impl.LoanRepayQueryPresenter;
import com.huawei.wallet.business.paychange.function.loan.response.CoinLoanQueryResponse;
import com.huawei.wallet.business.paychange.function.loan.response.CoinRepayQueryResponse;
import com.huawei.wallet.business.paychange.function.loan.ui.adapter.LoanRepayPlanApplyAdapter;
import com.huawei.wallet.business.paychange.function.loan.ui.widget.LoanListView;
import com.huawei.wallet.business.paychange.function.loan.view.LoanRepayQueryViewInterface;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class LoanRepayPlanApplyActivity extends CoinMultiCommonBaseActivity
        implements LoanRepayQueryViewInterface {
    public static final String TAG = "LoanRepayPlanApplyActivity";

    public static final int LOAN_QUERY_TYPE = 1000;

    public static final int MSG_QUERY_SUCCESS = 1001;

    public static final int REQUEST_CODE_REPAY = 3003;

    public LoanListView listView;

    public List<LoanRecord> loanRecords;

    public TextView recordsSizeText;

    public TextView remainAmountText;

    public TextView serviceTipText;

    public String systemTime;

    public String remainAmount;

    public LoanRepayQueryPresenter presenter;


    /**
     * Built in a field initializer, so the handler is bound to the looper of the thread that
     * constructs the activity, and each posted message runs on that thread.
     */
    public final LocalHandler handler = new LocalHandler(this);

    /**
     * A static class holding only a weak reference, so queued messages do not keep a destroyed
     * activity in memory. A message that arrives after the activity was collected is dropped with
     * a debug log.
     */
    public static class LocalHandler extends Handler {
        public final WeakReference<LoanRepayPlanApplyActivity> activityRef;

        public LocalHandler(LoanRepayPlanApplyActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            LoanRepayPlanApplyActivity activity = activityRef.get();
            if (activity == null) {
                LogPayChange.logDebug(TAG, "LoanRepayPlanQueryActivity is null.", false);
                return;
            }
            LoanRepayPlanApplyActivity.dispatchMessage(activity, msg);
        }
    }

    public static void dispatchMessage(LoanRepayPlanApplyActivity activity, Message msg) {
        activity.handleQueryResult(msg);
    }

    // Keeps only the records whose repay status is not "2".
    private void filterRecords(List<LoanRecord> records) {
        // The copy is built first because showLoanQuery passes loanRecords itself, so records and
        // loanRecords are the same list. Clearing before copying would empty both. Example:
        // statuses "1", "2", "1" leave two records.
        List<LoanRecord> list = new ArrayList<>();
        if (records != null && !records.isEmpty()) {
            for (int i = 0; i < records.size(); i++) {
                LoanRecord record = records.get(i);
                if (!record.getRepayStatus().equals("2")) {
                    list.add(record);
                }
            }
        }
        // When the response had no list, nothing is kept, and handleQueryResult then finishes the
        // activity.
        if (loanRecords != null) {
            loanRecords.clear();
            loanRecords.addAll(list);
        }
    }

    private void handleQueryResult(Message msg) {
        if (MSG_QUERY_SUCCESS == msg.what) {
            cancelProgress();

            // An empty list after filtering ends the screen with result code 1001 (the same value
            // as MSG_QUERY_SUCCESS) and never shows the list.
            if (loanRecords == null || loanRecords.isEmpty()) {
                LogPayChange.logWarn(TAG, "record is empty", false);
                setResult(MSG_QUERY_SUCCESS);
                finish();
                return;
            }

            LoanRepayPlanApplyAdapter adapter =
                    new LoanRepayPlanApplyAdapter(loanRecords, this, systemTime, this, bankId);
            listView.setAdapter(adapter);

            // For example, two remaining records put "2" into the paychange_loan_records_size
            // text.
            String loanRecordSize = String.valueOf(loanRecords.size());
            recordsSizeText.setText(getString(R.string.paychange_loan_records_size,
                    loanRecordSize));
            // remainAmount was already converted from cents in showLoanQuery; here it is only
            // grouped into thousands.
            String remainCapitalAmount = PaychangeMoneyUtil.getInstance().formatThousands(remainAmount);
            remainAmountText.setText(remainCapitalAmount);
        }
    }

    private void loadLoanRecords() {
        // Starts with an empty list, so if the response is null the list stays empty instead of
        // null.
        loanRecords = new ArrayList<>();
        showProgress(getResources().getString(R.string.paychange_loadding));
        presenter = new LoanRepayQueryPresenter(this);
        // Queries with type 1000 and empty strings for the other two arguments.
        presenter.queryRepayRecords("", LOAN_QUERY_TYPE, "");
    }

    private void updateServiceTip() {
        // The service tip is filled only when the inherited bankId is set; otherwise the layout's
        // own text stays.
        if (null != bankId) {
            String baseTip = getResources().getString(R.string.paychange_deposit_interest_rate_bottom_service);
            String replacedTip = BankTextFilterUtil.fillShortBankName(getContext(), bankId, baseTip);
            serviceTipText.setText(replacedTip);
        }
    }

    private void initView() {
        listView = (LoanListView) findViewById(R.id.payment_plan_list);
        recordsSizeText = (TextView) findViewById(R.id.paychange_loan_records_size);
        remainAmountText =
                (TextView) findViewById(R.id.paychange_loan_remain_captotal_amount);
        serviceTipText = (TextView) findViewById(R.id.loan_tv_service_by);

        updateServiceTip();
    }

    @Override
    public void showRepayQuery(CoinRepayQueryResponse queryAppResponse) {
        LogPayChange.logWarn(TAG, "repayQuerySuccess", false);
    }

    @Override
    public void showLoanInfo(CoinLoanQueryResponse responseData) {
        LogPayChange.logWarn(TAG, "loanQueryFail", false);

        // Closing the dialog touches views, so it is posted to the UI thread.
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                cancelProgress();
            }
        });
        PayChangeBiReportUtil.reportOpenBi(this, TAG, bankId, "fail",
                "action_paychange_loanrepay_query_debit_info");

    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void showRepayResult(CoinRepayQueryResponse queryResponse) {
        LogPayChange.logWarn(TAG, "repayQueryFail", false);
    }

    @Override
    public void showLoanQuery(CoinLoanQueryResponse loanQueryResponse) {
        LogPayChange.logWarn(TAG, "loanQuerySuccess", false);

        // A null response returns before anything is posted, so handleQueryResult does not run and
        // no success event is reported.
        if (loanQueryResponse == null) {
            return;
        }

        systemTime = loanQueryResponse.getSystemTime();
        loanRecords = loanQueryResponse.getLoanRecords();
        filterRecords(loanRecords);
        // Cents are converted here and formatted later in handleQueryResult.
        remainAmount = PaychangeMoneyUtil.getInstance().centsToYuan(loanQueryResponse.getRemainCapTotalAmount());

        // Display work is not done in this callback; the message hands it to the handler thread.
        Message msg = Message.obtain();
        msg.what = MSG_QUERY_SUCCESS;
        handler.sendMessage(msg);

        PayChangeBiReportUtil.reportOpenBi(getContext(), TAG, bankId, "success",
                "action_paychange_loanrepay_query_debit_info");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogPayChange.logWarn(TAG,
                "onActivityResult requestCode " + requestCode + ", resultCode " + resultCode, false);
        // Only these two result codes for the repay request are forwarded to the caller; any other
        // result leaves this screen open.
        if (requestCode == REQUEST_CODE_REPAY
                && (resultCode == 10001
                || resultCode == 10002)) {
            setResult(resultCode);
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogPayChange.logWarn(TAG, "onCreate:", false);
        setContentView(R.layout.loan_repay_plan_apply);
        showHead(R.string.paychange_loan_repayment_repay);
        initView();
        // initView runs first so every view reference exists before a query result is handled.
        loadLoanRecords();
    }

    @Override
    public String getBankId6() {
        return bankId;
    }

}
