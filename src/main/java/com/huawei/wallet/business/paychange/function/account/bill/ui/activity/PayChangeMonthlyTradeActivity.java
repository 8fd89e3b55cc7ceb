/*
 * Shows a month's pay-change bill list split into tabs, each page a PayChangeBillFragment in a
 * ViewPager kept in step with an HwSubTabWidget. onCreate builds the presenter, restores the
 * title-bar values and reads the launch extras. initView then builds the tabs, fragments, pager
 * and click listeners and starts the authorization query. The presenter calls back through the
 * view methods with a type index, which getBillFragment turns into one of the four fragment
 * fields. currentTab, set by tab and page selection, decides which page queries at once when the
 * title bar picks a date or account, and which page a retry click loads.
 */
package com.huawei.wallet.business.paychange.function.account.bill.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.pay.server.payapi.iface.verifypwdorquiz.VerifyPwdOrQuizResponse;
import com.huawei.pay.ui.util.UiUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.uikit.hwsubtab.widget.HwSubTab;
import com.huawei.uikit.hwsubtab.widget.HwSubTabListener;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.uikit.phone.hwsubtab.widget.HwSubTabWidget;
import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.base.util.MutilPayChangeSPUtil;
import com.huawei.wallet.business.paychange.base.view.CoinMultiCommonBaseActivity;
import com.huawei.wallet.business.paychange.function.account.bill.presenter.IPayChangeBillPresenter;
import com.huawei.wallet.business.paychange.function.account.bill.presenter.impl.PayChangeBillInfoPresenter;
import com.huawei.wallet.business.paychange.function.account.bill.response.model.PayChangeBillInfo;
import com.huawei.wallet.business.paychange.function.account.bill.ui.BillTitleView;
import com.huawei.wallet.business.paychange.function.account.bill.ui.IPayChangeBillInfoView;
import com.huawei.wallet.business.paychange.function.account.bill.ui.adapter.PayChangeBillFragmentAdapter;
import com.huawei.wallet.business.paychange.function.account.bill.ui.fragment.PayChangeBillFragment;
import com.huawei.wallet.business.paychange.function.account.create.entity.CoinBankBean;
import com.huawei.wallet.business.paychange.function.convergence.model.ConvergenceAuthViewModel;
import com.huawei.wallet.business.paychange.function.convergence.response.UnAuthBankQueryResponse;
import com.huawei.wallet.business.paychange.function.convergence.ui.view.AuthorizedFragmentDialog;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.util.ElderModeUtil;
import com.huawei.wallet.utils.BaseLibUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 支出/收入的交易详情
 *
 */
public class PayChangeMonthlyTradeActivity extends CoinMultiCommonBaseActivity implements IPayChangeBillInfoView, ViewPager.OnPageChangeListener, BillTitleView.PopupWindowItemClickCallBack, View.OnClickListener, AuthorizedFragmentDialog.AuthorizedDialogOnClickListener {
    /**
     * Key under which the support library keeps fragment state; onSaveInstanceState removes it, so
     * the fragments created anew in onCreate are the only ones in use.
     */
    public static final String FRAGMENTS_STATE_KEY = "android:support:fragments";
    public static final String TAG = "PayChangeMonthlyTradeActivity";
    public static final int DEFAULT_INDEX = 0;
    /**
     * Created in onCreate before initView, because initFragments hands it to every fragment;
     * loadBills returns early while it is null.
     */
    public IPayChangeBillPresenter presenter;

    public LinearLayout contentLayout;
    public BillTitleView billTitleView;
    public ViewPager viewPager;
    /**
     * Holds rechargeFragment, othersFragment and extraFragment in that order; this order is the
     * page order, the sub tab order and the index that currentTab and onItemSelected use.
     */
    public List<Fragment> fragmentList;
    /**
     * The fragment fields get type arguments 0 to 3 from createFragment: recharge 0, consumption
     * 1, others 2, extra 3; getBillFragment reaches them through codes 11 to 14 instead.
     */
    public PayChangeBillFragment consumptionFragment;
    public PayChangeBillFragment rechargeFragment;
    public PayChangeBillFragment othersFragment;
    public PayChangeBillFragment extraFragment;
    public PayChangeBillFragmentAdapter fragmentAdapter;
    // 储存需要删除的单子
    public String billToDelete;
    // 初始界面位置
    public String initialIndex = "0";
    // 流水入口来源，默认all
    public String source2;
    // 是否从外部进入
    public boolean fromOutSide;

