/*
 * Builds the membership "featured" screen as a fragment that a presenter drives through the
 * FeaturedProductsView contract: a top ad banner, a city picker, fixed recommendation, membership,
 * big-brand and discount groups, and a container of dynamically configured card groups. The
 * presenter calls the show* methods, which may run off the UI thread. These methods filter card
 * lists in place on the calling thread, then post the view updates with runOnUiThread. Item clicks
 * pass through a shared ClickListenerUtil throttle. They then go through a storage-permission
 * request and a chain of pass-type checks that chooses which add page, web view or app to open.
 * onCreateView must run initView, initPresenter and initListeners in that order, and showData must
 * set the presenter before onCreateView for start() to be called.
 */
package com.huawei.wallet.pass.membership.common.view.featured;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.huawei.pay.logic.location.WalletLocationUtil;
import com.huawei.pay.logic.location.router.LocationHandleApi;
import com.huawei.pay.logic.location.router.LocationRouter;
import com.huawei.pay.logic.permissions.PermissionsManager;
import com.huawei.pay.ui.basefragment.BaseLifeCycleReportV4Fragment;
import com.huawei.secure.android.common.intent.IntentUtils;
import com.huawei.server.dics.GetDicUtil;
import com.huawei.uikit.hwtextview.widget.HwTextView;
import com.huawei.uikit.phone.hwimageview.widget.HwImageView;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.customview.servicecard.ServiceCardGroupBean;
import com.huawei.wallet.customview.servicecard.cardbanner.CardBanner;
import com.huawei.wallet.customview.servicecard.mainsubtitle.BaseServiceCardAdapter;
import com.huawei.wallet.customview.servicecard.mainsubtitle.MainSubTitleBean;
import com.huawei.wallet.customview.servicecardgroup.mainsubtitlesgroup.MainSubTitleGroupView;
import com.huawei.wallet.customview.util.ScreenUtil;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.pass.R;
import com.huawei.wallet.pass.common.util.ClickListenerUtil;
import com.huawei.wallet.pass.membership.common.constant.MemberShipConstant;
import com.huawei.wallet.pass.membership.common.presenter.FeaturedProductsContract;
import com.huawei.wallet.pass.membership.common.scan.control.ScanMembershipCardControl;
import com.huawei.wallet.pass.membership.common.util.MembershipCardAddJumpUtil;
import com.huawei.wallet.pass.membership.common.util.MembershipJumpUtils;
import com.huawei.wallet.pass.membership.common.view.VipMoreActivity;
import com.huawei.wallet.pass.membership.hotel.zhouji.ZhouJiConstant;
import com.huawei.wallet.pass.membership.hotel.zhouji.ZhouJiHapAppManager;
import com.huawei.wallet.pass.membership.hotel.zhouji.ZhouJiModelControl;
import com.huawei.wallet.passcommon.common.shieldcard.ShieldCardManager;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.UserCenterCommonBasePreferences;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists handed to the filter methods are changed in place, so callers must pass mutable lists; the
 * fields below keep the latest lists so that onConfigurationChanged can redraw without asking the
 * presenter again.
 */
