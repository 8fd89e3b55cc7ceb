/*
 * Shows a paged list of loan records for the bank passed in the launch intent, fetching pages
 * through LoanRepayQueryPresenter into a PullToRefreshListView. Two view callbacks handle the
 * query results. showLoanQuery is reported as success, and showLoanInfo is reported as fail. Each
 * updates records and nextBeginIndex as needed, then posts a message to MyUiHandler, whose
 * handlerMsg switches between the list and the error layout. Pulling from the end asks for the
 * next page until the cursor is empty or noMoreData is set. A PAYCHANGE_LOAN_RECORDS_REFLESH event
 * clears the cursor and reloads from the start, and tapping a record opens LoanDetailActivity for
 * a result.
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
import com.huawei.pay.ui.baseactivity.BasePayActivity;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.business.paychange.base.common.PayChangeBiReportUtil;
import com.huawei.wallet.business.paychange.base.util.GlideUtils;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.function.loan.common.LoanUtil;
import com.huawei.wallet.business.paychange.function.loan.model.LoanRecord;
import com.huawei.wallet.business.paychange.function.loan.presenter.impl.LoanRepayQueryPresenter;
import com.huawei.wallet.business.paychange.function.loan.response.CoinLoanQueryResponse;
import com.huawei.wallet.business.paychange.function.loan.response.CoinRepayQueryResponse;
import com.huawei.wallet.business.paychange.function.loan.ui.adapter.LoanRecordListAdapter;
import com.huawei.wallet.business.paychange.function.loan.view.LoanRepayQueryViewInterface;
import com.huawei.wallet.business.paychange.function.util.PayChangeMessageEvent;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LoanRepayRecordActivity extends BasePayActivity implements LoanRepayQueryViewInterface, PullToRefreshListView.PullToRefreshListener {
    public static final String EMPTY_STRING = "";
    /**
     * handlerMsg switches on the literal values 1, 2 and 3 that these constants hold. 1 shows the
     * loaded records, 2 ends a load that added nothing, and 3 turns off pulling from the end.
     */
    public static final int MSG_LOAD_EMPTY = 2;
    public static final int MSG_LOAD_SUCCESS = 1;
    public static final int MSG_NO_MORE = 3;
    public static final int PAGE_SIZE_INITIAL = 12;
    public static final int PAGE_SIZE_MORE = 10;
    /**
     * Request code for LoanDetailActivity; onActivityResult acts only on this code.
     */
    public static final int REQUEST_CODE_DETAIL = 2001;
    public static final String TAG = "LoanRepayRecordActivity";
    /**
     * Read from the "bankId" intent extra and null when that extra is absent; it goes to the
     * adapter, the detail bundle and every BI report.
     */
    public String bankId;
    public LinearLayout errorLayout;

    public ImageView noLoanImage;
    public LoanRecordListAdapter recordAdapter;
    public LoanRepayQueryPresenter presenter;
    /**
     * Starts at the initial page size of 12 and drops to 10 after the first successful load.
     * showLoanQuery compares the unfiltered page length against this value.
     */
    public int pageSize = 12;

    /**
     * Records shown in the list, already stripped of status "4". showLoanQuery replaces this list
     * on a first page or a refresh and appends to it on later pages.
     */
    public List<LoanRecord> records = new ArrayList<>();

    /**
     * Created in initView, so its messages are handled on the main thread; the query callbacks
     * post to it rather than changing views themselves.
     */
    public MyUiHandler uiHandler = null;

    /**
     * Paging cursor taken from the last response. While it is empty, showLoanQuery replaces
     * records instead of appending, and onPullFromEnd requests nothing.
     */
    public String nextBeginIndex = "";

    /**
     * Holds the activity only weakly, so a pending message does not keep a destroyed activity
     * reachable; once the activity is collected the message is only logged.
     */
    public class MyUiHandler extends Handler {
        public final WeakReference<LoanRepayRecordActivity> activityRef;

        public MyUiHandler(LoanRepayRecordActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            LoanRepayRecordActivity activity = this.activityRef.get();
            if (activity == null) {
                LogPayChange.logDebug(LoanRepayRecordActivity.TAG, "RepayRecordFragment is null.", false);
            } else {
                activity.handlerMsg(msg);
            }
        }
    }

    /**
     * Set when the raw page in a response is shorter than pageSize; onPullFromEnd then stops
     * requesting pages.
     */
    public boolean noMoreData = false;

    public PullToRefreshListView listView = null;

    private void handlerMsg(Message msg) {
        switch (msg.what) {
            case 1:
                // After the first successful load, later pages are compared against 10.
                pageSize = PAGE_SIZE_MORE;
                cancelProgress();
                // With no adapter or no records, the error layout replaces the list.
                if (this.recordAdapter == null || records.isEmpty()) {
                    showErrorLayout();
                    listView.setVisibility(View.GONE);
                    return;
                }
                recordAdapter.setRecords(records);
                listView.setVisibility(View.VISIBLE);
                hideErrorLayout();
                // Keeps the list in pull-from-end mode so the next page can be requested.
                listView.setMode(PullToRefreshListView.Mode.PULL_FROM_END);
                listView.onLoadMoreComplete(true);
                return;
            // Nothing new to show: the error layout appears only when no records exist at all;
            // otherwise the shown records stay and the pending load is completed.
            case 2:
                cancelProgress();
                if (records.isEmpty()) {
                    showErrorLayout();
                    listView.setVisibility(View.GONE);
                    return;
                }
                listView.onLoadMoreComplete(true);
                return;
            case 3:
                listView.setPullFromEndDisable();
                return;
            default:
                LogPayChange.logWarn(TAG, "handlerMsg default.", false);
                return;
        }
    }


    private void initData() {
        this.bankId = new SafeIntent(getIntent()).getStringExtra("bankId");
    }

    private void initView() {
        this.uiHandler = new MyUiHandler(this);
        this.listView = (PullToRefreshListView) findViewById(R.id.paychange_loan_detail_list);
        this.errorLayout = (LinearLayout) findViewById(R.id.paychange_loan_error_layout);
        this.noLoanImage = (ImageView) findViewById(R.id.finance_loan_no);
        this.listView.setMode(PullToRefreshListView.Mode.PULL_FROM_END);
        this.listView.setPullToRefreshListener(this);
        if (BaseActionBarUtil.isDarkMode(this)) {
            GlideUtils.tintImageView(this.noLoanImage, -1);
        }
        this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @HAInstrumented
            public void onItemClick(AdapterView<?> adp, View view, int posi, long id) {
                // List positions run one ahead of records indices, so position 1 maps to
                // records[0]. A position past records.size() opens nothing but is still passed to
                // ViewClickInstrumentation.
                if (posi > LoanRepayRecordActivity.this.records.size()) {
                    ViewClickInstrumentation.clickOnListView(adp, view, posi);
                    return;
                }
                String strRepayStatus = LoanRepayRecordActivity.this.records.get(posi - 1).getRepayStatus();
                LogPayChange.logWarn(LoanRepayRecordActivity.TAG, "loan repayStatus is:" + strRepayStatus, false);
                // Records with status "4" open no detail page.
                if ("4".equals(strRepayStatus)) {
                    ViewClickInstrumentation.clickOnListView(adp, view, posi);
                    return;
                }
                Intent intent = new SafeIntent(new Intent());
                intent.setClass(LoanRepayRecordActivity.this, LoanDetailActivity.class);
                intent.putExtras(LoanUtil.buildRepayDetailBundle(LoanRepayRecordActivity.this, LoanRepayRecordActivity.this.records.get(posi - 1), LoanRepayRecordActivity.this.bankId));
                // Started for a result so that onActivityResult can react when the detail page
                // closes with 10001.
                SafeStartActivityUtil.startActivityForResultPlain(LoanRepayRecordActivity.this, intent, LoanRepayRecordActivity.REQUEST_CODE_DETAIL);
                ViewClickInstrumentation.clickOnListView(adp, view, posi);
            }
        });
        // handlerMsg cancels this progress dialog on message 1 or 2.
        showProgress(getResources().getString(R.string.paychange_loadding));
        this.presenter = new LoanRepayQueryPresenter(this);
        // First page: empty cursor and the initial page size of 12.
        this.presenter.queryRepayRecords("", pageSize, "");
    }

    // Keeps only the records whose repay status is not "4".
    public final List<LoanRecord> filterRecords(CoinLoanQueryResponse response) {
        List<LoanRecord> outRecord = response.getLoanRecords();
        List<LoanRecord> recordsParam = new ArrayList<>();
        // A null list in the response yields a new empty list, so callers never receive null.
        if (outRecord != null) {
            for (int i = 0; i < outRecord.size(); i++) {
                if (!TextUtils.equals("4", outRecord.get(i).getRepayStatus())) {
                    recordsParam.add(outRecord.get(i));
                }
            }
            return recordsParam;
        }
        return new ArrayList<>();
    }


    /**
     * errorLayout stays null until initView runs, and both helpers skip the change in that case.
     */
    public final void hideErrorLayout() {
        View view = this.errorLayout;
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    public final void showErrorLayout() {
        View view = this.errorLayout;
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showRepayQuery(CoinRepayQueryResponse response) {
    }

    @Override
    public void showLoanInfo(CoinLoanQueryResponse response) {
        // Ends the pending load through message 2 and reports the query as "fail"; records already
        // shown stay visible.
        this.uiHandler.sendEmptyMessage(2);
        PayChangeBiReportUtil.reportOpenBi(getContext(), TAG, this.bankId, "fail", "action_paychange_loanrepay_query_repayment_info");
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void showRepayResult(CoinRepayQueryResponse response) {
    }

    @Override
    public void showLoanQuery(CoinLoanQueryResponse response) {
        List<LoanRecord> outRecord = filterRecords(response);
        // Example: a first page of 12 raw records with 2 of status "4" shows 10 records.
        // noMoreData stays false because 12 is not below 12, so pulling continues. A later page of
        // 7 raw records against pageSize 10 sets noMoreData.
        if (!outRecord.isEmpty()) {
            // The count is taken before filtering, so records with status "4" do not stop paging.
            this.noMoreData = response.getLoanRecords().size() < this.pageSize;
            // An empty list or an empty cursor marks a first page or a refresh, so the page
            // replaces the list; otherwise it is appended.
            if (this.records.isEmpty() || TextUtils.isEmpty(this.nextBeginIndex)) {
                this.records = outRecord;
            } else {
                this.records.addAll(outRecord);
            }
            this.nextBeginIndex = response.getNextBeginIndex();
            // The new adapter over records is built on the UI thread and queued before message 1,
            // so handlerMsg finds recordAdapter set.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    LoanRepayRecordActivity loanRepayRecordActivity = LoanRepayRecordActivity.this;
                    loanRepayRecordActivity.recordAdapter = new LoanRecordListAdapter(loanRepayRecordActivity, loanRepayRecordActivity.records, LoanRepayRecordActivity.this.bankId);
                    LoanRepayRecordActivity.this.listView.setAdapter(LoanRepayRecordActivity.this.recordAdapter);
                }
            });
            this.uiHandler.sendEmptyMessage(1);
        } else {
            // A page that is empty after filtering still advances the cursor when records are
            // already shown, so the next pull asks for the following page. With no records, the
            // cursor keeps its value.
            if (!this.records.isEmpty()) {
                this.nextBeginIndex = response.getNextBeginIndex();
            }
            this.uiHandler.sendEmptyMessage(2);
        }
        PayChangeBiReportUtil.reportOpenBi(getContext(), TAG, this.bankId, "success", "action_paychange_loanrepay_query_repayment_info");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogPayChange.logWarn(TAG, "onActivityResult requestCode " + requestCode + ", resultCode " + resultCode, false);
        // A detail page that closes with 10001 passes that code on to this activity's caller and
        // closes this list too.
        if (requestCode == REQUEST_CODE_DETAIL && resultCode == 10001) {
            setResult(resultCode);
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loan_record);
        showHead(R.string.paychange_loan_repay_record_title);
        initData();
        initView();
        // Registered after initView, so a refresh event always finds the presenter set; onDestroy
        // unregisters it.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * POSTING mode runs this on the thread that posted the event.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onMessageEvent(PayChangeMessageEvent event) {
        if (!TextUtils.isEmpty(event.getEventType())) {
            LogPayChange.logWarn(TAG, "get the eventbus message is" + event.getEventType(), false);
            if (TextUtils.equals(event.getEventType(), "PAYCHANGE_LOAN_RECORDS_REFLESH")) {
                // Clearing the cursor makes the next showLoanQuery replace records instead of
                // appending.
                this.nextBeginIndex = "";
                this.presenter.queryRepayRecords("", 12, "");
            }
        }
    }

    @Override
    public void onPullFromStart() {
    }

    @Override
    public void onPullFromEnd() {
        // Paging stops when there is no cursor or the last raw page was short. The load is
        // completed and pulling from the end is turned off.
        if (TextUtils.isEmpty(this.nextBeginIndex) || this.noMoreData) {
            this.listView.onLoadMoreComplete(true);
            this.listView.setPullFromEndDisable();
        } else {
            this.presenter.queryRepayRecords(this.nextBeginIndex, 10, "");
        }
        LogPayChange.logWarn(TAG, "--onPullFromEnd-- ,nextBeginIndex = " + this.nextBeginIndex, false);
    }

    /**
     * Exposes bankId through LoanRepayQueryViewInterface.
     */
    @Override
    public String getBankId6() {
        return this.bankId;
    }
}
