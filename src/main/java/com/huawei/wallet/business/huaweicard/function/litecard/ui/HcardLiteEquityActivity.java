/*
 * Shows the lite-card benefits screen: a card face at the top, a tabbed pager of newcomer benefit
 * groups, and a list of other benefits. init runs initView, initHelpClick, initData and
 * initListener in that order, because the later steps use the views and the manager that initView
 * assigns. initData shows the card from the cached user response, or asks the user-query presenter
 * for one, and always starts the async reward query. The view callbacks (showUserInfo,
 * showRewardList, showRewardError) post their work to the UI thread before touching views.
 * rewardTimes is stored from the reward response and read by updateRewardInfo whenever the
 * selected page changes.
 */
package com.huawei.wallet.business.huaweicard.function.litecard.ui;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toolbar;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.pay.ui.util.UiUtil;
import com.huawei.server.dics.GetDicUtil;
import com.huawei.uikit.phone.hwimageview.widget.HwImageView;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.base.module.webview.WalletWebViewActivity;
import com.huawei.wallet.base.module.webview.WalletWebViewIntentData;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.bi.BusinessBiUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardDateUtil;
import com.huawei.wallet.business.huaweicard.base.util.ImmersiveStatusBarUtils;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.cloudres.HuaweiCardCloudRes;
import com.huawei.wallet.business.huaweicard.function.detail.ui.manager.SmallHcardViewPagerManager;
import com.huawei.wallet.business.huaweicard.function.litecard.presenter.HcardLiteRewardQueryPresenter;
import com.huawei.wallet.business.huaweicard.function.litecard.response.HcardLiteRewardQueryResponse;
import com.huawei.wallet.business.huaweicard.function.litecard.response.LiteRewardInfo;
import com.huawei.wallet.business.huaweicard.function.litecard.response.LiteRewardTime;
import com.huawei.wallet.business.huaweicard.function.litecard.ui.adapter.HcardLiteEquityAdapter;
import com.huawei.wallet.business.huaweicard.function.litecard.ui.adapter.NewComerEquityPager2Adapter;
import com.huawei.wallet.business.huaweicard.function.litecard.view.LiteRewardQueryView;
import com.huawei.wallet.business.huaweicard.function.litecard.view.TabSwitchoverView;
import com.huawei.wallet.business.huaweicard.function.opencard.model.HCardBasicDetail;
import com.huawei.wallet.business.huaweicard.function.opencard.presenter.HcardUserQueryServicePresenter;
import com.huawei.wallet.business.huaweicard.function.opencard.response.HCardUserQueryResponse;
import com.huawei.wallet.business.huaweicard.function.opencard.view.HcardUserQueryView;
import com.huawei.wallet.business.huaweicard.mvp.base.BaseMvpActivity;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 轻卡权益中心
 *
 */
public class HcardLiteEquityActivity extends BaseMvpActivity implements HcardUserQueryView, LiteRewardQueryView {
    /**
     * The tag comes from the HcardUserQueryView interface's simple name, not from this class. It
     * is the log tag, the getPrefixTag result and the prefix of the header image request key.
     */
    public static final String TAG = HcardUserQueryView.class.getSimpleName();

    // 新人权益
    public NewComerEquityPager2Adapter newComerPagerAdapter;
    /**
     * Backs the other-benefits RecyclerView. It is created with an empty list in initView and
     * filled later by showOtherEquity.
     */
    public HcardLiteEquityAdapter equityAdapter;
    public HwImageView equityHeaderBkgView;
    public HwTextView rewardPkgNameView;
    public HwTextView rewardPkgTimeView;
    public TabSwitchoverView tabSwitchoverView;

    public ViewPager2 equityViewPager;
    public RecyclerView otherEquityList;

    public Toolbar toolbar;
    public FrameLayout cardViewContainer;
    public RelativeLayout tabSelectLayout;

    public ViewGroup loadingLayout;
    public LinearLayout equityMainLayout;
    public LinearLayout requestFailLayout;
    public HwImageView requestFailIconView;
    public HwTextView requestFailTextView;

    public SmallHcardViewPagerManager smallHcardViewPagerManager;
    public HcardUserQueryServicePresenter userQueryPresenter;
    public HcardLiteRewardQueryPresenter liteRewardQueryPresenter;

    /**
     * Validity windows from the latest reward response, matched to a group by supportMonth. It
     * stays null until handleLiteRewardResult runs, and updateRewardInfo returns early while it is
     * empty.
     */
    public List<LiteRewardTime> rewardTimes;

