/*
 * Shows a swipeable detail screen for the user's other passes and lets the user remove the one on
 * screen. On creation the views are built first, then the presenter is started and the intent's
 * PassId/PassType are read, then the page listener is installed. The presenter answers through the
 * view callbacks below. showAllCardsList sorts the cards, picks the page whose pass id matches the
 * intent, fills the pager and dots, and builds the detail view. It resolves the pass type group on
 * a pool thread, then builds the view back on the UI thread. The fields currentIndex,
 * cardViewBeans, passinfo, passId and passType are shared by page selection, list arrival, menu
 * handling, deletion and new intents; all of them track whichever card is currently shown.
 */
package com.huawei.wallet.pass.oversea.other.ui;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.pay.logic.permissions.PermissionsManager;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.base.pass.logic.OverseaPassCardReportManager;
import com.huawei.wallet.base.pass.model.PassDataInfo;
import com.huawei.wallet.base.pass.util.PassUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolManager;
import com.huawei.wallet.customview.BannerPointsView;
import com.huawei.wallet.customview.OneByOneViewPager;
import com.huawei.wallet.customview.carddetail.CardDetailView;
import com.huawei.wallet.customview.cardpackage.CardViewBean;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.customview.servicecard.cardbanner.CardBanner;
import com.huawei.wallet.customview.servicecard.cardbanner.CardBannerBean;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.customview.util.WalletPhoneStateUtil;
import com.huawei.wallet.logic.bi.MembershipHiAnalyticsUtil;
import com.huawei.wallet.pass.R;
import com.huawei.wallet.pass.common.model.PassInfo;
import com.huawei.wallet.pass.common.util.ClickListenerTwoSecondUtil;
import com.huawei.wallet.pass.giftcard.model.GiftCardDetailFunBean;
import com.huawei.wallet.pass.membership.airline.ui.MemberShipUtils;
import com.huawei.wallet.pass.membership.airline.ui.detail.MemberShipDetailPagerAdapter;
import com.huawei.wallet.pass.membership.common.util.MembershipJumpUtils;
import com.huawei.wallet.pass.membership.common.util.MembershipPassUtils;
import com.huawei.wallet.pass.membership.kit.KitMembershipCardDetailView;
import com.huawei.wallet.pass.membership.presenter.FeaturedProductsContract;
import com.huawei.wallet.pass.oversea.operator.PassCardDeleteManager;
import com.huawei.wallet.pass.oversea.other.OtherPassDetailInfoPresenter;
import com.huawei.wallet.ui.BaseWalletActivity;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.util.WalletReportUtil;
import com.huawei.wallet.utils.EMUIBuildUtil;

import java.util.LinkedHashMap;
import java.util.List;

public class OtherPassDetailActivity extends BaseWalletActivity implements FeaturedProductsContract.MembershipCardDetailView {
    private static final String TAG = "MembershipCardDetailActivity_TAG";

    /**
     * Sends a diagnostic message under one fixed report key, prefixed with the same text as TAG,
     * so every diagnostic from this screen is grouped under that key.
     */
    private static void reportHianalyticsLog(String str) {
        BaseHianalyticsUtil.reportLog("key_report_other_pass_detail_action_info", "MembershipCardDetailActivity_TAG : " + str);
    }

    /**
     * Position in cardViewBeans of the card on screen. It is set by page selection, by list
     * arrival and by a new intent, and it is read by the menu, delete and gift paths.
     */
    private int currentIndex = 0;
    private OneByOneViewPager viewPager;
    private CardDetailView cardDetailView;
    private KitMembershipCardDetailView kitCardDetailView;
    private RelativeLayout expansionLayout;
    private CardBanner bottomAdBanner;
    private BannerPointsView pointDots;
    private MemberShipDetailPagerAdapter pagerAdapter;
    private OtherPassDetailInfoPresenter detailPresenter;
    private PassCardDeleteManager cardDeleteManager;
    /**
     * Sorted card list from the presenter; stays null until showAllCardsList runs, which is why
     * several readers check it for null first.
     */
    private List<CardViewBean> cardViewBeans;
    /**
     * Menu kept from onPrepareOptionsMenu so that later steps (checkOptionsEditMenu,
     * initKitMembershipView) can toggle its items; it is null until the menu is first prepared.
     */
    private Menu optionsMenu;
    private ClickListenerTwoSecondUtil clickListenerTwoSecond;
    /**
     * PassInfo of the current card; deleteKitCard acts on this object rather than re-reading the
     * bean.
     */
    private PassInfo passinfo;
    /**
     * Set by onHelpUrlResult; while it is empty, a help click asks the presenter for it instead.
     */
    private String helpUrl;
    /**
     * Raw pass JSON of the current card; initDetailView refuses to build anything while it is
     * null.
     */
    private String passDataInfo;
    /**
     * Starts as the intent's PassType extra, then is replaced by the type identifier parsed from
     * whichever card is selected; the reports read it.
     */
    private String passType;
    private String passId;
    /**
     * Time of the previous reportDetailShowInfo call, used to drop calls that come within 500 ms
     * of each other.
     */
    private long lastReportTime = 0;

