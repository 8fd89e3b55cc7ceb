/*
 * Shows a featured-goods screen made of a top ad banner and three card groups: featured products,
 * memberships and rights-discount cards. The presenter is injected through setPresenter and
 * started from onCreateView once the views are bound, and it fills each part by calling one of the
 * show methods. Each show method returns early when the fragment has no activity, keeps the data
 * in fields and posts the view update through runOnUiThread. A tap passes a 500 ms double-tap
 * guard; featured and banner taps also wait for a storage-permission grant, then branch on the
 * card's pass type identifier to pick a target. Configuration changes rebuild the banner and
 * recompute the more arrows from the stored lists.
 */
package com.huawei.wallet.pass.membership.view.featured;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.huawei.pay.logic.permissions.PermissionsManager;
import com.huawei.pay.ui.basefragment.BaseLifeCycleReportV4Fragment;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolManager;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.customview.servicecard.cardbanner.CardBanner;
import com.huawei.wallet.customview.servicecard.mainsubtitle.BaseServiceCardAdapter;
import com.huawei.wallet.customview.servicecard.mainsubtitle.MainSubTitleBean;
import com.huawei.wallet.customview.servicecardgroup.mainsubtitlesgroup.MainSubTitleGroupView;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.pass.R;
import com.huawei.wallet.pass.membership.common.util.MembershipJumpUtils;
import com.huawei.wallet.pass.membership.hotel.zhouji.ZhouJiHapAppManager;
import com.huawei.wallet.pass.membership.hotel.zhouji.ZhouJiModelControl;
import com.huawei.wallet.pass.membership.presenter.FeaturedProductsContract;
import com.huawei.wallet.pass.membership.view.VipMoreActivity;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.UserCenterCommonBasePreferences;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:
 * 精选商品的fragment 显示精选商品卡片，广告卡片，可刷分会员卡片
 */
