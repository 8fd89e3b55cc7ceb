/*
 * Shows one page-by-page list of activity-account records, either income or withdrawals, chosen by
 * the "queryType" argument. An "accountStatus" argument of "0" starts a first query of 10 records
 * through the presenter; any other value shows the empty layout at once. The presenter calls back
 * showBillList or showMoreBills, which update the shared record list, the next-page index and the
 * no-more-data flag. They then post a message to a handler that toggles the list and the empty
 * layout on the main thread. Pulling from the list end asks for the next page from the stored
 * index until the pages run out.
 */
package com.huawei.wallet.business.paychange.function.activity.ui.fragment;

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
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.huawei.hianalytics.visual.autocollect.instrument.FragmentInstrumentation;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.oto.ui.widget.PullToRefreshListView;
import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.base.module.webview.WalletWebViewActivity;
import com.huawei.wallet.base.module.webview.WalletWebViewIntentData;
import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.business.paychange.base.util.GlideUtils;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.function.account.detail.presenter.PaychangeFaqPresenter;
import com.huawei.wallet.business.paychange.function.activity.presenter.impl.ActivityAccountBillQueryPresenter;
import com.huawei.wallet.business.paychange.function.activity.reponse.ActivityAccountBillQueryResponse;
import com.huawei.wallet.business.paychange.function.activity.reponse.model.ActivityTradeInfo;
import com.huawei.wallet.business.paychange.function.activity.ui.adapter.ActivityAccountBillAdapter;
import com.huawei.wallet.business.paychange.function.activity.view.ActivityView;
import com.huawei.wallet.business.paychange.function.deposits.rule.daily.ui.TradeRecordActivity;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class ActivityAccountBillFragment
        extends Fragment
        implements ActivityView.ActivityAccountBillViewInterface, View.OnClickListener, PullToRefreshListView.PullToRefreshListener
{
    public static final String TAG = "ActivityAccountBillFragment";
    //交易类型，1：入账，2：提现
    public static final String TYPE_ARRIVE = "1";
    public static final String TYPE_WITHDRAW = "2";

    /**
     * Message codes for MyUiHandler: a page arrived, or the load failed.
     */
    public static final int MSG_LOAD_SUCCESS = 1;
    public static final int MSG_LOAD_FAIL = 2;

    public ActivityAccountBillAdapter adapter;
    public ActivityAccountBillQueryPresenter queryPresenter;
    public PullToRefreshListView listView = null;
    public BaseActivity baseActivity = null;
    public RelativeLayout errorLayout;
    public ImageView noDataImage;

    /**
     * Start index for the next page, taken from the last response; empty means no further page can
     * be asked for.
     */
    public String nextBeginIndex = "";
    /**
     * Set when the last page held fewer than 10 records; onPullFromEnd then stops paging.
     */
    public boolean noMoreData = false;
    /**
     * Record list shared with the adapter; showBillList may replace it with the response list, and
     * MSG_LOAD_SUCCESS passes the current reference back to the adapter.
     */
    public List<ActivityTradeInfo> tradeInfoList = new ArrayList<ActivityTradeInfo>();
    /**
     * Created in onCreate, so it exists before any query from initView can call back.
     */
    public MyUiHandler uiHandler = null;

    /**
     * Defaults to income, but a present arguments bundle overwrites it, even with null when the
     * key is missing.
     */
    public String queryType = TYPE_ARRIVE;
    public String accountStatus;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        uiHandler = new MyUiHandler(this);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_consume, container, false);
        listView = view.findViewById(R.id.paychange_loan_detail_list);
        errorLayout = (RelativeLayout) view.findViewById(R.id.paychange_loan_error_layout);
        noDataImage = (ImageView) view.findViewById(R.id.finance_loan_no);

        Bundle bundle = getArguments();
        if (bundle != null){
            queryType = bundle.getString("queryType");
            accountStatus = bundle.getString("accountStatus");
        }
        LogPayChange.info(TAG, "activityAccountStatus: " + accountStatus, false);

        initView();
        return view;
    }

    private void initView() {
        queryPresenter = new ActivityAccountBillQueryPresenter(this, getActivity());
        // Only pulling from the list end is enabled, which drives onPullFromEnd paging.
        listView.setMode(PullToRefreshListView.Mode.PULL_FROM_END);
        listView.setPullToRefreshListener(this);
        // The adapter starts on the same list object this fragment holds, so records added in
        // place reach it without a new assignment.
        adapter = new ActivityAccountBillAdapter(getActivity(), tradeInfoList, queryType);

        listView.setAdapter(adapter);
        if (BaseActionBarUtil.isDarkMode(getActivity())) {
            GlideUtils.tintImageView(noDataImage, Color.WHITE);
        }
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @HAInstrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                openTradeRecordDetail(position);
                ViewClickInstrumentation.clickOnListView(parent, view, position);
            }
        });
        // The progress dialog stays up until handleUiMessage cancels it on either message.
        if (!TextUtils.equals("0", accountStatus)) { // 查询接口未返回状态或为其他状态时，展示空页面
            showErrorLayout();
            listView.setVisibility(View.GONE);
        } else {
            baseActivity.showProgress(getResources().getString(R.string.paychange_loadding));
            // An empty start index asks for the first page, with 10 records per page.
            queryPresenter.queryAccountBill("", 10, queryType);
        }
    }

    /**
     * Opens the detail screen for a tapped row, passing the type, title, amount, status text,
     * transaction number and time as extras.
     */
    public final void openTradeRecordDetail(int position) {

        // A repeated tap on the same position within the double-click window is ignored.
        if (WalletDoubleClickUtil.isRepeatIntClick(position)) {
            LogPayChange.info(TAG, "isDoubleClick", false);
            return;
        }

        Intent startTradeRecord = new SafeIntent(new Intent());
        startTradeRecord.setClass(getActivity(), TradeRecordActivity.class);
        Bundle bundle = new Bundle();
        if (TYPE_ARRIVE.equals(queryType)){
            bundle.putString("type", "activity_arrive");
            bundle.putString("tradeType1", getResources().getString(R.string.paychange_red_packet_title1));
        }else{
            bundle.putString("type", "activity_withdraws");
            bundle.putString("tradeType1", getResources().getString(R.string.paychange_activity_withdraw));
        }

        // The record index is the list position minus one, so position 1 opens the first record.
        String amount = tradeInfoList.get(position - 1).getAmount();
        if(!TextUtils.isEmpty(amount)) {
            bundle.putString("tradeAmount", amount);
        }
        // Any non-empty status, whatever its value, adds the trade-success text.
        if(!TextUtils.isEmpty(tradeInfoList.get(position - 1).getStatus())) {
            bundle.putString("tradeSuccess", getString(R.string.paychange_finance_detail_trade_success));
        }
        String tradeNo = tradeInfoList.get(position - 1).getTransactionNo();
        if(!TextUtils.isEmpty(tradeNo)) {
            bundle.putString("transactionNo", tradeNo);
        }
        String tradeTime = tradeInfoList.get(position - 1).getCreateTime();
        if (!TextUtils.isEmpty(tradeTime)){
            bundle.putString("createTime", tradeTime);
        }
        startTradeRecord.putExtras(bundle);
        SafeStartActivityUtil.startActivityPlain(baseActivity, startTradeRecord);
    }

    private void hideErrorLayout() {
        if (this.errorLayout != null) {
            this.errorLayout.setVisibility(View.GONE);
        }
    }

    private void showErrorLayout() {
        if (this.errorLayout != null)
            this.errorLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Drops the loaded records and asks again from the first page; it does nothing before initView
     * has built the presenter.
     */
    public void refreshList() {
        if (queryPresenter != null) {
            tradeInfoList.clear();
            queryPresenter.queryAccountBill("", 10, queryType);
        }
    }

    @Override
    @HAInstrumented
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FragmentInstrumentation.onViewCreatedByFragment(this, view, savedInstanceState);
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
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        FragmentInstrumentation.setUserVisibleHintByFragment(this, isVisibleToUser);
    }

    @Override
    public void showBillList(ActivityAccountBillQueryResponse queryResponse) {
        LogPayChange.info(TAG, "queryActivityAccountBillSuccess " +queryType, false);
        List<ActivityTradeInfo> infoList;
        if (TYPE_ARRIVE.equals(queryType)){
            infoList = queryResponse.getIncomeTradeInfo();
        }else{
            infoList = queryResponse.getWithdrawTradeInfo();
        }

        // A short page means the end: with 10 per page, 7 records set noMoreData, while exactly 10
        // keep paging on.
        int pageSize = 10;
        if (infoList != null && infoList.size() < pageSize) {
            noMoreData = true;
            listView.setShouldGone(true);
        } else {
            noMoreData = false;
            listView.setShouldGone(false);
        }
        if (infoList != null) {
            // On the first page the response list replaces the shared list; later pages are
            // appended to it.
            if (tradeInfoList.isEmpty()) {
                tradeInfoList = infoList;
            } else {
                tradeInfoList.addAll(infoList);
            }
            // The next-page index is stored only when a list came back; a null list leaves it
            // unchanged and reports failure.
            nextBeginIndex = queryResponse.getNextBeginIndex();
            uiHandler.sendEmptyMessage(MSG_LOAD_SUCCESS);
        } else {
            uiHandler.sendEmptyMessage(MSG_LOAD_FAIL);
        }
    }

    @Override
    public void showMoreBills(ActivityAccountBillQueryResponse queryResponse) {
        LogPayChange.info(TAG, "queryActivityAccountBillFail "+queryType, false);
        uiHandler.sendEmptyMessage(MSG_LOAD_FAIL);
    }



    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // baseActivity is set only for a BaseActivity host; the progress calls and detail launch
        // use it.
        if ((activity instanceof BaseActivity)) {
            baseActivity = (BaseActivity) activity;
        }
    }

    @Override
    public void onPullFromStart() {
        LogPayChange.info(TAG, "--onPullFromStart--", false);
    }

    @Override
    public void onPullFromEnd() {
        // Paging stops when there is no next index or the last page was short: the footer is
        // finished and end-pulls are turned off.
        if (TextUtils.isEmpty(nextBeginIndex) || noMoreData) {
            listView.onLoadMoreComplete(true);
            listView.setPullFromEndDisable();
        } else {
            queryPresenter.queryAccountBill(nextBeginIndex, 10, queryType);
        }
        LogPayChange.info(TAG, "--onPullFromEnd-- "+",nextBeginIndex = " + nextBeginIndex, false);
    }

    /**
     * Runs on the handler's thread and updates the views after each query result.
     */
    private void handleUiMessage(Message msg) {
        switch(msg.what)
        {

            case MSG_LOAD_SUCCESS:
            	baseActivity.cancelProgress();
            	// No adapter or no records shows the empty layout; otherwise the adapter gets the
            	// current list and the list is shown.
            	if (adapter == null || tradeInfoList.isEmpty()) {
            		showErrorLayout();
                    listView.setVisibility(View.GONE);
                } else {
                    adapter.setTradeInfoList(tradeInfoList);
                    listView.setVisibility(View.VISIBLE);
                    hideErrorLayout();
            		// End-pull mode is turned on again only while more pages may exist.
            		if (!noMoreData) {
                		listView.setMode(PullToRefreshListView.Mode.PULL_FROM_END);
                	}
            		listView.onLoadMoreComplete(true);
                }
                break;
            case MSG_LOAD_FAIL:
                baseActivity.cancelProgress();
                // A failed load keeps records already shown and shows the empty layout only when
                // nothing was loaded.
                if (tradeInfoList.isEmpty()) {
                    showErrorLayout();
                    listView.setVisibility(View.GONE);
                }
                listView.onLoadMoreComplete(true);
                break;
            default:
                {
                    LogPayChange.info(TAG, "handlerMsg default.", false);
                }
        }
    }

    @Override
    public String getBankId6() {
        return "CMBC";
    }

    /**
     * Hands messages to handleUiMessage only while the weak reference still points to the
     * fragment.
     */
    public class MyUiHandler extends Handler
    {
        public final WeakReference<ActivityAccountBillFragment> fragmentRef;

        public MyUiHandler(ActivityAccountBillFragment fragment) {
            super();
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ActivityAccountBillFragment accountBillFragment = this.fragmentRef.get();
            // A cleared reference means the fragment is gone, so the message is only logged.
            if (accountBillFragment == null) {
                LogPayChange.debug(TAG, "ActivityAccountBillFragment is null.", false);
            } else {
                handleUiMessage(msg);
            }
        }

    }

    @Override
    @HAInstrumented
    public void onClick(View view) {
        // The help-link view opens a web page titled with the help text; the URL is fetched lazily
        // through getFaqUrl.
        if (view.getId() == R.id.tv_Faq) { // 查看帮助
            LogPayChange.info(TAG, "onClick,problem and help.", false);
            WalletWebViewIntentData intentData = new WalletWebViewIntentData();
            intentData.setTitle(getString(R.string.paychange_problems_and_help));
            intentData.setShareEnable(false);
            intentData.setCanGoBack(true);
            intentData.setGetUrlInterface(() -> {
                return getFaqUrl();
            });
            intentData.setDicName("paychange_business_url");
            WalletWebViewActivity.launchWalletWebView(getActivity(), intentData);
        }
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * Looks up the help URL for this page's key through PaychangeFaqPresenter.
     */
    private static String getFaqUrl() {
        return PaychangeFaqPresenter.getFaqUrl("action.redpackage.url");
    }

}
