/*
 * Shows the paged list of red packets already received for one bank and opens a detail screen when
 * a row is tapped. onCreate builds the UI handler and reads the bankId argument, and onAttach
 * keeps the host as a BaseMvpActivity. onCreateView then runs initView, which reads a per-bank
 * support flag, creates the presenter and adapter, and asks for the first page of 10 records. The
 * presenter's callbacks, showBillDetail and showBillInfo, merge the data and post MSG_LOAD_SUCCESS
 * or MSG_LOAD_FAILED. handlerMsg processes that message on the handler's thread and switches
 * between the list and the error layout. Pulling from the end asks for the next page using
 * nextBeginIndex until a short page sets noMoreData.
 */
package com.huawei.wallet.business.paychange.function.deposits.rule.daily.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.huawei.hianalytics.visual.autocollect.instrument.FragmentInstrumentation;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.oto.ui.widget.PullToRefreshListView;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.base.module.webview.WalletWebViewActivity;
import com.huawei.wallet.base.module.webview.WalletWebViewIntentData;
import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.business.paychange.base.util.GlideUtils;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.base.util.MutilPayChangeSPUtil;
import com.huawei.wallet.business.paychange.function.account.detail.presenter.PaychangeFaqPresenter;
import com.huawei.wallet.business.paychange.function.deposits.reponse.CoinRedPackageBillQueryResponse;
import com.huawei.wallet.business.paychange.function.deposits.reponse.model.RedPackageIncome;
import com.huawei.wallet.business.paychange.function.deposits.rule.daily.presenter.impl.RedPackageBillQueryPresenter;
import com.huawei.wallet.business.paychange.function.deposits.rule.daily.ui.TradeRecordActivity;
import com.huawei.wallet.business.paychange.function.deposits.rule.daily.ui.adapter.RedpackageArriveAdapter;
import com.huawei.wallet.business.paychange.function.deposits.rule.daily.view.RedPackageBillQueryViewInterface;
import com.huawei.wallet.business.paychange.mvp.base.BaseMvpActivity;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 红包已到账
 */

