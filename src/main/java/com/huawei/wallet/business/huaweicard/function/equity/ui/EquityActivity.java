/*
 * Shows a card's rewards in two pager tabs ("new user" and "achievement") and sends reward clicks
 * on to detail screens, web pages or server requests. init() takes the card type from the intent
 * and builds the views, the two EquityTabFragment pages and the pager. Each onResume calls
 * initData, which shows the network-failure layout, the closed-subcard panel, or asks
 * RewardListQueryPresenter for the list. Presenter callbacks store their results in fields and
 * post a message to LocalHandler, whose handlerMsg runs on the main thread and reads those fields.
 * It picks a tab, saves apply statuses and fills the fragments, or opens a detail or H5 page.
 * rewardId, applyStatus, rewardUrl and the detail strings are shared this way between a callback
 * and the handler code that follows it.
 */
package com.huawei.wallet.business.huaweicard.function.equity.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.uikit.hwviewpager.widget.HwViewPager;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.wallet.base.module.webview.WalletWebViewActivity;
import com.huawei.wallet.business.financialcommon.api.util.GlideUtils;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.bi.BusinessBiUtil;
import com.huawei.wallet.business.huaweicard.base.bi.DevOpsBiUtil;
import com.huawei.wallet.business.huaweicard.base.entity.BiExtendData;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardPageJumpUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardSPUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardUiUtil;
import com.huawei.wallet.business.huaweicard.base.util.ImmersiveStatusBarUtils;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.base.widget.InnerFragmentAdapterViewPager;
import com.huawei.wallet.business.huaweicard.cloudres.HuaweiCardCloudRes;
import com.huawei.wallet.business.huaweicard.function.cardmanagement.util.CardManager;
import com.huawei.wallet.business.huaweicard.function.detail.ui.manager.SmallHcardViewPagerManager;
import com.huawei.wallet.business.huaweicard.function.detail.ui.viewinterface.HuaweiCardSwitch;
import com.huawei.wallet.business.huaweicard.function.equity.adapter.EquityRecyclerviewAdapter;
import com.huawei.wallet.business.huaweicard.function.equity.common.RewardInfo;
import com.huawei.wallet.business.huaweicard.function.equity.presenter.HwRewardAppliedPresenter;
import com.huawei.wallet.business.huaweicard.function.equity.presenter.RewardListQueryPresenter;
import com.huawei.wallet.business.huaweicard.function.equity.presenter.RewardUrlQueryPresenter;
import com.huawei.wallet.business.huaweicard.function.equity.response.DynamicRewardUrlQueryResponse;
import com.huawei.wallet.business.huaweicard.function.equity.response.HwRewardAppliedResponse;
import com.huawei.wallet.business.huaweicard.function.equity.response.RewardListV2Response;
import com.huawei.wallet.business.huaweicard.function.equity.ui.adapter.EquityPagerAdapter;
import com.huawei.wallet.business.huaweicard.function.equity.util.EquityActivityJumpUtil;
import com.huawei.wallet.business.huaweicard.function.equity.view.HwRewardApplied;
import com.huawei.wallet.business.huaweicard.function.equity.view.RewardList;
import com.huawei.wallet.business.huaweicard.function.equity.view.RewardUrlQuery;
import com.huawei.wallet.business.huaweicard.mvp.base.BaseMvpActivity;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.utils.BaseLibUtil;
import com.huawei.wallet.utils.NoDoubleClickUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class EquityActivity extends BaseMvpActivity implements EquityRecyclerviewAdapter.OnClickListener, RewardList.RewardListQueryView, RewardUrlQuery.RewardUrlQueryView, HwRewardApplied.HwRewardAppliedView, View.OnClickListener, HuaweiCardSwitch, HwViewPager.OnPageChangeListener {
    /**
     * Compared with the clicked reward's id in the "1"/"4" click branch, only to send an extra
     * click report.
     */
    public static final String NEW_GIFT_REWARD_ID = "578698303378956288";

    public static final int TAB_NEW_USER_INDEX = 1;
    /**
     * Message codes for LocalHandler, dispatched by handlerMsg. MSG_REWARD_LIST_REFRESH has the
     * same value as MSG_REWARD_LIST, so messages sent with it from onRewardListLoaded take the
     * MSG_REWARD_LIST branch.
     */
    public static final int MSG_SHOW_MAIN_BILL = 1;
    public static final int MSG_OPEN_DETAIL = 2;
    public static final int MSG_OPEN_H5 = 3;
    public static final int MSG_REWARD_LIST = 4;
    public static final int MSG_REWARD_LIST_REFRESH = 4;

    public static final String TAG = "EquityActivity";

    public static final String TYPE_ACTIVE = "1";
    /**
     * Used both as the intent extra key and as the value it is compared with. When the extra
     * equals this string, the first list load forces the achievement tab.
     */
    public static final String REWARD_CHANGE_TO_REWARD_LIST_KEY = "rewardChangeToRewardList";

    public RewardListQueryPresenter rewardListPresenter;
    public RewardUrlQueryPresenter rewardUrlPresenter;
    public HwRewardAppliedPresenter hwRewardAppliedPresenter;

    /**
     * iconUrl through status and extParams are filled by onApplySuccess and read by the
     * MSG_OPEN_DETAIL branch. A field keeps its old value when the matching response field is
     * empty.
     */
    public String iconUrl;
    public String rewardName;
    public String summary;
    public String description;
    public String coupon;
    public String redirectInfo;
    public String extParams;
    public String status;
    /**
     * Set by onUrlQuerySuccess and read by jumpToH5 when the MSG_OPEN_H5 message arrives.
     */
    public String rewardUrl;
    /**
     * Set from the intent bank id in init and replaced by onSwitchResult. It is the scope for
     * stored preferences, the argument of every presenter query, and is attached to every BI
     * report.
     */
    public String cardType;
    /**
     * Apply status of the last detailType "0" reward seen by saveApplyStatus. It stays null until
     * a list has loaded, and while null handleApplyClick does nothing.
     */
    public String applyStatus;
    /**
     * Title passed to the web page opened by jumpToH5. It is set when a "1"/"4" reward is clicked.
     */
    public String selectedRewardName;
    /**
     * Read from the intent once in initView and cleared after it has forced the tab, so later list
     * refreshes do not force it again.
     */
    public String rewardChangeTarget;
    /**
     * Latest non-null list result. Only handlerMsg and saveApplyStatuses read it, both on the main
     * thread.
     */
    public RewardListV2Response rewardListResponse;
    /**
     * Tab requested by the intent extra "rewardTab". "1" or "2" overrides the tab the server
     * suggests.
     */
    public String rewardTabType;

    /**
     * These layouts are switched as a group by showNetworkFail, setContentVisible and
     * setRequestFailVisible.
     */
    public LinearLayout networkFailLayout;
    public LinearLayout requestFailLayout;
    public LinearLayout tabContentLayout;
    public LinearLayout tabContentReplaceLayout;
    public ConstraintLayout subcardLayout;
    public TextView requestFailText;
    public TextView closeText;
    public ImageView closeImage;

    public SmallHcardViewPagerManager viewPagerManager;
    public TextView rewardPackageNameView;
    public TextView newUserTab;
    public TextView achievementTab;
    public ViewGroup loadingLayout;
    public FrameLayout contentLayout;
    public InnerFragmentAdapterViewPager viewPager;
    /**
     * Bound to the main looper, so presenter callbacks that post here reach the views on the UI
     * thread.
     */
    public final LocalHandler mHandler = new LocalHandler(this);
    /**
     * Set to this activity in onCreate. It is used for preference access and toasts.
     */
    public Context context;

    /**
     * Pager pages in order: index 0 is the new-user tab and index 1 the achievement tab, unless
     * they were restored from the fragment manager.
     */
    public List<Fragment> mFragments;
    public @Nullable EquityTabFragment newUserFragment;
    public @Nullable EquityTabFragment achievementFragment;
    public EquityPagerAdapter pagerAdapter;
    /**
     * Once true, selectTab ignores further calls. Automatic tab choice therefore happens only on
     * the first list load, except where the reward-change branch resets it.
     */
    public boolean tabSelected = false;
    /**
     * Becomes false on disconnect. onNetworkConnected then uses it to show the content layouts
     * again.
     */
    public boolean networkReady = true;

    /**
     * Id of the last clicked reward. The union dialog's positive click also reads it to query the
     * reward URL.
     */
    public Long rewardId;
    public RelativeLayout tabSelectLayout;

    /**
     * Forwards a message delivered by LocalHandler to the instance's handlerMsg.
     */
    public static void dispatchMessage(EquityActivity equityActivity, Message message) {
        equityActivity.handlerMsg(message);
    }

    // 将Fragment设置到ViewPager
    private void setupViewPager() {
        // The pager opens on the new-user tab. The activity listens to page changes so the tab
        // labels are restyled on swipes.
        pagerAdapter = new EquityPagerAdapter(getSupportFragmentManager(), mFragments);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(0);
        viewPager.addOnPageChangeListener(this);
    }

    /**
     * Decides whether rewards can be shown for the current card type. It hides both failure
     * layouts first so that only one state is visible.
     */
    private void refreshSubcardState() {
        networkFailLayout.setVisibility(View.GONE);
        requestFailLayout.setVisibility(View.GONE);
        // When CardManager's flag for the card is "2", or the card type is "LITE", no list is
        // requested. The closed panel replaces the pager and the tab bar.
        if (TextUtils.equals(CardManager.getCardFlag(this, cardType), "2")
                || TextUtils.equals(cardType, "LITE")) {
            showCloseSubcard();
            subcardLayout.setVisibility(View.VISIBLE);
            viewPager.setVisibility(View.GONE);
            tabSelectLayout.setVisibility(View.GONE);
        } else {
            subcardLayout.setVisibility(View.GONE);
            // The result comes back through onRewardListLoaded or onRewardListFailed.
            rewardListPresenter.queryRewardList(cardType);
        }
    }

    /**
     * Runs on the main thread through LocalHandler and reads the fields filled by the presenter
     * callbacks before the message was sent.
     */
    private void handlerMsg(Message msg) {
        if (MSG_SHOW_MAIN_BILL == msg.what) {
            LogHuaweiCard.info("EquityActivity", "handlerMsg showMainBill", false);
        } else if (MSG_OPEN_DETAIL == msg.what) {
            // The detail screen opens only if coupon, icon, name, summary and redirect info are
            // all non-empty; description, status and extParams may be empty. Example: an apply
            // response with no coupon, and no coupon kept from before, opens nothing.
            boolean isDataSoPresent = !TextUtils.isEmpty(coupon) && !TextUtils.isEmpty(iconUrl) && !TextUtils.isEmpty(rewardName);
            boolean isDataSoNoPresent = !TextUtils.isEmpty(summary) && !TextUtils.isEmpty(redirectInfo);
            if (isDataSoPresent && isDataSoNoPresent) {
                SafeIntent safeIntent = new SafeIntent(null);
                safeIntent.setClass(this, HuaweiEquityDetailActivity.class);
                safeIntent.putExtra("icon_url", iconUrl);
                safeIntent.putExtra("name", rewardName);
                safeIntent.putExtra("summary", summary);
                safeIntent.putExtra("description", description);
                safeIntent.putExtra("coupon", coupon);
                safeIntent.putExtra("redirect_info", redirectInfo);
                safeIntent.putExtra("status", status);
                safeIntent.putExtra("extParams", extParams);
                startActivity(safeIntent);
            }
        } else if (MSG_OPEN_H5 == msg.what) {
            jumpToH5();
        } else if (MSG_REWARD_LIST == msg.what) {
            // Guards against a message with no stored list.
            if (rewardListResponse == null) {
                return;
            }
            // Replacement rewards are passed only to the achievement fragment in
            // updateTabFragments.
            List<RewardInfo> replaceRewards = rewardListResponse.getReplaceRewards();
            viewPager.setVisibility(View.VISIBLE);
            tabContentLayout.setVisibility(View.VISIBLE);
            tabContentReplaceLayout.setVisibility(View.GONE);
            // Passes when rewardTabType is "1" or "2". In that case the intent's tab wins over the
            // server's display tab. Example: rewardTab "2" selects the achievement page even if
            // getDisplayTab returns "1".
            if (!TextUtils.isEmpty(rewardTabType) && TextUtils.equals(rewardTabType, "2")
                    || TextUtils.equals(rewardTabType, "1")) {
                selectTab(rewardTabType);
            } else {
                selectTab(rewardListResponse.getDisplayTab());
            }
            // tabSelected is reset because the selectTab call above has already set it, and
            // selectTab("2") would otherwise be ignored.
            if (TextUtils.equals(rewardChangeTarget, REWARD_CHANGE_TO_REWARD_LIST_KEY)) {
                tabSelected = false;
                selectTab("2");
                rewardChangeTarget = "";
            }
            // Statuses are saved before the fragments receive data, so applyStatus is current by
            // the time a "0" reward can be clicked.
            saveApplyStatuses();
            rewardPackageNameView.setText(rewardListResponse.getRewardPackageName());
            updateTabFragments(rewardListResponse.getUserAccountRewards(),
                    rewardListResponse.getAchievedRewards(), replaceRewards);
        } else {
            LogHuaweiCard.info(getPrefixTag(), "other", false);
        }
    }

    /**
     * Checks the network first. Offline, it shows the network-failure layout and makes no request.
     * Called on resume, on card switch and when the failure layout is tapped.
     */
    private void initData() {
        if (!NetworkUtil.isNetworkAvailable(getContext())) {
            onRewardListLoading();
            return;
        }
        refreshSubcardState();
    }

    /**
     * Finds the views and registers listeners. It reads the tab-related intent extras before any
     * list arrives. Fragments must be built before setupViewPager because the adapter takes
     * mFragments. setLoadingDone(false) keeps the spinner up until a list result or the closed
     * panel hides it.
     */
    private void initView() {
        setTitle(R.string.hauweicard_equity);
        WalletWebViewActivity.setupWindow(this);
        tabContentLayout = findViewById(R.id.layout_tab_content);
        tabContentReplaceLayout = findViewById(R.id.layout_tab_content_replace);
        networkFailLayout = findViewById(R.id.network_fail_layout);
        subcardLayout = findViewById(R.id.card_view_subcard_include);
        requestFailLayout = findViewById(R.id.ll_request_fail);
        requestFailText = findViewById(R.id.tv_request_fail);
        HwButton networkBtn = networkFailLayout.findViewById(R.id.set_network_button);
        View templateView = findViewById(R.id.card_view_pager_include);
        viewPager = findViewById(R.id.equity_viewpager);
        rewardPackageNameView = findViewById(R.id.tv_reward_pkg_name);
        newUserTab = findViewById(R.id.tv_tab_new_user);
        achievementTab = findViewById(R.id.tv_tab_achievement);
        closeText = findViewById(R.id.fg_text_close);
        closeImage = findViewById(R.id.fg_image_close);
        ImageView equityHeaderBkg = findViewById(R.id.equity_header_bkg);
        tabSelectLayout = findViewById(R.id.layout_tab_select);
        loadingLayout = findViewById(R.id.layout_loading);
        contentLayout = findViewById(R.id.layout_content);

        // The settings button is at least half the screen width wide.
        networkBtn.setMinWidth(UiUtil.getScreenWidth(this) / 2);
        networkBtn.setOnClickListener(this);
        networkFailLayout.setOnClickListener(this);
        newUserTab.setOnClickListener(this);
        achievementTab.setOnClickListener(this);
        SafeIntent safeIntent = new SafeIntent(getIntent());
        rewardChangeTarget = safeIntent.getStringExtra(REWARD_CHANGE_TO_REWARD_LIST_KEY);
        rewardTabType=safeIntent.getStringExtra("rewardTab");

        // Built with the cardType that init set just before initView. This activity is passed in
        // as the HuaweiCardSwitch implementation.
        viewPagerManager = new SmallHcardViewPagerManager(this, templateView, this,
            cardType);
        // The header background comes from the cloud resource URL. It is disk-cached as DATA, with
        // a transparent placeholder while loading.
        WalletImageLoader.load(new WalletImageRequest(
                "EquityActivity_initView_imgEquityHeaderBkg", getContext(), equityHeaderBkg)
                .setUrl(HuaweiCardCloudRes.equityListBkgImage)
                .setRequestOptions(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.DATA)
                        .placeholder(R.color.transpaent)));
        initFragments();
        setupViewPager();
        setLoadingDone(false);
        updateLayoutDirection();
    }

    @Override
    public void onRewardListLoading() {
        runOnUiThread(this::showNetworkFail);
    }

    @Override
    public void onRewardListLoaded(RewardListV2Response result) {
        LogHuaweiCard.info(getPrefixTag(), "queryListV2Success", false);
        setLoadingDone(true);
        setContentVisible();
        if (result != null) {
            rewardListResponse = result;
            mHandler.sendEmptyMessage(MSG_REWARD_LIST_REFRESH);
        }
    }

    @Override
    public void onApplyFailed(String errorCode) {
        LogHuaweiCard.error("EquityActivity", "hwRewardAppliedFail", false);
        DevOpsBiUtil.reportEvent("HuaweiCard_011", "HuaweiCard_011004", "-1", errorCode, "", "2", new BiExtendData(cardType, null));
    }

    /**
     * Sets the direction explicitly on the tab content and the tab bar so they follow the RTL
     * check from HuaweiCardUiUtil.
     */
    public final void updateLayoutDirection() {
        if (HuaweiCardUiUtil.isRtl()) {
            tabContentLayout.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            tabSelectLayout.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        } else {
            tabContentLayout.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            tabSelectLayout.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        }
    }

    /**
     * "1" moves to page 0 and "2" to page 1. Any other value, including null, is only logged and
     * leaves tabSelected false, so a later call can still choose. Tab styling follows from
     * onPageSelected when the page actually changes.
     */
    public final void selectTab(String displayTabStr) {
        if (tabSelected) {
            return;
        }
        if (!TextUtils.isEmpty(displayTabStr) && displayTabStr.equals("1")) {
            viewPager.setCurrentItem(0);
            tabSelected = true;
        } else if (!TextUtils.isEmpty(displayTabStr) && displayTabStr.equals("2")) {
            viewPager.setCurrentItem(1);
            tabSelected = true;
        } else {
            LogHuaweiCard.info(TAG, "", false);
        }
    }

    /**
     * Indexes at or beyond the adapter's page count are ignored. The style is updated here
     * directly as well as through onPageSelected.
     */
    public final void switchTab(int index) {
        if (index < pagerAdapter.getCount()) {
            viewPager.setCurrentItem(index);
            updateTabStyle(index);
        }
    }

    /**
     * Position 0 highlights the new-user label and position 1 the achievement label: white text on
     * the selected background, with gray text and no background on the other. Other positions only
     * log.
     */
    public final void updateTabStyle(int position) {
        if (position == 0) {
            newUserTab.setTextColor(getResources().getColor(R.color.wallet_white, getTheme()));
            newUserTab.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.equity_tab_selected_bkg, getTheme()));
            achievementTab.setTextColor(getResources().getColor(R.color.wallet_color_gray_7, getTheme()));
            achievementTab.setBackground(null);
        } else if (position == 1) {
            newUserTab.setTextColor(getResources().getColor(R.color.wallet_color_gray_7, getTheme()));
            newUserTab.setBackground(null);
            achievementTab.setTextColor(getResources().getColor(R.color.wallet_white, getTheme()));
            achievementTab.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.equity_tab_selected_bkg, getTheme()));
        } else {
            LogHuaweiCard.info(TAG, "no this index case", false);
        }
    }

    @Override
    public void onApplySuccess(HwRewardAppliedResponse result) {
        LogHuaweiCard.error("EquityActivity", "hwRewardAppliedSuccess", false);
        if (result != null) {
            if (!TextUtils.isEmpty(result.getCoupon())) {
                coupon = result.getCoupon();
            }
            if (!TextUtils.isEmpty(result.getHwRewardInfo().getIconUrl())) {
                iconUrl = result.getHwRewardInfo().getIconUrl();
            }
            if (!TextUtils.isEmpty(result.getHwRewardInfo().getName())) {
                rewardName = result.getHwRewardInfo().getName();
            }
            if (!TextUtils.isEmpty(result.getHwRewardInfo().getSummary())) {
                summary = result.getHwRewardInfo().getSummary();
            }
            if (!TextUtils.isEmpty(result.getHwRewardInfo().getDescription())) {
                description = result.getHwRewardInfo().getDescription();
            }
            if (!TextUtils.isEmpty(result.getHwRewardInfo().getRedirectInfo())) {
                redirectInfo = result.getHwRewardInfo().getRedirectInfo();
            }
            if (!TextUtils.isEmpty(String.valueOf(result.getStatus()))) {
                status = String.valueOf(result.getStatus());
            }
            if (!TextUtils.isEmpty(result.getHwRewardInfo().getExtParams())) {
                extParams = result.getHwRewardInfo().getExtParams();
            }
            mHandler.sendEmptyMessage(MSG_OPEN_DETAIL);
        }
        DevOpsBiUtil.reportEvent("HuaweiCard_011", "HuaweiCard_011004", "0", "success", "", "1", new BiExtendData(cardType, null));
    }

    /**
     * Uses the fragments restored by the fragment manager if there are any. Otherwise it creates
     * both tabs with the tag strings that restoreFragments later looks for, and sets this activity
     * as their click listener.
     */
    public final void initFragments() {
        if (restoreFragments()) {
            return;
        }
        mFragments = new ArrayList<>();

        if (newUserFragment == null) {
            newUserFragment = EquityTabFragment.newInstance(getIntentBankId(), "tab_tag_new_user");
            newUserFragment.setClickListener(this);
        }

        if (achievementFragment == null) {
            achievementFragment = EquityTabFragment.newInstance(getIntentBankId(), "tab_tag_achievement");
            achievementFragment.setClickListener(this);
        }

        mFragments.add(newUserFragment);
        mFragments.add(achievementFragment);
    }

    /**
     * Processes the user list first, then the achievement list. applyStatus therefore ends up with
     * the last detailType "0" reward of the achievement list if it has one, otherwise that of the
     * user list.
     */
    public final void saveApplyStatuses() {
        RewardListV2Response tmpRewardListV2Response = rewardListResponse;
        if (tmpRewardListV2Response == null) {
            LogHuaweiCard.info(TAG, "tmp reward list response data is null", false);
            return;
        }
        List<RewardInfo> userRewardData = tmpRewardListV2Response.getUserAccountRewards();
        List<RewardInfo> achievementRewardData = rewardListResponse.getAchievedRewards();
        saveApplyStatus(userRewardData);
        saveApplyStatus(achievementRewardData);
    }

    @Override
    public void onItemClick(View view, int position, List<RewardInfo> rewardInfos) {
        LogHuaweiCard.info(getPrefixTag(), "onClick" + position, false);
        if (NoDoubleClickUtils.isFastDoubleClick()) {
            LogHuaweiCard.info("next_step_button isFastDoubleClick", false);
            return;
        }
        RewardInfo rewardInfo = rewardInfos.get(position);
        String detailType = rewardInfo.getDetailType();
        String tongchuang = rewardInfo.getRewardValue();
        rewardId = rewardInfo.getRewardId();
        switch (detailType) {
            // Applying depends on the stored applyStatus, not on the clicked item's own status.
            case "0":
                LogHuaweiCard.info(getPrefixTag(), "case0", false);
                handleApplyClick(rewardInfos, position);
                break;
            // The H5 page opens only after rewardUrlPresenter returns a URL, through
            // onUrlQuerySuccess and MSG_OPEN_H5.
            case "1":
            case "4":
                LogHuaweiCard.info(getPrefixTag(), "case1|case4", false);
                if (!TextUtils.isEmpty(String.valueOf(rewardId))) {
                    selectedRewardName = rewardInfos.get(position).getName();
                    /*取值为tongchuang，如果是2004或1004，就在这个权益上进行进行同意动作*/
                    if ("1004".equals(tongchuang) || "2004".equals(tongchuang)) {
                        /*获取本地是否有记录，这个权益是否点击过同意，没有的话就拉出统一体系同意权益的弹窗*/
                        String agreeStatus = HuaweiCardSPUtil.getInstance(context).getString(
                                "huawei_card_agree_msg_to_union", "", cardType);
                        if (TextUtils.isEmpty(agreeStatus)) {
                            /*点击弹窗的同意按钮后记录到本地，下次点击不再弹出*/
                            showUnionDialogAsync();
                        } else {
                            rewardUrlPresenter.queryRewardUrl(cardType, rewardId);
                        }
                    } else {
                        rewardUrlPresenter.queryRewardUrl(cardType, rewardId);
                    }
                    // Sent in addition to the URL query, and only for that one reward id.
                    if (NEW_GIFT_REWARD_ID.equals(String.valueOf(rewardInfos.get(position).getRewardId()))) {
                        BusinessBiUtil.reportClick(this, "action_huaweicard_equity_click_newgift", cardType, null);
                    }
                }
                break;
            // Opens the reward's detail URL in a dark-theme web page. An empty URL does nothing.
            case "2":
                LogHuaweiCard.info(getPrefixTag(), "case2|case4", false);
                if (!TextUtils.isEmpty(rewardInfos.get(position).getDetailUrl())) {
                    String name = rewardInfos.get(position).getName();
                    HuaweiCardPageJumpUtil.getInstance().openDarkThemeH5Page(this, name, rewardInfos.get(position).getDetailUrl(),
                            getIntentBankId(), rewardInfo.isDarkBackground());
                    BusinessBiUtil.reportClick(this, "action_click_huaweicard", cardType, null);
                }
                break;
            // Builds the detail screen from the clicked item alone, with no network request,
            // unlike the apply path that fills the shared fields first.
            case "3":
                SafeIntent safeIntent = new SafeIntent(null);
                safeIntent.setClass(this, HuaweiEquityDetailActivity.class);
                safeIntent.putExtra("icon_url", rewardInfos.get(position).getIconUrl());
                safeIntent.putExtra("name", rewardInfos.get(position).getName());
                safeIntent.putExtra("summary", rewardInfos.get(position).getSummary());
                safeIntent.putExtra("description", rewardInfos.get(position).getDescription());
                safeIntent.putExtra("summary2", rewardInfo.getSummaryTwo());
                safeIntent.putExtra("description2", rewardInfo.getDescriptionTwo());
                safeIntent.putExtra("description-url", rewardInfos.get(position).getDetailUrl());
                safeIntent.putExtra("rewardValue", tongchuang);
                safeIntent.putExtra("isDarkBackground", rewardInfo.isDarkBackground());
                startActivity(safeIntent);
                BusinessBiUtil.reportClick(this, "action_click_jichuquanyi", cardType, null);
                break;
            // jumpToRewardPage passes the item's icon, name, description and URL to
            // EquityActivityJumpUtil, which decides the target.
            case "5":
                jumpToRewardPage(position, rewardInfos, rewardInfo);
                break;
            // Unknown detail types are ignored.
            default:
                break;
        }
    }

    /**
     * Sends the apply click on by the saved applyStatus. "0" opens HuaweiEquityActivity with the
     * item's texts. "1" asks the server, and the result comes back through onApplySuccess or
     * onApplyFailed. "2" to "4" show an "unable to get" dialog, each with its own reason. Null or
     * empty status does nothing.
     */
    public final void handleApplyClick(List<RewardInfo> rewardInfos, int position) {
        if (!TextUtils.isEmpty(applyStatus)) {
            if (String.valueOf(0).equals(applyStatus)) {
                SafeIntent safeIntent = new SafeIntent(null);
                safeIntent.putExtra("icon_url", rewardInfos.get(position).getIconUrl());
                safeIntent.putExtra("name", rewardInfos.get(position).getName());
                safeIntent.putExtra("summary", rewardInfos.get(position).getSummary());
                safeIntent.putExtra("description", rewardInfos.get(position).getDescription());
                safeIntent.setClass(this, HuaweiEquityActivity.class);
                startActivity(safeIntent);
                BusinessBiUtil.reportClick(this, "action_click_huaweiapp", cardType, null);
            } else if (String.valueOf(1).equals(applyStatus)) {
                hwRewardAppliedPresenter.queryApplied(cardType);
            } else if (String.valueOf(2).equals(applyStatus)) {
                showDialogTip(1, this
                                .getResources().getString(R.string.huaweicard_unable_get_equity),
                        this.getResources().getString(R.string.huaweicard_unable_get_equity_reason1),
                        this.getString(R.string.hwpay_about_know), null, false);
            } else if (String.valueOf(3).equals(applyStatus)) {
                // The second reason string is formatted with the value "90".
                showDialogTip(1,
                        this.getResources().getString(R.string.huaweicard_unable_get_equity),
                        this.getResources()
                                .getString(R.string.huaweicard_unable_get_equity_reason2, "90"),
                        this.getString(R.string.hwpay_about_know), null, false);
            } else if (String.valueOf(4).equals(applyStatus)) {
                showDialogTip(1,
                        this.getResources().getString(R.string.huaweicard_unable_get_equity),
                        this.getResources().getString(R.string.huaweicard_unable_get_equity_reason3),
                        this.getString(R.string.hwpay_about_know), null, false);
            } else {
                LogHuaweiCard.info(getPrefixTag(), "else", false);
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_equity;
    }

    /**
     * true hides the spinner and shows the content; false does the reverse. The change is posted
     * to the UI thread because callers include presenter callbacks.
     */
    public final void setLoadingDone(boolean hide) {
        runOnUiThread(() -> applyLoadingState(hide));
    }

    /**
     * Looks only at detailType "0" rewards. Statuses 0 to 4 are written to preferences for the
     * card type under one key, so each later reward overwrites the earlier one. Any other status
     * still sets applyStatus but is not stored. Example: status 7 makes applyStatus "7", and
     * handleApplyClick reaches its final else.
     */
    public final void saveApplyStatus(List<RewardInfo> rewardInfos) {
        if (rewardInfos == null || rewardInfos.isEmpty()) {
            LogHuaweiCard.info(TAG, "the reward infos is null or empty", false);
            return;
        }
        for (RewardInfo info : rewardInfos) {
            if ("0".equals(info.getDetailType())) {
                applyStatus = String.valueOf(info.getApplyStatus());
                if (info.getApplyStatus() == 0) {
                    LogHuaweiCard.info(getPrefixTag(), "applyStatus is 0", false);
                    HuaweiCardSPUtil.getInstance(context)
                            .putString("huawei_card_reward_apply_status",
                                    String.valueOf(0), cardType);
                } else if (1 == info.getApplyStatus()) {
                    LogHuaweiCard.info(getPrefixTag(), "applyStatus is 1", false);
                    HuaweiCardSPUtil.getInstance(context)
                            .putString("huawei_card_reward_apply_status",
                                    String.valueOf(1), cardType);
                } else if (2 == info.getApplyStatus()) {
                    LogHuaweiCard.info(getPrefixTag(), "applyStatus is 2", false);
                    HuaweiCardSPUtil.getInstance(context)
                            .putString("huawei_card_reward_apply_status",
                                    String.valueOf(2), cardType);
                } else if (3 == info.getApplyStatus()) {
                    LogHuaweiCard.info(getPrefixTag(), "applyStatus is 3", false);
                    HuaweiCardSPUtil.getInstance(context)
                            .putString("huawei_card_reward_apply_status",
                                    String.valueOf(3), cardType);
                } else if (4 == info.getApplyStatus()) {
                    LogHuaweiCard.info(getPrefixTag(), "applyStatus is 4", false);
                    HuaweiCardSPUtil.getInstance(context)
                            .putString("huawei_card_reward_apply_status",
                                    String.valueOf(4), cardType);
                } else {
                    LogHuaweiCard.info(getPrefixTag(), "applyStatus is -1", false);
                }
            }
        }
    }

    @Override
    public void onRewardListFailed(String msg) {
        LogHuaweiCard.info(getPrefixTag(), "queryListV2Failed", false);
        setLoadingDone(true);
        onRewardListCleared();
        runOnUiThread(() -> showRequestFailMessage(msg));
    }

    /**
     * true: spinner gone, content visible. false: spinner visible, content INVISIBLE, so the
     * content keeps its place in the layout.
     */
    public final void applyLoadingState(boolean msg) {
        loadingLayout.setVisibility(msg ? View.GONE : View.VISIBLE);
        contentLayout.setVisibility(msg ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void onUrlQueryFailed(String errorCode) {
        LogHuaweiCard.error("EquityActivity", "queryUrlFail", false);
        runOnUiThread(() -> showUrlErrorToast(errorCode));
        DevOpsBiUtil.reportEvent("HuaweiCard_011", "HuaweiCard_011005", "-1", errorCode, "", "2", new BiExtendData(cardType, null));
    }

    /**
     * Called 300 ms after a page is selected. The selected page is passed to the pager's
     * adjustHeightForPage.
     */
    public final void refreshPage(int position) {
        viewPager.adjustHeightForPage(position);
    }

    public final void showRequestFailMessage(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            requestFailText.setText(msg);
        }
    }

    public final void showUrlErrorToast(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            ToastManager.showToastText(context, msg);
        } else {
            ToastManager.showToastText(context, this.getResources()
                    .getString(R.string.huaweicard_unable_get_equity));
        }
    }

    @Override
    public void onSwitchResult(String cardType) {
        LogHuaweiCard.info("EquityActivity", "refreshView", false);
        this.cardType = cardType;

        showContent();
        initData();
    }

    /**
     * Network-failure state: only the network layout is visible, and the pager and tab bar are
     * hidden.
     */
    public final void showNetworkFail() {
        networkFailLayout.setVisibility(View.VISIBLE);
        requestFailLayout.setVisibility(View.GONE);
        viewPager.setVisibility(View.GONE);
        tabSelectLayout.setVisibility(View.GONE);
    }

    /**
     * Content state: both failure layouts are hidden, and the pager and tab bar are shown.
     */
    public final void setContentVisible() {
        networkFailLayout.setVisibility(View.GONE);
        requestFailLayout.setVisibility(View.GONE);
        viewPager.setVisibility(View.VISIBLE);
        tabSelectLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Request-failure state: only the request-failure layout is visible.
     */
    public final void setRequestFailVisible() {
        networkFailLayout.setVisibility(View.GONE);
        requestFailLayout.setVisibility(View.VISIBLE);
        viewPager.setVisibility(View.GONE);
        tabSelectLayout.setVisibility(View.GONE);
    }

    /**
     * Dialog id 4 is the value onAlertDialogPositiveClick checks for to record the agreement.
     */
    public final void showUnionDialog() {
        LogHuaweiCard.info(getPrefixTag(), "show union dialog", false);
        showDialogTip(4, this.getString(R.string.huaweipay_nice_suggest),
                this.getString(R.string.huaweicard_union_equity_new_tip), this.getString(R.string.huaweipay_agree),
                this.getString(R.string.hwpay_cancel), false);
    }

    @Override
    public void onAlertDialogPositiveClick(int which) {
        super.onAlertDialogPositiveClick(which);
        if (4 == which) {
            if (!NetworkUtil.isNetworkAvailable(getContext())) {
                return;
            }
            LogHuaweiCard.info(getPrefixTag(), "onAlertDialogPositiveClick union click true", false);
            rewardUrlPresenter.queryRewardUrl(cardType, rewardId);
            HuaweiCardSPUtil.getInstance(context).putString("huawei_card_agree_msg_to_union",
                    "1", cardType);
            BusinessBiUtil.reportClick(this, "action_click_dongtai", cardType, null);
            BusinessBiUtil.reportClick(this, "action_agree_union_private", cardType, null);
        } else {
            LogHuaweiCard.warn("EquityActivity", "onAlertDialogPositiveClick other", false);
        }
    }

    @Override
    public void addPresenters() {
        if (rewardListPresenter == null) {
            rewardListPresenter = new RewardListQueryPresenter();
        }
        addPresenter(rewardListPresenter);

        if (rewardUrlPresenter == null) {
            rewardUrlPresenter = new RewardUrlQueryPresenter();
        }
        addPresenter(rewardUrlPresenter);

        if (hwRewardAppliedPresenter == null) {
            hwRewardAppliedPresenter = new HwRewardAppliedPresenter();
        }
        addPresenter(hwRewardAppliedPresenter);
    }

    @Override
    public void init() {
        cardType = getIntentBankId();
        initView();
    }

    @Override
    public @NonNull String getPrefixTag() {
        return TAG;
    }

    public final void jumpToRewardPage(int position, List<RewardInfo> rewardInfos, RewardInfo rewardInfo) {
        // Only icon, name, description and detail URL go into the intent. EquityActivityJumpUtil
        // also receives the full RewardInfo.
        SafeIntent safeIntent = new SafeIntent(null);
        safeIntent.putExtra("icon_url", rewardInfos.get(position).getIconUrl());
        safeIntent.putExtra("name", rewardInfos.get(position).getName());
        safeIntent.putExtra("description", rewardInfos.get(position).getDescription());
        safeIntent.putExtra("description-url", rewardInfos.get(position).getDetailUrl());
        EquityActivityJumpUtil.getInstance()
                .dispatchJump(EquityActivity.this, rewardInfo, safeIntent);
    }

    /**
     * 从FragmentManager中恢复已存在的EquityTabFragment
     *
     * @return restore result
     */
    public final boolean restoreFragments() {
        // After recreation the fragment manager already holds the tab fragments. Only
        // EquityTabFragment instances that have arguments are kept. Their tag sets the matching
        // field and points the click listener back at this activity.
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        List<Fragment> list = new ArrayList<>();
        if (fragments.isEmpty()) {
            return false;
        }
        LogHuaweiCard.info(TAG, "has fragments need restore", false);
        for (Fragment fragment : fragments) {
            if (!(fragment instanceof EquityTabFragment)) {
                continue;
            }
            Bundle args = fragment.getArguments();
            if (args == null) {
                continue;
            }
            String tabTag = args.getString("tab_tag_bundle_key", "");
            if (tabTag != null && tabTag.equals("tab_tag_new_user")) {
                newUserFragment = (EquityTabFragment) fragment;
                newUserFragment.setClickListener(this);
            }

            if (tabTag != null && tabTag.equals("tab_tag_achievement")) {
                achievementFragment = (EquityTabFragment) fragment;
                achievementFragment.setClickListener(this);
            }
            // Every kept fragment is added in the fragment manager's order, whatever its tag is.
            list.add(fragment);
        }

        // False makes initFragments create fresh fragments.
        if(list.isEmpty()) return false;

        mFragments = list;

        return true;
    }

    @Override
    public void onNetworkConnected() {
        super.onNetworkConnected();
        if (!networkReady) {
            showContent();
        }
    }

    @Override
    public void onNetworkDisconnected() {
        super.onNetworkDisconnected();
        networkReady = false;
        onRewardListLoading();
    }

    /**
     * Opens the URL from onUrlQuerySuccess with the clicked reward's name as the title. With no
     * URL it only logs.
     */
    public final void jumpToH5() {
        if (!TextUtils.isEmpty(rewardUrl)) {
            LogHuaweiCard.info(getPrefixTag(), "go to h5", false);
            HuaweiCardPageJumpUtil.getInstance()
                    .openWebPageWithScreenCapOption(EquityActivity.this, selectedRewardName, rewardUrl, true, getIntentBankId());
            BusinessBiUtil.reportClick(this, "action_click_dongtai", cardType, null);
        } else {
            LogHuaweiCard.info(getPrefixTag(), "rewardUrl is empty", false);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Applies the immersive status bar and sets the context field used later by preferences
        // and toasts.
        super.onCreate(savedInstanceState);
        ImmersiveStatusBarUtils.create(this).applyImmersive();
        this.context = this;
    }

    @Override
    public void onResume() {
        // Runs on every resume, so returning from a detail or web page refreshes the card pager
        // and the reward list. viewPagerManager must already exist from initView.
        super.onResume();
        viewPagerManager.refresh(getIntentBankId());
        initData();
    }

    @HAInstrumented
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.network_fail_layout) {
            LogC.info(TAG, "onClick network_fail_layout", false);
            initData();
        } else if (id == R.id.set_network_button) {
            LogC.info(TAG, "onClick set_network_button", false);
            BaseLibUtil.openNetworkSettings(this);
        } else if (id == R.id.tv_tab_new_user) {
            switchTab(0);
        } else if (id == R.id.tv_tab_achievement) {
            switchTab(1);
        } else {
            LogC.info(this.TAG, "onClick else", false);
        }
        // Reports the click to analytics after the click has been handled.
        ViewClickInstrumentation.clickOnView(v);
    }

    /**
     * Posts the content-visible state to the UI thread.
     */
    public void showContent() {
        runOnUiThread(this::setContentVisible);
    }

    /**
     * The LITE card gets its own "not supported" text; any other closed card gets the hide text
     * with the equity title inserted. The spinner is hidden because no list request follows.
     */
    public final void showCloseSubcard() {
        String equityTitle = getString(R.string.hauweicard_equity);
        if (TextUtils.equals(cardType, "LITE")) {
            closeText.setText(getString(R.string.huaweicard_lite_this_function_is_not_supported));
        } else {
            closeText.setText(getString(R.string.huaweiCard_subcard_hide, equityTitle));
        }
        closeImage.setImageResource(R.drawable.icon_subcard_close);
        setLoadingDone(true);
    }

    @Override
    public void onRewardListCleared() {
        runOnUiThread(this::setRequestFailVisible);
    }

    /**
     * The dialog is posted to the UI thread.
     */
    public final void showUnionDialogAsync() {
        runOnUiThread(this::showUnionDialog);
    }

    @Override
    public void onUrlQuerySuccess(DynamicRewardUrlQueryResponse result) {
        LogHuaweiCard.error("EquityActivity", "queryUrlSuccess", false);
        if (result != null && !TextUtils.isEmpty(result.getRewardUrl())) {
            rewardUrl = result.getRewardUrl();
            mHandler.sendEmptyMessage(MSG_OPEN_H5);
        }
        DevOpsBiUtil.reportEvent("HuaweiCard_011", "HuaweiCard_011005", "0", "successs", "", "1", new BiExtendData(cardType, null));
    }

    public final void updateTabFragments(List<RewardInfo> userRewardData, List<RewardInfo> achievementRewardData, List<RewardInfo> replaceData) {
        // A count of -1 from a fragment is not treated as a change. Example: a tab that showed 3
        // rewards and now receives 5 sets needRequestLayout. Replacement rewards go only to the
        // achievement tab; the new-user tab gets an empty list. A null list leaves its fragment
        // unchanged.
        boolean needRequestLayout = false;
        if (newUserFragment != null && userRewardData != null) {
            int count = newUserFragment.getRewardCount();
            if (count != -1 && count != userRewardData.size()) {
                needRequestLayout = true;
            }
            newUserFragment.setBankId(getIntentBankId());
            newUserFragment.setRewards(userRewardData, new ArrayList<>());
        }

        if (achievementFragment != null && achievementRewardData != null) {
            int count = achievementFragment.getRewardCount();
            if (count != -1 && count != achievementRewardData.size()) {
                needRequestLayout = true;
            }
            achievementFragment.setBankId(getIntentBankId());
            achievementFragment.setRewards(achievementRewardData, replaceData);
        }
        // 数据条数变化时重新测量ViewPager
        if (needRequestLayout) {
            viewPager.requestLayout();
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        updateTabStyle(position);
        mHandler.postDelayed(() -> refreshPage(position), 300);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // nothing to do
    }

    /**
     * Runs on the main looper and holds the activity only weakly. Once the activity has been
     * collected, a message is logged and dropped.
     */
    public static class LocalHandler extends Handler {
        public final WeakReference<EquityActivity> activityRef;

        public LocalHandler(EquityActivity activity) {
            super(Looper.getMainLooper());
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            EquityActivity activity = activityRef.get();
            if (activity == null) {
                LogHuaweiCard.error(TAG, "EquityActivity is null.", false);
                return;
            }
            EquityActivity.dispatchMessage(activity, msg);
        }
    }

}