    // 从保存状态恢复的参数
    public String queryDate;
    public String dateText;
    public String accountName;
    public HwSubTabWidget subTabWidget;
    public LinearLayout networkFailLayout;
    public HwButton setNetworkButton;
    public LinearLayout progressBarLayout;
    /**
     * Mirrors the selected page position; it is changed by both the sub tab listener and
     * onPageSelected.
     */
    public int currentTab = 0;
    /**
     * Selecting a tab moves the pager to the tab's index c(); the pager then calls onPageSelected,
     * which selects the same tab again and stores the same index.
     */
    public HwSubTabListener subTabListener = new HwSubTabListener() {

        @Override
        public void onSubTabSelected(HwSubTab subTab, FragmentTransaction ft) {
            if (viewPager != null) {
                viewPager.setCurrentItem(subTab.c());
                currentTab = subTab.c();
            }
        }

        @Override
        public void onSubTabUnselected(HwSubTab subTab, FragmentTransaction ft) {

        }

        @Override
        public void onSubTabReselected(HwSubTab subTab, FragmentTransaction ft) {

        }
    };
    /**
     * Lets loadBills show progressBarLayout only on its first call.
     */
    public boolean isFirstLoad = true;
    public ConvergenceAuthViewModel authViewModel;
    public AuthorizedFragmentDialog authorizedDialog;
    /**
     * Built with the activity on the main thread; setLoadingVisible posts its delayed hide here so
     * that a later show can cancel it.
     */
    private final Handler loadingHandler = new Handler();

    /**
     * 获取当前界面所有流水查询时间
     *
     * @param typeIndex 当前Tab项位置
     * @return 所有流水查询时间
     */
    @Override
    public List<String> getQueryDates(int typeIndex) {
        // The index goes through getBillFragment, so any value other than 11 to 14 reads
        // rechargeFragment's item ids.
        PayChangeBillFragment fragment = getBillFragment(typeIndex);
        return fragment.getItemIds();
    }

    @Override
    public void reloadBills(int currentIndex) {
        PayChangeBillFragment fragment = getBillFragment(currentIndex);
        fragment.refresh();
    }

    @Override
    public void refreshFragment(int typeIndex) {
        PayChangeBillFragment fragment = getBillFragment(typeIndex);
        fragment.showNoDataTips();
    }


    @Override
    public void showLoadingProgressBar(boolean show) {
        LogPayChange.logWarn(TAG, "showLoadingProgressBar is " + show, false);
        // The change is moved onto the UI thread, so presenter callbacks can use it from any
        // thread.
        runOnUiThread(() -> setLoadingVisible(show));
    }

    @Override
    public void showBills(int typeIndex, List<PayChangeBillInfo> billInfos) {
        PayChangeBillFragment fragment = getBillFragment(typeIndex);
        fragment.postBillList(billInfos);
    }

    @Override
    public void showErrorMessage(int typeIndex, String errorCode) {
        PayChangeBillFragment fragment = getBillFragment(typeIndex);
        // The error code is handed to the fragment through addItemId; no message is shown here.
        fragment.addItemId(errorCode);
    }

    @Override
    public void clickCancelButton() {
        // Declining the authorization dialog closes the whole activity.
        finish();
    }

    @Override
    public void clickOkButton() {
        if (authViewModel != null) {
            // Accepting asks the view model to sign authorization for the current bankId, using
            // the application context from getContext.
            authViewModel.queryAuthSign(getContext(), this.bankId);
        }
    }

    /**
     * 删除账单
     *
     * @param id 账单编号
     */
    public void deleteBill(String id) {
        // The id is kept until the confirm dialog with id 0 is answered;
        // onAlertDialogPositiveClick then passes it to presenter.deleteBill. A second call before
        // confirming replaces the kept id.
        billToDelete = id;
        String tips = getString(R.string.paychange_bill_delete_tips);
        showDialogTip(0, null, tips,
                getString(R.string.mybill_delete),
                getString(R.string.hwpay_cancel), false);
    }