public class FeaturedProductsFragment
    extends BaseLifeCycleReportV4Fragment
    implements FeaturedProductsContract.FeaturedProductsView
{
    public static final String BANK_CARD_SHOW_KEY = "bank_card_show";
    
    public static final String CARD_TYPE_KEY = "cardType";
    
    public static final String EXCELLENT_REC_PASS_TYPE = "hwpass.huawei.wallet.third.excellent.rec";
    
    /**
     * Card cap for style-2 groups on a pad, applied by showGroupViewByType through limitCards.
     */
    public static final int MAX_CARDS_LARGE = 2 * 3;
    
    /**
     * Card cap for style-2 groups on devices other than a pad.
     */
    public static final int MAX_CARDS_SMALL = 2 * 2;
    
    public static final String LOG_TAG = "FeaturedProductsFragment";
    
    public static final String NO_PAY_BANK_CARD_SHOW_KEY = "no_pay_bank_card_show";
    
    /**
     * Group style values read from ServiceCardGroupBean.getStyle(); an empty style is treated like
     * STYLE_1 in showGroupViewByType.
     */
    public static final String STYLE_1 = "1";
    
    public static final String STYLE_2 = "2";
    
    /**
     * Created in initPresenter, so it stays null until onCreateView has run; the click handlers
     * that null-check it let clicks through while it is null.
     */
    public ClickListenerUtil clickListenerUtil;
    
    public String cardType;
    
    /**
     * Set by showPromptDialog and forwarded as the "city_code" extra to VipMoreActivity by both
     * "more" listeners.
     */
    public String cityCode;
    
    /**
     * 顶部banner广告
     */
    public CardBanner topAdBanner;
    
    /**
     * Cards actually shown in the banner, after showFeaturedSections has filtered them.
     */
    public List<BaseServiceCardBean> topAdCards;
    
    /**
     * Unfiltered list that banner clicks are resolved against in openServiceCardById, matched by
     * service card id.
     */
    public List<BaseServiceCardBean> topAdBannerCards;
    
    /**
     * 特惠福利分组
     */
    public List<BaseServiceCardBean> rightsDiscountCards;
    
    /**
     * 特惠福利分组的view
     */
    public MainSubTitleGroupView rightsDiscountGroup;
    
    /**
     * 动态配置卡的分组集合
     */
    public List<ServiceCardGroupBean> serviceCardGroups = new CopyOnWriteArrayList<>();
    
    /**
     * 大品牌分组
     */
    public MainSubTitleGroupView bigBrandGroup;
    
    /**
     * 热门推荐分组
     */
    public MainSubTitleGroupView featuredProductsGroup;
    
    /**
     * 会员专享分组
     */
    public MainSubTitleGroupView membershipGroup;
    
    public HwImageView floatAddButton;
    
    public Activity hostActivity;
    
    public LinearLayout groupContainer;
    
    public ImageView locationArrow;
    
    public LinearLayout locationContainer;
    
    public HwTextView locationTextView;
    
    public FeaturedProductsContract.FeaturedProductsPresenter presenter;
    
    /**
     * Written onto every bean opened from the banner in jumpToAdView, before the jump branch is
     * chosen.
     */
    public String defaultJumpType = "adFeatured";
    
    /**
     * Overwritten on each jumpToCardServicePage call with the group that MembershipJumpUtils
     * reports for the clicked pass type.
     */
    public String passJumpType;
    
    public MainSubTitleGroupViewMoreClickListener moreClickListener;
    
    /**
     * Starts the presenter only when showData supplied one before the view was created, and
     * creates the click throttle that every later click handler consults.
     */
    private void initPresenter()
    {
        if (null != presenter)
        {
            presenter.start();
        }
        clickListenerUtil = new ClickListenerUtil();
    }
    
    /**
     * The card type travels in the arguments bundle so it survives re-creation of the fragment;
     * hideFeaturedLoading reads it back into cardType.
     */
    public static FeaturedProductsFragment newInstance(String cardType)
    {
        FeaturedProductsFragment fragment = new FeaturedProductsFragment();
        Bundle args = new Bundle();
        args.putString(CARD_TYPE_KEY, cardType);
        fragment.setArguments(args);
        return fragment;
    }
    
    /**
     * Needs the group views found by initView, so it runs after it; the membership group gets the
     * only item handler that goes through dispatchCardClick instead of the storage-permission
     * path.
     */
    private void initListeners()
    {
        initMembershipView();
        membershipGroup.setOnItemClickListener(new BaseServiceCardAdapter.OnItemClickListener()
        {
            @Override
            public void onItemClick(BaseServiceCardBean baseServiceCardBean)
            {
                if (clickListenerUtil != null && !clickListenerUtil.isAllowedClick())
                {
                    LogC.info("FeaturedProductsFragment",
                        "onItemClick double clicked, ignore",
                        false);
                    return;
                }
                // A non-null bean of any other subtype is dropped here, so dispatchCardClick can
                // cast and read the redirect URL without further checks.
                if (!(baseServiceCardBean instanceof MainSubTitleBean))
                {
                    LogC.info("FeaturedProductsFragment",
                        "setOnItemClickListener baseServiceCardBean is not MainSubTitleBean ",
                        false);
                    return;
                }
                MainSubTitleBean mainSubTitleBean = (MainSubTitleBean)baseServiceCardBean;
                LogC.info("FeaturedProductsFragment",
                    "setOnItemClickListener getPassTypeIdentifier:: " + mainSubTitleBean.getPassTypeIdentifier(),
                    false);
                dispatchCardClick(presenter, mainSubTitleBean);
            }
        });
        membershipGroup.setMoreViewListener(moreClickListener);
        initBigBrandView();
        initRightsDiscountView();
    }
    
    /**
     * Finds every view, styles the banner, and wires the add button and city picker;
     * hideFeaturedLoading is called first because it fills cardType, which the gift_card check
     * below reads.
     */
    private void initView(View inflate)
    {
        hideFeaturedLoading();
        topAdBanner = inflate.findViewById(R.id.bv_top_ad);
        topAdBanner.setPageMargin(R.dimen.common_28dp + UiUtil.getSafeSideDistance());
        // 两侧图片不裁减
        topAdBanner.setViewPagerClipChildren(false);
        topAdBanner.setImgCornerSize(16);
        topAdBanner.setCornerImgWidthAndHeight(16, 312, 182);
        topAdBanner.setTopMargins(8);
        topAdBanner.setVisibility(View.VISIBLE);
        featuredProductsGroup = inflate.findViewById(R.id.view_featured_products);
        membershipGroup = inflate.findViewById(R.id.view_hw_membership);
        rightsDiscountGroup = inflate.findViewById(R.id.view_hw_rights_discount);
        // Item style 1 is given to the discount and big-brand groups unconditionally, and to the
        // membership group only for the gift_card type.
        rightsDiscountGroup.setItemStyle(1);
        bigBrandGroup = inflate.findViewById(R.id.view_hw_big_brand);
        bigBrandGroup.setItemStyle(1);
        if ("gift_card".equals(cardType))
        {
            membershipGroup.setItemStyle(1);
        }
        // On a device that is not supported, floatAddButton stays null and no add flow is wired.
        if (PhoneDeviceUtil.isDeviceSupported())
        {
            floatAddButton = inflate.findViewById(R.id.float_add_btn);
            
            // The button shows only when the scan control status is exactly 0; a restricted
            // account hides it again below, whatever that status was.
            if (ScanMembershipCardControl.getScanMemberCardControlStatus(hostActivity) == 0)
            {
                floatAddButton.setVisibility(View.VISIBLE);
            }
            else
            {
                floatAddButton.setVisibility(View.GONE);
            }
            floatAddButton.setContentDescription(getActivity().getResources().getString(R.string.membership_add_card));
            floatAddButton.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    LogC.info("FeaturedProductsFragment", "floatbutton click", false);
                    // 启动添加流程
                    MembershipCardAddJumpUtil.jumpToAddCard(getActivity(), 2);
                }
            });
            if (AccountComonUtil.isAccountRestricted())
            {
                floatAddButton.setVisibility(View.GONE);
            }
        }
        groupContainer = inflate.findViewById(R.id.featured_group_container);
        
        locationContainer = inflate.findViewById(R.id.feature_location_container);
        locationTextView = inflate.findViewById(R.id.tv_feature_top_location);
        locationArrow = inflate.findViewById(R.id.feature_location_arrow);
        locationTextView.getViewTreeObserver()
            .addOnGlobalLayoutListener(new LocalOnGlobalLayoutListener(locationTextView));
        if (hostActivity != null)
        {
            // Caps the city label at half the screen width minus 4dp plus half the arrow width and
            // a further 24dp; for example, a 1080 px screen at density 3 with a 24 px arrow gives
            // 540 − (12 + 12) − 72 = 444 px.
            locationTextView.setMaxWidth(ScreenUtil.getScreenWidth(getContext()) / 2
                - (UiUtil.dpToPx(hostActivity, 4.0f) + locationArrow.getWidth() / 2)
                - UiUtil.dpToPx(hostActivity, 24.0f));
            
            // In dark mode the dropdown icon is tinted with a translucent light color so that it
            // stays visible on the dark background; otherwise the plain resource is used.
            if (BaseActionBarUtil.isDarkMode(hostActivity))
            {
                int disableColor = Color.parseColor("#D8FFFFFF");
                Drawable disableDrawable = UiUtil.getTintedDrawable(hostActivity, R.drawable.ic_spinner_dropdown, disableColor);
                locationArrow.setImageDrawable(disableDrawable);
            }
            else
            {
                locationArrow.setImageResource(R.drawable.ic_spinner_dropdown);
            }
        }
        locationContainer.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // This handler calls clickListenerUtil without a null check; it works because
                // initPresenter always creates the throttle before the user can click.
                if (clickListenerUtil.isAllowedClick())
                {
                    // 进入选择城市界面
                    LocationHandleApi locationHandleApi = LocationRouter.getHiWalletHandleApi(hostActivity);
                    if (locationHandleApi != null)
                    {
                        locationHandleApi.handleLocation(getActivity());
                    }
                    LogC.info("FeaturedProductsFragment", "onClick locationLayout", false);
                }
                else
                {
                    LogC.info("FeaturedProductsFragment", "onClick click twice", false);
                }
            }
        });
    }
    
    /**
     * The "more" link of the big-brand group opens VipMoreActivity with the featured big-brand
     * dictionary key and the group's current title.
     */
    public final void initBigBrandView()
    {
        final String featuredMembershipBigBrandKey = MemberShipConstant.FEATURED_BIG_BRAND_KEY;
        bigBrandGroup.setMoreViewListener(
            new FeatureBigBrandGroupViewMoreClickListener(featuredMembershipBigBrandKey));
        bigBrandGroup.setOnItemClickListener(new BaseServiceCardAdapter.OnItemClickListener()
        {
            @Override
            public void onItemClick(BaseServiceCardBean baseServiceCardBean)
            {
                onServiceCardClick(baseServiceCardBean, getActivity());
            }
        });
    }
    
    /**
     * Creates the shared moreClickListener that initListeners also attaches to the membership
     * group, so both groups open VipMoreActivity without a dictionary key or title.
     */
    public final void initMembershipView()
    {
        moreClickListener = new MainSubTitleGroupViewMoreClickListener();
        featuredProductsGroup.setOnItemClickListener(new BaseServiceCardAdapter.OnItemClickListener()
        {
            @Override
            public void onItemClick(BaseServiceCardBean mainSubTitleBean)
            {
                onServiceCardClick(mainSubTitleBean, getActivity());
            }
        });
        
        featuredProductsGroup.setMoreViewListener(moreClickListener);
    }
    
    /**
     * Discount cards skip the storage-permission path: after the throttle, the click is reported
     * to the presenter and the silver-merchant web view opens at once.
     */
    public final void initRightsDiscountView()
    {
        rightsDiscountGroup.setOnItemClickListener(new BaseServiceCardAdapter.OnItemClickListener()
        {
            @Override
            public void onItemClick(BaseServiceCardBean baseServiceCardBean)
            {
                if (clickListenerUtil != null && !clickListenerUtil.isAllowedClick())
                {
                    LogC.info("FeaturedProductsFragment",
                        "onItemClick double clicked, ignore",
                        false);
                    return;
                }
                MainSubTitleBean mainSubTitleBean = (MainSubTitleBean)baseServiceCardBean;
                // Only a null bean is caught here; the cast above relies on this group holding
                // MainSubTitleBean items.
                if (mainSubTitleBean == null)
                {
                    LogC.printInfo("FeaturedProductsFragment",
                        "onItemClick HwMemberClick mainSubTitleBean is null ");
                    return;
                }
                LogC.printInfo("FeaturedProductsFragment",
                    "onItemClick HwMemberClick passType : " + mainSubTitleBean.getPassTypeIdentifier());
                if (presenter != null)
                {
                    presenter.onCardClick(mainSubTitleBean);
                }
                MembershipJumpUtils.jumpToAddSilverMerchantPassWebView(getActivity(), mainSubTitleBean);
            }
        });
        // The "more" link of the discount group looks up its cards under the fixed key
        // "MemberShipDiscountCard".
        rightsDiscountGroup.setMoreViewListener(
            new RightsDiscountTitleGroupViewMoreClickListener("MemberShipDiscountCard"));
    }
    
    /**
     * Always returns false, so key events are never consumed here and go on to the host.
     */
    public boolean handleKeyEvent(int keyEvent, KeyEvent event)
    {
        return false;
    }
    
    /**
     * After rotation or a resize, the banner is redrawn only when both stored banner lists are
     * non-empty, the group arrows are refreshed, and the dynamic groups are rebuilt from the
     * stored list.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        final boolean hasTopAdBannerCards = (null != topAdBannerCards && !topAdBannerCards.isEmpty());
        final boolean hasTopAdCards = (null != topAdCards && !topAdCards.isEmpty());
        if (topAdBanner != null && hasTopAdBannerCards && hasTopAdCards)
        {
            topAdBanner.setConfiguration(newConfig);
            showTopAdBanner(topAdBannerCards, topAdCards, System.currentTimeMillis());
        }
        refreshRecommendMore();
        refreshDiscountMore();
        showCardGroups(serviceCardGroups);
    }
    
    /**
     * Despite the name, this only copies the card type from the fragment arguments into cardType;
     * with no arguments cardType keeps its current value.
     */
    @Override
    public void hideFeaturedLoading()
    {
        Bundle bundle = getArguments();
        if (null == bundle)
        {
            return;
        }
        cardType = bundle.getString(CARD_TYPE_KEY);
        LogC.info("FeaturedProductsFragment", "getCardType: cardType = " + cardType, false);
    }
    
    /**
     * The flag only toggles the membership group's "more" arrow.
     */
    @Override
    public void setFeaturedRefreshing(boolean refreshing)
    {
        membershipGroup.setIsShowArrow(refreshing);
    }
    
    /**
     * 过滤卡片，根据传入的boolean决定是否展示所有卡
     *
     * @param cards       需要过滤的卡列表
     * @param showAllCard 卡片显示的标识
     */
    public final void filterCards(List<BaseServiceCardBean> cards, boolean showAllCard)
    {
        if (cards == null)
        {
            return;
        }
        
        // Read once per call and applied to every card below; the ZhouJi membercard type stays
        // only while this status is 0.
        int zhouJiModelStatus = ZhouJiModelControl.getZhoujiControlStatus(getContext());
        
        Iterator<BaseServiceCardBean> iterator = cards.iterator();
        
        while (iterator.hasNext())
        {
            BaseServiceCardBean next = iterator.next();
            String passTypeIdentifier = next.getPassTypeIdentifier();
            // When not all cards are shown, only the single pass-card type listed here survives;
            // every other type is removed before the ZhouJi check.
            if (!showAllCard && !"hwpass.huawei.wallet.pass.card".equals(passTypeIdentifier))
            {
                iterator.remove();
                continue;
            }
            if ("hwpass.ihg.wallet.pass.membercard".equals(passTypeIdentifier))
            {
                // 模块状态非0时从列表移除
                if (zhouJiModelStatus != 0)
                {
                    iterator.remove();
                }
            }
            else
            {
                LogC.info("FeaturedProductsFragment", "showListCard getActivity", false);
            }
        }
    }
    
    /**
     * 限制返回的卡片数目
     *
     * @param maxNum 卡片的最大数量
     * @param list   卡片的列表
     */
    public List<BaseServiceCardBean> limitCards(int maxNum, List<BaseServiceCardBean> list)
    {
        List<BaseServiceCardBean> arrayList = list;
        if (list != null && list.size() > maxNum)
        {
            arrayList = list.subList(0, maxNum);
        }
        return arrayList;
    }
    
    /**
     * Removes only the discount pass type; other types pass untouched. The three flags are read
     * once, before the loop, and reused for every card.
     */
    public final void filterDiscountCards(List<BaseServiceCardBean> cards, boolean showAllCard)
    {
        if (cards == null)
        {
            return;
        }
        Iterator<BaseServiceCardBean> iterator = cards.iterator();
        final boolean isPad = UiUtil.isPad(getActivity());
        final boolean isWxPayDiscountItemNameTextShow = isWxPayDiscountEnabled();
        final boolean isBankCardShow = hasBankCardShown();
        while (iterator.hasNext())
        {
            BaseServiceCardBean next = iterator.next();
            String passTypeIdentifier = next.getPassTypeIdentifier();
            // The discount type is removed unless all three hold: the dictionary flag or a
            // bank-card flag is set, all cards are shown, and the device is not a pad. This is the
            // same rule showFeaturedCards applies to its whole section.
            if ("hwpass.cn.com.upcard.pass.discount".equals(passTypeIdentifier)
                && ((!isWxPayDiscountItemNameTextShow && !isBankCardShow) || !showAllCard || isPad))
            {
                iterator.remove();
            }
        }
    }
    
    /**
     * Filters topAdCards in place with the same two rules as filterCards, stores both lists for
     * onConfigurationChanged, then renders; topAdBannerCards is stored unfiltered.
     */
    @Override
    public void showFeaturedSections(List<BaseServiceCardBean> topAdBannerCards,
        List<BaseServiceCardBean> topAdCards, boolean showAllCard)
    {
        if (getActivity() == null)
        {
            LogC.info("FeaturedProductsFragment", "showTopAdView getActivity is null ", false);
            return;
        }
        // Taken before filtering, so the elapsed time logged by showTopAdBanner also covers the
        // filter loop and the thread hop.
        final long timestamp = System.currentTimeMillis();
        int zhouJiModelStatus = ZhouJiModelControl.getZhoujiControlStatus(getContext());
        Iterator<BaseServiceCardBean> iterator = topAdCards.iterator();
        while (iterator.hasNext())
        {
            BaseServiceCardBean bean = iterator.next();
            if (!showAllCard && !"hwpass.huawei.wallet.pass.card".equals(bean.getPassTypeIdentifier()))
            {
                iterator.remove();
                continue;
            }
            if ("hwpass.ihg.wallet.pass.membercard".equals(bean.getPassTypeIdentifier()))
            {
                if (zhouJiModelStatus != 0)
                {
                    iterator.remove();
                }
            }
        }
        this.topAdBannerCards = topAdBannerCards;
        this.topAdCards = topAdCards;
        showTopAdBanner(topAdBannerCards, this.topAdCards, timestamp);
    }
    
    /**
     * 根据机构标识获取机构名称
     *
     * @param passTypeIdentifier 机构标识
     * @return 机构名称
     */
    public String getLoyaltyStatusName(String passTypeIdentifier)
    {
        LogC.info(LOG_TAG, "passTypeIdentifier:" + passTypeIdentifier, false);
        
        // 获取机构名称
        String loyaltyStatusName = "";
        
        // null和空字符串直接返回
        if (TextUtils.isEmpty(passTypeIdentifier))
        {
            return loyaltyStatusName;
        }
        
        // KeyValueInfoList数据获取
        String keyValueInfoList =
            GetDicUtil.getDicItemValue("oversea_loyalty_status_dicname",
                "oversea_loyalty_status_itemname",
                "");
        if (!TextUtils.isEmpty(keyValueInfoList))
        {
            JSONObject jsonObject = null;
            try
            {
                jsonObject = new JSONObject(keyValueInfoList);
                loyaltyStatusName = jsonObject.getString(passTypeIdentifier);
            }
            catch (JSONException e)
            {
                LogC.info(LOG_TAG, "passTypeList data JSONException", false);
            }
        }
        
        return loyaltyStatusName;
    }
    
    /**
     * 展示顶部Banner
     *
     * @param topAdBannerCards Banner集合
     * @param topAdCards       顶部广告列表
     * @param timestamp        时间戳，打印日志用
     */
    public final void showTopAdBanner(final List<BaseServiceCardBean> topAdBannerCards,
        final List<BaseServiceCardBean> topAdCards, final long timestamp)
    {
        if (getActivity() == null || getActivity().isFinishing())
        {
            LogC.info("FeaturedProductsFragment", "initBanner getActivity is null ", false);
            return;
        }
        getActivity().runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                LogC.info("FeaturedProductsFragment", "showTopAdView load ad data", false);
                LogC.debug("FeaturedProductsFragment",
                    "featured id showTopAdView loadView time = " + (System.currentTimeMillis() - timestamp));
                topAdBanner.setCardsWithCallBack(topAdCards, 3000,
                    new CardBanner.ClickCallBack()
                    {
                        // One timestamp per callback instance, so the throttle is reset whenever
                        // the banner gets new cards.
                        long mLastClickTime = 0L;
                    
                        @Override
                        public void onItemClick(String label, String position, String serviceCardId)
                        {
                            // mLastClickTime is updated before the check, so a rapid series of
                            // taps keeps being dropped. For example, taps at 1000 ms and 1300 ms
                            // give a gap of 300 < 500 and the second is ignored; the first tap
                            // compares against 0 and always passes.
                            long nowTime = System.currentTimeMillis();
                            long timeGap = Math.abs(nowTime - mLastClickTime);
                            mLastClickTime = nowTime;
                            if (timeGap < 500L)
                            {
                                LogC.info("FeaturedProductsFragment", "Double Click Time is " + timeGap, false);
                                return;
                            }
                            // The click is resolved against the banner list, not the displayed
                            // topAdCards, so a card removed by filtering can still be matched by
                            // id.
                            openServiceCardById(topAdBannerCards, serviceCardId);
                        }
                    });
                // The city picker is shown only while the banner has cards.
                if (ListUtils.isEmpty(topAdCards))
                {
                    locationContainer.setVisibility(View.GONE);
                }
                else
                {
                    locationContainer.setVisibility(View.VISIBLE);
                }
            }
        });
    }
    
    /**
     * Opens the first card whose service card id matches, and only after storage permission is
     * granted; when permission is denied, or no card matches, nothing opens. The matched card is
     * cast to MainSubTitleBean before jumpToAdView.
     */
    public final void openServiceCardById(final List<BaseServiceCardBean> topAdCards, final String serviceCardId)
    {
        PermissionsManager.getInstance().requestStoragePermission(new PermissionsManager.PermissionsResultsCallbackEx()
        {
            @Override
            public void onRequestPermissionsSucess()
            {
                for (int i = 0; i < topAdCards.size(); i++)
                {
                    if (topAdCards.get(i).getServiceCardId().equals(serviceCardId))
                    {
                        jumpToAdView((MainSubTitleBean)topAdCards.get(i));
                        break;
                    }
                }
            }
            
            @Override
            public void onRequestPermissionsFail()
            {
                LogC.info("FeaturedProductsFragment", "checkStoragePermission onRequestPermissionsFail", false);
            }
        }, null);
    }
    
    /**
     * 会员中心上半部推荐卡片的展示
     *
     * @param cards       卡片列表
     * @param showAllCard 卡片显示标识
     */
    @Override
    public void showRecommendedCards(final List<BaseServiceCardBean> cards, boolean showAllCard)
    {
        LogC.info("FeaturedProductsFragment", "showListCard begin ", false);
        if (getActivity() == null || getActivity().isFinishing())
        {
            LogC.info("FeaturedProductsFragment", "showListCard getActivity is null ", false);
            return;
        }
        final long timestamp = System.currentTimeMillis();
        filterCards(cards, showAllCard);
        filterDiscountCards(cards, showAllCard);
        getActivity().runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                LogC.info("FeaturedProductsFragment", "showRecommendList", false);
                LogC.debug("FeaturedProductsFragment",
                    "featured id showListCard loadView time = " + (System.currentTimeMillis() - timestamp));
                featuredProductsGroup.setServiceCardGroupData(cards);
                refreshRecommendMore();
            }
        });
    }
    
    /**
     * 特惠福利卡片的展示
     *
     * @param cards       卡片列表
     * @param showAllCard 卡片显示标识
     */
    @Override
    public void showFeaturedCards(List<BaseServiceCardBean> cards, boolean showAllCard)
    {
        if (getActivity() == null || getActivity().isFinishing())
        {
            LogC.info("FeaturedProductsFragment", "showRightsDiscountListCard getActivity is null ", false);
            return;
        }
        boolean isPad = UiUtil.isPad(getActivity());
        if ((!isWxPayDiscountEnabled() && !hasBankCardShown()) || !showAllCard || isPad)
        {
            rightsDiscountCards = new ArrayList<>();
        }
        else
        {
            rightsDiscountCards = cards;
        }
        getActivity().runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                LogC.info("FeaturedProductsFragment", "showRightsDiscountListCard", false);
                rightsDiscountGroup.setServiceCardGroupData(rightsDiscountCards);
                refreshDiscountMore();
            }
        });
    }
    
    /**
     * Reuses the membership group title as the place where the message is shown.
     */
    @Override
    public void showFeaturedError(String errorMessage)
    {
        membershipGroup.setViewTitle(errorMessage);
    }
    
    @Override
    public void showData(FeaturedProductsContract.FeaturedProductsPresenter presenter)
    {
        this.presenter = presenter;
    }
    
    /**
     * The dictionary value defaults to "false"; only the exact string "true" enables the flag, so
     * "TRUE" or " true" count as disabled.
     */
    public boolean isWxPayDiscountEnabled()
    {
        String enable = GetDicUtil.getDicItemValue("membership_discount_wxpay_dicname",
            "membership_discount_wxpay_itemname",
            "false");
        if (TextUtils.isEmpty(enable))
        {
            return false;
        }
        return "true".equals(enable);
    }
    
    /**
     * True when either preference flag is set; both default to false when missing.
     */
    public boolean hasBankCardShown()
    {
        boolean isBankCardShow = UserCenterCommonBasePreferences.getInstance(getActivity())
            .getBoolean(BANK_CARD_SHOW_KEY, false);
        boolean isNoPayBankCardShow = UserCenterCommonBasePreferences.getInstance(getActivity())
            .getBoolean(NO_PAY_BANK_CARD_SHOW_KEY, false);
        if (!isBankCardShow && !isNoPayBankCardShow)
        {
            return false;
        }
        return true;
    }
    
    /**
     * The open status and pad flags are read only for the log line; the arrow is always shown,
     * whatever they are.
     */
    public final void refreshRecommendMore()
    {
        boolean isOpenStatus = UiUtil.getOpenStatus(getActivity(), null) == 1;
        boolean isPad = UiUtil.isPad(getActivity());
        LogC.info("FeaturedProductsFragment",
            "isShowRecommendMore isOpenStatus = " + isOpenStatus + ", isPad = " + isPad,
            false);
        featuredProductsGroup.setIsShowArrow(true);
    }
    
    public final void refreshDiscountMore()
    {
        boolean isOpenStatus = UiUtil.getOpenStatus(getActivity(), null) == 1;
        boolean isPad = UiUtil.isPad(getActivity());
        LogC.info("FeaturedProductsFragment",
            "isShowDiscountMore isOpenStatus = " + isOpenStatus + ", isPad = " + isPad,
            false);
        rightsDiscountGroup.setIsShowArrow(true);
    }
    
    @Override
    public void setEmptyState(boolean isEstate)
    {
        
    }
    
    /**
     * Stores the list first so that onConfigurationChanged can rebuild it, then posts a full
     * rebuild: every old group view is removed and one new MainSubTitleGroupView is created per
     * bean, in list order.
     */
    @Override
    public void showCardGroups(final List<ServiceCardGroupBean> serviceCardGroups)
    {
        if (getActivity() == null || getActivity().isFinishing())
        {
            LogC.info("FeaturedProductsFragment", "showGroupServiceCard getActivity is null ", false);
            return;
        }
        this.serviceCardGroups = serviceCardGroups;
        // Read once on the calling thread and passed to every group as the showAllCard flag for
        // filterCards and filterDiscountCards.
        final boolean isRummage2Opened = ShieldCardManager.getInstance(getActivity()).isShieldCardEnabled();
        LogC.info("FeaturedProductsFragment",
            "showGroupServiceCard start groupList size " + this.serviceCardGroups.size(),
            false);
        getActivity().runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                // The check runs on the UI thread, because the fragment may have been detached
                // between the post and the run; without it, getResources() below would fail on a
                // detached fragment.
                if (groupContainer == null || !isAdded())
                {
                    return;
                }
                // Reads the field rather than the argument, so if a later call has replaced the
                // list before this post runs, the newer list is drawn.
                List<ServiceCardGroupBean> groups = FeaturedProductsFragment.this.serviceCardGroups;
                LogC.printInfo("FeaturedProductsFragment",
                    "showGroupServiceCard map size = " + groups.size());
                
                groupContainer.removeAllViews();
                for (ServiceCardGroupBean groupBean : groups)
                {
                    LogC.verbose("FeaturedProductsFragment", "servicecard group:" + groupBean.getName(), false);
                    
                    List<BaseServiceCardBean> cards = groupBean.getServiceCardBeanList();
                    MainSubTitleGroupView groupView = new MainSubTitleGroupView(getActivity());
                    String title = groupBean.getTitle();
                    // A non-empty localized title wins over the plain title.
                    if (!TextUtils.isEmpty(groupBean.getLocalizedTitle()))
                    {
                        title = groupBean.getLocalizedTitle();
                    }
                    groupView.setViewTitle(title);
                    
                    // 给groupView设置监听器
                    setGroupViewListeners(groupBean.getName(), groupView);
                    // 根据不同view类型，赋值不同数据
                    showGroupViewByType(groupView, groupBean, cards, isRummage2Opened);
                    groupView.setIsShowArrow(true);
                    groupView.setMoreText(getResources().getString(R.string.more));
                    groupContainer.addView(groupView);
                    
                    // 设置layout params
                    LinearLayout.LayoutParams groupLayoutParams =
                        (LinearLayout.LayoutParams)groupView.getLayoutParams();
                    if (null != groupLayoutParams)
                    {
                        groupLayoutParams.topMargin =
                            getResources().getDimensionPixelOffset(R.dimen.common_8dp);
                        groupView.setLayoutParams(groupLayoutParams);
                    }
                }
            }
        });
    }
    
    /**
     * 根据参数设置Group视图类型和赋值
     *
     * @param groupView        组view
     * @param groupBean        服务卡组bean
     * @param cards            服务卡列表
     * @param isRummage2Opened 卡片显示标识
     */
    public final void showGroupViewByType(MainSubTitleGroupView groupView,
        ServiceCardGroupBean groupBean,
        List<BaseServiceCardBean> cards, boolean isRummage2Opened)
    {
        
        LogC.info("FeaturedProductsFragment", " showGroupViewByType viewType = " + groupBean.getStyle(), false);
        filterCards(cards, isRummage2Opened);
        filterDiscountCards(cards, isRummage2Opened);
        
        String viewStyle = groupBean.getStyle();
        if (TextUtils.isEmpty(viewStyle) || STYLE_1.equals(viewStyle))
        {
            groupView.setLayoutManager(
                new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        }
        else if (STYLE_2.equals(viewStyle))
        {
            // 限制数目
            int maxCardNum = UiUtil.isPad(getActivity()) ? MAX_CARDS_LARGE : MAX_CARDS_SMALL;
            cards = limitCards(maxCardNum, cards);
        }
        
        groupView.setGroupStyle(viewStyle);
        // 显示内容
        groupView.setServiceCardGroupData(cards);
    }
    
    /**
     * 给卡组view设置监听
     *
     * @param groupName 卡组名称
     * @param groupView 组View
     */
    public final void setGroupViewListeners(String groupName, MainSubTitleGroupView groupView)
    {
        // 设置跳转更多activity的监听
        groupView.setMoreViewListener(new ServiceCardGroupViewMoreClickListener(groupName, groupView));
        groupView.setOnItemClickListener(new BaseServiceCardAdapter.OnItemClickListener()
        {
            @Override
            public void onItemClick(BaseServiceCardBean baseServiceCardBean)
            {
                onServiceCardClick(baseServiceCardBean, getActivity());
            }
        });
    }
    
    /**
     * Fills the big-brand group; isShow acts as the showAllCard flag of both filters.
     */
    @Override
    public void appendCards(final List<BaseServiceCardBean> cards, boolean isShow)
    {
        if (getActivity() == null || getActivity().isFinishing())
        {
            LogC.info("FeaturedProductsFragment", "showBigBrandCard getActivity is null ", false);
            return;
        }
        filterCards(cards, isShow);
        filterDiscountCards(cards, isShow);
        getActivity().runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                LogC.info("FeaturedProductsFragment", "showBigBrandCard", false);
                bigBrandGroup.setServiceCardGroupData(cards);
                bigBrandGroup.setViewTitle(getResources().getString(R.string.ps_gift_big_name_card));
                bigBrandGroup.setIsShowArrow(true);
            }
        });
    }
    
    /**
     * Besides updating the city label, posts a Bundle holding "cityCode" on the default EventBus,
     * so any subscriber for Bundle events gets the new code.
     */
    @Override
    public void showPromptDialog(final String cityName, String cityCode)
    {
        if (locationTextView != null)
        {
            locationTextView.setText(cityName);
        }
        this.cityCode = cityCode;
        LogC.info("FeaturedProductsFragment", "refreshLocation city = " + cityName, false);
        Bundle bundle = new Bundle();
        bundle.putString("cityCode", this.cityCode);
        EventBus.getDefault().post(bundle);
    }
    
    /**
     * labelList is not used here; only the cards reach the membership group, and the gift_card
     * type also gets its title and arrow set.
     */
    @Override
    public void showCategorizedCards(List<String> labelList, final List<BaseServiceCardBean> cards)
    {
        if (getActivity() == null || getActivity().isFinishing())
        {
            LogC.info("FeaturedProductsFragment", "showListCard getActivity is null ", false);
            return;
        }
        getActivity().runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                if ("gift_card".equals(cardType))
                {
                    showFeaturedError(getString(R.string.ps_gift_big_name_card));
                    setFeaturedRefreshing(true);
                }
                LogC.info("FeaturedProductsFragment", "showHwOwnMembership", false);
                membershipGroup.setServiceCardGroupData(cards);
            }
        });
    }
    
    /**
     * Shows the message as the discount group title instead of a transient toast.
     */
    @Override
    public void showToast(String msg)
    {
        rightsDiscountGroup.setViewTitle(msg);
    }
    
    /**
     * Handles only request code 1001 with RESULT_OK, the city picker result. The presenter reloads
     * only when the new code differs from the stored one, but the stored city name and code are
     * overwritten whenever both extras are present.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // 切换了城市，则刷新
        if (requestCode == 1001 && resultCode == Activity.RESULT_OK)
        {
            if (data == null)
            {
                LogC.info(LOG_TAG, "onActivityResult data is null", false);
                return;
            }
            String cityName = IntentUtils.F(data, "get_location_city");
            String cityCode = IntentUtils.F(data, "get_location_city_code");
            if (!TextUtils.isEmpty(cityName) && !TextUtils.isEmpty(cityCode) && null != locationTextView
                && presenter != null)
            {
                String pre_cityCode = WalletLocationUtil.getLocationCitycode(hostActivity);
                if (!TextUtils.equals(cityCode, pre_cityCode))
                {
                    // Needs the previous code, so it must run before saveLocationCode below
                    // replaces it.
                    presenter.queryProductDetail(pre_cityCode, cityCode);
                    presenter.loadProducts(cityName, cityCode, true);
                }
                if (null != hostActivity)
                {
                    WalletLocationUtil.saveLocationCity(hostActivity, cityName);
                    WalletLocationUtil.saveLocationCode(hostActivity, cityCode);
                }
            }
            else
            {
                LogC.info(LOG_TAG, "mPresenter is null or cityName is empty", false);
            }
        }
    }
    
    /**
     * Keeps the host activity for use by initView, the city picker and onActivityResult; it is
     * never cleared in onDetach.
     */
    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        if (context instanceof Activity)
        {
            hostActivity = (Activity)context;
        }
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }
    
    /**
     * The layout is inflated with a null parent, so root layout params from the XML are not
     * applied.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        LogC.info(LOG_TAG, "FeaturedProductsFragment onCreateView ", false);
        View mView = inflater.inflate(R.layout.fragment_featured_products, null);
        initView(mView);
        initPresenter();
        initListeners();
        return mView;
    }
    
    /**
     * Lets the presenter release its work when the fragment is destroyed; the presenter reference
     * itself is kept.
     */
    @Override
    public void onDestroy()
    {
        super.onDestroy();
        if (null != presenter)
        {
            presenter.onDestroy();
        }
    }
    
    @Override
    public void onDetach()
    {
        super.onDetach();
    }
    
    /**
     * After storage permission is granted, runs jumpToCardServicePage on a pool thread rather than
     * the calling thread; denial only logs and opens nothing.
     */
    public final void jumpWithStoragePermission(final MainSubTitleBean mainSubTitleBean, final Activity contaxt)
    {
        PermissionsManager.getInstance().requestStoragePermission(new PermissionsManager.PermissionsResultsCallbackEx()
        {
            @Override
            public void onRequestPermissionsSucess()
            {
                ThreadPoolFactory.execute(10010,
                    FeaturedProductsFragment.LOG_TAG,
                    "checkStoragePermission",
                    new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            jumpToCardServicePage(mainSubTitleBean, contaxt);
                        }
                    });
            }
            
            @Override
            public void onRequestPermissionsFail()
            {
                LogC.info("FeaturedProductsFragment", "checkStoragePermission onRequestPermissionsFail", false);
            }
        }, null);

    }
    
    /**
     * 判断手机是否安装特定应用
     *
     * @param packageName 包名
     * @return true/false
     */
    public static boolean isPackageInstalled(Context context, String packageName)
    {
        boolean isInstalled;
        try
        {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
            isInstalled = (packageInfo != null);
        }
        catch (Exception e)
        {
            isInstalled = false;
        }
        return isInstalled;
    }
    
    /**
     * 跳转更多界面
     *
     * @param title    更多界面展示的标题
     * @param groupKey 分组标识key，用于查询不同更多展示的卡
     */
    public final void startVipMoreActivity(String title, String groupKey)
    {
        if (clickListenerUtil != null && !clickListenerUtil.isAllowedClick())
        {
            LogC.info("FeaturedProductsFragment",
                "onItemClick double clicked, ignore",
                false);
            return;
        }
        Intent intent = new Intent(getActivity(), VipMoreActivity.class);
        intent.putExtra("dicname", groupKey);
        intent.putExtra("title", title);
        intent.putExtra(CARD_TYPE_KEY, cardType);
        intent.putExtra("city_code", cityCode);
        SafeStartActivityUtil.startActivityPlain(getActivity(), intent);
    }
    
    /**
     * Used by the featured, big-brand and dynamic groups; a null bean or one that is not a
     * MainSubTitleBean is logged and dropped before the permission request.
     */
    public void onServiceCardClick(BaseServiceCardBean baseServiceCardBean, Activity contaxt)
    {
        if (clickListenerUtil != null && !clickListenerUtil.isAllowedClick())
        {
            LogC.info("FeaturedProductsFragment",
                "onItemClick double clicked, ignore",
                false);
            return;
        }
        MainSubTitleBean mainSubTitleBean = null;
        if (!(baseServiceCardBean instanceof MainSubTitleBean))
        {
        }
        else
        {
            mainSubTitleBean = (MainSubTitleBean)baseServiceCardBean;
        }
        if (mainSubTitleBean == null)
        {
            LogC.info("FeaturedProductsFragment",
                "setOnItemClickListener mainSubTitleBean is null ",
                false);
            return;
        }
        LogC.info("FeaturedProductsFragment",
            "setOnItemClickListener getPassTypeIdentifier:: " + mainSubTitleBean.getPassTypeIdentifier(),
            false);
        jumpWithStoragePermission(mainSubTitleBean, contaxt);

    }
    
    /**
     * 跳转到二级界面
     */
    public final void jumpToCardServicePage(MainSubTitleBean mainSubTitleBean, Activity context)
    {
        
        // 跳转到二级界面
        passJumpType = MembershipJumpUtils
            .getPassTypeGroup(context.getApplicationContext(), mainSubTitleBean.getPassTypeIdentifier());
        
        // 如果presenter不为空则做相关接口的上报
        if (presenter != null)
        {
            // The click is reported before any branch, so every card that reaches this method is
            // reported even when no page opens.
            presenter.onCardClick(mainSubTitleBean);
        }
        
        if ("hwpass.kaiyuan.centuryclub.pass.card".equals(mainSubTitleBean.getPassTypeIdentifier()))
        {
            MembershipJumpUtils.jumpToMembershipCardsAddWebView(context, mainSubTitleBean);
        }
        else if ("hwpass.huawei.smkt.pass.walmart".equals(mainSubTitleBean.getPassTypeIdentifier()))
        {
            MembershipJumpUtils.jumpToAddWalMatPassWebView(context, mainSubTitleBean);
        }
        else if ("hwpass.fenvetix.wallet.pass.vipcard".equals(mainSubTitleBean.getPassTypeIdentifier()))
        {
            MembershipJumpUtils.jumpToAddFenvetixPassWebView(context, mainSubTitleBean, null, true);
        }
        else if ("hwpass.ihg.wallet.pass.membercard".equals(mainSubTitleBean.getPassTypeIdentifier()))
        {
            MembershipJumpUtils.jumpToZhoujiHotelApp(context, mainSubTitleBean);
        }
        else
        {
            if (!TextUtils.isEmpty(passJumpType)
                && "card_discountShoppingCard".equals(passJumpType))
            {
                MembershipJumpUtils.jumpToAddSilverMerchantPassWebView(context, mainSubTitleBean);
            }
            else
            {
                if ("hwpass.huawei.wallet.pass.card".equals(mainSubTitleBean.getPassTypeIdentifier()))
                {
                    MembershipJumpUtils.startToAirlineActivity2(context, mainSubTitleBean.getRedirectUrl());
                }
                else
                {
                    LogC.printInfo("FeaturedProductsFragment", "jumpToCardServicePage other jump");
                    // When the sub redirect URL is set but there is no presenter, the generic
                    // add-card web view opens instead.
                    if (!TextUtils.isEmpty(mainSubTitleBean.getSubRedirectUrl())
                        && presenter != null)
                    {
                        presenter.onCardSelected(mainSubTitleBean);
                    }
                    else
                    {
                        MembershipJumpUtils.jumpToMembershipCardsAddWebView(context, mainSubTitleBean);
                    }
                }
            }
        }
    }
    
    /**
     * Banner counterpart of jumpToCardServicePage: it reports the click, marks the bean with
     * defaultJumpType, then branches on the same fixed pass types, but with banner-specific pages
     * and the ZhouJi app launch.
     */
    private void jumpToAdView(MainSubTitleBean mainSubTitleBean)
    {
        LogC.info("FeaturedProductsFragment", "jumpToAdView start", false);
        // 如果presenter不为空则做相关接口的上报
        if (presenter != null)
        {
            presenter.onCardClick(mainSubTitleBean);
        }
        mainSubTitleBean.setJumpType(defaultJumpType);
        
        if ("hwpass.kaiyuan.centuryclub.pass.card".equals(mainSubTitleBean.getPassTypeIdentifier()))
        {
            // 添加H5页面
            LogC.info("FeaturedProductsFragment",
                "jumpToAdView info northwind hotel member pass",
                false);
            MembershipJumpUtils.jumpToMemberAddWebViewActivity(getActivity(), mainSubTitleBean);
        }
        else if ("hwpass.huawei.smkt.pass.walmart".equals(mainSubTitleBean.getPassTypeIdentifier()))
        {
            LogC.info("FeaturedProductsFragment",
                "jumpToAdView info smkt contoso pass",
                false);
            // 添加H5页面
            MembershipJumpUtils.jumpToAdBannerWebViewActivity(getActivity(), mainSubTitleBean);
        }
        else if ("hwpass.ihg.wallet.pass.membercard".equals(mainSubTitleBean.getPassTypeIdentifier()))
        {
            LogC.info("FeaturedProductsFragment", "jump to fabrikam hotel hap app", false);
            ZhouJiHapAppManager zhoujiHapAppManager = new ZhouJiHapAppManager(getActivity());
            zhoujiHapAppManager.launchZhouJiHapApp(ZhouJiConstant.CONFIG_URL_SECONDARY);
        }
        else
        {
            LogC.printInfo("FeaturedProductsFragment", "jumpToAdView other jump");
            // Unlike jumpToCardServicePage, a non-empty sub redirect URL with no presenter opens
            // nothing here.
            if (!TextUtils.isEmpty(mainSubTitleBean.getSubRedirectUrl()))
            {
                if (presenter != null)
                {
                    presenter.onCardSelected(mainSubTitleBean);
                }
            }
            else
            {
                MembershipJumpUtils.jumpToMembershipCardsAddWebView(getActivity(), mainSubTitleBean);
            }
        }
    }
    
    /**
     * Nothing happens without a presenter. A URL that does not name the media-center package is
     * selected as is; if that package is installed the URL is also kept; otherwise its first
     * occurrence is replaced by the second package name, unless that name is already present, and
     * the edited URL is stored on the bean before selection.
     */
    public void dispatchCardClick(FeaturedProductsContract.FeaturedProductsPresenter presenter,
        MainSubTitleBean mainSubTitleBean)
    {
        if (null == presenter)
        {
            return;
        }
        String subRedirectUrl = mainSubTitleBean.getSubRedirectUrl();
        if (TextUtils.isEmpty(subRedirectUrl) || !subRedirectUrl.contains("com.android.mediacenter"))
        {
            presenter.onCardSelected(mainSubTitleBean);
            return;
        }
        if (isPackageInstalled(getActivity(), "com.android.mediacenter"))
        {
            presenter.onCardSelected(mainSubTitleBean);
        }
        else
        {
            String newSubRedirectUrl = mainSubTitleBean.getSubRedirectUrl();
            if (!newSubRedirectUrl.contains("com.huawei.music"))
            {
                // 未安装旧音乐应用时改为新包名跳转
                newSubRedirectUrl = newSubRedirectUrl
                    .replaceFirst("com.android.mediacenter", "com.huawei.music");
                mainSubTitleBean.setSubRedirectUrl(newSubRedirectUrl);
            }
            presenter.onCardSelected(mainSubTitleBean);
        }
    }
    
    /**
     * Holds the view through a WeakReference so a pending layout callback does not keep the text
     * view alive.
     */
    public static class LocalOnGlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener
    {
        public WeakReference<TextView> textViewRef;
        
        public LocalOnGlobalLayoutListener(TextView textView)
        {
            textViewRef = new WeakReference<>(textView);
        }
        
        @Override
        public void onGlobalLayout()
        {
            // Runs once: the listener removes itself, then trims the text to fit two lines less
            // three text heights. For example, width 200 with padding 10 on each side and text
            // size 14 gives (180 × 2) − 42 = 318 px before the end ellipsis.
            try
            {
                textViewRef.get().getViewTreeObserver().removeOnGlobalLayoutListener(this);
                TextPaint textPaint = textViewRef.get().getPaint();
                int paddingLeft = textViewRef.get().getPaddingLeft();
                int paddingRight = textViewRef.get().getPaddingRight();
                float lineSpace = 3f * textViewRef.get().getTextSize();
                float maxWidth = (textViewRef.get().getWidth() - paddingLeft - paddingRight) * 2 - lineSpace;
                String originalText = String.valueOf(textViewRef.get().getText());
                CharSequence ellipsizedText = TextUtils
                    .ellipsize(originalText, textPaint, maxWidth, TextUtils.TruncateAt.END);
                textViewRef.get().setText(ellipsizedText);
            }
            catch (NullPointerException e)
            {
                LogC.error("FeaturedProductsFragment", "textviewWeakReference is null", false);
            }
        }
    }
    
    /**
     * The title is read at click time, so a title changed after setup is passed through.
     */
    public class FeatureBigBrandGroupViewMoreClickListener implements View.OnClickListener
    {
        public final String mKey;
        
        public FeatureBigBrandGroupViewMoreClickListener(String key)
        {
            this.mKey = key;
        }
        
        @Override
        public void onClick(View v)
        {
            String title = bigBrandGroup.getViewTitle();
            startVipMoreActivity(title, mKey);
        }
    }
    
    /**
     * The constructor is private, so only this fragment creates it, in initMembershipView; the
     * intent carries the card type and city code but no dictionary key or title.
     */
    public class MainSubTitleGroupViewMoreClickListener implements View.OnClickListener
    {
        private MainSubTitleGroupViewMoreClickListener()
        {
        
        }
        
        @Override
        public void onClick(View v)
        {
            if (clickListenerUtil != null && !clickListenerUtil.isAllowedClick())
            {
                LogC.info("FeaturedProductsFragment",
                    "onItemClick double clicked, ignore",
                    false);
                return;
            }
            Intent intent = new Intent(getActivity(), VipMoreActivity.class);
            intent.putExtra(CARD_TYPE_KEY, cardType);
            intent.putExtra("city_code", cityCode);
            SafeStartActivityUtil.startActivityPlain(getActivity(), intent);
        }
    }
    
    /**
     * 查看更多的监听事件
     */
    public class ServiceCardGroupViewMoreClickListener implements View.OnClickListener
    {
        public MainSubTitleGroupView groupView;
        
        /**
         * 分组标识
         */
        public String groupName;
        
        public ServiceCardGroupViewMoreClickListener(String groupName, MainSubTitleGroupView mainSubTitleGroupView)
        {
            this.groupView = mainSubTitleGroupView;
            this.groupName = groupName;
        }
        
        @Override
        public void onClick(View v)
        {
            String title = groupView.getViewTitle();
            startVipMoreActivity(title, groupName);
        }
    }
    
    /**
     * Same pattern as the big-brand listener, but reads the discount group's title and uses the
     * key given at construction.
     */
    public class RightsDiscountTitleGroupViewMoreClickListener implements View.OnClickListener
    {
        public String key;
        
        public RightsDiscountTitleGroupViewMoreClickListener(String usekey)
        {
            this.key = usekey;
        }
        
        @Override
        public void onClick(View v)
        {
            String title = rightsDiscountGroup.getViewTitle();
            startVipMoreActivity(title, key);
        }
    }
}
