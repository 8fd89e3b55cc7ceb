/*
 * Shows the paged bill list of fund type "9" for the bankId from the fragment arguments. It uses
 * the same presenter, adapter and message flow as FinanceInOutFragment but has no row click
 * handling and no progress dialog. initData clears billList and requests the first page.
 * showBillList, onDetailError and showDetailLoading post codes 1 to 3 to MyUiHandler, and
 * processMessage updates the list, the error layout and the footer on the handler's looper.
 * Pulling from the end asks for the page after the last bill's nextBeginIndex.
 */
package com.huawei.wallet.business.paychange.function.finance.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.huawei.hianalytics.visual.autocollect.instrument.FragmentInstrumentation;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.oto.ui.widget.PullToRefreshListView;
import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.business.paychange.base.common.MultiPayChangeAccountManage;
import com.huawei.wallet.business.paychange.base.util.GlideUtils;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.function.finance.presenter.IFinanceDetailListPresenter;
import com.huawei.wallet.business.paychange.function.finance.presenter.impl.FinanceDetailListPresenterImpl;
import com.huawei.wallet.business.paychange.function.finance.reponse.BillInfo;
import com.huawei.wallet.business.paychange.function.finance.ui.IFinanceContractView;
import com.huawei.wallet.business.paychange.function.finance.ui.adapter.FinanceDetailAdapter;
import com.huawei.wallet.util.BaseActionBarUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class FinanceIncomeFragment extends Fragment implements IFinanceContractView.IFinanceDetailView, PullToRefreshListView.PullToRefreshListener {
    /**
     * Passed with every loadDetailList call made by this fragment.
     */
    public static final String FUND_TYPE = "9";
    /**
     * showBillList compares against the literal 20 rather than this constant.
     */
    public static final int PAGE_SIZE = 20;
    /**
     * processMessage tests the literal values these constants name.
     */
    public static final int MSG_SHOW_DATA = 1;
    public static final int MSG_SHOW_EMPTY = 2;
    public static final int MSG_DISABLE_PULL_END = 3;

    public static final String TAG = "FinanceIncomeFragment";
    /**
     * The same instance is given to the adapter in initView, so rows appended here are what the
     * list shows.
     */
    public List<BillInfo> billList = new ArrayList();
    public IFinanceDetailListPresenter presenter = null;
    public LinearLayout errorLayout;
    public PullToRefreshListView listView = null;
    public FinanceDetailAdapter adapter = null;
    /**
     * Stored as a plain Activity, so any host works here; onCreate passes it to the presenter
     * after onAttach has set it.
     */
    public Activity activity;
    public MyUiHandler mHandler = null;
    /**
     * Set when a page has fewer than 20 rows, which makes processMessage hide the footer and stop
     * paging.
     */
    public boolean noMoreData = false;
    public String bankId = "";
    public ImageView noDataImage;

    /**
     * Created in onCreate without a Looper argument, so processMessage runs on the looper of that
     * thread.
     */
    public class MyUiHandler extends Handler {

        public final WeakReference<FinanceIncomeFragment> fragmentRef;

        public MyUiHandler(FinanceIncomeFragment fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A message that arrives after the fragment is collected is only logged.
            if (this.fragmentRef.get() == null) {
                LogPayChange.logDebug(FinanceIncomeFragment.TAG, "FinanceIncomeFragment is null.", false);
            } else {
                FinanceIncomeFragment.this.processMessage(msg);
            }
        }
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.finance_income_fragment, container, false);
        this.listView = (PullToRefreshListView) view.findViewById(R.id.paychange_finance_income_list);
        this.errorLayout = (LinearLayout) view.findViewById(R.id.paychange_finance_detail_error_layout);
        this.noDataImage = (ImageView) view.findViewById(R.id.finance_bill_detail_no);
        // initView must come first so that the adapter exists before any data message is handled.
        initView();
        initData();
        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onAttach runs before onCreate, so activity is already set here.
        this.presenter = new FinanceDetailListPresenterImpl(this.activity, this);
        this.mHandler = new MyUiHandler(this);
    }

    @Override
    @HAInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        FragmentInstrumentation.onHiddenChangedByFragment(this, hidden);
    }

    @Override
    @HAInstrumented
    public void onPause() {
        super.onPause();
        FragmentInstrumentation.onPauseByFragment(this);
    }

    @Override
    public void showBillList(List<BillInfo> list, String str) {
        // Unlike FinanceInOutFragment, an empty or null page still posts code 1. A null list sets
        // noMoreData false and adds nothing, while an empty list sets it true. Either way,
        // processMessage shows the error view if billList is still empty. Example: 20 rows keep
        // paging on, 5 rows end it.
        if (list != null && list.size() < 20) {
            this.noMoreData = true;
        } else {
            this.noMoreData = false;
        }
        if (list != null) {
            this.billList.addAll(list);
        }
        this.mHandler.sendEmptyMessage(1);
    }

    @Override
    public void showDetailLoading() {
        // Posts code 2 only; this fragment has no progress dialog to cancel.
        this.mHandler.sendEmptyMessage(2);
    }

    @Override
    public void onDetailError() {
        // An empty list shows the error layout; existing rows stay and only paging stops.
        List<BillInfo> list = this.billList;
        if (list == null || list.isEmpty()) {
            this.mHandler.sendEmptyMessage(2);
        } else {
            this.mHandler.sendEmptyMessage(3);
        }
    }

    @Override
    public String getBankId6() {
        return this.bankId;
    }

    @Override
    public void initData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // A missing key makes getString return null, replacing the empty default.
            this.bankId = bundle.getString("bankId");
        }
        // A status of "-1" returns without a request or a message, so processMessage is never
        // reached for this load.
        if ("-1".equals(MultiPayChangeAccountManage.getInstance().getAccountStatus(this.bankId))) {
            LogPayChange.logWarn(TAG, "initData account is not exist", false);
            return;
        }
        // Reset so the first page, requested with an empty begin index, replaces earlier rows.
        this.noMoreData = false;
        this.billList.clear();
        this.presenter.loadDetailList("", FUND_TYPE);
    }

    @Override
    public void initView() {
        // Only pulling from the end is enabled; it drives the requests for later pages.
        this.listView.setMode(PullToRefreshListView.Mode.PULL_FROM_END);
        this.listView.setPullToRefreshListener(this);
        this.adapter = new FinanceDetailAdapter(getActivity(), this.billList);
        this.listView.setAdapter(this.adapter);
        // In dark theme the no-data image is tinted through GlideUtils.
        if (BaseActionBarUtil.isDarkTheme(getActivity())) {
            GlideUtils.tintImageView(this.noDataImage, -1);
        }
    }

    @Override
    public void onPullFromStart() {
        // Pulling from the start is never enabled, so this only logs.
        LogPayChange.logWarn(TAG, "--onPullFromStart--", false);
    }

    @Override
    public void onPullFromEnd() {
        // Does nothing more while billList is empty. An empty
        // nextBeginIndex ends paging, but unlike FinanceInOutFragment the footer is not set gone
        // here.
        if (this.billList.isEmpty()) {
            this.listView.onLoadMoreComplete(true);
            return;
        }
        // The last loaded bill carries the index from which the next page is requested.
        BillInfo billInfo = this.billList.get(this.billList.size() - 1);
        if (TextUtils.isEmpty(billInfo.getNextBeginIndex())) {
            this.listView.onLoadMoreComplete(true);
            this.listView.setPullFromEndDisable();
        } else {
            this.presenter.loadDetailList(billInfo.getNextBeginIndex(), FUND_TYPE);
        }
        LogPayChange.logWarn(TAG, "--onPullFromEnd-- ,nextBeginIndex = " + billInfo.getNextBeginIndex(), false);
    }

    @Override
    @HAInstrumented
    public void onResume() {
        super.onResume();
        FragmentInstrumentation.onResumeByFragment(this);
    }

    @Override
    @HAInstrumented
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FragmentInstrumentation.onViewCreatedByFragment(this, view, savedInstanceState);
    }

    @Override
    @HAInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        FragmentInstrumentation.setUserVisibleHintByFragment(this, isVisibleToUser);
    }

    private void processMessage(Message msg) {
        // Codes other than 1, 2 and 3 are only logged.
        int i = msg.what;
        if (i == 1) {
            FinanceDetailAdapter financeDetailAdapter = this.adapter;
            // With no adapter or no rows, code 1 falls back to the same view as code 2.
            if (financeDetailAdapter == null || this.billList.isEmpty()) {
                showErrorView();
                this.listView.setVisibility(View.GONE);
                return;
            }
            // Passes 1 as the second argument, where FinanceInOutFragment passes 0.
            financeDetailAdapter.updateData(this.billList, 1);
            this.listView.setVisibility(View.VISIBLE);
            hideErrorView();
            this.listView.setMode(PullToRefreshListView.Mode.PULL_FROM_END);
            // Ends the footer's loading state before noMoreData decides whether to hide it and
            // stop paging.
            this.listView.onLoadMoreComplete(true);
            this.listView.setShouldGone(this.noMoreData);
            if (this.noMoreData) {
                this.listView.setPullFromEndDisable();
            }
        } else if (i == 2) {
            showErrorView();
            this.listView.setVisibility(View.GONE);
        } else if (i != 3) {
            LogPayChange.logWarn(TAG, "handlerMsg default.", false);
        } else {
            // Code 3 keeps the rows shown and only disables pulling from the end.
            this.listView.setPullFromEndDisable();
        }
    }

    private void showErrorView() {
        LinearLayout linearLayout = this.errorLayout;
        if (linearLayout != null) {
            linearLayout.setVisibility(View.VISIBLE);
        }
    }

    private void hideErrorView() {
        LinearLayout linearLayout = this.errorLayout;
        if (linearLayout != null) {
            linearLayout.setVisibility(View.GONE);
        }
    }
}