    @Override
    public void onCreate(Bundle instance) {
        LogC.i(TAG, "onCreate", false);
        super.onCreate(instance);
        this.clickListenerTwoSecond = new ClickListenerTwoSecondUtil();
        // Views and the pager adapter must exist before initData starts the presenter, because the
        // presenter's callbacks write into them; the page listener is attached last.
        this.initView();
        this.initData();
        this.setListeners();
    }

    private void initView() {
        LogC.i(TAG, "initView", false);
        this.setContentView(R.layout.activity_otherpass_member_detail);
        this.viewPager = this.findViewById(R.id.mViewPager);
        this.pointDots = this.findViewById(R.id.mPointDots);
        this.cardDetailView = this.findViewById(R.id.member_feature_detail_card_view);
        this.cardDeleteManager = new PassCardDeleteManager(this);
        UiUtil.adapterViewPadding(this.cardDetailView, 0, 0, 0, 0);
        this.bottomAdBanner = this.findViewById(R.id.cb_detail_bottom_ad);
        this.expansionLayout = (RelativeLayout) findViewById(R.id.view_expansion_rel);
        // 设置viewpagerAdapter
        this.pagerAdapter = new MemberShipDetailPagerAdapter(this, null, this.viewPager);
        this.viewPager.setAdapter(this.pagerAdapter);
        // 设置初始值
        this.viewPager.setVisibility(View.INVISIBLE);
        this.bottomAdBanner.setTopMargins(24);
        this.bottomAdBanner.setCornerImgWidthAndHeight(8.0f, 312, 90);
        // In the dark theme the status bar gets the dark flag colour; otherwise the window's
        // default colour is left unchanged.
        if (BaseActionBarUtil.getDarkTheme(this.mContext)) {
            this.getWindow().setStatusBarColor(this.getResources().getColor(R.color.flag_status_dark_bar));
        }
    }

    private void initData() {
        LogC.i(TAG, "initData", false);
        this.showHead(R.string.ps_coupon_detail);
        this.detailPresenter = new OtherPassDetailInfoPresenter(this, this);
        // This progress indicator is cancelled by showViewPagerDelayed, onGiftsFetchSuccess and
        // the delete callbacks.
        this.showProgress(this.getResources().getString(R.string.nfc_loading));
        this.detailPresenter.start();
        // 从intent中获取PassId和PassType
        Intent intent = getIntent();
        SafeIntent mIntent = new SafeIntent(intent);
        // The passId read here is what showAllCardsList matches against each card's organization
        // pass id to choose the opening page.
        this.passId = mIntent.getStringExtra("PassId");
        this.passType = mIntent.getStringExtra("PassType");
        // A missing PassType only skips the detail view-count report; the rest of the setup has
        // already run.
        if (TextUtils.isEmpty(this.passType)) {
            return;
        }
        // 上报会员卡查看用户数据
        MembershipHiAnalyticsUtil.onReportMembershipOnDetail(this.passType);
    }

    private void setListeners() {
        LogC.i(TAG, "setListeners", false);
        // ViewPager 监听事件
        // 选择之后的监听
        this.viewPager.setOnPageSelectedListener(new OneByOneViewPager.OnPageSelectedListener() {
            @Override
            public void onPageSelected(int position) {
                LogC.i(TAG, "setListeners onPageSelected position::  " + position, false);
                currentIndex = position;
                pointDots.setCurrentPosition(position);
                CardViewBean cardViewBean = cardViewBeans.get(position);
                if (null == cardViewBean) {
                    LogC.e(TAG, "onPageSelected cardViewBean == null", false);
                    OtherPassDetailActivity.reportHianalyticsLog("onPageSelected cardViewBean == null");
                    return;
                }
                Object obCardViewBean = cardViewBean.getOrgData();
                if (null == obCardViewBean) {
                    LogC.e(TAG, "onPageSelected cardViewBean.getOrgData() == null", false);
                    OtherPassDetailActivity.reportHianalyticsLog("onPageSelected cardViewBean.getOrgData() == null");
                    return;
                }
                if (obCardViewBean instanceof PassInfo) {
                    passinfo = (PassInfo) obCardViewBean;
                    passDataInfo = passinfo.getPassDataInfo();
                    PassDataInfo passBasicData = (new Gson()).fromJson(passinfo.getPassDataInfo(),
                            PassDataInfo.class);
                    passType = passBasicData.getPassTypeIdentifier();
                    passId = passBasicData.getOrganizationPassId();
                    initDetail(cardViewBean, passType);
                }
            }
        });
    }

