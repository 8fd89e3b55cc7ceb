/*
 * Shows the user's loan records as a paged list, loading more when pulled from the bottom.
 * LoanRepayQueryPresenter runs each query and answers through showLoanQuery or showLoanInfo. These
 * update the page state in loanRecords, nextBeginIndex and isLastPage, then post a message that
 * MyUiHandler passes to handleUiMessage to redraw the screen. The first page and any refresh event
 * ask for 12 records from an empty cursor; later pages ask for 10 from the cursor the server
 * returned. Tapping a record opens LoanDetailActivity with its fields in a bundle.
 */
package com.huawei.wallet.business.paychange.function.loan.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.huawei.oto.ui.widget.PullToRefreshListView;
import com.huawei.pay.ui.baseactivity.BasePayActivity;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.business.paychange.base.common.PayChangeAccountManage;
import com.huawei.wallet.business.paychange.base.common.PayChangeBiReportUtil;
import com.huawei.wallet.business.paychange.base.util.GlideUtils;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.base.util.PaychangeMoneyUtil;
import com.huawei.wallet.business.paychange.function.loan.common.LoanUtil;
import com.huawei.wallet.business.paychange.function.loan.model.LoanRecord;
import com.huawei.wallet.business.paychange.function.loan.presenter.impl.LoanRepayQueryPresenter;
import com.huawei.wallet.business.paychange.function.loan.response.CoinLoanQueryResponse;
import com.huawei.wallet.business.paychange.function.loan.response.CoinRepayQueryResponse;
import com.huawei.wallet.business.paychange.function.loan.ui.LoanDetailActivity;
import com.huawei.wallet.business.paychange.function.loan.ui.adapter.LoanRecordAdapter;
import com.huawei.wallet.business.paychange.function.loan.view.LoanRepayQueryViewInterface;
import com.huawei.wallet.business.paychange.function.util.PayChangeMessageEvent;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LoanRecordFragment extends Fragment implements LoanRepayQueryViewInterface,
        PullToRefreshListView.PullToRefreshListener {
    private LoanRepayQueryPresenter presenter;

    /**
     * Created in onCreate; it receives what 1 for data loaded, 2 for a failed or empty load, and 3
     * to turn off loading more.
     */
    private MyUiHandler uiHandler = null;

    private PullToRefreshListView listView = null;

    private ImageView noLoanImage;

    private RelativeLayout errorLayout;

    private LoanRecordAdapter adapter = null;

    /**
     * Starts as the list given to the adapter; the first page or a refresh replaces it with the
     * server's list, and later pages are appended.
     */
    private List<LoanRecord> loanRecords = new ArrayList<>();

    /**
     * Server cursor for the next page; empty means the next result is treated as a first page and
     * the bottom pull is turned off.
     */
    private String nextBeginIndex = "";

    /**
     * True once a page comes back with fewer than 10 records.
     */
    private boolean isLastPage = false;

    private BasePayActivity payActivity = null;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must be a BasePayActivity or this cast throws; it is used for the
        // progress dialog and for starting the detail screen.
        payActivity = (BasePayActivity) activity;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        uiHandler = new MyUiHandler(this);
        // Registered here and unregistered in onDestroy, so refresh events reach the fragment for
        // its whole lifetime, even while it has no view.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.loan_record_fragment, container, false);
        listView = view.findViewById(R.id.paychange_loan_detail_list);
        errorLayout = view.findViewById(R.id.paychange_loan_error_layout);
        noLoanImage = view.findViewById(R.id.finance_loan_no);
        // Must run after the views are looked up, because initView sets up listView and sends the
        // first query.
        initView();
        return view;
    }

    private void initView() {
        presenter = new LoanRepayQueryPresenter(this);
        // Only pulling at the bottom is enabled, which loads the next page; pulling from the top
        // only logs.
        listView.setMode(PullToRefreshListView.Mode.PULL_FROM_END);
        listView.setPullToRefreshListener(this);
        adapter = new LoanRecordAdapter(getActivity(), loanRecords);
        listView.setAdapter(adapter);
        if (BaseActionBarUtil.getDarkTheme(getActivity())) {
            GlideUtils.tintImageView(noLoanImage, -1);
        }
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // List positions are one above record indexes, so position p shows
                // loanRecords[p-1]; positions past the last record are ignored.
                if (position > loanRecords.size()) {
                    return;
                }
                String repayStatus = loanRecords.get(position - 1).getRepayStatus();
                LogPayChange.info("RepayRecordFragment", "loan repayStatus is:" + repayStatus, false);
                // Status "4" records do not open the detail screen, in line with the adapter
                // showing only their start date.
                if ("4".equals(repayStatus)) {
                    return;
                }
                SafeIntent safeIntent = new SafeIntent(new Intent());
                safeIntent.setClass(getActivity(), LoanDetailActivity.class);
                Bundle bundle = new Bundle();
                String loanUsage = loanRecords.get(position - 1).getLoanUsage();
                putLoanUsage(bundle, loanUsage);
                String repayType = loanRecords.get(position - 1).getRepaymentMethod();
                if (!TextUtils.isEmpty(repayType)) {
                    bundle.putString("mLoanRepayType", repayType);
                }
                String loanAmount = loanRecords.get(position - 1).getLoanAmount();
                // Sent in yuan, unlike the list row, which formats with thousands separators.
                bundle.putString("mLoanAmount",
                        PaychangeMoneyUtil.getInstance().centsToYuan(loanAmount));
                // Sent as "start-end" after normalizing both dates, the same form the list row
                // shows.
                bundle.putString("mLoanTime", LoanUtil.normalizeDate(loanRecords.get(position - 1)
                        .getRepayStartDate()) + "-" + LoanUtil.normalizeDate(loanRecords.get(position - 1)
                        .getRepayEndDate()));
                bundle.putString("mLoanRepayAmount", loanRecords.get(position - 1).getRepayPeroid());
                bundle.putString("mLoanRepayDay", loanRecords.get(position - 1).getRepaymentDay());
                bundle.putString("mLoanRepayAccount",
                        PayChangeAccountManage.getInstance().getAccountBankNum());
                bundle.putString("mLoanNo", loanRecords.get(position - 1).getLoanNo());
                // Daily and annual rate are sent as one string, joined by a comma.
                bundle.putString("mLoanRate",
                        loanRecords.get(position - 1).getDailyRate() + "," + loanRecords.get(position - 1)
                                .getAnnualRate());
                bundle.putString("mRepayStatus", loanRecords.get(position - 1).getRepayStatus());
                bundle.putString("mToPayAmount", loanRecords.get(position - 1).getRemainCapAmount());
                bundle.putBoolean("AssessRepay",
                        isRepayStartNotToday(loanRecords.get(position - 1).getRepayStartDate()));
                bundle.putString("mContractUrl", loanRecords.get(position - 1).getLoanContractUrl());
                bundle.putString("mIsUploadUsage", loanRecords.get(position - 1).getIsUploadUsage());
                safeIntent.putExtras(bundle);
                // Request code 2001; the result is delivered to the host activity and not to this
                // fragment.
                SafeStartActivityUtil.startActivityForResult(payActivity, safeIntent, 2001);
            }
        });
        // The progress dialog is closed when handleUiMessage handles message 1 or 2.
        payActivity.showProgress(getResources().getString(R.string.paychange_loadding));
        // First page: empty cursor and 12 records.
        presenter.queryRepayRecords("", 12, "");
    }

    /**
     * Returns true when the repayment start date is not today, and also when it is null.
     */
    private boolean isRepayStartNotToday(String repayStartTime) {
        if (repayStartTime == null) {
            return true;
        }
        String formatRepayStartTime = LoanUtil.normalizeDate(repayStartTime);

        // Today is formatted as yyyy-MM-dd with Locale.US so the digits are ASCII, then passed
        // through the same normalizeDate as the start date so the two strings can be compared
        // directly.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        Date nowDate = new Date();
        String nowTime = df.format(nowDate);
        String formatNowTime = LoanUtil.normalizeDate(nowTime);
        if (TextUtils.equals(formatRepayStartTime, formatNowTime)) {
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void onPullFromStart() {
        LogPayChange.info("RepayRecordFragment", "--onPullFromStart--", false);
    }

    @Override
    public void onPullFromEnd() {
        // With no cursor or after a short page, the pull is finished and turned off instead of
        // sending a query; otherwise the next 10 records from the cursor are requested.
        if (TextUtils.isEmpty(nextBeginIndex) || isLastPage) {
            listView.onPullFromEndComplete(true);
            listView.setPullFromEndDisable();
        } else {
            presenter.queryRepayRecords(nextBeginIndex, 10, "");
        }
        LogPayChange.info("RepayRecordFragment", "--onPullFromEnd-- ,nextBeginIndex = " + nextBeginIndex, false);
    }

    @Override
    public void showLoanQuery(CoinLoanQueryResponse coinLoanQueryResponse) {
        // A null list counts as a failure, while an empty list still goes down the success path,
        // where handleUiMessage shows the error layout.
        List<LoanRecord> recordList = coinLoanQueryResponse.getLoanRecords();
        if (recordList != null) {
            // Example: the first page returns 12, so it is not the last; a later page returns 7,
            // so it is the last and the next pull turns loading off.
            isLastPage = recordList.size() < 10;
            // An empty cursor marks a first page or a refresh, so the list is replaced rather than
            // appended; the new reference reaches the adapter through refreshData in
            // handleUiMessage.
            if (loanRecords.isEmpty() || TextUtils.isEmpty(nextBeginIndex)) {
                loanRecords = recordList;
            } else {
                loanRecords.addAll(recordList);
            }
            nextBeginIndex = coinLoanQueryResponse.getNextBeginIndex();
            uiHandler.sendEmptyMessage(1);
        } else {
            uiHandler.sendEmptyMessage(2);
        }
        // A success report is sent whenever this callback runs, including when the list is null.
        PayChangeBiReportUtil.reportOpenBi(getContext(), "RepayRecordFragment",
                PayChangeAccountManage.getInstance().getAccountBankId(), "success",
                "action_paychange_loanrepay_query_repayment_info");
    }

    /**
     * Failure callback: it leaves the current records in place, lets the handler show the error
     * only if none are loaded, and reports "fail".
     */
    @Override
    public void showLoanInfo(CoinLoanQueryResponse coinLoanQueryResponse) {
        uiHandler.sendEmptyMessage(2);
        PayChangeBiReportUtil.reportOpenBi(getContext(), "RepayRecordFragment",
                PayChangeAccountManage.getInstance().getAccountBankId(), "fail",
                "action_paychange_loanrepay_query_repayment_info");
    }

    @Override
    public void showRepayQuery(CoinRepayQueryResponse arg0) {
        // do nothing
    }

    @Override
    public void showRepayResult(CoinRepayQueryResponse arg0) {
        // do nothing
    }

    /**
     * Only usage codes "1", "2", "3", "5", "6" and "7" add mLoanUsage; any other code, empty or
     * null leaves the key out. The checks cannot overlap, so at most one is put.
     */
    private void putLoanUsage(Bundle bundle, String loanUsageByServer) {
        if (!TextUtils.isEmpty(loanUsageByServer) && "1".equals(loanUsageByServer)) {
            bundle.putString("mLoanUsage",
                    getResources().getString(R.string.paychange_loan_repayment_payment_recePurposes_1));
        }
        if (!TextUtils.isEmpty(loanUsageByServer) && "2".equals(loanUsageByServer)) {
            bundle.putString("mLoanUsage",
                    getResources().getString(R.string.paychange_loan_repayment_payment_recePurposes_2));
        }
        if (!TextUtils.isEmpty(loanUsageByServer) && "3".equals(loanUsageByServer)) {
            bundle.putString("mLoanUsage",
                    getResources().getString(R.string.paychange_loan_repayment_payment_recePurposes_3));
        }
        if (!TextUtils.isEmpty(loanUsageByServer) && "5".equals(loanUsageByServer)) {
            bundle.putString("mLoanUsage",
                    getResources().getString(R.string.paychange_loan_repayment_payment_recePurposes_5));
        }
        if (!TextUtils.isEmpty(loanUsageByServer) && "6".equals(loanUsageByServer)) {
            bundle.putString("mLoanUsage",
                    getResources().getString(R.string.paychange_loan_repayment_payment_recePurposes_6));
        }
        if (!TextUtils.isEmpty(loanUsageByServer) && "7".equals(loanUsageByServer)) {
            bundle.putString("mLoanUsage",
                    getResources().getString(R.string.paychange_loan_repayment_payment_recePurposes_7));
        }
    }

    /**
     * POSTING runs this on the thread that posted the event, so the query is started from that
     * thread.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onMessageEvent(PayChangeMessageEvent event) {
        if (!TextUtils.isEmpty(event.getEventType())) {
            LogPayChange.info("RepayRecordFragment", "get the eventbus message is" + event.getEventType(), false);
            if (TextUtils.equals(event.getEventType(), "PAYCHANGE_LOAN_RECORDS_REFLESH")) {
                // Clearing the cursor makes the next showLoanQuery replace the list instead of
                // appending to it.
                nextBeginIndex = "";
                presenter.queryRepayRecords(nextBeginIndex, 12, "");
            }
        }
    }

    private void handleUiMessage(Message msg) {
        switch (msg.what) {
            case 1:
                payActivity.cancelProgress();
                // Even with records loaded, the adapter gets the current list, since showLoanQuery
                // may have replaced the reference.
                if (adapter == null || loanRecords.isEmpty()) {
                    showErrorLayout();
                    listView.setVisibility(View.GONE);
                } else {
                    adapter.refreshData(loanRecords);
                    listView.setVisibility(View.VISIBLE);
                    hideErrorLayout();
                    // The mode is set again and the pending pull finished so that the bottom pull
                    // works again after a page loads.
                    listView.setMode(PullToRefreshListView.Mode.PULL_FROM_END);
                    listView.onPullFromEndComplete(true);
                }
                break;
            case 2:
                payActivity.cancelProgress();
                // On failure the pull spinner is stopped, and records already shown stay visible;
                // the error layout appears only when none are loaded.
                listView.onPullFromEndComplete(true);
                if (loanRecords.isEmpty()) {
                    showErrorLayout();
                    listView.setVisibility(View.GONE);
                }
                break;
            case 3:
                listView.setPullFromEndDisable();
                break;
            default:
                LogPayChange.info("RepayRecordFragment", "handlerMsg default.", false);
        }
    }

    /**
     * errorLayout may be null if the layout lacks that view, so it is checked before use.
     */
    private void showErrorLayout() {
        if (errorLayout != null) {
            errorLayout.setVisibility(View.VISIBLE);
        }
    }

    private void hideErrorLayout() {
        if (errorLayout != null) {
            errorLayout.setVisibility(View.GONE);
        }
    }


    /**
     * Built in onCreate on the main thread, so its messages run on the main looper. It holds the
     * fragment only weakly and drops messages once the fragment is collected.
     */
    class MyUiHandler extends Handler {
        private final WeakReference<LoanRecordFragment> fragmentRef;

        public MyUiHandler(LoanRecordFragment arg) {
            fragmentRef = new WeakReference<>(arg);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            final LoanRecordFragment recordFragment = fragmentRef.get();
            if (recordFragment == null) {
                LogPayChange.error("RepayRecordFragment", "RepayRecordFragment is null.", false);
                return;
            }
            handleUiMessage(msg);
        }
    }

    @Override
    public String getBankId6() {
        return PayChangeAccountManage.getInstance().getAccountBankId();
    }
}
