/*
 * Shows a paged list of finance bills of fund type "8" for the bank account whose bankId arrives
 * in the fragment arguments, and opens FinanceBillDetailActivity for a tapped row. initData clears
 * the list, shows a progress dialog and asks the presenter for the first page. The presenter
 * answers through showBillList, onDetailError or showDetailLoading, which post codes 1, 2 or 3 to
 * MyUiHandler. processMessage then updates the list, the error layout and the pull-from-end
 * footer. Pulling from the end requests the next page from the nextBeginIndex of the last loaded
 * bill, and billList only grows until initData clears it.
 */
package com.huawei.wallet.business.paychange.function.finance.ui.fragment;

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
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.huawei.hianalytics.visual.autocollect.instrument.FragmentInstrumentation;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.oto.ui.widget.PullToRefreshListView;
import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.pay.util.Util;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.business.paychange.base.common.MultiPayChangeAccountManage;
import com.huawei.wallet.business.paychange.base.util.GlideUtils;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.function.finance.presenter.IFinanceDetailListPresenter;
import com.huawei.wallet.business.paychange.function.finance.presenter.impl.FinanceDetailListPresenterImpl;
import com.huawei.wallet.business.paychange.function.finance.reponse.BillInfo;
import com.huawei.wallet.business.paychange.function.finance.ui.FinanceBillDetailActivity;
import com.huawei.wallet.business.paychange.function.finance.ui.IFinanceContractView;
import com.huawei.wallet.business.paychange.function.finance.ui.adapter.FinanceDetailAdapter;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class FinanceInOutFragment extends Fragment implements IFinanceContractView.IFinanceDetailView, PullToRefreshListView.PullToRefreshListener {
    /**
     * Passed with every loadDetailList call made here; FinanceIncomeFragment uses "9" instead.
     */
    public static final String FUND_TYPE = "8";
    /**
     * processMessage switches on the literals 1, 2 and 3 that these constants name, and the
     * senders post those literals too.
     */
    public static final int MSG_DISABLE_PULL_END = 3;
    public static final int MSG_SHOW_DATA = 1;
    public static final int MSG_SHOW_EMPTY = 2;
    /**
     * showBillList compares against the literal 20: a page shorter than this marks the end of the
     * data.
     */
    public static final int PAGE_SIZE = 20;
    public static final String TAG = "FinanceInOutFragment";
    /**
     * Set in onAttach and used to show and cancel the progress dialog and to start the detail
     * activity.
     */
    public BaseActivity activity = null;
    public FinanceDetailAdapter adapter = null;
    /**
     * The same list instance is handed to the adapter in initView, so rows added here are what
     * updateData shows; onItemClick and onPullFromEnd index into it.
     */
    public List<BillInfo> billList = new ArrayList();
    public String bankId = "";
    public LinearLayout errorLayout;
    public PullToRefreshListView listView = null;
    public MyUiHandler mHandler = null;
    /**
     * True once a page came back with fewer than 20 rows; processMessage then hides the footer and
     * disables pulling from the end.
     */
    public boolean noMoreData = false;
    public ImageView noDataImage;
    public IFinanceDetailListPresenter presenter = null;

    /**
     * A Handler built without a Looper argument binds to the looper of the thread that runs
     * onCreate, so list and error-view updates from presenter callbacks happen in processMessage
     * on that looper.
     */
    public class MyUiHandler extends Handler {
        public final WeakReference<FinanceInOutFragment> fragmentRef;

        public MyUiHandler(FinanceInOutFragment fragment) {
            this.fragmentRef = new WeakReference(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Messages that arrive after the referenced fragment has been collected are logged and
            // dropped.
            if (this.fragmentRef.get() == null) {
                LogPayChange.logDebug(FinanceInOutFragment.TAG, "FinanceIncomeFragment is null.", false);
            } else {
                processMessage(msg);
            }
        }
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.finance_in_out_fragment, container, false);
        this.listView = (PullToRefreshListView) view.findViewById(R.id.paychange_finance_detail_list);
        this.errorLayout = (LinearLayout) view.findViewById(R.id.paychange_finance_detail_error_layout);
        this.noDataImage = (ImageView) view.findViewById(R.id.finance_bill_detail_no);
        this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @HAInstrumented
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // list positions are offset by one from the data index
                int pos = i - 1;
                // Each field of the tapped bill is copied into a bundle that is handed to
                // FinanceBillDetailActivity as intent extras.
                String fundDesc = FinanceInOutFragment.this.billList.get(pos).getFundFlow();
                String fundTradeTime = FinanceInOutFragment.this.billList.get(pos).getCreateTime();
                String fundAmount = FinanceInOutFragment.this.billList.get(pos).getAmount();
                String fundTradeNo = FinanceInOutFragment.this.billList.get(pos).getTransactionNo();
                Bundle bundle = new Bundle();
                bundle.putString("fundAmount", fundAmount);
                bundle.putString("fundTradeNo", fundTradeNo);
                bundle.putString("fundTradeTime", fundTradeTime);
                bundle.putString("fundDesc", fundDesc);
                // fundImmediately is put only when the bill has a non-empty value, so otherwise
                // the extra is absent; the other keys are put even when their values are empty.
                if (!TextUtils.isEmpty(FinanceInOutFragment.this.billList.get(pos).getIsImmediately())) {
                    bundle.putString("fundImmediately", FinanceInOutFragment.this.billList.get(pos).getIsImmediately());
                }
                bundle.putString("fundTransParty", FinanceInOutFragment.this.billList.get(pos).getTransParty());
                bundle.putString("fundTransMsg", FinanceInOutFragment.this.billList.get(pos).getStatus());
                Intent intent = new SafeIntent(new Intent());
                intent.setClass(FinanceInOutFragment.this.activity, FinanceBillDetailActivity.class);
                intent.putExtras(bundle);
                SafeStartActivityUtil.startActivityPlain(FinanceInOutFragment.this.activity, intent);
                // Reports the click to the analytics instrumentation after the activity start has
                // been requested.
                ViewClickInstrumentation.clickOnListView(adapterView, view, i);
            }
        });
        // initView has to run first, because it creates the adapter over billList, and
        // processMessage checks that adapter before it shows data.
        initView();
        initData();
        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast requires the host to be a BaseActivity; any other host makes attaching throw
        // ClassCastException.
        this.activity = (BaseActivity) activity;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onAttach runs before onCreate in the fragment lifecycle, so activity is already set when
        // the presenter receives it.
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
    public void showDetailLoading() {
        // Posts code 2 so the error layout replaces the list, then closes the progress dialog that
        // initData opened.
        this.mHandler.sendEmptyMessage(2);
        this.activity.cancelProgress();
    }

    @Override
    public void initData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // If the bundle lacks the key, getString returns null and bankId becomes null rather
            // than the empty default.
            this.bankId = bundle.getString("bankId");
        }
        BaseActivity baseActivity = this.activity;
        // The dialog stays until showBillList, onDetailError or showDetailLoading cancels it.
        baseActivity.showProgress(baseActivity.getResources().getString(R.string.paychange_loadding));
        // An account status of "-1" skips the request and goes straight to the error layout
        // through showDetailLoading.
        if ("-1".equals(MultiPayChangeAccountManage.getInstance().getAccountStatus(this.bankId))) {
            LogPayChange.logWarn(TAG, "initData account is not exist", false);
            showDetailLoading();
            return;
        }
        // Reset before the first request so the first page replaces earlier rows instead of being
        // appended; the empty string is the begin index here, while onPullFromEnd passes the last
        // bill's nextBeginIndex.
        this.noMoreData = false;
        this.billList.clear();
        this.presenter.loadDetailList("", FUND_TYPE);
    }

    @Override
    public void initView() {
        // Only pulling from the end is enabled, and that pull is how further pages are requested.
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
        // initView never enables pulling from the start, so this only logs.
        LogPayChange.logWarn(TAG, "--onPullFromStart--", false);
    }

    @Override
    public void onPullFromEnd() {
        // Paging continues from the nextBeginIndex of the last loaded bill. An empty index means
        // there are no more rows, so the footer is hidden and pulling from the end is turned off.
        // Does nothing more while billList is empty.
        if (this.billList.isEmpty()) {
            this.listView.onLoadMoreComplete(true);
            return;
        }
        // The last bill decides the next step: with 20 loaded bills, bill 20's non-empty
        // nextBeginIndex triggers the next request, and showBillList appends the rows it returns.
        BillInfo lastBillInfo = this.billList.get(this.billList.size() - 1);
        if (TextUtils.isEmpty(lastBillInfo.getNextBeginIndex())) {
            this.listView.onLoadMoreComplete(true);
            this.listView.setShouldGone(true);
            this.listView.setPullFromEndDisable();
        } else {
            this.presenter.loadDetailList(lastBillInfo.getNextBeginIndex(), FUND_TYPE);
        }
        LogPayChange.logWarn(TAG, "--onPullFromEnd-- ,nextBeginIndex = " + lastBillInfo.getNextBeginIndex(), false);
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

    @Override
    public String getBankId6() {
        return this.bankId;
    }

    @Override
    public void showBillList(List<BillInfo> billInfoBeanList, String nextBeginIndex) {
        // An empty page returns here: nothing is appended, no message is posted and the progress
        // dialog is not cancelled by this call.
        if (Util.isListEmpty(billInfoBeanList)) {
            return;
        }
        // Example: a page of 20 rows keeps noMoreData false so pulling stays on; a page of 7 sets
        // it true, and processMessage then hides the footer and disables pulling.
        if (billInfoBeanList.size() < 20) {
            this.noMoreData = true;
        } else {
            this.noMoreData = false;
        }
        this.billList.addAll(billInfoBeanList);
        // Appending before posting code 1 ensures processMessage sees the new rows when it
        // refreshes the adapter.
        this.mHandler.sendEmptyMessage(1);
        this.activity.cancelProgress();
    }

    @Override
    public void onDetailError() {
        // With no rows loaded, code 2 shows the error layout; with rows already shown they stay,
        // and code 3 only stops further paging.
        if (this.billList == null || this.billList.isEmpty()) {
            this.mHandler.sendEmptyMessage(2);
        } else {
            this.mHandler.sendEmptyMessage(3);
        }
        this.activity.cancelProgress();
    }

    private void processMessage(Message msg) {
        switch (msg.what) {
            case 1:
                // Code 1 with no adapter or no rows falls back to the same view as code 2.
                if (this.adapter == null || this.billList.isEmpty()) {
                    showErrorView();
                    this.listView.setVisibility(View.GONE);
                    return;
                }
                // Passes 0 as the second argument, where FinanceIncomeFragment passes 1.
                this.adapter.updateData(this.billList, 0);
                this.listView.setVisibility(View.VISIBLE);
                hideErrorView();
                this.listView.setMode(PullToRefreshListView.Mode.PULL_FROM_END);
                // Ends the footer's loading state from any pending pull before deciding whether to
                // hide it.
                this.listView.onLoadMoreComplete(true);
                this.listView.setShouldGone(this.noMoreData);
                if (this.noMoreData) {
                    this.listView.setPullFromEndDisable();
                    return;
                }
                return;
            case 2:
                showErrorView();
                this.listView.setVisibility(View.GONE);
                return;
            case 3:
                // Code 3 keeps the visible rows and only disables pulling from the end.
                this.listView.setPullFromEndDisable();
                return;
            default:
                LogPayChange.logWarn(TAG, "handlerMsg default.", false);
                return;
        }
    }

    private void showErrorView() {
        if (this.errorLayout != null) {
            this.errorLayout.setVisibility(View.VISIBLE);
        }
    }

    private void hideErrorView() {
        if (this.errorLayout != null) {
            this.errorLayout.setVisibility(View.GONE);
        }
    }
}