    /**
     * The arguments hold source2 and bankId as they are when the fragment is built; later bank
     * changes reach the fragments through onItemSelected, not through these arguments.
     */
    public final PayChangeBillFragment createFragment(int typeIndex) {
        Bundle bundle = new Bundle();
        bundle.putInt("type", typeIndex);
        bundle.putString("source",source2);
        bundle.putString("bankId",this.bankId);
        PayChangeBillFragment fragment = new PayChangeBillFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void notifyDeleteBill(boolean success, String message) {
        // With no pages there is neither a refresh nor an error dialog.
        if (fragmentList == null || fragmentList.size() == 0) {
            LogPayChange.logWarn(TAG, "notifyDeleteBill fragmentsList is empty", false);
            return;
        }
        if (success) {
            // Only the page now on screen is refreshed after a successful delete.
            if (fragmentList.get(viewPager.getCurrentItem()) instanceof PayChangeBillFragment) {
                ((PayChangeBillFragment) fragmentList.get(viewPager.getCurrentItem())).refresh();
            }
        } else {
            // A failed delete shows dialog id 1 with only a positive button;
            // onAlertDialogPositiveClick does nothing extra for id 1.
            showDialogTip(1, null, message,
                    getResources().getString(R.string.hwpay_about_know),
                    null, false);
        }
    }

    /**
     * Maps presenter codes to fragments: 11 consumption, 12 recharge, 13 others, 14 extra, and any
     * other value, 0 to 3 included, falls to rechargeFragment. For example 13 gives othersFragment
     * and 2 gives rechargeFragment. Before initFragments runs, every field is still null.
     */
    public final PayChangeBillFragment getBillFragment(int typeIndex) {
        PayChangeBillFragment fragment;
        switch (typeIndex) {
            case 11:
                fragment = consumptionFragment;
                break;
            case 12:
                fragment = rechargeFragment;
                break;
            case 13:
                fragment = othersFragment;
                break;
            case 14:
                fragment = extraFragment;
                break;
            default:
                fragment = rechargeFragment;
        }
        return fragment;
    }


    /**
     * Must run before initViewPager, which hands fragmentList to the adapter. All four fragments
     * get the presenter, but only three are added as pages, one for each sub tab.
     */
    private void initFragments() {
        rechargeFragment = createFragment(0);
        consumptionFragment = createFragment(1);
        othersFragment = createFragment(2);
        extraFragment = createFragment(3);

        rechargeFragment.setPresenter(presenter);
        consumptionFragment.setPresenter(presenter);
        othersFragment.setPresenter(presenter);
        extraFragment.setPresenter(presenter);

        fragmentList.add(rechargeFragment);
        fragmentList.add(othersFragment);
        fragmentList.add(extraFragment);
    }

    /**
     * 读取启动参数
     */
    private void initData() {
        // With extras present, missing keys default to index "0", source "all" and fromOutSide
        // false; with no extras at all, the fields keep their initial values, so source2 stays
        // null.
        SafeIntent safeIntent = new SafeIntent(this.getIntent());
        Bundle bundle = safeIntent.getExtras();
        if (bundle != null) {
            initialIndex = bundle.getString("index", "0");
            source2 = bundle.getString("source","all");
            fromOutSide = bundle.getBoolean("fromOutSide", false);
            LogPayChange.logWarn(TAG, " fromOutSide = " + fromOutSide, false);
        }
        if (authViewModel == null) {
            // The view model is scoped to this activity and made only once, before initView calls
            // initAuthorization on it.
            authViewModel = new ViewModelProvider(this, new ViewModelProvider.NewInstanceFactory()).get(ConvergenceAuthViewModel.class);
        }
    }

    private void initEvent() {
        LogPayChange.logWarn(TAG, "initEvent", false);
        // Both the retry layout and the settings button go to onClick, which tells them apart by
        // view id.
        networkFailLayout.setOnClickListener(this);
        setNetworkButton.setOnClickListener(this);
    }


    /**
     * 获取进度条弹框布局界面
     *
     * @return 界面LinearLayout
     */
    public LinearLayout getProgressBarLayout() {
        return progressBarLayout;
    }

    @Override
    public Context getContext() {
        // Returns the application context rather than the activity.
        return BaseCommonContext.getInstance().getApplicationContext();
    }

    public final void initAuthorization() {
        //统一授权对应的弹框
        authViewModel.getUnAuthBankLiveData().observe(this, unAuthBankQueryResponse
                -> handleAuthResponse(unAuthBankQueryResponse));
        authViewModel.queryAuthBank(mContext);
        // If the dialog is already on screen, it and its listener are kept rather than replaced.
        if (authorizedDialog != null && authorizedDialog.isDialogShowing()) {
            return;
        }
        authorizedDialog = new AuthorizedFragmentDialog(this, bankId);
        authorizedDialog.setAuthorizedDialogOnClickListener(this);
    }

    /**
     * 界面初始化
     *
     */
    public void initView() {
        showHead(R.string.paychange_merge_bill_details);
        networkFailLayout = findViewById(R.id.network_fail_layout);
        setNetworkButton = findViewById(R.id.set_network_button);
        // The retry button is at least half the screen width.
        setNetworkButton.setMinWidth(UiUtil.getScreenWidth(this) / 2);
        progressBarLayout = findViewById(R.id.progress_bar_layout);
        contentLayout = findViewById(R.id.content_layout);
        viewPager = findViewById(R.id.viewPager);
        subTabWidget = findViewById(R.id.sub_tab);
        billTitleView = findViewById(R.id.lay_menu);
        //根据bankID来加载不同的银行卡内容
        billTitleView.setBankId(this.bankId);
        // The account list is loaded for the bankId set just above, before any restored values are
        // applied.
        billTitleView.updateAccountList();
        billTitleView.setItemClickCallBack(this);

        // Restored values are applied after the list loads; on a first launch all three are null
        // and nothing is applied.
        if (!TextUtils.isEmpty(queryDate)) {
            billTitleView.setmQueryDate(queryDate);
        }
        if (!TextUtils.isEmpty(dateText)) {
            billTitleView.setDate(dateText);
        }
        if (!TextUtils.isEmpty(accountName)) {
            billTitleView.setAccountName(accountName);
        }

        // Three tabs with indexes 0 to 2 match the three pages in fragmentList; only the first is
        // selected at first.
        HwSubTab subTabReceivables = subTabWidget.d0(getString(R.string.paychange_bill_fragment_title_recharge), subTabListener, 0);
        HwSubTab subTabConsume = subTabWidget.d0(getString(R.string.paychange_bill_fragment_title_consumption), subTabListener, 1);
        HwSubTab subTabTravel = subTabWidget.d0(getString(R.string.paychange_bill_fragment_title_others), subTabListener, 2);
        subTabWidget.r(subTabReceivables, 0, true);
        subTabWidget.r(subTabConsume, 1, false);
        subTabWidget.r(subTabTravel, 2, false);
        // Order matters: fragments fill fragmentList, the pager's adapter needs that list, and the
        // listeners need the views found above.
        initFragments();
        initViewPager();
        initEvent();
        // initialIndex is parsed for the pager and again for the tab widget; for example "1" opens
        // the others page. A value that is not a number leaves page 0 and the first tab.
        try {
            viewPager.setCurrentItem(Integer.parseInt(initialIndex));
            subTabWidget.setSubTabSelected(Integer.parseInt(initialIndex));
        } catch (NumberFormatException e) {
            LogPayChange.logDebug(TAG, "initView NumberFormatException", false);
        }
        // Runs last, after initData has created authViewModel.
        initAuthorization();
    }

    public final void dismissProgress() {
        cancelProgress();
    }

    /**
     * Hiding is delayed by 400 ms; showing is immediate and drops any pending delayed hide. The
     * Handler is created with the activity on the main thread.
     */
    public final void setLoadingVisible(boolean show) {
        if (show) {
            // A null token clears every pending post on this handler, including a delayed hide
            // that has not yet run.
            loadingHandler.removeCallbacksAndMessages(null);
            showProgress(getString(R.string.paychange_loadding));
        } else {
            Handler handler = loadingHandler;
            // 延时400ms，让加载层不要马上消失
            handler.postDelayed(this::dismissProgress, 400L);
        }
    }

    /**
     * 加载流水
     * @param typeIndex 当前Tab项
     */
    public void loadBills(int typeIndex) {
        // Without a presenter or a network, it returns before hiding the fail layout or starting
        // any query.
        if (presenter == null) {
            LogPayChange.logDebugPair(TAG, "presenter is null ", false);
            return;
        }
        if(!NetworkUtil.isNetworkConnected(this)) {
            return;
        }
        if (networkFailLayout != null) {
            //关闭错误提示布局
            networkFailLayout.setVisibility(View.GONE);
        }
        //查询流水指定的index规则与本地定义的有一点点区别。将会重新进行一次规整。
        typeIndex = presenter.mapOrderType(typeIndex);
        // The page-level progress layout is made visible only on the first load.
        if (progressBarLayout != null && isFirstLoad) {
            //加载页面 progress 显示
            progressBarLayout.setVisibility(View.VISIBLE);
            isFirstLoad = false;
        }
        // The code from mapOrderType picks the fragment; a result outside 11 to 14 lands on
        // rechargeFragment.
        PayChangeBillFragment fragment = getBillFragment(typeIndex);
        // 先获取流水查询的时间
        String time = billTitleView.getQueryDate();
        // The query uses the title bar's current date and the activity's bankId.
        fragment.startQuery(time, bankId);
    }

    /**
     * A null or empty bank list ends the handling first. Otherwise the dialog shows only when
     * isShow is "true" and a listed bank matches bankId, and it is shown once for each match.
     */
    public final void handleAuthResponse(UnAuthBankQueryResponse response) {
        String showAuthWindow = response.getIsShow();
        if (ListUtils.isEmpty(response.getCoinBankBeans())) {
            LogPayChange.logWarn(TAG, "CoinBankBeans is null", false);
            return;
        }
        if (TextUtils.equals(showAuthWindow, "true")) {
            for (CoinBankBean unAuthBankQuery : response.getCoinBankBeans()) {
                if (TextUtils.equals(unAuthBankQuery.getBankId(), bankId)) {
                    authorizedDialog.show();
                }
            }
        }
    }

    public void showContentLayout() {
        // 显示内容布局
        if (contentLayout != null) {
            contentLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A limit of 4 exceeds the three pages, so every page stays alive once it is created.
     */
    public final void initViewPager() {
        fragmentAdapter = new PayChangeBillFragmentAdapter(getSupportFragmentManager(), getApplicationContext(), fragmentList);
        viewPager.setAdapter(fragmentAdapter);
        // 预加载的页面数
        viewPager.setOffscreenPageLimit(4);
        // 监听滑动
        viewPager.addOnPageChangeListener(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogPayChange.logWarn(TAG, "onActivityResult resultCode:" + resultCode + " requestCode: " + requestCode, false);
        // Request code 3737 with any result other than RESULT_OK closes the activity; other codes
        // are only logged.
        if (requestCode == 3737) {
            if (resultCode != RESULT_OK) {
                finish();
            }
        }
    }

    @Override
    public void onAlertDialogNegativeClick(int nDialogId) {
        super.onAlertDialogNegativeClick(nDialogId);
        // A negative answer to dialog 101122 closes the activity; other ids are left to the base
        // class.
        if (nDialogId == 101122) {
            finish();
        }
    }


    @Override
    public void onAlertDialogPositiveClick(int nDialogId) {
        super.onAlertDialogPositiveClick(nDialogId);
        if (nDialogId == 0) {
            // Dialog 0 is the delete confirmation from deleteBill.
            presenter.deleteBill(billToDelete);
        }
    }

    @Override
    @HAInstrumented
    public void onClick(View v) {
        if (R.id.set_network_button == v.getId()) {
            LogPayChange.logWarn(TAG, "onClick set_network_button", false);
            BaseLibUtil.startNetworkSetting(this);
        } else if (R.id.network_fail_layout == v.getId()) {
            LogPayChange.logWarn(TAG, "onClick network_fail_layout", false);
            int currentIndex;
            // The retry maps currentTab to a load index: 0 gives 0, 1 gives 2 and anything else
            // gives 3. loadBills then passes this index through mapOrderType.
            if (currentTab == 0) {
                currentIndex = 0;
            } else if (currentTab == 1) {
                currentIndex = 2;
            } else {
                currentIndex = 3;
            }
            loadBills(currentIndex);
        } else {
            // 非法点击处理
            LogPayChange.logWarn(TAG, "invalid click", false);
        }
        //auto to add Instance code
        ViewClickInstrumentation.clickOnView(v);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The elder-mode layout is chosen once, at creation.
        setContentView((ElderModeUtil.isElderModeActive())
                ? R.layout.activity_paychange_monthly_trade_elder
                : R.layout.activity_paychange_monthly_trade);
        showHead(R.string.paychange_merge_bill_details);
        presenter = new PayChangeBillInfoPresenter(this, this);
        this.fragmentList = new ArrayList<>();
        // Saved values are read before initView, which applies them. initData never sets bankId,
        // so a restored bankId is the one initView passes to the title bar.
        if(savedInstanceState != null) {
            this.queryDate = savedInstanceState.getString("mQueryDate");
            this.bankId = savedInstanceState.getString("bankId");
            this.dateText = savedInstanceState.getString("dateTv");
            this.accountName = savedInstanceState.getString("accountName");
        }
        initData();
        initView();
        // The fail layout is shown only here when offline at creation; loadBills hides it again
        // once it runs with a network.
        if (!NetworkUtil.isNetworkConnected(this)) {
            if (networkFailLayout != null) {
                networkFailLayout.setVisibility(View.VISIBLE);
            }
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Scrolling the pager moves the tab indicator by the same offset.
        if (subTabWidget != null) {
            subTabWidget.setSubTabScrollingOffsets(position, positionOffset);
        }
    }

    /**
     * currentTab changes only while subTabWidget exists, and onItemSelected and the retry click
     * both depend on it.
     */
    @Override
    public void onPageSelected(int position) {
        if (subTabWidget != null) {
            // Keeps the tab selection in step when the page changes by swiping.
            subTabWidget.setSubTabSelected(position);
            currentTab = position;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPayPassVerifyFail(String errorCode, VerifyPwdOrQuizResponse type) {
        // A failed pay-password check closes the activity.
        LogPayChange.logWarnMessage("FinanceDetailActivity onPayPassVerifyFail errorCode = " + errorCode, false);
        finish();
    }


    @Override
    public void onPayPassVerifySuccess(String s, int type) {
        LogPayChange.logWarnMessage("FinanceDetailActivity passWd verify success." ,false);
        // A successful check stores false under paychange_first_enter.
        MutilPayChangeSPUtil.getInstance(this).putBoolean("","paychange_first_enter",false);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        if(outState != null) {
            // 不保存fragment状态
            outState.remove(FRAGMENTS_STATE_KEY);
            // These four values are read back in onCreate under the same keys; billTitleView must
            // already exist, which initView ensures.
            outState.putString("mQueryDate",billTitleView.getQueryDate());
            outState.putString("bankId", billTitleView.getBankId());
            outState.putString("dateTv", billTitleView.getDateText());
            outState.putString("accountName", billTitleView.getAccountName());
        }
    }

    @Override
    public String getBankId() {
        return this.bankId;
    }

    @Override
    public void onItemSelected(String queryDate, String bankId) {
        // Runs only when currentTab is a valid page index. The new bankId is kept; the page at
        // currentTab queries at once, and the other pages store the parameters and are marked not
        // loaded. For example, with currentTab 1, othersFragment queries while the recharge and
        // extra pages only save.
        if (currentTab >= 0 && currentTab < fragmentList.size()) {
            this.bankId = bankId;
            for (int i = 0; i < fragmentList.size(); i++) {
                Fragment fragment = fragmentList.get(i);
                if (fragment instanceof PayChangeBillFragment) {
                    PayChangeBillFragment paychangebillfragment = (PayChangeBillFragment) fragment;
                    if (currentTab == i) {
                        paychangebillfragment.startQuery(queryDate,bankId);
                    } else {
                        paychangebillfragment.saveRequestParams(bankId ,queryDate);
                        paychangebillfragment.setDataLoaded(false);
                    }
                }
            }
        }
    }

    @Override
    public String getBankId6() {
        // Returns the same value as getBankId.
        return getBankId();
    }
}