    @Override
    public void addPresenters() {
        // The null checks keep existing presenters if this runs again, but both presenters are
        // still passed to addPresenter on every call.
        if (this.userQueryPresenter == null) {
            this.userQueryPresenter = new HcardUserQueryServicePresenter(this, this);
        }
        if (this.liteRewardQueryPresenter == null) {
            this.liteRewardQueryPresenter = new HcardLiteRewardQueryPresenter();
        }
        addPresenter(this.userQueryPresenter);
        addPresenter(this.liteRewardQueryPresenter);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_hcard_lite_equity;
    }

    @NonNull
    @Override
    public String getPrefixTag() {
        return TAG;
    }

    @Override
    public void init() {
        // Order matters: initData dereferences tabSwitchoverView and smallHcardViewPagerManager,
        // and initListener dereferences equityViewPager, all of which initView assigns.
        initView();
        initHelpClick();
        initData();
        initListener();
    }

    @Override
    public void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        // initToolbar later adds a top margin equal to the status bar height to match this
        // immersive setup.
        ImmersiveStatusBarUtils.create(this).applyImmersive();
        mContext = this;
    }

    /**
     * 页面事件监听
     *
     */
    private void initListener() {
        // tab选择事件
        tabSwitchoverView.setTabSwitchoverListener(this::onTabSwitched);

        // Tab taps go through setCurrentPage to setCurrentItem and end up here, the same as
        // swipes. This callback is the single place that refreshes the header text and selects the
        // matching tab.
        equityViewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                LogHuaweiCard.info(TAG, "onPageSelected" + position, false);
                // updateRewardInfo reads element 0 of this group, so every newcomer group must
                // hold at least one entry.
                List<LiteRewardInfo> equityInfoGroup = newComerPagerAdapter.getRewardInfos(position);
                Fragment fragment = newComerPagerAdapter.getFragment(position);
                if (fragment != null) {
                    // The pager height is re-fitted to the selected page's view, and only once its
                    // fragment exists.
                    newComerPagerAdapter.postAdjustPagerHeight(fragment.getView(), equityViewPager);
                }
                updateRewardInfo(equityInfoGroup);
                tabSwitchoverView.setSelectTabView(position);
            }
        });
    }


    /**
     * 页面参数初始化
     *
     */
    private void initData() {
        // Three tab labels; the third formats its string with the number 3. showNewComerEquity
        // later caps the visible tabs at the number of groups.
        tabSwitchoverView.setTagList(new String[]{getString(R.string.huaweicard_lite_first_month_local),
                getString(R.string.huaweicard_lite_next_month_local),
                getString(R.string.huaweicard_lite_third_month_local, 3)});

        // 轻卡已经开卡，查询卡面查询
        HCardUserQueryResponse userQueryResponse = smallHcardViewPagerManager.readCachedUserResponse();
        // The cache is used only when it holds at least one card. Otherwise the user query is sent
        // with the intent bank id, and its answer arrives through showUserInfo.
        if (userQueryResponse != null && !ListUtils.isEmpty(userQueryResponse.getHcardBasicDetails())) {
            addLiteCardView(userQueryResponse.getHcardBasicDetails());
        } else {
            // 如果查询卡面异常 需要重新查询一次
            userQueryPresenter.queryUserInfo(getIntentBankId());
        }

        // 查询权益信息
        liteRewardQueryPresenter.queryRewardsAsync();
    }

    /**
     * 根据坐标位置更新UI
     *
     */
    public final void setCurrentPage(int index) {
        // Positions past the last page are ignored. For example, with two groups a tap on tab
        // index 2 leaves the pager where it is.
        if (index < newComerPagerAdapter.getItemCount()) {
            equityViewPager.setCurrentItem(index);
        }
    }

    public final void onTabSwitched(int position) {
        setCurrentPage(position);
    }

    /**
     * 显示权益信息查询失败
     *
     */
    public final void showRewardQueryFailed(String errorMsg) {
        // A non-empty message shows the failure icon with that text; an empty one shows the
        // no-data state instead.
        showResultState(false, errorMsg);
    }

    /**
     * 权益信息处理，轻定制相关权益信息单独处理
     *
     */
    public final void handleLiteRewardResult(HcardLiteRewardQueryResponse liteRewardQueryResponse,
        ArrayList<ArrayList<LiteRewardInfo>> newComerEquityGroup, ArrayList<LiteRewardInfo> otherEquity) {
        // Stored before the empty check, so the windows are kept even when nothing is shown.
        rewardTimes = liteRewardQueryResponse.getUserRewardValidateTimeList();
        // 无新人权益和其他权益信息，提示未有权益信息
        if (newComerEquityGroup.size() == 0 && otherEquity.size() == 0) {
            LogHuaweiCard.info(TAG, "non lite equity activity", false);
            showResultState(false, "");
            return;
        }
        // The main layout is shown first; each section then hides itself if its own list is empty.
        showResultState(true, "");
        showNewComerEquity(newComerEquityGroup);
        showOtherEquity(otherEquity);
    }

    /**
     * 卡面查询后更新卡面信息：只处理轻卡卡面
     *
     */
    public final void handleUserQueryResult(HCardUserQueryResponse userQueryResponse) {
        // An empty card list leaves the card container hidden as initView left it.
        if (!ListUtils.isEmpty(userQueryResponse.getHcardBasicDetails())) {
            addLiteCardView(userQueryResponse.getHcardBasicDetails());
        }
    }

    /**
     * 初始化卡面
     *
     * @param hCardBasicDetailItems 卡列表信息
     */
    public final void addLiteCardView(List<HCardBasicDetail> hCardBasicDetailItems) {
        // Only the first card whose bank id is "LITE" is added. The container was hidden in
        // initView, and is made visible again once the card view is added.
        for (HCardBasicDetail hCardBasicDetailItem : hCardBasicDetailItems) {
            // 轻制卡才替换图片
            if (TextUtils.equals("LITE", hCardBasicDetailItem.getBankId()) && cardViewContainer != null) {
                View rootView = smallHcardViewPagerManager.buildCardView(this, hCardBasicDetailItem);
                cardViewContainer.addView(rootView);
                cardViewContainer.setVisibility(View.VISIBLE);
                break;
            }
        }
    }

    /**
     * 更新权益信息
     *
     */
    public final void updateRewardInfo(List<LiteRewardInfo> firstLiteRewardInfos) {
        // The first entry stands for the whole group: its category fills the name view and its
        // supportMonth picks the time window. The list must not be empty.
        LiteRewardInfo firstLiteRewardInfo = firstLiteRewardInfos.get(0);
        if (firstLiteRewardInfo == null) {
            LogHuaweiCard.info(TAG, "firstLiteRewardInfo  is null", false);
            return;
        }
        rewardPkgNameView.setText(firstLiteRewardInfo.getCategory());
        if (ListUtils.isEmpty(rewardTimes)) {
            LogHuaweiCard.info(TAG, "liteRewardTimes is null", false);
            return;
        }
        // 匹配当前礼包包月及所在礼包包月时间信息
        LiteRewardTime selectRewardTime = null;
        // The first window whose supportMonth equals the entry's is taken. For example, an entry
        // with supportMonth "2" picks the window whose supportMonth is "2".
        for (LiteRewardTime liteRewardTime : rewardTimes) {
            if (TextUtils.equals(firstLiteRewardInfo.getSupportMonth(), liteRewardTime.getSupportMonth())) {
                selectRewardTime = liteRewardTime;
                break;
            }
        }

        // The early returns above and here leave the time view showing whatever the previous page
        // set.
        if (selectRewardTime == null) {
            LogHuaweiCard.info(TAG, "selectRewardTime is null", false);
            return;
        }
        // If either bound is missing, the time line is hidden rather than showing half a range.
        if (TextUtils.isEmpty(selectRewardTime.getStartTime()) || TextUtils.isEmpty(selectRewardTime.getEndTime())) {
            rewardPkgTimeView.setVisibility(View.GONE);
            return;
        }

        // Each bound is reformatted from year-month-day to month and day with Chinese unit
        // characters, then the two are joined with "-".
        String startTime = HuaweiCardDateUtil.convertDateFormat(selectRewardTime.getStartTime(), "yyyy-MM-dd", "MM月dd日");
        String endTime = HuaweiCardDateUtil.convertDateFormat(selectRewardTime.getEndTime(), "yyyy-MM-dd", "MM月dd日");
        rewardPkgTimeView.setText(startTime + "-" + endTime);
        rewardPkgTimeView.setVisibility(View.VISIBLE);
    }

    /**
     * 初始化页面布局
     *
     */
    private void initView() {
        // initToolbar sets the action bar title again from the same string resource.
        setTitle(R.string.huaweicard_lite_equity);

        equityViewPager = findViewById(R.id.vp_newcomer_equity);
        otherEquityList = findViewById(R.id.lite_other_equity_list);
        tabSwitchoverView = findViewById(R.id.layout_tab_content);
        rewardPkgNameView = findViewById(R.id.tv_reward_pkg_name);
        rewardPkgTimeView = findViewById(R.id.tv_reward_pkg_time);
        equityHeaderBkgView = findViewById(R.id.equity_header_bkg);

        toolbar = findViewById(R.id.bank_hwtoolbar);
        cardViewContainer = findViewById(R.id.fl_card_view);
        tabSelectLayout = findViewById(R.id.layout_tab_select);

        loadingLayout = findViewById(R.id.layout_loading);
        requestFailLayout = findViewById(R.id.ll_request_fail);
        equityMainLayout = findViewById(R.id.ll_lite_equity_main);
        requestFailIconView = findViewById(R.id.img_request_fail_icon);
        requestFailTextView = findViewById(R.id.tv_request_fail);

        // 隐藏卡面
        cardViewContainer.setVisibility(View.GONE);

        initToolbar();

        // The header background is loaded from a cloud resource URL. DiskCacheStrategy.DATA keeps
        // the fetched source data on disk, and a transparent placeholder is shown while loading.
        WalletImageLoader.load(new WalletImageRequest(TAG + "_initView_imgEquityHeaderBkg", getContext(),
                equityHeaderBkgView).setUrl(HuaweiCardCloudRes.equityListBkgImage).setRequestOptions(
                new RequestOptions().diskCacheStrategy(DiskCacheStrategy.DATA).placeholder(R.color.transpaent)));

        // Created here, before initData reads the cached user response from it.
        smallHcardViewPagerManager = new SmallHcardViewPagerManager(this);
        // The adapter starts with an empty list so the RecyclerView has one before any data
        // arrives.
        equityAdapter = new HcardLiteEquityAdapter(this, new ArrayList<>());
        otherEquityList.setLayoutManager(new LinearLayoutManager(this));
        otherEquityList.setAdapter(equityAdapter);
    }

    /**
     * 帮助回调
     *
     */
    private void initHelpClick() {
        ((ImageView) findViewById(R.id.ic_lite_quity_help)).setOnClickListener(this::onHelpClick);
    }

    @HAInstrumented
    private void onHelpClick(View v) {
        // A repeat tap within the double-click window is dropped, yet the click is still reported
        // to the instrumentation on both paths.
        if (WalletDoubleClickUtil.isDoubleClick(v.getId())) {
            LogHuaweiCard.info(TAG, "click too fast", false);
            ViewClickInstrumentation.clickOnView(v);
            return;
        }
        LogHuaweiCard.info(TAG, "click lite equity faq", false);
        WalletWebViewIntentData walletWebViewIntentData = new WalletWebViewIntentData();
        walletWebViewIntentData.setTitle(getString(R.string.huaweicard_lite_equity_rules));
        walletWebViewIntentData.setShareEnable(false);
        walletWebViewIntentData.setCanGoBack(true);
        // The URL is handed over as a callback, so it is read from the dictionary only when the
        // web view asks for it.
        walletWebViewIntentData.setGetUrlInterface(() -> getLiteEquityUrl());
        walletWebViewIntentData.setDicName("huaweicard_business_url");
        WalletWebViewActivity.start(getContext(), walletWebViewIntentData);
        BusinessBiUtil.reportEvent(this, "action_click_lite_equity_faq", getIntentBankId(), null);
        ViewClickInstrumentation.clickOnView(v);
    }

    /**
     * Reads the benefits help URL from the "huaweicard.dic" dictionary under the
     * "action.lite.quity.url" key.
     */
    public static String getLiteEquityUrl() {
        // 权益帮助跳转url
        return GetDicUtil.getDicValue("huaweicard.dic", "action.lite.quity.url");
    }

    /**
     * 初始化toolbar
     *
     */
    public final void initToolbar() {
        // 顶部布局适配
        int statusBarHeight = UiUtil.getStatusBarHeight(this);
        // The cast requires the toolbar's parent to be a ConstraintLayout. The top margin is set
        // to the status bar height so the toolbar sits below it.
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) toolbar.getLayoutParams();
        layoutParams.setMargins(0, statusBarHeight, 0, 0);
        toolbar.setLayoutParams(layoutParams);
        String title = getString(R.string.huaweicard_lite_equity);
        // Falls back to an empty title if the string resolves to empty.
        if (TextUtils.isEmpty(title)) {
            title = "";
        }
        setActionBar(toolbar);
        if (getActionBar() != null) {
            getActionBar().setDisplayHomeAsUpEnabled(true);
            getActionBar().setTitle(title);
            // The action bar gets a transparent background, so it draws no colour of its own over
            // the screen.
            ColorDrawable colorDrawable = new ColorDrawable(Color.TRANSPARENT);
            getActionBar().setBackgroundDrawable(colorDrawable);
        }
    }

    /**
     * 设置页面主体信息展示内容
     *
     * @param isSuccess true 说明已经执行成功,获取到有效数据信息 false 说明异常或者整个查询过程失败
     */
    public final void showResultState(boolean isSuccess, String failedDesc) {
        // The loading view is hidden for every outcome, success or failure.
        loadingLayout.setVisibility(View.GONE);
        if (isSuccess) {
            equityMainLayout.setVisibility(View.VISIBLE);
            requestFailLayout.setVisibility(View.GONE);
        } else {
            requestFailLayout.setVisibility(View.VISIBLE);
            equityMainLayout.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(failedDesc)) {
                // 查询详细描述失败信息
                requestFailIconView.setImageResource(R.drawable.ic_card_cancellation);
                requestFailTextView.setText(failedDesc);
            } else {
                // 获取不到有效信息展示内容
                requestFailIconView.setImageResource(R.drawable.vector_search_no_result);
                requestFailTextView.setText(R.string.huaweicard_detail_no_data);
            }
        }
    }

    /**
     * 展示新人权益数据页面
     *
     */
    public final void showNewComerEquity(ArrayList<ArrayList<LiteRewardInfo>> newComerEquityGroup) {
        // 判断列表是否为空，为空则不显示 新人优惠htab及新人优惠区域
        if (newComerEquityGroup.size() > 0) {
            // The tab count is capped at the number of groups, which is also the pager's page
            // count.
            tabSwitchoverView.setMaxSize(newComerEquityGroup.size());
            // 显示新人权益
            updateRewardInfo(newComerEquityGroup.get(0));
            tabSelectLayout.setVisibility(View.VISIBLE);
            equityViewPager.setVisibility(View.VISIBLE);
            // The adapter is created once and reused. It is attached to the pager before its
            // groups are set.
            if (newComerPagerAdapter == null) {
                newComerPagerAdapter = new NewComerEquityPager2Adapter(this);
            }
            equityViewPager.setAdapter(newComerPagerAdapter);
            newComerPagerAdapter.setRewardInfoGroups(newComerEquityGroup);
            // 设置离屏页数缓存
            equityViewPager.setOffscreenPageLimit(2);
        } else {
            tabSelectLayout.setVisibility(View.GONE);
            equityViewPager.setVisibility(View.GONE);
        }
    }

    /**
     * 显示其他权益
     *
     */
    public final void showOtherEquity(List<LiteRewardInfo> otherEquity) {
        // An empty list hides the RecyclerView and leaves the adapter's earlier rows untouched.
        if (otherEquity.size() > 0) {
            otherEquityList.setVisibility(View.VISIBLE);
            equityAdapter.setRewards(otherEquity);
        } else {
            otherEquityList.setVisibility(View.GONE);
        }
    }

    @Override
    public void showQueryError(String errorMsg) {
        // A failed user query is only logged; the card area stays hidden and the rest of the page
        // is unaffected.
        LogHuaweiCard.info(TAG, "updateUserQueryFailed", false);
    }

    @Override
    public void showUserInfo(@NonNull HCardUserQueryResponse hcardUserQueryResponse) {
        // A response whose requestBankId differs from this screen's intent bank id is ignored.
        if (!StringUtil.isEqual(getIntentBankId(), hcardUserQueryResponse.getRequestBankId())) {
            LogHuaweiCard.info(TAG, "Bank id not same, drop user query response", false);
            return;
        }
        LogHuaweiCard.info(TAG, "updateUserQuerySuccess", false);
        // View updates are posted to the UI thread.
        runOnUiThread(() -> handleUserQueryResult(hcardUserQueryResponse));
    }

    @Override
    public void showRewardList(ArrayList<ArrayList<LiteRewardInfo>> newComerEquityGroup, ArrayList<LiteRewardInfo> otherEquity,
        HcardLiteRewardQueryResponse liteRewardQueryResponse) {
        LogHuaweiCard.info(TAG, "liteRewardQuerySuccess", false);
        // Both newcomer groups and other benefits are handled together on the UI thread.
        runOnUiThread(() -> handleLiteRewardResult(liteRewardQueryResponse, newComerEquityGroup, otherEquity));
    }

    @Override
    public void showRewardError(String errorMsg) {
        LogHuaweiCard.info(TAG, "liteRewardQueryFail", false);
        // The error text is posted to the UI thread, where showResultState shows it or falls back
        // to no-data if it is empty.
        runOnUiThread(() -> showRewardQueryFailed(errorMsg));
    }

}