public class FeaturedProductsFragment extends BaseLifeCycleReportV4Fragment
        implements FeaturedProductsContract.FeaturedProductsView {

    /**
     * Log tag used by every LogC call in this fragment and in its inner listeners.
     */
    private static final String TAG = "FeaturedProductsFragment";

    /**
     * sp键“是否可以显示钱包中的银行卡”_有支付功能银行卡.
     */
    public static final String SHARE_PREFERENCE_KEY_BANK_CARD_SHOW = "bank_card_show";

    /**
     * sp键“是否可以显示钱包中的银行卡”_无支付功能银行卡.
     */
    public static final String SHARE_PREFERENCE_KEY_NO_PAY_BANK_CARD_SHOW = "no_pay_bank_card_show";

    /**
     * Ad cards last passed to showTopAdView; banner taps look up their card id in this list, and
     * onConfigurationChanged replays it.
     */
    List<BaseServiceCardBean> adCardList;

    /**
     * Banner list after the control-status filter in showTopAdView, kept so onConfigurationChanged
     * can rebuild the banner.
     */
    List<BaseServiceCardBean> bannerCardList;

    private MainSubTitleGroupView featuredProductsView;

    private MainSubTitleGroupView rightsDiscountGroupView;

    private MainSubTitleGroupView hwMembershipGroupView;

    private FeaturedProductsContract.FeaturedProductsPresenter presenter;

    /**
     * Featured list after filtering, read by updateFeaturedMoreArrow to decide whether the group
     * shows its more arrow.
     */
    private List<BaseServiceCardBean> featuredProductsData;

    /**
     * Rights-discount list actually shown; it is replaced by an empty list when neither bank-card
     * preference is set.
     */
    private List<BaseServiceCardBean> rightsDiscountCardList;

    /**
     * 顶部广告banner控件
     */
    CardBanner topAdBanner;

    /**
     * One instance is shared by the featured and membership groups, so a tap on either more view
     * restarts the same 500 ms guard.
     */
    private MainSubTitleGroupViewMoreClickListener moreClickListener;

    /**
     * Group name last resolved in dispatchPassJump; it is only read inside that method.
     */
    private String passTypeGroup;

    /**
     * Read from the fragment arguments in getCardType; "gift_card" changes the membership group's
     * style, title and arrow, and the value is forwarded to VipMoreActivity.
     */
    private String cardType;

    /**
     * Stamped onto every bean opened from the top banner in jumpToAdView.
     */
    private String jumpType = "adFeatured";

    /**
     * 初始化实例方法
     *
     * @param cardType 权益类型
     */
    public static FeaturedProductsFragment newInstance(String cardType) {
        // getCardType later reads the "cardType" key from these arguments, so the fragment should
        // be built through this factory rather than the bare constructor.
        FeaturedProductsFragment fragment = new FeaturedProductsFragment();
        Bundle args = new Bundle();
        args.putString("cardType", cardType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        LogC.i(TAG, "FeaturedProductsFragment onCreateView ", false);
        // Inflated with a null parent, so layout params from container are not applied to the root
        // view.
        View view = inflater.inflate(R.layout.fragment_featured_products, null);
        initViews(view);
        // The presenter must be injected through setPresenter before this point; otherwise
        // startPresenter skips start and the groups get no data.
        startPresenter();
        // Listeners are attached after initViews because they need the group views found there.
        setupItemListeners();
        return view;
    }

    @Override
    public void getCardType() {
        // Throws if the fragment was created without arguments.
        cardType = getArguments().getString("cardType");
        LogC.i(TAG, "getCardType: cardType = " + cardType, false);
    }

    private void initViews(View view) {
        // cardType must be read before the "gift_card" style check further down in this method.
        getCardType();
        topAdBanner = (CardBanner) view.findViewById(R.id.bv_top_ad);
        topAdBanner.setPageMargin(R.dimen.common_28dp + UiUtil.getSafeSideDistance());
        topAdBanner.setViewPagerClipChildren(false);
        topAdBanner.setImgCornerSize(8f);
        topAdBanner.setCornerImgWidthAndHeight(8f, 312, 182);
        topAdBanner.setTopMargins(8);
        topAdBanner.setVisibility(View.VISIBLE);
        featuredProductsView = (MainSubTitleGroupView) view.findViewById(R.id.view_featured_products);
        hwMembershipGroupView = (MainSubTitleGroupView) view.findViewById(R.id.view_hw_membership);
        //“权益折扣卡”
        rightsDiscountGroupView = (MainSubTitleGroupView) view.findViewById(R.id.view_hw_rights_discount);
        // The rights-discount group always uses item style 1, while the membership group uses it
        // only for the gift-card type.
        rightsDiscountGroupView.setItemStyle(1);
        if ("gift_card".equals(cardType)) {
            hwMembershipGroupView.setItemStyle(1);
        }

    }

    @Override
    public void setHwMembershipGroupTitle(String membershipGroupTitle) {
        hwMembershipGroupView.setViewTitle(membershipGroupTitle);
    }

    @Override
    public void setMainRightsDiscountGroupViewTitle(String rightsDiscountGroupViewTitle) {
        rightsDiscountGroupView.setViewTitle(rightsDiscountGroupViewTitle);
    }

    /**
     * Left empty, so the rights-discount arrow is controlled only by
     * updateRightsDiscountMoreArrow.
     */
    @Override
    public void setMainRightsDiscountGroupViewArrow(boolean arrowFlag) {
    }

    @Override
    public void setShowHwMembershipArrow(boolean arrowShowFlag) {
        hwMembershipGroupView.setIsShowArrow(arrowShowFlag);
    }

    /**
     * Does nothing while no presenter has been set.
     */
    private void startPresenter() {
        if (null != presenter) {
            presenter.start();
        }
    }

    private void setupItemListeners() {
        // Must run first because it creates moreClickListener, which is attached to the membership
        // group a few lines below.
        setupFeaturedListeners();
        hwMembershipGroupView.setOnItemClickListener(new BaseServiceCardAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseServiceCardBean serviceCardBean) {
                // A bean of another type would throw ClassCastException here, before the null
                // check.
                MainSubTitleBean mainSubTitleBean = (MainSubTitleBean) serviceCardBean;

                if (mainSubTitleBean == null) {
                    LogC.i(TAG, "setOnItemClickListener mainSubTitleBean is null ", false);
                    return;
                }

                LogC.i(TAG, "setOnItemClickListener getPassTypeIdentifier:: "
                        + mainSubTitleBean.getPassTypeIdentifier(), false);
                // Membership taps skip both the double-tap guard and the storage-permission
                // request that the featured group uses.
                openHuaweiMusic(presenter, mainSubTitleBean);
            }
        });
        hwMembershipGroupView.setMoreViewListener(moreClickListener);
        setupRightsDiscountListeners();

    }

    private void setupRightsDiscountListeners() {
        rightsDiscountGroupView.setOnItemClickListener(new BaseServiceCardAdapter.OnItemClickListener() {
            // Each anonymous listener keeps its own last-click time, so the rights-discount guard
            // is independent of the other groups.
            private long lastHwMemberClickTime = 0;

            @Override
            public void onItemClick(BaseServiceCardBean serviceCardBean) {
                long currentTime = System.currentTimeMillis();
                long timeD = Math.abs(currentTime - lastHwMemberClickTime);
                // The timestamp is updated even when the click is rejected, so taps every 400 ms
                // keep being suppressed. The first tap sees lastHwMemberClickTime 0, so timeD
                // equals the current epoch milliseconds and passes.
                lastHwMemberClickTime = currentTime;
                if (timeD < 500) {
                    LogC.i(TAG, "onItemClick HwMemberClick Double Click Time is " + timeD);
                    return;
                }
                MainSubTitleBean mainSubTitleBean = (MainSubTitleBean) serviceCardBean;
                if (mainSubTitleBean == null) {
                    LogC.i(TAG, "onItemClick HwMemberClick mainSubTitleBean is null ");
                    return;
                }
                LogC.i(TAG, "onItemClick HwMemberClick passType : "
                        + mainSubTitleBean.getPassTypeIdentifier());
                if (presenter != null) {
                    // The tap is reported before the jump, and reporting is skipped when no
                    // presenter is set.
                    presenter.reportServiceCard(mainSubTitleBean);
                }
                MembershipJumpUtils.jumpToAddSilverMerchantPassWebView(getActivity(), mainSubTitleBean);
            }
        });
        rightsDiscountGroupView.setMoreViewListener(new RightsDiscountTitleGroupViewMoreClickListener());
    }

    private void setupFeaturedListeners() {
        moreClickListener = new MainSubTitleGroupViewMoreClickListener();
        // Featured taps are debounced the same way, for example taps at 1000 and 1300 ms give
        // timeD 300, which is below 500, so the second is dropped.
        featuredProductsView.setOnItemClickListener(new BaseServiceCardAdapter.OnItemClickListener() {
            private long lastClickTime = 0;

            @Override
            public void onItemClick(BaseServiceCardBean serviceCardBean) {
                long currentTime = System.currentTimeMillis();
                long timeD = Math.abs(currentTime - lastClickTime);
                lastClickTime = currentTime;
                if (timeD < 500) {
                    LogC.i(TAG, "Double Click Time is " + timeD, false);
                    return;
                }
                MainSubTitleBean mainSubTitleBean = null;
                // Unlike the other listeners, a bean of another type is treated like null and
                // ignored instead of throwing.
                if (serviceCardBean instanceof MainSubTitleBean) {
                    mainSubTitleBean = (MainSubTitleBean) serviceCardBean;
                }

                if (mainSubTitleBean == null) {
                    LogC.i(TAG, "setOnItemClickListener mainSubTitleBean is null ", false);
                    return;
                }

                LogC.i(TAG, "setOnItemClickListener getPassTypeIdentifier:: "
                        + mainSubTitleBean.getPassTypeIdentifier(), false);
                jumpAfterStoragePermission(mainSubTitleBean);
            }
        });
        featuredProductsView.setMoreViewListener(moreClickListener);
    }

    private void jumpAfterStoragePermission(final MainSubTitleBean mainSubTitleBean) {
        // The jump happens only when storage permission is granted; a refusal is only logged and
        // the tap has no other effect.
        PermissionsManager.getInstance().requestStoragePermissions(new PermissionsManager.PermissionsResultsCallbackEx() {
            @Override
            public void onRequestPermissionsSucess() {
                // dispatchPassJump runs on a ThreadPoolManager worker, not on the main thread.
                ThreadPoolManager.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        dispatchPassJump(mainSubTitleBean);
                    }
                });
            }

            @Override
            public void onRequestPermissionsFail() {
                LogC.i(TAG, "checkStoragePermission onRequestPermissionsFail", false);
            }

            @Override
            public void onRequestPermissionsResult(int[] grantResults) {

            }
        }, null);
    }

    /**
     * Resolves the pass type group, reports the tap, then picks a target. The four hard-coded
     * identifiers are checked before the group, so a card matching one of them never reaches the
     * discount-shopping-card branch.
     */
    private void dispatchPassJump(MainSubTitleBean mainSubTitleBean) {
        passTypeGroup = MembershipJumpUtils.getPassTypeGroup(getContext(),
                mainSubTitleBean.getPassTypeIdentifier());
        if (presenter != null) {
            presenter.reportServiceCard(mainSubTitleBean);
        }
        if ("hwpass.kaiyuan.centuryclub.pass.card".equals(mainSubTitleBean.getPassTypeIdentifier())) {
            MembershipJumpUtils.jumpToMembershipCardsAddWebView(getActivity(),
                    mainSubTitleBean);
        } else if ("hwpass.huawei.smkt.pass.walmart".equals(mainSubTitleBean.getPassTypeIdentifier())) {
            MembershipJumpUtils.jumpToAddWalMatPassWebView(getActivity(),
                    mainSubTitleBean);
        } else if ("hwpass.fenvetix.wallet.pass.vipcard".equals(mainSubTitleBean.getPassTypeIdentifier())) {
            MembershipJumpUtils.jumpToAddFenvetixPassWebView(getActivity(), mainSubTitleBean, null, true);
        } else if ("hwpass.ihg.wallet.pass.membercard".equals(mainSubTitleBean.getPassTypeIdentifier())) {
            MembershipJumpUtils.jumpToZhoujiHotelApp(getActivity(), mainSubTitleBean);
        } else if (!TextUtils.isEmpty(passTypeGroup) && "card_discountShoppingCard".equals(passTypeGroup)) {
            MembershipJumpUtils.jumpToAddSilverMerchantPassWebView(getActivity(),
                    mainSubTitleBean);
        } else {
            // Every other pass opens through startToAirlineActivity2 with the card's redirect URL.
            MembershipJumpUtils.startToAirlineActivity2(getActivity(), mainSubTitleBean.getRedirectUrl());
        }
    }

    /**
     * Every branch ends in setServicecardClick; the only effect of the checks is rewriting the
     * sub-redirect URL. When it names the first package, that package is missing and the second
     * package is installed, the first occurrence is swapped for the second package name and saved
     * on the bean.
     */
    public void openHuaweiMusic(FeaturedProductsContract.FeaturedProductsPresenter presenter, MainSubTitleBean mainSubTitleBean) {
        if (presenter == null) {
            return;
        }
        String subRedirectUrl = mainSubTitleBean.getSubRedirectUrl();
        if (!TextUtils.isEmpty(subRedirectUrl) && subRedirectUrl.contains("com.android.mediacenter")) {
            if (isAppInstalled(getActivity(), "com.android.mediacenter")) {
                presenter.setServicecardClick(mainSubTitleBean);
            } else if (isAppInstalled(getActivity(), "com.huawei.music")) {
                // Skips the rewrite when the URL already names the second package.
                if (!subRedirectUrl.contains("com.huawei.music")) {
                    subRedirectUrl = subRedirectUrl.replaceFirst("com.android.mediacenter", "com.huawei.music");
                    mainSubTitleBean.setSubRedirectUrl(subRedirectUrl);
                }
                presenter.setServicecardClick(mainSubTitleBean);
            } else {
                // With neither app installed, the URL is passed on unchanged.
                presenter.setServicecardClick(mainSubTitleBean);
            }
        } else {
            presenter.setServicecardClick(mainSubTitleBean);
        }
    }

    /**
     * 判断对应包名的app是否已经安装
     */
    public static boolean isAppInstalled(Context context, String uri) {
        // Any exception, such as the package not being found, makes the result false instead of
        // propagating.
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(uri, 0);
            return pi != null;
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    /**
     * Returns false for every key, leaving the event to other handlers.
     */
    public boolean onKeyEvent(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public void setPresenter(FeaturedProductsContract.FeaturedProductsPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void showListCard(final List<BaseServiceCardBean> cardList) {
        // Checked first because both the control status lookup and runOnUiThread need the
        // activity.
        if (getActivity() == null) {
            LogC.i(TAG, "showListCard getActivity is null ", false);
            return;
        }
        // 管控状态不为0时，移除对应酒店的卡片
        int status = ZhouJiModelControl.getZhoujiControlStatus(getContext());
        // Runs backwards so removing index i does not shift the items still to be checked; cards
        // with the hotel pass identifier are dropped from the caller's own list whenever the
        // control status is not 0.
        for (int i = cardList.size() - 1; i >= 0; i--) {
            BaseServiceCardBean membershipBannerCardBean = cardList.get(i);
            if ("hwpass.ihg.wallet.pass.membercard".equals(membershipBannerCardBean.getPassTypeIdentifier())) {
                if (status != 0) {
                    cardList.remove(i);
                }
            }
        }
        // Stored before posting so updateFeaturedMoreArrow, run inside the runnable, sees the
        // filtered list.
        featuredProductsData = cardList;
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                featuredProductsView.setServiceCardGroupData(cardList);
                updateFeaturedMoreArrow();
            }
        });
    }

    @Override
    public void showRightsDiscountListCard(List<BaseServiceCardBean> rightsDiscountCardList) {
        if (getActivity() == null) {
            LogC.i(TAG, "showListCard getActivity is null ", false);
            return;
        }
        // Cards are shown only when at least one bank-card preference is true; otherwise an empty
        // list is set, and the arrow update then leaves the arrow unchanged because the list size
        // is 0.
        if (isSupportBankCard()) {
            this.rightsDiscountCardList = rightsDiscountCardList;
        } else {
            this.rightsDiscountCardList = new ArrayList<>();
        }

        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Reads the field instead of the parameter, so it shows whatever list is
                    // stored when the runnable runs.
                    rightsDiscountGroupView.setServiceCardGroupData(FeaturedProductsFragment.this.rightsDiscountCardList);
                    updateRightsDiscountMoreArrow();
                }
            });
        }
    }

    /**
     * Returns true if either the pay or the no-pay bank-card preference is set; both default to
     * false when missing.
     */
    public boolean isSupportBankCard() {
        boolean payBankCardSupportBankCard = UserCenterCommonBasePreferences.getInstance(getActivity())
                .getValue(SHARE_PREFERENCE_KEY_BANK_CARD_SHOW, false);
        boolean noPayBankCardSupportBankCard = UserCenterCommonBasePreferences.getInstance(getActivity())
                .getValue(SHARE_PREFERENCE_KEY_NO_PAY_BANK_CARD_SHOW, false);
        if (payBankCardSupportBankCard || noPayBankCardSupportBankCard) {
            return true;
        }
        return false;
    }

    @Override
    public void showTopAdView(final List<BaseServiceCardBean> adCards, List<BaseServiceCardBean> banners) {
        if (getActivity() == null) {
            LogC.i(TAG, "showTopAdView getActivity is null ", false);
            return;
        }
        // Only banners are filtered by control status; adCards stays unfiltered, and it is the
        // list that clicks are resolved against.
        int status = ZhouJiModelControl.getZhoujiControlStatus(getContext());
        for (int i = banners.size() - 1; i >= 0; i--) {
            BaseServiceCardBean membershipBannerCardBean = banners.get(i);
            if ("hwpass.ihg.wallet.pass.membercard".equals(membershipBannerCardBean.getPassTypeIdentifier())) {
                if (status != 0) {
                    banners.remove(i);
                }
            }
        }
        adCardList = adCards;
        bannerCardList = banners;
        showTopBanner(adCards, banners);
    }

    /**
     * Called from showTopAdView and again from onConfigurationChanged, each time rebuilding the
     * banner with a fresh click callback and a reset click timestamp.
     */
    private void showTopBanner(final List<BaseServiceCardBean> adCards, final List<BaseServiceCardBean> banners) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LogC.i(TAG, "showTopAdView load ad data", false);
                topAdBanner.initBanner(banners, 3000, new CardBanner.ClickCallBack() {
                    private long lastClickTime = 0;

                    @Override
                    public void onItemClick(String title, String subTitle, String cardId) {
                        long currentTime = System.currentTimeMillis();
                        long timeD = Math.abs(currentTime - lastClickTime);
                        lastClickTime = currentTime;
                        if (timeD < 500) {
                            LogC.i(TAG, "Double Click Time is " + timeD, false);
                            return;
                        }
                        // The banner reports only a card id, so the full bean is looked up in
                        // adCards rather than banners.
                        jumpToAdByCardId(adCards, cardId);
                    }
                });
            }
        });
    }

    /**
     * Searches the list only after storage permission is granted and opens the first card whose
     * service card id equals cardId; with no match nothing happens, and each card's id must be
     * non-null.
     */
    final void jumpToAdByCardId(final List<BaseServiceCardBean> cardList, final String cardId) {
        PermissionsManager.getInstance().requestStoragePermissions(new PermissionsManager.PermissionsResultsCallbackEx() {
            @Override
            public void onRequestPermissionsSucess() {
                for (int i = 0; i < cardList.size(); i++) {
                    if (cardList.get(i).getServiceCardId().equals(cardId)) {
                        // Assumes every ad card is a MainSubTitleBean.
                        jumpToAdView((MainSubTitleBean) cardList.get(i));
                        break;
                    }
                }
            }

            @Override
            public void onRequestPermissionsFail() {
                LogC.i(TAG, "checkStoragePermission onRequestPermissionsFail", false);
            }

            @Override
            public void onRequestPermissionsResult(int[] grantResults) {

            }
        }, null);

    }

    @Override
    public void showHwOwnMembership(List<String> groupName, final List<BaseServiceCardBean> membershipCards) {
        if (getActivity() == null) {
            LogC.i(TAG, "showListCard getActivity is null ", false);
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // For the gift-card type the group title and arrow are set each time data arrives,
                // before the cards are bound.
                if ("gift_card".equals(cardType)) {
                    FeaturedProductsFragment.this.setHwMembershipGroupTitle(getString(R.string.ps_gift_big_name_card));
                    FeaturedProductsFragment.this.setShowHwMembershipArrow(true);
                }
                hwMembershipGroupView.setServiceCardGroupData(membershipCards);

            }
        });
    }

    /**
     * Reports the tap, tags the bean with jumpType, then branches on three hard-coded identifiers;
     * any other identifier is only logged and opens nothing.
     */
    private void jumpToAdView(MainSubTitleBean mainSubTitleBean) {
        LogC.i(TAG, "jumpToAdView start", false);
        if (null != presenter) {
            presenter.reportServiceCard(mainSubTitleBean);
        }
        mainSubTitleBean.setJumpType(jumpType);
        if ("hwpass.kaiyuan.centuryclub.pass.card".equals(mainSubTitleBean.getPassTypeIdentifier())) {
            LogC.i(TAG, "jumpToAdView info contoso hotel member pass", false);
            MembershipJumpUtils.jumpToMemberAddWebViewActivity(getActivity(), mainSubTitleBean);
        } else if ("hwpass.huawei.smkt.pass.walmart".equals(mainSubTitleBean.getPassTypeIdentifier())) {
            LogC.i(TAG, "jumpToAdView info smkt fabrikam pass", false);
            MembershipJumpUtils.jumpToAdBannerWebViewActivity(getActivity(),
                    mainSubTitleBean);
        } else if ("hwpass.ihg.wallet.pass.membercard".equals(mainSubTitleBean.getPassTypeIdentifier())) {
            LogC.i(TAG, "jump to tailspin hotel hap app", false);
            // This branch ignores the bean's URLs and launches with a fixed landing URL.
            ZhouJiHapAppManager mAppManager = new ZhouJiHapAppManager(getActivity());
            String zhoujiJumpUrl = "hwfastapp://hotel.example/packageWallet/landing?source=walletBanner";
            mAppManager.launchZhouJiHapApp(zhoujiJumpUrl);
        } else {
            LogC.i(TAG, "jumpToAdView no jump");
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The banner is rebuilt only when both stored lists are non-empty; otherwise it keeps its
        // current content.
        if (null != topAdBanner) {
            if (adCardList != null && bannerCardList != null && adCardList.size() > 0
                    && bannerCardList.size() > 0) {
                topAdBanner.setConfiguration(newConfig);
                showTopBanner(adCardList, bannerCardList);
            }

        }
        // Arrow counts depend on orientation and screen status, so both arrows are recomputed on
        // every configuration change.
        updateFeaturedMoreArrow();
        updateRightsDiscountMoreArrow();
    }

    /**
     * Shows the featured more arrow only when more cards exist than the layout fits: pad landscape
     * more than 6, pad portrait more than 4, phone with screen status 1 more than 4, otherwise
     * more than 2. For example, 5 cards show the arrow on a pad in portrait but not in landscape.
     */
    private void updateFeaturedMoreArrow() {
        boolean isOpenStatus = (UiUtil.getScreenStatusByConfig2(getActivity(), null) == 1);
        boolean isPad = UiUtil.getPhoneIsPad(getActivity());
        LogC.i(TAG, "isShowRecommendMore isOpenStatus = " + isOpenStatus
                + ", isPad = " + isPad, false);
        boolean isShowRecommendMore = false;
        // With no data the arrow is left as it was.
        if (featuredProductsView != null && featuredProductsData != null && featuredProductsData.size() > 0) {
            LogC.i(TAG, "isShowRecommendMore size = " + featuredProductsData.size());
            if (isPad) {
                Configuration configuration = this.getResources().getConfiguration();
                if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    isShowRecommendMore = featuredProductsData.size() > 6;
                } else {
                    isShowRecommendMore = featuredProductsData.size() > 4;
                }
            } else {
                if (isOpenStatus) {
                    isShowRecommendMore = featuredProductsData.size() > 4;
                } else {
                    isShowRecommendMore = featuredProductsData.size() > 2;
                }
            }
            featuredProductsView.setIsShowArrow(isShowRecommendMore);
        }

    }

    /**
     * Same rule as updateFeaturedMoreArrow with larger limits: pad landscape more than 8, pad
     * portrait more than 6, phone with screen status 1 more than 8, otherwise more than 4. For
     * example, 6 cards on a plain phone show the arrow, but not on a pad in portrait.
     */
    private void updateRightsDiscountMoreArrow() {
        boolean isOpenStatus = (UiUtil.getScreenStatusByConfig2(getActivity(), null) == 1);
        boolean isPad = UiUtil.getPhoneIsPad(getActivity());
        LogC.i(TAG, "isShowDiscountMore isOpenStatus = " + isOpenStatus
                + ", isPad = " + isPad, false);
        boolean isShowDiscountMore = false;
        if (rightsDiscountGroupView != null && rightsDiscountCardList != null && rightsDiscountCardList.size() > 0) {
            LogC.i(TAG, "isShowDiscountMore size = " + rightsDiscountCardList.size());
            if (isPad) {
                Configuration configuration = this.getResources().getConfiguration();
                if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    isShowDiscountMore = rightsDiscountCardList.size() > 8;
                } else {
                    isShowDiscountMore = rightsDiscountCardList.size() > 6;
                }
            } else {
                if (isOpenStatus) {
                    isShowDiscountMore = rightsDiscountCardList.size() > 8;
                } else {
                    isShowDiscountMore = rightsDiscountCardList.size() > 4;
                }
            }
            rightsDiscountGroupView.setIsShowArrow(isShowDiscountMore);

        }
    }

    /**
     * Opens VipMoreActivity with the fragment's cardType after the same 500 ms guard used by the
     * item listeners.
     */
    class MainSubTitleGroupViewMoreClickListener implements View.OnClickListener {
        private long lastHwMoreClickTime = 0;

        private MainSubTitleGroupViewMoreClickListener() {
        }

        @Override
        public void onClick(View view) {
            long currentTime = System.currentTimeMillis();
            long timeD = Math.abs(currentTime - lastHwMoreClickTime);
            lastHwMoreClickTime = currentTime;
            if (timeD < 500) {
                LogC.i(TAG, "onClick HwMoreClick Double Click Time is " + timeD);
                return;
            }

            Intent intent = new Intent(getActivity(), VipMoreActivity.class);
            String placeRes = cardType;
            // A null cardType is passed through as a null extra.
            intent.putExtra("cardType", placeRes);
            SafeStartActivityUtil.startActivity(getActivity(), intent);
        }
    }

    /**
     * Separate more-view listener for the rights-discount group with its own click timestamp.
     */
    class RightsDiscountTitleGroupViewMoreClickListener implements View.OnClickListener {
        private long lastHwMoreClickTime = 0;

        private RightsDiscountTitleGroupViewMoreClickListener() {
        }

        @Override
        public void onClick(View view) {
            long currentTime = System.currentTimeMillis();
            long timeD = Math.abs(currentTime - lastHwMoreClickTime);
            lastHwMoreClickTime = currentTime;
            if (timeD < 500) {
                LogC.i(TAG, "onClick HwMoreClick Double Click Time is " + timeD);
                return;
            }
            Intent intent = new Intent(getActivity(), VipMoreActivity.class);
            // Sends a fixed "rights_discountCard" value to VipMoreActivity instead of the
            // fragment's cardType.
            String placed = "rights_discountCard";
            intent.putExtra("cardType", placed);
            SafeStartActivityUtil.startActivity(getActivity(), intent);
        }
    }
}