public class ArriveFragment extends Fragment implements RedPackageBillQueryViewInterface, PullToRefreshListView.PullToRefreshListener,
    View.OnClickListener {
    /**
     * Sent as the business type on both the first query and each next-page query.
     */
    public static final String BUSINESS_TYPE = "1";

    public static final int MSG_LOAD_SUCCESS = 1;

    public static final int MSG_LOAD_FAILED = 2;

    public static final String TAG = "ArriveFragment";

    public PullToRefreshListView listView = null;

    public BaseMvpActivity activity = null;

    /**
     * Cursor returned by the last response and used as the start of the next page. While it is
     * empty, onPullFromEnd stops paging instead of querying.
     */
    public String nextBeginIndex = "";

    /**
     * 标志是否下拉拉到底不再加载数据
     */
    public boolean noMoreData = false;

    /**
     * Shared by the presenter callbacks, the item click listener and handlerMsg. The first
     * non-empty response replaces this reference, so the adapter only sees the data when
     * handlerMsg passes it through updateList.
     */
    public List<RedPackageIncome> redPackageList = new ArrayList<>();

    public RedpackageArriveAdapter adapter;

    public RedPackageBillQueryPresenter presenter;

    /**
     * Presenter callbacks post to this handler, so the list and view changes happen in handlerMsg
     * rather than inside the callbacks.
     */
    public MyUiHandler uiHandler = null;

    public RelativeLayout errorLayout;

    public ImageView noDataImage;

    public boolean supportsRedPackage;

    public String bankId = "";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-argument Handler binds to the looper of the thread running onCreate, and
        // dispatched messages run there.
        uiHandler = new MyUiHandler(this);
        Bundle bundle = getArguments();
        if (bundle != null) {
            bankId = bundle.getString("bankId");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_arrive, container, false);
        listView = view.findViewById(R.id.paychange_loan_detail_list);
        errorLayout = view.findViewById(R.id.paychange_loan_error_layout);
        noDataImage = view.findViewById(R.id.finance_loan_no);
        initView();

        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Assumes the host is a BaseMvpActivity. Any other host throws ClassCastException here.
        // The stored reference is later used for the progress dialog and for starting the detail
        // activity.
        this.activity = (BaseMvpActivity) activity;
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

    private void initView() {
        // The flag is stored per bankId. If it is false, no query is made and only the error
        // layout is shown.
        supportsRedPackage = MutilPayChangeSPUtil.getInstance(getActivity())
            .getBoolean(bankId, "payChange_support_package", false);
        LogPayChange.logWarn(TAG, "isSupportRedpackage" + supportsRedPackage, false);
        presenter = new RedPackageBillQueryPresenter(this);

        // Only pulling at the end of the list triggers loading, and onPullFromEnd handles it.
        listView.setMode(PullToRefreshListView.Mode.PULL_FROM_END);
        listView.setPullToRefreshListener(this);

        adapter = new RedpackageArriveAdapter(getActivity(), redPackageList);
        listView.setAdapter(adapter);

        if (BaseActionBarUtil.isDarkTheme(getActivity())) {
            GlideUtils.tintImageView(noDataImage, Color.WHITE);
        }
        // The listener reads record clickPosition - 1, so list position 1 maps to the first entry
        // in redPackageList. Each optional extra is added to the bundle only when its value is
        // non-empty. The event is then passed to the click instrumentation.
        listView.setOnItemClickListener((adapterView, view, clickPosition, l) -> {
            Intent intent = new SafeIntent(new Intent());
            intent.setClass(getActivity(), TradeRecordActivity.class);
            Bundle localBundle = new Bundle();
            localBundle.putString("type", "arrive");
            localBundle.putString("tradeType1", getResources().getString(R.string.paychange_red_packet_title1));
            String redPackage = redPackageList.get(clickPosition - 1).getAmount();
            if (!TextUtils.isEmpty(redPackage)) {
                localBundle.putString("redPackage", redPackage);
            }
            localBundle.putString("tradeSuccess", getResources().getString(R.string.paychange_finance_detail_trade_success));
            String transactionNo = redPackageList.get(clickPosition - 1).getTransactionNo();
            if (!TextUtils.isEmpty(transactionNo)) {
                localBundle.putString("transactionNo", transactionNo);
            }
            String status = redPackageList.get(clickPosition - 1).getSource();
            if (!TextUtils.isEmpty(status)) {
                localBundle.putString("tradeType2", status);

            }
            String creatTime = redPackageList.get(clickPosition - 1).getCreateTime();
            if (!TextUtils.isEmpty(creatTime)) {
                localBundle.putString("createTime", creatTime);
            }
            intent.putExtras(localBundle);
            SafeStartActivityUtil.startActivityPlain(getHostActivity(), intent);
            ViewClickInstrumentation.clickOnListView(adapterView, view, clickPosition);
        });
        // First page request: an empty start index and a page size of 10. The progress dialog
        // shown here is closed by either message in handlerMsg.
        if (supportsRedPackage) {
            activity.showProgress(getResources().getString(R.string.paychange_loadding));
            presenter.queryRedPackageBill("", 10, BUSINESS_TYPE);
        } else {
            showErrorLayout();
            listView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showBillInfo(CoinRedPackageBillQueryResponse response) {
        // This callback is always treated as a failed load, whatever the response contains.
        uiHandler.sendEmptyMessage(MSG_LOAD_FAILED);
    }

    @Override
    public void showBillDetail(CoinRedPackageBillQueryResponse response) {
        List<RedPackageIncome> list = response.getRedPackageIncomeInfos();
        if (list != null) {
            // A page of fewer than 10 records marks the end. For example, 7 records set
            // noMoreData, so onPullFromEnd stops querying.
            noMoreData = list.size() < 10;
            if (redPackageList.isEmpty()) {
                // When nothing is loaded yet, the response's own list becomes the backing list,
                // and later pages are appended to that list.
                redPackageList = list;
            } else {
                redPackageList.addAll(list);
            }
            nextBeginIndex = response.getNextBeginIndex();
            uiHandler.sendEmptyMessage(MSG_LOAD_SUCCESS);
        } else {
            uiHandler.sendEmptyMessage(MSG_LOAD_FAILED);
        }
    }

    private void handlerMsg(Message msg) {
        switch (msg.what) {
            case MSG_LOAD_SUCCESS:
                activity.cancelProgress();
                // Success with an empty list still shows the error layout. A fully loaded list
                // also keeps pull-from-end mode, and onPullFromEnd later disables it.
                if (adapter != null && !redPackageList.isEmpty()) {
                    adapter.updateList(redPackageList);
                    listView.setVisibility(View.VISIBLE);
                    hideErrorLayout();
                    if (!noMoreData) {
                        listView.setMode(PullToRefreshListView.Mode.PULL_FROM_END);
                    }
                    listView.onLoadMoreComplete(true);
                } else {
                    showErrorLayout();
                    listView.setVisibility(View.GONE);
                }
                break;

            case MSG_LOAD_FAILED:
                activity.cancelProgress();
                // A failed next page leaves the rows already shown in place. Only a failure with
                // no data switches to the error layout. Both paths end the load-more state.
                if (redPackageList.isEmpty()) {
                    showErrorLayout();
                    listView.setVisibility(View.GONE);
                }
                listView.onLoadMoreComplete(true);
                break;
            default:
                LogPayChange.logWarn(TAG, "handlerMsg default.", false);
                break;
        }
    }

    private void hideErrorLayout() {
        if (errorLayout != null) {
            errorLayout.setVisibility(View.GONE);
        }
    }

    private void showErrorLayout() {
        if (errorLayout != null) {
            errorLayout.setVisibility(View.VISIBLE);
        }
    }

    private BaseMvpActivity getHostActivity() {
        return activity;
    }

    private void dispatchMessage(Message msg) {
        handlerMsg(msg);
    }

    @Override
    public void onPullFromEnd() {
        // A query is made only while a cursor exists and the last page was full. Otherwise the
        // pull ends at once and pulling from the end is turned off.
        if (!TextUtils.isEmpty(nextBeginIndex) && !noMoreData) {
            presenter.queryRedPackageBill(nextBeginIndex, 10, BUSINESS_TYPE);
        } else {
            listView.onLoadMoreComplete(true);
            listView.setPullFromEndDisable();
        }
        LogPayChange.logWarn(TAG, "--onPullFromEnd-- ,nextBeginIndex = " + nextBeginIndex, false);
    }

    @Override
    public void onPullFromStart() {
        LogPayChange.logWarn(TAG, "--onPullFromStart--", false);
    }

    @Override
    @HAInstrumented
    public void onClick(View view) {
        // Only the view with id tv_Faq opens the help page. Its URL is looked up under
        // "action.redpackage.url" in the paychange_business_url configuration. Every click is
        // still reported to the click instrumentation.
        if (view.getId() == R.id.tv_Faq) {
            LogPayChange.logWarn(TAG, "onClick,problem and help.", false);
            WalletWebViewIntentData webIntentData = new WalletWebViewIntentData();
            webIntentData.setTitle(getString(R.string.paychange_problems_and_help));
            webIntentData.setShareEnable(false);
            webIntentData.setCanGoBack(true);
            webIntentData.setGetUrlInterface(() -> PaychangeFaqPresenter.getFaqUrl("action.redpackage.url"));
            // URL地址配置文件名
            webIntentData.setDicName("paychange_business_url");
            WalletWebViewActivity.launchWalletWebView(getActivity(), webIntentData);
        }
        ViewClickInstrumentation.clickOnView(view);
    }

    @Override
    public String getBankId6() {
        return bankId;
    }

    /**
     * Holds the fragment only weakly, so a pending message does not keep a destroyed fragment
     * alive.
     */
    public static class MyUiHandler extends Handler {
        public final WeakReference<ArriveFragment> fragmentRef;

        public MyUiHandler(ArriveFragment fragment) {
            super();
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ArriveFragment fragment = fragmentRef.get();
            // If the fragment has already been collected, the message is logged and dropped.
            if (fragment == null) {
                LogPayChange.logDebug(TAG, "ArriveFragment is null.", false);
                return;
            }
            fragment.dispatchMessage(msg);
        }
    }
}
