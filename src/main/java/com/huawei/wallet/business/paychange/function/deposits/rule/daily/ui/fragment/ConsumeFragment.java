/*
 * Shows a paged list of red-package consumption records for one bank and opens a detail screen for
 * the tapped record. The bank id comes from the fragment arguments in onCreate, and initView reads
 * a per-bank preference flag; when the flag is false no query is made and the error layout
 * replaces the list. Otherwise the presenter is asked for pages of 10, starting from an empty
 * cursor. The view callbacks showBillDetail and showBillInfo only update shared fields and post
 * message 1 or 2 to MyUiHandler, and handleUiMessage then changes the views. Pulling from the
 * list's end requests the next page, using the cursor saved from the previous response.
 */
package com.huawei.wallet.business.paychange.function.deposits.rule.daily.ui.fragment;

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
import com.huawei.wallet.business.paychange.function.deposits.reponse.model.TradeInfo;
import com.huawei.wallet.business.paychange.function.deposits.rule.daily.presenter.impl.RedPackageBillQueryPresenter;
import com.huawei.wallet.business.paychange.function.deposits.rule.daily.ui.TradeRecordActivity;
import com.huawei.wallet.business.paychange.function.deposits.rule.daily.ui.adapter.RedpackageConsumeAdapter;
import com.huawei.wallet.business.paychange.function.deposits.rule.daily.view.RedPackageBillQueryViewInterface;
import com.huawei.wallet.business.paychange.mvp.base.BaseMvpActivity;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class ConsumeFragment extends Fragment implements RedPackageBillQueryViewInterface, PullToRefreshListView.PullToRefreshListener, View.OnClickListener {
    /**
     * Type code sent with every bill query from this screen, both for the first page and for each
     * later page.
     */
    public static final String PAGE_TYPE = "2";
    public static final String TAG = "ConsumeFragment";
    public RelativeLayout errorLayout;
    public ImageView noDataImage;
    /**
     * Created in onCreate; every view change that follows a query goes through this handler
     * instead of happening inside the callbacks.
     */
    public MyUiHandler uiHandler = null;
    /**
     * Host activity, set in onAttach; it shows and cancels the loading dialog and is used to start
     * the detail screen.
     */
    public BaseMvpActivity mvpActivity = null;
    public PullToRefreshListView listView = null;
    public RedpackageConsumeAdapter adapter;
    public RedPackageBillQueryPresenter presenter;
    /**
     * Paging cursor taken from the last response; onPullFromEnd stops paging when it is empty or
     * null.
     */
    public String nextBeginIndex = "";
    public static final int MSG_LOAD_SUCCESS = 1;
    /**
     * Rows shown by the adapter; showBillDetail may replace this reference with the response's own
     * list, so the list is handed to the adapter again on every successful load.
     */
    public List<TradeInfo> tradeInfos = new ArrayList();
    public static final int MSG_LOAD_FAILED = 2;
    public String bankId = "";
    /**
     * Set once a page holds fewer than 10 records, and it then blocks further pull-up loads.
     */
    public boolean isLastPage = false;
    /**
     * Per-bank flag read from preferences; when false, no query is ever made.
     */
    public boolean supportRedPackage;

    /**
     * The host must be a BaseMvpActivity, or this cast throws.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.mvpActivity = (BaseMvpActivity) activity;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The handler binds to the looper of the thread running onCreate, so queued messages are
        // handled on that thread.
        this.uiHandler = new MyUiHandler(this);
        Bundle arguments = getArguments();
        if (arguments != null) {
            // Bundle.getString returns null when the key is absent.
            this.bankId = arguments.getString("bankId");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_consume, container, false);
        this.listView = view.findViewById(R.id.paychange_loan_detail_list);
        this.errorLayout = view.findViewById(R.id.paychange_loan_error_layout);
        this.noDataImage = view.findViewById(R.id.finance_loan_no);
        // initView needs the three views found above and mvpActivity from onAttach, so it runs
        // only after all of them are set.
        initView();
        return view;
    }

    @Override
    @HAInstrumented
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FragmentInstrumentation.onViewCreatedByFragment(this, view, savedInstanceState);
    }

    @Override
    @HAInstrumented
    public void onResume() {
        super.onResume();
        FragmentInstrumentation.onResumeByFragment(this);
    }

    @Override
    @HAInstrumented
    public void onPause() {
        super.onPause();
        FragmentInstrumentation.onPauseByFragment(this);
    }

    @Override
    @HAInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        FragmentInstrumentation.onHiddenChangedByFragment(this, hidden);
    }

    @Override
    @HAInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        FragmentInstrumentation.setUserVisibleHintByFragment(this, isVisibleToUser);
    }

    /**
     * Wires up the list, the adapter, row clicks and the first query; the preference default of
     * false means a bank with no stored flag shows the error layout.
     */
    private void initView() {
        MutilPayChangeSPUtil changeSPUtil = MutilPayChangeSPUtil.getInstance(getActivity());
        String currentBankId = this.bankId;
        this.supportRedPackage = changeSPUtil.getBoolean(currentBankId, "payChange_support_package", false);
        LogPayChange.logWarn(TAG, "isSupportRedpackage" + this.supportRedPackage, false);
        this.presenter = new RedPackageBillQueryPresenter(this);
        // Only pull-up from the end is enabled, and it drives paging through onPullFromEnd.
        this.listView.setMode(PullToRefreshListView.Mode.PULL_FROM_END);
        this.listView.setPullToRefreshListener(this);
        // The adapter starts with the empty tradeInfos list and is refreshed through updateList in
        // handleUiMessage.
        this.adapter = new RedpackageConsumeAdapter(getActivity(), this.tradeInfos);
        this.listView.setAdapter(this.adapter);
        if (BaseActionBarUtil.isDarkTheme(getActivity())) {
            GlideUtils.tintImageView(this.noDataImage, -1);
        }
        this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @HAInstrumented
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Copies each non-empty field of the tapped record into the extras; empty fields
                // are skipped, so those keys are not present at all.
                Intent intent = new SafeIntent(new Intent());
                intent.setClass(ConsumeFragment.this.getActivity(), TradeRecordActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("type", "consume");
                bundle.putString("tradeType1", ConsumeFragment.this.getResources().getString(R.string.paychange_bill_item_desc_payment));
                // The list has a header row, so item positions are shifted by one
                String redPackage = ConsumeFragment.this.tradeInfos.get(position - 1).getRedPackage();
                if (!TextUtils.isEmpty(redPackage)) {
                    bundle.putString("redPackage", redPackage);
                }
                String amount = ConsumeFragment.this.tradeInfos.get(position - 1).getAmount();
                if (!TextUtils.isEmpty(amount)) {
                    bundle.putString("tradeAmount", amount);
                }
                String transParty = ConsumeFragment.this.tradeInfos.get(position - 1).getTransParty();
                if (!TextUtils.isEmpty(transParty)) {
                    bundle.putString("merchant", transParty);
                }
                String status = ConsumeFragment.this.tradeInfos.get(position - 1).getStatus();
                if (!TextUtils.isEmpty(status)) {
                    bundle.putString("tradeSuccess", status);
                }
                String transactionNo = ConsumeFragment.this.tradeInfos.get(position - 1).getTransactionNo();
                if (!TextUtils.isEmpty(transactionNo)) {
                    bundle.putString("transactionNo", transactionNo);
                }
                String type = ConsumeFragment.this.tradeInfos.get(position - 1).getType();
                if (!TextUtils.isEmpty(type)) {
                    bundle.putString("tradeType2", type);
                }
                String createTime = ConsumeFragment.this.tradeInfos.get(position - 1).getCreateTime();
                if (!TextUtils.isEmpty(createTime)) {
                    bundle.putString("createTime", createTime);
                }
                intent.putExtras(bundle);
                SafeStartActivityUtil.startActivityPlain(ConsumeFragment.this.mvpActivity, intent);
                ViewClickInstrumentation.clickOnListView(adapterView, view, position);
            }
        });
        // The loading dialog stays up until handleUiMessage cancels it on either message.
        if (this.supportRedPackage) {
            this.mvpActivity.showProgress(getResources().getString(R.string.paychange_loadding));
            this.presenter.queryRedPackageBill("", 10, PAGE_TYPE);
        } else {
            // An unsupported bank never sends a query, so the list stays hidden and the error
            // layout is shown.
            showErrorLayout();
            this.listView.setVisibility(View.GONE);
        }
    }

    /**
     * Ignores the response and posts message 2, the failure path, which closes the dialog and
     * shows the error layout when no rows have been loaded yet.
     */
    @Override
    public void showBillInfo(CoinRedPackageBillQueryResponse response) {
        this.uiHandler.sendEmptyMessage(2);
    }

    @Override
    public String getBankId6() {
        return this.bankId;
    }

    /**
     * A null record list counts as failure. Otherwise a page smaller than 10 marks the last page:
     * 7 rows set isLastPage, while 10 rows leave it false. The new cursor is saved before message
     * 1 is posted, so handleUiMessage sees the updated list.
     */
    @Override
    public void showBillDetail(CoinRedPackageBillQueryResponse response) {
        List<TradeInfo> redPackageExpendInfos = response.getRedPackageExpendInfos();
        if (redPackageExpendInfos != null) {
            this.isLastPage = redPackageExpendInfos.size() < 10;
            // The first page replaces the reference, and later pages are appended to whatever list
            // it now points to.
            if (this.tradeInfos.isEmpty()) {
                this.tradeInfos = redPackageExpendInfos;
            } else {
                this.tradeInfos.addAll(redPackageExpendInfos);
            }
            this.nextBeginIndex = response.getNextBeginIndex();
            this.uiHandler.sendEmptyMessage(1);
            return;
        }
        this.uiHandler.sendEmptyMessage(2);
    }

    @Override
    public void onPullFromStart() {
        LogPayChange.logWarn(TAG, "--onPullFromStart--", false);
    }

    /**
     * A missing cursor or a short previous page ends paging: the footer is completed and pull-up
     * is disabled. Otherwise the next 10 records are requested from the saved cursor, and
     * showBillDetail appends them.
     */
    @Override
    public void onPullFromEnd() {
        if (TextUtils.isEmpty(this.nextBeginIndex) || this.isLastPage) {
            this.listView.onLoadMoreComplete(true);
            this.listView.setPullFromEndDisable();
        } else {
            this.presenter.queryRedPackageBill(this.nextBeginIndex, 10, PAGE_TYPE);
        }
        LogPayChange.logWarn(TAG, "--onPullFromEnd-- ,nextBeginIndex = " + this.nextBeginIndex, false);
    }

    /**
     * Only the FAQ view reacts. The URL is passed as a callback rather than a string, so
     * getRedPackageUrl runs only when that callback is invoked.
     */
    @Override
    @HAInstrumented
    public void onClick(View view) {
        if (view.getId() == R.id.tv_Faq) {
            LogPayChange.logWarn(TAG, "onClick,problem and help.", false);
            WalletWebViewIntentData intentData = new WalletWebViewIntentData();
            intentData.setTitle(getString(R.string.paychange_problems_and_help));
            intentData.setShareEnable(false);
            intentData.setCanGoBack(true);
            intentData.setGetUrlInterface(() -> getRedPackageUrl());
            intentData.setDicName("paychange_business_url");
            WalletWebViewActivity.launchWalletWebView(getActivity(), intentData);
        }
        ViewClickInstrumentation.clickOnView(view);
    }

    private static String getRedPackageUrl() {
        return PaychangeFaqPresenter.getFaqUrl("action.redpackage.url");
    }

    /**
     * Both helpers tolerate a null errorLayout, which findViewById returns when the layout has no
     * such view.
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
     * Message 2 closes the dialog and ends the footer, keeping any rows already shown and showing
     * the error layout only when there are none. Message 1 makes the same empty check; otherwise
     * it refreshes the adapter, shows the list and re-enables pull-up unless the last page was
     * reached. Any other code is only logged.
     */
    private void handleUiMessage(Message msg) {
        int what = msg.what;
        if (what != 1) {
            if (what != 2) {
                LogPayChange.logWarn(TAG, "handlerMsg default.", false);
                return;
            }
            this.mvpActivity.cancelProgress();
            this.listView.onLoadMoreComplete(true);
            if (this.tradeInfos.isEmpty()) {
                showErrorLayout();
                this.listView.setVisibility(View.GONE);
                return;
            }
            return;
        }
        this.mvpActivity.cancelProgress();
        if (this.adapter == null || this.tradeInfos.isEmpty()) {
            showErrorLayout();
            this.listView.setVisibility(View.GONE);
            return;
        }
        this.adapter.updateList(this.tradeInfos);
        this.listView.setVisibility(View.VISIBLE);
        hideErrorLayout();
        if (!this.isLastPage) {
            this.listView.setMode(PullToRefreshListView.Mode.PULL_FROM_END);
        }
        this.listView.onLoadMoreComplete(true);
    }

    /**
     * Holds the fragment weakly so pending messages do not keep it alive; a message that arrives
     * after the fragment is collected is logged and dropped.
     */
    public static class MyUiHandler extends Handler {
        public final WeakReference<ConsumeFragment> fragmentRef;

        public MyUiHandler(ConsumeFragment fragment) {
            this.fragmentRef = new WeakReference(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ConsumeFragment fragment = this.fragmentRef.get();
            if (fragment == null) {
                LogPayChange.logDebug(ConsumeFragment.TAG, "ConsumeFragment is null.", false);
            } else {
                fragment.handleUiMessage(msg);
            }
        }
    }
}