    /**
     * Each time the menu is prepared, the menu is stored and the edit item's visibility is
     * recomputed for the card at currentIndex; nothing is changed before the list arrives.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        LogC.i(TAG, "onPrepareOptionsMenu start", false);
        this.optionsMenu = menu;

        if (this.cardViewBeans != null) {
            CardViewBean cardViewBean = this.cardViewBeans.get(this.currentIndex);
            if (cardViewBean != null) {
                this.checkOptionsEditMenu(cardViewBean);
            }
        }
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * Help is always hidden here. Edit is shown only when the parsed IsUserDiy field is exactly
     * "1": "1" shows it, while "0" or a missing field hide it. If the bean's data is not a
     * PassInfo, the passinfo kept from earlier is used instead.
     */
    private void checkOptionsEditMenu(CardViewBean cardViewBean) {
        LogC.i(TAG, "checkOptionsEditMenu start", false);
        if (this.optionsMenu != null) {
            this.optionsMenu.findItem(R.id.membership_card_help).setVisible(false);//隐藏help按钮
            Object obCardViewBean = cardViewBean.getOrgData();
            if (obCardViewBean instanceof PassInfo) {
                passinfo = (PassInfo) obCardViewBean;
            }
            if (null == passinfo) {
                OtherPassDetailActivity.reportHianalyticsLog("checkOptionsEditMenu : mPassInfo == null");
                LogC.e(TAG, "checkOptionsEditMenu : mPassInfo == null", false);
                return;
            }
            PassDataInfo passDataInfo = this.parsePassDataInfo(passinfo);

            // The null checks run in order, so getIsUserDiy is only read once both the parsed
            // object and its fields exist.
            if (passDataInfo == null || passDataInfo.getFields() == null ||
                    TextUtils.isEmpty(passDataInfo.getFields().getIsUserDiy())) {
                // passDataInfo或者其数据域或者IsUserDiy字段为空
                LogC.i(TAG, "passDataInfo isUserDiy is empty, checkOptionsEditMenu : edit is gone", false);
                this.optionsMenu.findItem(R.id.membership_card_edit).setVisible(false);
            } else if (passDataInfo.getFields().getIsUserDiy().equals("1")) {
                this.optionsMenu.findItem(R.id.membership_card_edit).setVisible(true);
                LogC.i(TAG, "checkOptionsEditMenu : edit is visible", false);
            } else {
                this.optionsMenu.findItem(R.id.membership_card_edit).setVisible(false);
                LogC.i(TAG, "checkOptionsEditMenu : edit is gone", false);
            }
            super.onPrepareOptionsMenu(this.optionsMenu);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        LogC.i(TAG, "onCreateOptionsMenu", false);
        this.getMenuInflater().inflate(R.menu.member_featured_remove_and_help, menu);
        setIconTitleForLowVersion(menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Creates a new Gson for each call and maps the pass JSON string onto PassDataInfo; both the
     * menu check and deletion rely on it.
     */
    private PassDataInfo parsePassDataInfo(PassInfo passInfo) {
        String passDataInfoJsonStr = passInfo.getPassDataInfo();
        Gson gson = new Gson();
        return gson.fromJson(passDataInfoJsonStr, PassDataInfo.class);
    }

    /**
     * Adjusts the overflow menu item depending on the SDK level from EMUIBuildUtil. At level 10 or
     * below, its title becomes a single space. From 11 to 13, a long-click listener is installed
     * on it. Above 13, it is only logged. For example, level 12 takes the second branch.
     */
    private void setIconTitleForLowVersion(Menu menu) {
        int emuiSdk = EMUIBuildUtil.VERSION.EMUI_SDK_INT;
        LogC.i(TAG, "setIconTitleForLowVersion sdkInt : " + emuiSdk, false);
        if (emuiSdk <= 10) {
            menu.findItem(R.id.overflow_menus).setTitle(" ");
        } else if (emuiSdk <= 13) {
            // Posting defers the lookup until after the current message, when the menu's overflow
            // view may already be attached. If the view is still not found, the step just logs and
            // stops.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    View view = OtherPassDetailActivity.this.findViewById(R.id.overflow_menus);
                    if (view == null) {
                        LogC.i(TAG, "setIconTitleForLowVersion view == null", false);
                        return;
                    }
                    view.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            LogC.i(TAG, "setIconTitleForLowVersion onLongClick", false);
                            // Returning false leaves the long click unconsumed, so the view's
                            // default long-click handling still runs.
                            return false;
                        }
                    });
                }
            });
        } else {
            LogC.i(TAG, "setIconTitleForLowVersion emuiSdk = " + emuiSdk, false);
        }
    }

    /**
     * Remove always starts deletion. Help and edit act only while the network is available;
     * otherwise they fall through to the final branch. Every branch except the help-URL fetch ends
     * in super.onMenuItemSelected.
     */
    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        LogC.i(TAG, "onMenuItemSelected start", false);

        if (item.getItemId() == R.id.membership_card_remove) {
            LogC.i(TAG, "onMenuItemSelected membership_card_remove");
            this.requestDeleteCard();
        } else if (item.getItemId() == R.id.membership_card_help &&
                MemberShipUtils.checkNetworkAvailable(this)) {
            LogC.i(TAG, "onMenuItemSelected membership_card_help");
            if (!TextUtils.isEmpty(this.passType)) {
                MembershipHiAnalyticsUtil.onReportMembershipClick(this.passType);
            }
            // When no help URL is cached yet, the presenter is asked to fetch one and the method
            // returns false at once, skipping super; the next click will find helpUrl set through
            // onHelpUrlResult.
            if (TextUtils.isEmpty(this.helpUrl) && this.detailPresenter != null) {
                this.detailPresenter.queryHelpUrl();
                LogC.e(TAG, "onMenuItemSelected  hostUrl is null", false);
                OtherPassDetailActivity.reportHianalyticsLog("onMenuItemSelected  hostUrl is null");
                return false;
            } else {
                LogC.i(TAG, "onMenuItemSelected help.", false);
            }
        } else if (item.getItemId() == R.id.membership_card_edit &&
                MemberShipUtils.checkNetworkAvailable(this)) {
            // 跳转到编辑页面
            onEditOverseaCard();
        } else {
            LogC.i(TAG, "onMenuItemSelected nothing.", false);
        }
        return super.onMenuItemSelected(featureId, item);
    }

    /**
     * Only card type 502 is rate-limited by ClickListenerTwoSecondUtil, so a rejected click on
     * such a card returns silently. Other types go straight to the network check. Deletion happens
     * only in the permission-success callback.
     */
    private void requestDeleteCard() {
        if (502 == this.cardViewBeans.get(this.currentIndex).getCardType() &&
                !this.clickListenerTwoSecond.isAllowedClick()) {
            LogC.e(TAG, "onClick delete MemberCard whetherResponseClick is false", false);
            return;
        }
        if (MemberShipUtils.checkNetworkAvailable(this)) {
            // The raw grant-results callback is left empty, and a failure is only logged, so the
            // card is removed only when onRequestPermissionsSucess fires.
            PermissionsManager.getInstance().requestStoragePermissions(new PermissionsManager.PermissionsResultsCallbackEx() {
                        @Override
                        public void onRequestPermissionsResult(int[] grantResults) {
                        }

                        @Override
                        public void onRequestPermissionsSucess() {
                            // 确认删除
                            OtherPassDetailActivity.this.doDeleteCard();
                        }

                        @Override
                        public void onRequestPermissionsFail() {
                            LogC.i(TAG, "delete card onRequestPermissionsFail", false);
                        }
                    },
                    null);
        }
    }

    /**
     * 编辑其他/第三方pass
     */
    private void onEditOverseaCard() {
        LogC.i(TAG, "onMenuItemSelected : click edit oversea card", false);
    }

    /**
     * Only a card of type 1002 is deleted here, using the stored passinfo; any other type just
     * logs.
     */
    private void doDeleteCard() {
        LogC.i(TAG, "onMenuItemSelected doSelectRemoveItem : click edit oversea card", false);
        if (1002 == this.cardViewBeans.get(this.currentIndex).getCardType()) {
            LogC.i(TAG, "showDeleteCardDialog deleteKitCard");
            this.deleteKitCard(passinfo);
        }
    }

    private void showDeleteCardDialog(boolean eSimSupport, boolean forceDialog) {
        LogC.i(TAG, "showDeleteCardDialog", false);
    }

    /**
     * Reads the organization pass id and the pass type identifier from the card's JSON and hands
     * them to PassCardDeleteManager as (type, id).
     */
    private void deleteKitCard(PassInfo kitPassInfo) {
        PassDataInfo passDataInfo = parsePassDataInfo(kitPassInfo);
        String passId = passDataInfo.getOrganizationPassId();
        String tid = passDataInfo.getPassTypeIdentifier();
        LogC.d(TAG, "deleteKitCard passId # passType : " + passId + " # " + tid);
        this.cardDeleteManager.delete(tid, passId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter is released after the platform teardown, and detailPresenter is
        // dereferenced without a null check.
        this.detailPresenter.onDestroyView();
    }

    @Override
    public void setPresenter(FeaturedProductsContract.MembershipCardDetailPresenter presenter) {

    }

    @Override
    public void onHelpUrlResult(String url) {
        this.helpUrl = url;
    }

    /**
     * Runs on the UI thread. A null or empty list closes the screen. Otherwise the list is sorted
     * and scanned for the card whose organization pass id equals passId. For example, a match on
     * the third card sets currentIndex to 2, and no match leaves it at 0. The adapter, dots, pager
     * position and detail view then follow that index.
     */
    @Override
    public void showAllCardsList(final List<CardViewBean> list) {
        LogC.i(TAG, "showAllCardsList", false);
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (list == null || list.size() == 0) {
                    OtherPassDetailActivity.this.finish();
                    return;
                }
                MembershipPassUtils.sortCardViews(list);
                LogC.i(TAG, "showAllCardsList list::  " + list.size(), false);
                for (int i = 0; i < list.size(); i++) {
                    CardViewBean cardViewBean = list.get(i);
                    // Each card's original data is cast to PassInfo directly, so this loop assumes
                    // every card in the list carries a PassInfo.
                    PassInfo passinfo = (PassInfo) cardViewBean.getOrgData();
                    PassDataInfo passBasicData = (new Gson()).fromJson(passinfo.getPassDataInfo(),
                            PassDataInfo.class);
                    if (TextUtils.equals(OtherPassDetailActivity.this.passId, passBasicData.getOrganizationPassId())) {
                        OtherPassDetailActivity.this.currentIndex = i;
                        break;
                    }
                    // This reset runs on every non-matching pass through the loop, so a scan that
                    // ends without a match leaves currentIndex at 0.
                    OtherPassDetailActivity.this.currentIndex = 0;
                }
                LogC.i(TAG, "showAllCardsList mCurrentIndex::  " + OtherPassDetailActivity.this.currentIndex, false);
                OtherPassDetailActivity.this.cardViewBeans = list;
                OtherPassDetailActivity.this.pagerAdapter.replaceCards(OtherPassDetailActivity.this.cardViewBeans);
                // If the index is out of range, the detail setup is skipped and only reported;
                // showViewPagerDelayed still runs afterwards either way.
                if (OtherPassDetailActivity.this.currentIndex > OtherPassDetailActivity.this.cardViewBeans.size() - 1) {
                    String info = "showAllCardsList list size is not right::" + list.size();
                    LogC.i(TAG, info, false);
                    OtherPassDetailActivity.reportHianalyticsLog(info);
                } else {
                    CardViewBean cardViewBean = OtherPassDetailActivity.this.cardViewBeans.get(OtherPassDetailActivity.this.currentIndex);
                    OtherPassDetailActivity.this.passinfo = (PassInfo) cardViewBean.getOrgData();
                    OtherPassDetailActivity.this.passDataInfo = OtherPassDetailActivity.this.passinfo.getPassDataInfo();
                    OtherPassDetailActivity.this.pointDots.setAllCount(OtherPassDetailActivity.this.cardViewBeans.size());
                    OtherPassDetailActivity.this.pointDots.setCurrentPosition(OtherPassDetailActivity.this.currentIndex);
                    viewPager.setCurrentItem(OtherPassDetailActivity.this.currentIndex);
                    // With a single card there is nothing to swipe to, so the dots are hidden.
                    if (OtherPassDetailActivity.this.cardViewBeans.size() == 1) {
                        OtherPassDetailActivity.this.pointDots.setVisibility(View.GONE);
                    } else {
                        OtherPassDetailActivity.this.pointDots.setVisibility(View.VISIBLE);
                    }
                    PassDataInfo passBasicData = (new Gson()).fromJson(OtherPassDetailActivity.this.passinfo.getPassDataInfo(),
                            PassDataInfo.class);
                    initDetail(list.get(currentIndex), passBasicData.getPassTypeIdentifier());
                }
                showViewPagerDelayed();
                MemberShipUtils.logCardListInfo(TAG, OtherPassDetailActivity.this.cardViewBeans);

            }
        });

    }

    /**
     * After 200 ms, the loading indicator is cancelled and the pager is made visible, both on the
     * thread that created the Handler.
     */
    private void showViewPagerDelayed() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                cancelProgress();
                OtherPassDetailActivity.this.viewPager.setVisibility(View.VISIBLE);
            }
        }, 200);
    }

    @Override
    public void showGiftCardData(List<GiftCardDetailFunBean> list) {
        LogC.i(TAG, "showGiftCardData", false);
    }

    @Override
    public void showGiftCardsList(List<BaseServiceCardBean> list) {
        LogC.i(TAG, "showGiftCardsList", false);

    }

    /**
     * An empty or null list hides the banner. Otherwise the banner is shown and initialised with
     * the ads and the value 3000, and a click is matched back to its ad by service card id.
     */
    @Override
    public void showBottomAdView(final List<BaseServiceCardBean> bottomAdList) {
        LogC.i(TAG, "showBottomAdView start");
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (bottomAdList == null || bottomAdList.size() <= 0) {
                    LogC.i(TAG, "showBottomAdView gone", false);
                    OtherPassDetailActivity.reportHianalyticsLog("showBottomAdView gone");
                    OtherPassDetailActivity.this.bottomAdBanner.setVisibility(View.GONE);
                    return;
                }
                OtherPassDetailActivity.this.bottomAdBanner.setVisibility(View.VISIBLE);
                OtherPassDetailActivity.reportHianalyticsLog("showBottomAdView visible");
                LogC.i(TAG, "showBottomAdView visible");
                OtherPassDetailActivity.this.bottomAdBanner.initBanner(bottomAdList, 3000, new CardBanner.ClickCallBack() {
                    @Override
                    public void onItemClick(String s, String s1, String serviceCardId) {
                        // The scan skips null beans and beans with empty ids, and stops at the
                        // first matching CardBannerBean. A matching bean of any other type does
                        // not stop the scan.
                        for (int j = 0; j < bottomAdList.size(); j++) {
                            BaseServiceCardBean bean = bottomAdList.get(j);
                            if (bean == null) {
                                LogC.e(TAG, "showBottomAdView onClickEvent bean == null", false);
                                OtherPassDetailActivity.reportHianalyticsLog("showBottomAdView onClickEvent bean == null");
                                continue;
                            }
                            String beanSCID = bean.getServiceCardId();
                            if (TextUtils.isEmpty(beanSCID)) {
                                LogC.e(TAG, "showBottomAdView onClickEvent beanSCID isEmpty", false);
                                OtherPassDetailActivity.reportHianalyticsLog("showBottomAdView onClickEvent beanSCID isEmpty");
                                continue;
                            }
                            if (beanSCID.equals(serviceCardId)) {
                                if (bean instanceof CardBannerBean) {
                                    CardBannerBean cardBannerBean = (CardBannerBean) bean;
                                    LogC.i(TAG, "showBottomAdView ivBottomAd onClick", false);
                                    // The web page opens only when the ad has a redirect URL. The
                                    // service-card click is reported either way, as long as the
                                    // presenter exists.
                                    if (!TextUtils.isEmpty(cardBannerBean.getRedirectUrl())) {
                                        MembershipJumpUtils.jumpToMembershipCardsAddWebView(OtherPassDetailActivity.this, cardBannerBean);

                                    }
                                    // 上报卡服务的事件
                                    if (OtherPassDetailActivity.this.detailPresenter != null) {
                                        OtherPassDetailActivity.this.detailPresenter.reportServiceCard(cardBannerBean);
                                    }
                                    return;
                                }
                            }
                        }
                    }
                });
            }
        });

    }

    /**
     * Cancels loading, then asks for the gift list of the current card's business type, but only
     * once the list exists and currentIndex points at a non-null card.
     */
    @Override
    public void onGiftsFetchSuccess() {
        LogC.i(TAG, "onGiftsFetchSuccess", false);
        this.cancelProgress();
        if (this.detailPresenter != null && this.cardViewBeans != null &&
                this.currentIndex < this.cardViewBeans.size() && this.cardViewBeans.get(this.currentIndex) != null) {
            this.detailPresenter.fetchGiftCardsList(this.cardViewBeans.get(this.currentIndex).getCardBusinessType());
        }
    }

    /**
     * Switches to the UI thread and passes isSuccess as the forceDialog argument, with eSimSupport
     * fixed to true.
     */
    @Override
    public void showDeleteDialog(final boolean isSuccess) {
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                OtherPassDetailActivity.this.cancelProgress();
                OtherPassDetailActivity.this.showDeleteCardDialog(true, isSuccess);
            }
        });
    }

    /**
     * The BI record uses passType as it stands at the moment of this call, and is sent on the
     * calling thread; only the progress cancel is moved to the UI thread.
     */
    @Override
    public void onDeleteSuccess() {
        LogC.i(TAG, "onDeleteSuccess", false);
        OtherPassDetailActivity.reportHianalyticsLog("onDeleteSuccess otherpass detail delete success");
        OverseaPassCardReportManager.getInstance(this).reportOverseaPassCardBi(OtherPassDetailActivity.class.getName(),
                this.passType, "DELETE", "SUCCESS", "App");
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                OtherPassDetailActivity.this.cancelProgress();
            }
        });
    }

    @Override
    public void onDeleteFail(int errorCode) {
        LogC.e(TAG, "onDeleteFail", false);
    }

    /**
     * Resolves the pass type group on a pool thread, then builds the view on the UI thread. The
     * view report that follows reads the passType and passId fields at that moment, not the
     * passTypeValue argument.
     */
    private void initDetail(final CardViewBean cardViewBean, final String passTypeValue) {
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                final String passTypeGroup = PassUtil.getPassTypeGroup(OtherPassDetailActivity.this, passTypeValue);
                OtherPassDetailActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LogC.d(TAG, "initDetail passType # passId : " + passTypeValue + " # " + cardViewBean.getCardPassId(), false);
                        OtherPassDetailActivity.this.initDetailView(cardViewBean, passTypeValue, passTypeGroup);
                    }
                });
                OtherPassDetailActivity.this.reportDetailShowInfo(OtherPassDetailActivity.this.passType, OtherPassDetailActivity.this.passId);
            }
        });
    }

    /**
     * Needs passDataInfo to be set. It loads the bottom ads for the card's business type and
     * clears both detail containers. Only the groups "card_loyalty_oversea" and "card_other" get a
     * kit view; any other group leaves the containers empty.
     */
    private void initDetailView(CardViewBean cardViewBean, String cardGroupId, String passTypeGroup) {
        LogC.i(TAG, "initDetailView passType # passTypeGroup : " + cardGroupId + " # " + passTypeGroup);
        if (this.passDataInfo == null) {
            LogC.e(TAG, "initDetailView mPassDataInfo is null", false);
            OtherPassDetailActivity.reportHianalyticsLog("initDetailView mPassDataInfo is null");
            return;
        }
        this.detailPresenter.loadBottomAdServiceCards(cardViewBean.getCardBusinessType());
        this.cardDetailView.removeAllViews();
        this.expansionLayout.setVisibility(View.GONE);
        this.expansionLayout.removeAllViews();
        if ("card_loyalty_oversea".equals(passTypeGroup) || "card_other".equals(passTypeGroup)) {
            LogC.i(TAG, "initDetailView showKitMembershipView");
            this.initKitMembershipView(cardViewBean, passTypeGroup);
            return;
        } else {
            LogC.i(TAG, "initDetailView other cardType");
        }
    }

    /**
     * Synchronized because pool threads call it. The gap to the previous call is measured, and the
     * stored time is updated even when the report is dropped. For example, calls at 1000 ms and
     * 1300 ms give a gap of 300, so the second is dropped; a third at 1700 ms gives a gap of 400
     * and is dropped too. The first call compares against 0 and is sent.
     */
    private synchronized void reportDetailShowInfo(String passType, String passId) {
        LogC.i(TAG, "reportDetailShowInfo start otherpass", false);
        long nowTime = System.currentTimeMillis();
        long dTime = Math.abs(nowTime - this.lastReportTime);
        this.lastReportTime = nowTime;
        if (dTime < 500) {
            return;
        }
        ThreadPoolManager.getInstance().execute(new ReportRunnable(passType, passId));
    }

    @Override
    public void onResume() {
        super.onResume();

        // Forwards the resume only to a kit view that has already been built.
        if (this.kitCardDetailView != null) {
            this.kitCardDetailView.onResume();
        }
    }

    /**
     * Hides help and the plain detail view, then builds a new KitMembershipCardDetailView for the
     * card each time it is called. The view is laid out full width and centred, gets the chance to
     * set menu item states on optionsMenu (which may still be null), and is placed in the
     * expansion layout, which is then shown.
     */
    private void initKitMembershipView(CardViewBean cardViewBean, String cardGroupId) {
        LogC.i(TAG, "initDetailView passType : " + this.passType + " # " + cardGroupId);
        if (this.optionsMenu != null) {
            this.optionsMenu.findItem(R.id.membership_card_help).setVisible(false);
        }
        this.cardDetailView.setVisibility(View.GONE);
        this.kitCardDetailView = new KitMembershipCardDetailView(this, cardViewBean);
        RelativeLayout.LayoutParams kitCardParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        kitCardParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        this.kitCardDetailView.setLayoutParams(kitCardParams);
        this.kitCardDetailView.checkOptionsEditMenu(this.optionsMenu);
        super.onPrepareOptionsMenu(this.optionsMenu);
        this.expansionLayout.addView(this.kitCardDetailView);
        this.expansionLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Orientation is re-evaluated on every configuration change, so folding or unfolding updates
     * the rotation rule.
     */
    @Override
    public void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);
        this.dealTahitiOrientation();
    }

    private void dealTahitiOrientation() {
        // 适配Tahiti：折叠时保持竖屏，展开时允许旋转
        if (WalletPhoneStateUtil.isHuaweiMateX()) {
            LogC.i(TAG, " dealTAHCloseOrientation is Tahiti");
            // A status of 2 pins the screen to portrait; any other value lets the user rotate.
            // Devices that fail the WalletPhoneStateUtil check are left unchanged.
            if (UiUtil.getScreenStatusByConfig2(this, null) == 2) {
                LogC.i(TAG, " dealTAHCloseOrientation is Tahiti & close, keep orientation portrait");
                this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else {
                LogC.i(TAG, " dealTAHCloseOrientation is Tahiti & open, can rotation");
                this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
            }
        }
    }


    /**
     * Static, so the task holds only the two strings given at construction and no reference to the
     * activity. The "currentActivity" value is the activity's class name.
     */
    static class ReportRunnable implements Runnable {
        private String passType;
        private String passId;

        public ReportRunnable(String passType, String passId) {
            this.passType = passType;
            this.passId = passId;
        }

        /**
         * Sends two reports: a log string and a BI event whose map keeps insertion order. A null
         * passType or passId is concatenated as the text "null" in the log string.
         */
        @Override
        public void run() {
            LogC.d(TAG, "reportDetailShowInfo otherpass passType # passId : " + passType + " # " + passId, false);
            BaseHianalyticsUtil.reportLog("key_wallet_otherpass_detail_show", "PassType:" + this.passType + " ,PassId:" + this.passId);
            LinkedHashMap<String, String> map = new LinkedHashMap<>();
            map.put("currentActivity", OtherPassDetailActivity.class.getName());
            map.put("passType", this.passType);
            map.put("passId", this.passId);
            WalletReportUtil.onBIEvent("key_wallet_otherpass_detail_show", map);
        }
    }

    /**
     * Returns the field itself, so it is null before the list arrives, and callers share the same
     * list the pager uses.
     */
    public List<CardViewBean> getCardViewBeans() {
        return cardViewBeans;
    }

    /**
     * Always overwrites passType and passId from the new intent's extras. It stops if the list is
     * missing or passId is empty. It matches on getCardPassId, not on the JSON organization id
     * that showAllCardsList uses. The first match moves the pager; with no match, the index and
     * page stay where they were.
     */
    private void queryPassIdAndSelectItem(Intent intent) {
        SafeIntent mIntent = new SafeIntent(intent);
        this.passType = mIntent.getStringExtra("PassType");
        this.passId = mIntent.getStringExtra("PassId");
        LogC.d(TAG, " onNewIntent queryPassIdAndSelectItem membership passId # passType : "
                + this.passId + " # " + this.passType, false);
        if (this.cardViewBeans == null || TextUtils.isEmpty(passId)) {
            return;
        }
        for (int i = 0; i < this.cardViewBeans.size(); i++) {
            CardViewBean cardViewBean = this.cardViewBeans.get(i);
            if (cardViewBean == null) {
                continue;
            }
            String passIdI = cardViewBean.getCardPassId();
            if (passId.equals(passIdI)) {
                this.currentIndex = i;
                LogC.d(TAG, " onNewIntent otherpass currentCardIndex : " + this.currentIndex, false);
                if (this.viewPager != null) {
                    LogC.i(TAG, " onNewIntent otherpass vp.setCurrentItem : " + this.currentIndex, false);
                    this.viewPager.setCurrentItem(this.currentIndex);
                }
                return;
            }
        }
    }

    /**
     * Extras from a new intent go to queryPassIdAndSelectItem, which selects the matching card
     * within the list already loaded.
     */
    @Override
    public void onNewIntent(Intent intent) {
        LogC.i(TAG, "onNewIntent");
        super.onNewIntent(intent);
        this.queryPassIdAndSelectItem(intent);
    }
}
