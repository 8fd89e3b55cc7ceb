/*
 * Shows the details of one loan repayment and, below them, the related loan records. onCreate
 * picks the elder or normal layout and sets the title. initView then binds the views and creates a
 * LoanRepayQueryPresenter. fillRepayInfo copies the launch intent's extras into the text views and
 * asks the presenter for records for that loan number. The presenter answers through the
 * LoanRepayQueryViewInterface callbacks: showLoanQuery fills and reveals mLoanList, and
 * showLoanInfo hides it again.
 */
package com.huawei.wallet.business.paychange.function.loan.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.huawei.secure.android.common.intent.SafeBundle;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.base.util.PaychangeDateUtil;
import com.huawei.wallet.business.paychange.base.util.PaychangeMoneyUtil;
import com.huawei.wallet.business.paychange.base.view.CoinMultiCommonBaseActivity;
import com.huawei.wallet.business.paychange.function.loan.model.LoanRecord;
import com.huawei.wallet.business.paychange.function.loan.presenter.impl.LoanRepayQueryPresenter;
import com.huawei.wallet.business.paychange.function.loan.response.CoinLoanQueryResponse;
import com.huawei.wallet.business.paychange.function.loan.response.CoinRepayQueryResponse;
import com.huawei.wallet.business.paychange.function.loan.ui.adapter.LoanDetailListAdapter;
import com.huawei.wallet.business.paychange.function.loan.ui.widget.LoanListView;
import com.huawei.wallet.business.paychange.function.loan.view.LoanRepayQueryViewInterface;
import com.huawei.wallet.util.ElderModeUtil;

import java.util.List;

public class RepayRecordDetailActivity extends CoinMultiCommonBaseActivity implements LoanRepayQueryViewInterface {
    public static final String TAG = "RepayRecordDetailActivity";
    /**
     * Starts GONE in initView and is made visible only by showLoanQuery when a non-empty record
     * list arrives.
     */
    public LoanListView mLoanList;
    public LoanRepayQueryPresenter mPresenter;
    public TextView mStatusText;
    public TextView mTimeText;
    public TextView mTransNoText;
    public TextView mTransTypeText;
    public TextView mLaonNoText;
    public TextView mAmountText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ElderModeUtil.isElderMode() ? R.layout.activity_repay_record_detail_elder : R.layout.activity_repay_record_detail);
        showHead(getResources().getString(R.string.loan_repay_record_detail_title));
        // initView must run before fillRepayInfo, because fillRepayInfo writes to the text views
        // and calls mPresenter, all of which initView assigns; in the other order those fields
        // would still be null.
        initView();
        fillRepayInfo();
    }

    private void initView() {
        this.mTimeText = (TextView) findViewById(R.id.loan_repay_record_detail_time);
        this.mStatusText = (TextView) findViewById(R.id.loan_repay_record_detail_status);
        this.mTransTypeText = (TextView) findViewById(R.id.loan_repay_record_detail_trans_type);
        this.mAmountText = (TextView) findViewById(R.id.loan_repay_record_detail_amount);
        this.mLaonNoText = (TextView) findViewById(R.id.loan_repay_record_detail_no);
        this.mTransNoText = (TextView) findViewById(R.id.loan_repay_record_detail_trans_no);
        // The presenter gets this activity as its view, so its results come back through the show
        // callbacks below.
        this.mPresenter = new LoanRepayQueryPresenter(this);
        this.mLoanList = (LoanListView) findViewById(R.id.loan_repay_record_detail_list);
        this.mLoanList.setVisibility(View.GONE);
    }

    public final void fillRepayInfo() {
        SafeIntent intent = new SafeIntent(getIntent());
        // Without extras nothing is filled and no query is sent, so the screen keeps the layout's
        // default texts and a hidden list.
        if (intent.getExtras() != null) {
            SafeBundle bundle = new SafeBundle(intent.getExtras());
            String amount = bundle.i0("repayAmount");
            // Each field is written only when its extra is non-empty, otherwise the layout's text
            // stays. The amount extra is in cents and is converted to yuan, grouped by thousands
            // and prefixed with the yuan sign.
            if (!TextUtils.isEmpty(amount)) {
                this.mAmountText.setText("¥" + PaychangeMoneyUtil.getInstance().formatThousands(PaychangeMoneyUtil.getInstance().centsToYuan(amount)));
            }
            String transType = bundle.i0("repayType");
            if (!TextUtils.isEmpty(transType)) {
                this.mTransTypeText.setText(transType);
            }
            String loanNo = bundle.i0("loanNo");
            if (!TextUtils.isEmpty(loanNo)) {
                this.mLaonNoText.setText(loanNo);
            }
            String time = bundle.i0("loanTime");
            if (!TextUtils.isEmpty(time)) {
                this.mTimeText.setText(PaychangeDateUtil.getInstance().formatShortDateTime(time));
            }
            String transNo = bundle.i0("repayNo");
            if (!TextUtils.isEmpty(transNo)) {
                this.mTransNoText.setText(transNo);
            }
            // The status is set to the repay-success text whenever extras exist; it is not taken
            // from the extras.
            String statusString = getResources().getString(R.string.paychange_loan_repayment_repay_success);
            this.mStatusText.setText(statusString);
            // Runs even when loanNo is empty or null; the presenter receives it as it is.
            this.mPresenter.queryRepayRecords("", 20, loanNo);
        }
    }

    @Override
    public void showLoanQuery(final CoinLoanQueryResponse loanQueryResponse) {
        // A null or empty record list is only logged, and mLoanList keeps whatever visibility it
        // had.
        if (loanQueryResponse.getLoanRecords() == null || loanQueryResponse.getLoanRecords().isEmpty()) {
            LogPayChange.info(TAG, "loanQuerySuccess but loanRecord is empty", false);
        } else {
            final List<LoanRecord> data = loanQueryResponse.getLoanRecords();
            // View changes must happen on the UI thread; runOnUiThread posts the block there, or
            // runs it at once if the caller is already on it.
            runOnUiThread(new Runnable() {

                @Override // java.lang.Runnable
                public void run() {
                    // The response's systemTime is handed to the adapter, which measures repayment
                    // countdowns and date matches against it.
                    RepayRecordDetailActivity.this.mLoanList.setAdapter(new LoanDetailListAdapter(data, RepayRecordDetailActivity.this, loanQueryResponse.getSystemTime()));
                    RepayRecordDetailActivity.this.mLoanList.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    @Override
    public void showLoanInfo(CoinLoanQueryResponse loanQueryResponse) {
        runOnUiThread(new Runnable() {

            @Override // java.lang.Runnable
            public void run() {
                RepayRecordDetailActivity.this.mLoanList.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public String getBankId6() {
        // Returns the bankId field, which this class uses but does not declare.
        return this.bankId;
    }

    @Override
    public void showRepayQuery(CoinRepayQueryResponse queryResponse) {
    }

    @Override
    public void showRepayResult(CoinRepayQueryResponse queryResponse) {
    }
}
