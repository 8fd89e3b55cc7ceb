/*
 * Shows the paged repayment history of one loan, identified by the loan number and bank in the
 * launch intent. initView asks LoanRepayQueryPresenter for the first 12 entries. The
 * showRepayQuery callback (reported as success) stores the records and cursor, and showRepayResult
 * (reported as fail) only ends the load. Each posts a message to MyUiHandler, whose handlerMsg
 * switches between the list and the error layout. Pulling from the end requests 10 more from
 * nextBeginIndex until the cursor is empty or a short page arrives, and tapping an entry opens
 * RepayRecordDetailActivity with that entry's fields.
 */
package com.huawei.wallet.business.paychange.function.loan.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.oto.ui.widget.PullToRefreshListView;
import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.business.paychange.base.common.PayChangeBiReportUtil;
import com.huawei.wallet.business.paychange.base.util.GlideUtils;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.function.loan.model.RepayRecord;
import com.huawei.wallet.business.paychange.function.loan.presenter.impl.LoanRepayQueryPresenter;
import com.huawei.wallet.business.paychange.function.loan.response.CoinLoanQueryResponse;
import com.huawei.wallet.business.paychange.function.loan.response.CoinRepayQueryResponse;
import com.huawei.wallet.business.paychange.function.loan.ui.adapter.RePayRecordAdapter;
import com.huawei.wallet.business.paychange.function.loan.view.LoanRepayQueryViewInterface;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class RepayHistoryRecordActivity extends BaseActivity implements LoanRepayQueryViewInterface, PullToRefreshListView.PullToRefreshListener {

    /**
     * initData reads the loan number under this same key, written as a literal, and defaults it to
     * an empty string.
     */
    public static final String EXTRA_LOAN_NO = "loan_repay_loanNo";
    /**
     * handlerMsg switches on the literal values 1, 2 and 3 that these constants hold.
     */
    public static final int MSG_LOAD_EMPTY = 2;
    public static final int MSG_LOAD_SUCCESS = 1;
    public static final int MSG_NO_MORE = 3;
    public static final String TAG = "RepayHistoryRecordActivity";
    /**
     * Created in initView over the initial empty records list. On message 1, handlerMsg hands it
     * the current list, because showRepayQuery may have replaced that list.
     */
    public RePayRecordAdapter adapter;
    public String bankId;
    public LinearLayout errorLayout;
    public ImageView noLoanImage;
    public LoanRepayQueryPresenter presenter;

    /**
     * Created in initData, before initView sends the first query, so the callbacks always have a
     * handler to post to.
     */
    public MyUiHandler uiHandler = null;

    /**
     * The weak reference lets a destroyed activity be collected while messages are pending; such
     * messages are only logged.
     */
    public class MyUiHandler extends Handler {
        public final WeakReference<RepayHistoryRecordActivity> activityRef;

        public MyUiHandler(RepayHistoryRecordActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            RepayHistoryRecordActivity activity = this.activityRef.get();
            if (activity == null) {
                LogPayChange.logDebug(RepayHistoryRecordActivity.TAG, "RepayRecordFragment is null.", false);
            } else {
                activity.handlerMsg(msg);
            }
        }
    }

    public PullToRefreshListView listView = null;
    public List<RepayRecord> records = new ArrayList<>();
    /**
     * Paging cursor from the last non-null response; while it is empty, onPullFromEnd requests
     * nothing.
     */
    public String nextBeginIndex = "";
    public String loanNo = "";
    /**
     * True when the last non-null page held fewer than 10 entries.
     */
    public boolean noMoreData = false;

    private void handlerMsg(Message msg) {
        switch (msg.what) {
            case 1:
                cancelProgress();
                // A non-null but empty first page leaves records empty, so the error layout shows
                // here.
                if (this.adapter == null || this.records.isEmpty()) {
                    showErrorLayout();
                    this.listView.setVisibility(View.GONE);
                    return;
                }
                this.adapter.setRecords(this.records);
                this.listView.setVisibility(View.VISIBLE);
                hideErrorLayout();
                // Pull from the end is set again only while more pages may exist.
                if (!this.noMoreData) {
                    this.listView.setMode(PullToRefreshListView.Mode.PULL_FROM_END);
                }
                this.listView.onLoadMoreComplete(true);
                return;
            // Null list or failed query: the error layout shows only when nothing has been loaded
            // yet; otherwise the pending load is completed.
            case 2:
                cancelProgress();
                if (this.records.isEmpty()) {
                    showErrorLayout();
                    this.listView.setVisibility(View.GONE);
                    return;
                }
                this.listView.onLoadMoreComplete(true);
                return;
            case 3:
                cancelProgress();
                this.listView.setPullFromEndDisable();
                return;
            default:
                LogPayChange.logWarn(TAG, "handlerMsg default.", false);
                return;
        }
    }


    /**
     * With no extras, loanNo stays empty and bankId stays null; a missing "bankId" extra also
     * leaves bankId null.
     */
    private void initData() {
        Bundle extras = new SafeIntent(getIntent()).getExtras();
        if (extras != null) {
            this.loanNo = extras.getString("loan_repay_loanNo", "");
            this.bankId = extras.getString("bankId");
        }
        this.uiHandler = new MyUiHandler(this);
    }

    private void initView() {
        this.listView = (PullToRefreshListView) findViewById(R.id.paychange_loan_detail_list);
        this.errorLayout = (LinearLayout) findViewById(R.id.paychange_loan_error_layout);
        this.noLoanImage = (ImageView) findViewById(R.id.finance_loan_no);
        this.presenter = new LoanRepayQueryPresenter(this);
        this.listView.setMode(PullToRefreshListView.Mode.PULL_FROM_END);
        this.listView.setPullToRefreshListener(this);
        this.adapter = new RePayRecordAdapter(this, this.records);
        this.listView.setAdapter(this.adapter);
        if (BaseActionBarUtil.isDarkMode(this)) {
            GlideUtils.tintImageView(this.noLoanImage, -1);
        }
        // First request: empty cursor, 12 entries, for this loan number.
        this.presenter.queryRepayDetail("", 12, this.loanNo);
        showProgress(getResources().getString(R.string.paychange_loadding));
        this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @HAInstrumented
            public void onItemClick(AdapterView<?> adp, View view, int position, long id) {
                // Positions run one ahead of records indices, so position 1 is records[0]; a
                // position past the list opens nothing.
                if (position > RepayHistoryRecordActivity.this.records.size()) {
                    ViewClickInstrumentation.clickOnListView(adp, view, position);
                    return;
                }
                Bundle bundle = new Bundle();
                String repayAmount = RepayHistoryRecordActivity.this.records.get(position - 1).getRepayAmount();
                String repayType = RepayHistoryRecordActivity.this.records.get(position - 1).getRepayType();
                bundle.putString("repayAmount", repayAmount);
                // Repay type codes "1", "2" and "3" are replaced by localized labels; any other
                // value, including null, is passed on unchanged.
                if (!TextUtils.isEmpty(RepayHistoryRecordActivity.this.records.get(position - 1).getRepayType())
                        && "1".equals(RepayHistoryRecordActivity.this.records.get(position - 1).getRepayType())) {
                    repayType = RepayHistoryRecordActivity.this.getResources().getString(R.string.paychange_repay_record_type1_new);
                } else if (!TextUtils.isEmpty(RepayHistoryRecordActivity.this.records.get(position - 1).getRepayType())
                        && "2".equals(RepayHistoryRecordActivity.this.records.get(position - 1).getRepayType())) {
                    repayType = RepayHistoryRecordActivity.this.getResources().getString(R.string.paychange_repay_record_type2_new);
                } else if (!TextUtils.isEmpty(RepayHistoryRecordActivity.this.records.get(position - 1).getRepayType())
                        && "3".equals(RepayHistoryRecordActivity.this.records.get(position - 1).getRepayType())) {
                    repayType = RepayHistoryRecordActivity.this.getResources().getString(R.string.paychange_repay_record_type3_new);
                } else {
                    LogPayChange.logWarn(RepayHistoryRecordActivity.TAG, "do nothing", false);
                }
                String loanNo2 = RepayHistoryRecordActivity.this.records.get(position - 1).getLoanNo();
                String repayTime = RepayHistoryRecordActivity.this.records.get(position - 1).getRepayTime();
                String repayNo = RepayHistoryRecordActivity.this.records.get(position - 1).getRepayNo();
                bundle.putString("repayType", repayType);
                bundle.putString("loanNo", loanNo2);
                // The repay time is sent under the key "loanTime".
                bundle.putString("loanTime", repayTime);
                bundle.putString("repayNo", repayNo);
                bundle.putString("bankId", RepayHistoryRecordActivity.this.bankId);
                Intent intent = new SafeIntent(new Intent());
                intent.putExtras(bundle);
                intent.setClass(RepayHistoryRecordActivity.this, RepayRecordDetailActivity.class);
                // Started without a result, so this screen does not react when the detail page
                // closes.
                SafeStartActivityUtil.startActivityPlain(RepayHistoryRecordActivity.this, intent);
                ViewClickInstrumentation.clickOnListView(adp, view, position);
            }
        });
    }


    private void hideErrorLayout() {
        View view = this.errorLayout;
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    private void showErrorLayout() {
        View view = this.errorLayout;
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showRepayQuery(CoinRepayQueryResponse response) {
        List<RepayRecord> recordsParam = response.getRepayRecords();
        if (recordsParam != null) {
            // The threshold is 10 even for the first request of 12: a first page of 8 sets
            // noMoreData, and one of 12 does not.
            this.noMoreData = recordsParam.size() < 10;
            // The first page becomes the list itself; later pages are appended to it.
            if (this.records.isEmpty()) {
                this.records = recordsParam;
            } else {
                this.records.addAll(recordsParam);
            }
            this.nextBeginIndex = response.getNextBeginIndex();
            this.uiHandler.sendEmptyMessage(1);
        } else {
            this.uiHandler.sendEmptyMessage(2);
        }
        PayChangeBiReportUtil.reportOpenBi(getContext(), TAG, this.bankId, "success", "action_paychange_loanrepay_query_debit_info");
    }

    @Override
    public void showLoanInfo(CoinLoanQueryResponse response) {
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void showRepayResult(CoinRepayQueryResponse response) {
        // Ends the pending load through message 2 and reports the query as "fail".
        this.uiHandler.sendEmptyMessage(2);
        PayChangeBiReportUtil.reportOpenBi(getContext(), TAG, this.bankId, "fail", "action_paychange_loanrepay_query_debit_info");
    }

    @Override
    public void showLoanQuery(CoinLoanQueryResponse response) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_repay_history_record);
        showHead(R.string.paychange_loan_record_history);
        initData();
        initView();
        // Applies padding to the root view once the layout has been set.
        UiUtil.applyCurrentPadding(findViewById(R.id.root));
    }

    @Override
    public void onPullFromStart() {
        LogPayChange.logWarn(TAG, "--onPullFromStart--", false);
    }

    @Override
    public void onPullFromEnd() {
        // Paging stops when there is no cursor or the last page was short. The load is completed
        // and pulling from the end is turned off.
        if (TextUtils.isEmpty(this.nextBeginIndex) || this.noMoreData) {
            this.listView.onLoadMoreComplete(true);
            this.listView.setPullFromEndDisable();
        } else {
            // Next page: 10 entries from the current cursor for the same loan number.
            this.presenter.queryRepayDetail(this.nextBeginIndex, 10, this.loanNo);
        }
        LogPayChange.logWarn(TAG, "--onPullFromEnd-- ,nextBeginIndex = " + this.nextBeginIndex, false);
    }

    @Override
    public String getBankId6() {
        return this.bankId;
    }
}
