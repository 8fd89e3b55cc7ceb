/*
 * Shows the user's loan repayment records as a list that loads more pages when pulled from the
 * end, and opens a detail screen for a tapped record. When the view is built, a presenter is
 * created and asked for the first page. The presenter answers through showRepayQuery on success or
 * showRepayResult on failure. Those methods update the shared record list and the paging cursor,
 * then post a message so that handleUiMessage changes the list and error views on the handler's
 * thread. Each pull from the end requests the next page from nextBeginIndex until a short page or
 * an empty cursor ends paging.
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
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.business.paychange.base.common.PayChangeAccountManage;
import com.huawei.wallet.business.paychange.base.common.PayChangeBiReportUtil;
import com.huawei.wallet.business.paychange.base.util.GlideUtils;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.function.loan.model.RepayRecord;
import com.huawei.wallet.business.paychange.function.loan.presenter.impl.LoanRepayQueryPresenter;
import com.huawei.wallet.business.paychange.function.loan.response.CoinLoanQueryResponse;
import com.huawei.wallet.business.paychange.function.loan.response.CoinRepayQueryResponse;
import com.huawei.wallet.business.paychange.function.loan.ui.RepayRecordDetailActivity;
import com.huawei.wallet.business.paychange.function.loan.ui.adapter.RePayRecordAdapter;
import com.huawei.wallet.business.paychange.function.loan.view.LoanRepayQueryViewInterface;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class RepayRecordFragment extends Fragment implements LoanRepayQueryViewInterface, PullToRefreshListView.PullToRefreshListener {
    private static final String TAG = "RepayRecordFragment";
    private ImageView noLoanImage;
    private LoanRepayQueryPresenter presenter;
    private RelativeLayout errorLayout;
    private MyUiHandler uiHandler = null;
    private PullToRefreshListView listView = null;
    private RePayRecordAdapter adapter;
    /**
     * Starts as the same list object the adapter is built with; showRepayQuery may replace the
     * reference, so the adapter is handed the current list again through setRecords on each
     * successful load.
     */
    private List<RepayRecord> repayRecords = new ArrayList();
    /**
     * Paging cursor from the last response; while it is empty, the next response is treated as a
     * first page and no further page is requested.
     */
    private String nextBeginIndex = "";
    /**
     * Set when a page brings fewer than 10 records, which ends paging on the next pull.
     */
    private boolean isLastPage = false;

    /**
     * Holds the fragment only weakly so a pending message does not keep it alive; if the fragment
     * has been collected, the message is logged and dropped.
     */
    static class MyUiHandler extends Handler {
        private final WeakReference<RepayRecordFragment> fragmentRef;

        public MyUiHandler(RepayRecordFragment fragment) {
            this.fragmentRef = new WeakReference(fragment);
        }

        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            RepayRecordFragment fragment = this.fragmentRef.get();
            if (fragment == null) {
                LogPayChange.error(RepayRecordFragment.TAG, "RepayRecordFragment is null.", false);
            } else {
                fragment.handleUiMessage(msg);
            }
        }
    }

    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    public void onCreate(@Nullable Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        // Created here, before onCreateView issues the first query, so that responses always find
        // a handler to post to.
        this.uiHandler = new MyUiHandler(this);
    }

    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.loan_record_fragment, container, false);
        this.listView = (PullToRefreshListView) view.findViewById(R.id.paychange_loan_detail_list);
        this.errorLayout = (RelativeLayout) view.findViewById(R.id.paychange_loan_error_layout);
        this.noLoanImage = (ImageView) view.findViewById(R.id.finance_loan_no);
        initListView();
        return view;
    }

    private void initListView() {
        this.presenter = new LoanRepayQueryPresenter(this);
        // Only loading more from the bottom is enabled; onPullFromStart just logs.
        this.listView.setMode(PullToRefreshListView.Mode.PULL_FROM_END);
        this.listView.setPullToRefreshListener(this);
        this.adapter = new RePayRecordAdapter(getActivity(), this.repayRecords);
        this.listView.setAdapter(this.adapter);
        if (BaseActionBarUtil.getDarkTheme(getActivity())) {
            GlideUtils.tintImageView(this.noLoanImage, -1);
        }
        // The first query starts from an empty index and passes 12, where later pages pass 10.
        this.presenter.queryRepayDetail("", 12, "");
        this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Rows are read one-based against repayRecords at index position - 1, so position
                // 1 opens record 0 and position size opens the last record.
                if (position <= RepayRecordFragment.this.repayRecords.size()) {
                    Bundle repayRecordFragmentBundle = new Bundle();
                    String repayAmont = RepayRecordFragment.this.repayRecords.get(position - 1).getRepayAmount();
                    String repayType = RepayRecordFragment.this.repayRecords.get(position - 1).getRepayType();
                    String loanNo = RepayRecordFragment.this.repayRecords.get(position - 1).getLoanNo();
                    String loanTime = RepayRecordFragment.this.repayRecords.get(position - 1).getRepayTime();
                    String repayNo = RepayRecordFragment.this.repayRecords.get(position - 1).getRepayNo();
                    repayRecordFragmentBundle.putString("repayAmount", repayAmont);
                    // Repay type codes "1", "2" and "3" are replaced by their localized labels,
                    // for example "2" becomes the type2 string; any other value, including empty,
                    // is passed to the detail screen unchanged.
                    if (TextUtils.isEmpty(RepayRecordFragment.this.repayRecords.get(position - 1).getRepayType()) || !"1".equals(RepayRecordFragment.this.repayRecords.get(position - 1).getRepayType())) {
                        if (!TextUtils.isEmpty(RepayRecordFragment.this.repayRecords.get(position - 1).getRepayType()) && "2".equals(RepayRecordFragment.this.repayRecords.get(position - 1).getRepayType())) {
                            repayType = RepayRecordFragment.this.getResources().getString(R.string.paychange_repay_record_type2_new);
                        } else if (TextUtils.isEmpty(RepayRecordFragment.this.repayRecords.get(position - 1).getRepayType()) || !"3".equals(RepayRecordFragment.this.repayRecords.get(position - 1).getRepayType())) {
                            LogPayChange.info(RepayRecordFragment.TAG, "do nothing", false);
                        } else {
                            repayType = RepayRecordFragment.this.getResources().getString(R.string.paychange_repay_record_type3_new);
                        }
                    } else {
                        repayType = RepayRecordFragment.this.getResources().getString(R.string.paychange_repay_record_type1_new);
                    }
                    repayRecordFragmentBundle.putString("repayType", repayType);
                    repayRecordFragmentBundle.putString("loanNo", loanNo);
                    repayRecordFragmentBundle.putString("loanTime", loanTime);
                    repayRecordFragmentBundle.putString("repayNo", repayNo);
                    // The detail screen receives five string extras: repayAmount, repayType,
                    // loanNo, loanTime and repayNo.
                    SafeIntent intent = new SafeIntent(new Intent());
                    intent.putExtras(repayRecordFragmentBundle);
                    intent.setClass(RepayRecordFragment.this.getActivity(), RepayRecordDetailActivity.class);
                    SafeStartActivityUtil.startActivity(RepayRecordFragment.this.getActivity(), intent);
                }
            }
        });
    }

    public void onPullFromStart() {
        LogPayChange.info(TAG, "--onPullFromStart--", false);
    }

    public void onPullFromEnd() {
        // With no cursor or after a short page, the pending pull is completed and further pulls
        // are disabled instead of sending another request.
        if (TextUtils.isEmpty(this.nextBeginIndex) || this.isLastPage) {
            this.listView.onPullFromEndComplete(true);
            this.listView.setPullFromEndDisable();
        } else {
            // Later pages are requested from the stored cursor with 10 as the count argument.
            this.presenter.queryRepayDetail(this.nextBeginIndex, 10, "");
        }
        LogPayChange.info(TAG, "--onPullFromEnd-- ,nextBeginIndex = " + this.nextBeginIndex, false);
    }

    public void showRepayQuery(CoinRepayQueryResponse response) {
        List<RepayRecord> repayRecordsFromNet = response.getRepayRecords();
        if (repayRecordsFromNet != null) {
            // For example, a page of 7 records sets isLastPage, so the next pull disables loading.
            this.isLastPage = repayRecordsFromNet.size() < 10;
            // A first page (empty list or empty cursor) replaces the list; later pages are
            // appended, so a page of 10 after a first page of 12 gives 22 records.
            if (this.repayRecords.isEmpty() || TextUtils.isEmpty(this.nextBeginIndex)) {
                this.repayRecords = repayRecordsFromNet;
            } else {
                this.repayRecords.addAll(repayRecordsFromNet);
            }
            // The cursor is updated only after the replace-or-append check, so that check still
            // sees the cursor that requested this page.
            this.nextBeginIndex = response.getNextBeginIndex();
            this.uiHandler.sendEmptyMessage(1);
        } else {
            this.uiHandler.sendEmptyMessage(2);
        }
        // The success report is sent even when the response carried no record list.
        PayChangeBiReportUtil.reportOpenBi(getContext(), "RepayRecordFragment", PayChangeAccountManage.getInstance().getAccountBankId(), "success", "action_paychange_loanrepay_query_debit_info");
    }

    /**
     * Failure path: message 2 keeps any records already shown, or shows the error layout when
     * there are none, and a "fail" report is sent.
     */
    public void showRepayResult(CoinRepayQueryResponse response) {
        this.uiHandler.sendEmptyMessage(2);
        PayChangeBiReportUtil.reportOpenBi(getContext(), "RepayRecordFragment", PayChangeAccountManage.getInstance().getAccountBankId(), "fail", "action_paychange_loanrepay_query_debit_info");
    }

    /**
     * Message 1 means records arrived, 2 means a failed or empty response, and 3 disables pulling;
     * all view changes are made here rather than in the presenter callbacks.
     */
    private void handleUiMessage(Message message) {
        switch (message.what) {
            case 1:
                // A successful response with no records is shown as the error layout with the list
                // hidden.
                if (this.adapter == null || this.repayRecords.isEmpty()) {
                    showErrorLayout();
                    this.listView.setVisibility(View.GONE);
                    return;
                }
                this.adapter.setRecords(this.repayRecords);
                this.listView.setVisibility(View.VISIBLE);
                hideErrorLayout();
                // Mode is set again and the pull is completed so the list can be pulled for the
                // next page.
                this.listView.setMode(PullToRefreshListView.Mode.PULL_FROM_END);
                this.listView.onPullFromEndComplete(true);
                return;
            case 2:
                // On failure, records loaded earlier stay on screen and only the pull indicator is
                // closed.
                if (this.repayRecords.isEmpty()) {
                    showErrorLayout();
                    this.listView.setVisibility(View.GONE);
                    return;
                }
                this.listView.onPullFromEndComplete(true);
                return;
            case 3:
                this.listView.setPullFromEndDisable();
                return;
            default:
                LogPayChange.info(TAG, "handlerMsg default.", false);
                return;
        }
    }

    public void showLoanQuery(CoinLoanQueryResponse response) {
    }

    public void showLoanInfo(CoinLoanQueryResponse response) {
    }

    /**
     * errorLayout is null until onCreateView has run, so the visibility helpers skip it then.
     */
    private void showErrorLayout() {
        if (this.errorLayout != null) {
            this.errorLayout.setVisibility(View.VISIBLE);
        }
    }

    private void hideErrorLayout() {
        if (this.errorLayout != null) {
            this.errorLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Gives the view interface the bank ID of the current account from the shared account manager.
     */
    @Override
    public String getBankId6() {
        return PayChangeAccountManage.getInstance().getAccountBankId();
    }
}
