/*
 * Builds a screen for adding membership cards, made of a top ad banner, a short featured-card list
 * and a recommended-services group, each filled from the "ServiceCard" component. onCreate reads
 * the search props from the intent, looks up views, then asks for the three sources; every
 * response is parsed off the UI thread and applied inside runOnUiThread. Tapping the card-manage
 * row opens either an add page or a scan page. The choice depends on QR support, camera permission
 * and loading the "DFBusiness" feature. Taps on banner or list items pass a shared click throttle
 * and a storage-permission check, then find the tapped bean by service card id and open a web
 * view.
 */
package com.huawei.wallet.pass.membership.common.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.huawei.hmf.repository.ComponentRepository;
import com.huawei.pay.logic.permissions.PermissionsManager;
import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.base.bundle.BundleDFManager;
import com.huawei.wallet.common.servicecard.api.IServiceCard;
import com.huawei.wallet.common.servicecard.api.IServiceCardCallBack;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.customview.oversea.recommend.RecommendServiceCardGroup;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.customview.servicecard.cardbanner.CardBanner;
import com.huawei.wallet.customview.servicecard.cardbanner.CardBannerJsonAdapter;
import com.huawei.wallet.customview.servicecard.mainsubtitle.BaseServiceCardAdapter;
import com.huawei.wallet.customview.servicecard.mainsubtitle.MainSubTitleBean;
import com.huawei.wallet.customview.servicecardgroup.viplistgroup.VipListGroupView;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.pass.R;
import com.huawei.wallet.pass.common.model.CardTypeGroup;
import com.huawei.wallet.pass.common.model.SearchCardProps;
import com.huawei.wallet.pass.common.util.ClickListenerUtil;
import com.huawei.wallet.pass.common.util.JumpUtils;
import com.huawei.wallet.pass.membership.common.manager.RecommendServiceManager;
import com.huawei.wallet.pass.membership.common.model.FeatureMemberCardJsonAdapter;
import com.huawei.wallet.pass.membership.common.util.DefaultCardUtil;
import com.huawei.wallet.pass.membership.common.util.MembershipJumpUtils;
import com.huawei.wallet.pass.membership.common.util.MembershipPassUtils;
import com.huawei.wallet.pass.membership.common.util.QrCodeUtils;
import com.huawei.wallet.pass.membership.common.view.VipMoreActivity;
import com.huawei.wallet.passcommon.base.passcomponent.IPassManagerImpl;
import com.huawei.wallet.passcommon.base.passcomponent.util.PassUtil;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.utils.BaseLibUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Lifecycle order matters: views must be bound before initData runs, because the init methods
 * touch headLayout, arrowMoreLayout and cardBanner directly.
 */
public class AddKitMembershipCardActivity extends BaseActivity {
    /**
     * One of the two jumpType values jumpToDefaultCard accepts; any other string is logged and
     * ignored.
     */
    public static final String JUMP_ADD_CARD = "jump_add_card";

    public static final String JUMP_SCAN = "jump_scan";

    public static final String KIT_MEMBERSHIP_TYPE = "kit_membership";

    /**
     * Service card ids sent to requestServiceCard. The high-quality and top-banner ids double as
     * the type tag that checkStoragePermissionThenOpen switches on.
     */
    public static final String HIGH_QUALITY_SERVICE_ID = "kit_membership_high_quality";

    public static final String RECOMMENDED_SERVICE_ID = "kit_membership_recommended";

    public static final String TOP_BANNER_SERVICE_ID = "kit_membership_top_banner";

    public static final String TAG = "AddKitMembershipCardActivity";

    // card type group -> key of its default card configuration
    public static Map<CardTypeGroup, String> cardTypeNames = new HashMap<>();

    /**
     * Set on a banner bean in jumpToAdView before that bean is handed to
     * MembershipJumpUtils.jumpToAdBannerWebViewActivity.
     */
    public String adJumpType = "adAddKitMembership";

    /**
     * Stays null unless the launching intent carries a SearchCardProps under "search_card_props".
     * jumpToDefaultCard reads its card type group and forwards it to the next page.
     */
    public SearchCardProps mSearchCardProps;

    /**
     * Holds at most three featured cards at a time; showHighQualityCards trims longer lists.
     */
    public VipListGroupView vipListGroupView;

    public RelativeLayout headLayout;

    public LinearLayout arrowMoreLayout;

    /**
     * Assigned once in initData before any request is made; the request methods return early when
     * it is null, leaving their views hidden.
     */
    public IServiceCard iServiceCard;

    public IPassManagerImpl passManager;

    public CardBanner cardBanner;

    /**
     * One instance gates both banner and list taps, so a fast tap on one area also throttles the
     * other.
     */
    public ClickListenerUtil clickListenerUtil;

    /**
     * Maps card type groups to the key DefaultCardUtil uses for cached defaults; a group missing
     * here yields a null key from cardTypeNames.get.
     */
    private static void initCardTypeNames() {
        cardTypeNames.put(CardTypeGroup.LOYALTY, "loyalty");
        cardTypeNames.put(CardTypeGroup.GIFT, "gift");
        cardTypeNames.put(CardTypeGroup.TICKET, "transit");
    }

    static {
        // Runs once when the class loads, so the map is filled before any activity instance needs
        // it.
        initCardTypeNames();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set first, since initView finds every view by id in it.
        setContentView(R.layout.activity_add_kitmembershipcard);
        parseSearchCardProps();
        initView();
        // initData comes last because its callbacks write into the views initView bound.
        initData();
    }

    private void parseSearchCardProps() {
        SafeIntent safeIntent = new SafeIntent(this.getIntent());
        Serializable serializable = safeIntent.getSerializableExtra("search_card_props");
        // The instanceof test also rejects a missing extra (null), so a bad extra leaves
        // mSearchCardProps unchanged instead of throwing a cast error.
        if (serializable instanceof SearchCardProps) {
            this.mSearchCardProps = (SearchCardProps)serializable;
        }
    }

    /**
     * Runs on the shared pool (type 10010) because DefaultCardUtil lookups are done inside.
     * JUMP_SCAN targets the scan activity by class name, JUMP_ADD_CARD targets the add activity
     * class; both get the same cached ids and flags.
     */
    private void jumpToDefaultCard(final String jumpType) {
        LogC.infoWithFlag(TAG, "jumpDefaultCardActivity enter", false);
        ThreadPoolFactory.executeByType(10010, TAG, "jumpDefaultCardActivity", new Runnable() {
            @Override
            public void run() {
                Intent intent;

                if (jumpType.equals(JUMP_SCAN)) {
                    intent = new Intent();
                    intent.setClassName(AddKitMembershipCardActivity.this, JumpUtils.getScanActivityName(mSearchCardProps.getCardTypeGroup()));
                } else if (jumpType.equals(JUMP_ADD_CARD)) {
                    intent = new Intent(AddKitMembershipCardActivity.this, JumpUtils.getAddActivity(mSearchCardProps.getCardTypeGroup()));
                } else {
                    LogC.infoWithFlag(TAG, "jumpDefaultCardActivity jumpType is error", false);
                    return;
                }

                // Example: a GIFT group maps to "gift", so the cached "classId" under "gift" is
                // sent; issuerId below uses the same key.
                intent.putExtra("classId", DefaultCardUtil.getCachedValue(mContext, cardTypeNames.get(mSearchCardProps.getCardTypeGroup()), "classId"));
                intent.putExtra("issuerId", DefaultCardUtil.getCachedValue(mContext, cardTypeNames.get(mSearchCardProps.getCardTypeGroup()), "issuerId"));
                intent.putExtra("barCodeType", "qrCode");
                intent.putExtra("jumpType", "addActivity");
                intent.putExtra("search_card_props", mSearchCardProps);
                SafeStartActivityUtil.safeStartActivity(AddKitMembershipCardActivity.this, intent);
            }
        });

    }

    /**
     * A null list is passed through unchanged so callers can treat it as "no data"; otherwise the
     * add-status marking is delegated to MembershipPassUtils.
     */
    private List<BaseServiceCardBean> markAddStatus(List<BaseServiceCardBean> dataFromJson) {
        LogC.infoWithFlag(TAG, "setAddStatus enter", false);
        if (dataFromJson == null) {
            LogC.infoWithFlag(TAG, "setAddStatus dataFromJson is empty", false);
            return dataFromJson;
        }
        return MembershipPassUtils.setOverseaAddStatusList(dataFromJson);
    }

    private void initData() {
        clickListenerUtil = new ClickListenerUtil();
        // Looked up before the three init calls below, since each checks iServiceCard and skips
        // its request when the lookup gave null.
        iServiceCard = ComponentRepository.b().lookup("ServiceCard").b(IServiceCard.class);
        initTopBanner();
        initHighQualityList();
        initRecommendList();
    }

    private void initView() {
        showHead(R.string.membership_add_card);
        cardBanner = findViewById(R.id.top_ad_banner);
        // The banner's look is set here, but it stays GONE until initTopBanner gets non-empty
        // banner data.
        cardBanner.setPageMargin(R.dimen.common_28dp);
        cardBanner.setViewPagerClipChildren(false);
        cardBanner.setImgCornerSize(8.0f);
        cardBanner.setCornerImgWidthAndHeight(8.0f, 312, 182);
        cardBanner.setTopMargins(8);
        cardBanner.setHaveShadow(true);
        cardBanner.setVisibility(View.GONE);
        vipListGroupView = findViewById(R.id.view_vip_list);
        UiUtil.setPaddingWithSafeSide(vipListGroupView, 0, 0, 0, 0);

        // In dark mode the status bar gets a dark colour; otherwise the theme's default stays.
        if (BaseActionBarUtil.isDarkMode(mContext)) {
            this.getWindow().setStatusBarColor(getResources().getColor(R.color.flag_status_dark_bar));
        }

        RelativeLayout cardManageLayout = findViewById(R.id.card_manage_layout);
        cardManageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (R.id.card_manage_layout == v.getId()) {
                    // Devices without QR support skip the camera and feature-loading steps and go
                    // straight to the manual add page.
                    if (!QrCodeUtils.isQrCodeSupported(mContext)) {
                        LogC.infoWithFlag(TAG, "setListeners not use ScanKit", false);
                        jumpToDefaultCard(JUMP_ADD_CARD);
                        return;
                    }

                    // Without camera permission the request result goes to
                    // DefaultPermissionsResultsCallback, which repeats the feature-load step below
                    // on grant or falls back to the add page on refusal.
                    boolean isPermissions = BaseLibUtil.isPermissionGranted(mContext, "android.permission.CAMERA");
                    if (!isPermissions) {
                        LogC.infoWithFlag(TAG, "isGrantedPermission enter", false);
                        PermissionsManager.getInstance().requestPermission(new DefaultPermissionsResultsCallback(
                                AddKitMembershipCardActivity.this), AddKitMembershipCardActivity.this, "android.permission.CAMERA");
                    } else {
                        // the scan page lives in the "DFBusiness" dynamic feature; 0 means it is ready
                        BundleDFManager.getInstance().loadDynamicFeature(AddKitMembershipCardActivity.this, "DFBusiness",
                                object -> {
                                    // Only an Integer 0 result counts as a loaded feature; any
                                    // other object, including null, goes to the failure handler.
                                    if ((object instanceof Integer) && ((Integer)object).intValue() == 0) {
                                        jumpToDefaultCard(JUMP_SCAN);
                                    } else {
                                        BundleDFManager.getInstance().handleFeatureLoadFailure(TAG, "jumpDefaultCardActivity");
                                    }
                                });
                    }
                } else {
                    LogC.infoWithFlag(TAG, "onClick view id is not R.id.card_manage_layout", false);
                }
            }
        });

        arrowMoreLayout = findViewById(R.id.arrow_more_layout);
        headLayout = findViewById(R.id.rl_head_layout);
    }

    /**
     * Static so it holds only an explicit activity reference; as a nested class it may still call
     * the private jumpToDefaultCard.
     */
    public static class DefaultPermissionsResultsCallback implements PermissionsManager.PermissionsResultsCallback {

        public AddKitMembershipCardActivity activity;

        public DefaultPermissionsResultsCallback(AddKitMembershipCardActivity activity) {
            this.activity = activity;
        }

        /**
         * Applies the same rule as the inline callback in initView: only Integer 0 opens the scan
         * page.
         */
        public final void handleDfResult(Object object) {
            if ((object instanceof Integer) && ((Integer)object).intValue() == 0) {
                activity.jumpToDefaultCard(JUMP_SCAN);
            } else {
                BundleDFManager.getInstance().handleFeatureLoadFailure(TAG, "jumpDefaultCardActivity");
            }
        }

        @Override
        public void onRequestPermissionsResult(int[] grantResults) {
            // Only the first result is checked, and 0 is the granted value; a null or empty array
            // counts as refused, so the user lands on the add page.
            if (grantResults != null && grantResults.length > 0 && grantResults[0] == 0) {
                LogC.infoWithFlag(TAG, "DefaultPermissionsResultsCallback accept permission", false);
                BundleDFManager.getInstance().loadDynamicFeature(activity, "DFBusiness",
                        object -> {
                            handleDfResult(object);
                        });
            } else {
                LogC.infoWithFlag(TAG, "DefaultPermissionsResultsCallback refuse permission", false);
                activity.jumpToDefaultCard(JUMP_ADD_CARD);
            }
        }
    }

    /**
     * Asks for storage permission, then scans featuredCards for the first bean whose id equals
     * serviceCardId and sends it on by type. Example: HIGH_QUALITY_SERVICE_ID with a matching id
     * calls clickMembershipCard. No match, another type or a refused permission does nothing
     * beyond a log.
     */
    public final void checkStoragePermissionThenOpen(final String type, final List<BaseServiceCardBean> featuredCards,
                                                final String serviceCardId) {
        PermissionsManager.getInstance().checkStoragePermission(new PermissionsManager.PermissionsResultsCallbackEx() {
            @Override
            public void onRequestPermissionsSucess() {
                for (int i = 0; i < featuredCards.size(); i++) {
                    if (!featuredCards.get(i).getServiceCardId().equals(serviceCardId)) {
                        continue;
                    }

                    if (TOP_BANNER_SERVICE_ID.equals(type)) {
                        // For the banner, featuredCards comes from the same response as the banner
                        // beans, so a banner's serviceCardId can be found here.
                        jumpToAdView(((MainSubTitleBean) featuredCards.get(i)));
                        return;
                    } else if (HIGH_QUALITY_SERVICE_ID.equals(type)) {
                        clickMembershipCard(featuredCards.get(i));
                        return;
                    }
                }
            }

            @Override
            public void onRequestPermissionsFail() {
                LogC.infoWithFlag(TAG, "checkStoragePermission onRequestPermissionsFail", false);
            }
        }, null);
    }

    /**
     * Null beans and beans that are not MainSubTitleBean are dropped. Valid ones are reported
     * through removeServiceCard with the "servicecard_click_key" key when the component exists,
     * then resolved off the UI thread.
     */
    public final void clickMembershipCard(final BaseServiceCardBean baseServiceCardBean) {
        LogC.infoWithFlag(TAG, "clickMembershipCard start", false);
        if (baseServiceCardBean == null) {
            LogC.infoWithFlag(TAG, "baseServiceCardBean is empty", false);
            return;
        }

        final MainSubTitleBean mainSubTitleBean =
                baseServiceCardBean instanceof MainSubTitleBean ? (MainSubTitleBean) baseServiceCardBean : null;
        if (mainSubTitleBean == null) {
            LogC.infoWithFlag(TAG, "mainSubTitleBean is empty", false);
            return;
        }

        if (iServiceCard != null) {
            LogC.infoWithFlag(TAG, "clickMembershipCard servicecard report", false);
            iServiceCard.removeServiceCard(mContext, "servicecard_click_key", baseServiceCardBean.getServiceCardId());
        }

        // The pass type identifier is read now, on the UI thread, and resolved to a group on the
        // pool in resolveSubTitleClick.
        runSubTitleClickAsync(mainSubTitleBean, mainSubTitleBean.getPassTypeIdentifier());
    }

    /**
     * markAddStatus runs on the calling callback thread; only the view work moves to the UI
     * thread.
     */
    public final void showHighQualityCards(final List<BaseServiceCardBean> cards) {
        final List<BaseServiceCardBean> filteredList = markAddStatus(cards);

        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                List<BaseServiceCardBean> dataList = new ArrayList<>();

                if (filteredList != null) {
                    // At most three cards are shown, and the arrow to the full list appears only
                    // when more exist. Example: 5 cards show the first 3 with the arrow; 2 show
                    // both without it; 0 hides header and list.
                    if (filteredList.size() <= 3) {
                        arrowMoreLayout.setVisibility(View.GONE);
                        dataList.addAll(filteredList);

                        if (dataList.size() == 0) {
                            hideBannerAndList();
                        } else {
                            headLayout.setVisibility(View.VISIBLE);
                        }
                    } else {
                        arrowMoreLayout.setVisibility(View.VISIBLE);
                        headLayout.setVisibility(View.VISIBLE);
                        dataList.add(filteredList.get(0));
                        dataList.add(filteredList.get(1));
                        dataList.add(filteredList.get(2));
                    }
                }

                // A null filteredList falls through with an empty dataList, and the header keeps
                // the GONE state from initHighQualityList.
                if (vipListGroupView == null) {
                    LogC.infoWithFlag(TAG, "vipListGroupView is null ", false);
                    return;
                }

                vipListGroupView.setServiceCardGroupData(dataList,
                        AddKitMembershipCardActivity.this.getResources().getString(R.string.membership_add));
                vipListGroupView.setOnItemClickListener(new BaseServiceCardAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseServiceCardBean mainSubTitleBean) {
                        if (!clickListenerUtil.isAllowedClick()) {
                            LogC.infoWithFlag(TAG, "click too fast ", false);
                            return;
                        }

                        // The lookup uses the original cards list, not filteredList, so the id
                        // must match an entry of the parsed response.
                        checkStoragePermissionThenOpen(HIGH_QUALITY_SERVICE_ID, cards,
                                mainSubTitleBean.getServiceCardId());
                    }
                });
            }
        });

    }

    /**
     * Null checks let this run from an error callback even if view binding did not finish.
     */
    public final void hideBannerAndList() {
        if (headLayout != null) {
            headLayout.setVisibility(View.GONE);
        }

        if (vipListGroupView != null) {
            vipListGroupView.setVisibility(View.GONE);
        }
    }

    public final void hideTopBanner() {
        if (cardBanner != null) {
            LogC.infoWithFlag(TAG, "hideTopBanner", false);
            cardBanner.setVisibility(View.GONE);
        }
    }

    /**
     * The header stays hidden until data arrives. The arrow opens VipMoreActivity with the kit
     * membership card type and the high-quality id, so that page can request the full list.
     */
    public final void initHighQualityList() {
        headLayout.setVisibility(View.GONE);
        arrowMoreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AddKitMembershipCardActivity.this, VipMoreActivity.class);
                SafeIntent safeIntent = new SafeIntent(intent);
                safeIntent.putExtra("cardType", KIT_MEMBERSHIP_TYPE);
                safeIntent.putExtra("dicname", HIGH_QUALITY_SERVICE_ID);
                SafeStartActivityUtil.safeStartActivity(AddKitMembershipCardActivity.this, safeIntent);
            }
        });
        passManager = new IPassManagerImpl();
        if (iServiceCard == null) {
            LogC.infoWithFlag(TAG, "serviceCardApi is null!", false);
            return;
        }
        // The success value is cast to a raw List and parsed into card beans; showHighQualityCards
        // switches to the UI thread itself. An error hides the header and list on the UI thread.
        iServiceCard.requestServiceCard(this, HIGH_QUALITY_SERVICE_ID, null, new IServiceCardCallBack() {
            @Override
            public void onSuccess(Object object) {
                List intentDataRequestMinus = (List) object;
                LogC.infoWithFlag(TAG, HIGH_QUALITY_SERVICE_ID + " size = " + intentDataRequestMinus.size(), false);

                List parseDataList =
                        new FeatureMemberCardJsonAdapter().getDataFromJson(intentDataRequestMinus);
                LogC.infoWithFlag(TAG, "async featured membership callSuccess size == " + parseDataList.size(), false);
                showHighQualityCards(parseDataList);
            }

            @Override
            public void onError(String callError) {
                LogC.infoWithFlag(TAG, HIGH_QUALITY_SERVICE_ID + " callError : ", false);
                AddKitMembershipCardActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideBannerAndList();
                    }
                });
            }
        });

    }

    /**
     * Loading and display of recommended services are left to RecommendServiceManager, bound to
     * the group view in this layout.
     */
    public final void initRecommendList() {
        LogC.infoWithFlag(TAG, "initRecommendList start", false);
        if (iServiceCard == null) {
            LogC.infoWithFlag(TAG, "serviceCardApi is null!", false);
            return;
        }

        RecommendServiceCardGroup recommendServiceCardGroup = findViewById(R.id.recommend_service_card_group);
        // The manager gets this activity and the group view it fills with the recommended-id
        // results.
        RecommendServiceManager recommendServiceManager = new RecommendServiceManager(this, recommendServiceCardGroup);
        recommendServiceManager.loadFeaturedService(RECOMMENDED_SERVICE_ID);
    }

    public final void onSubTitleClicked(String passtypeIdentifier, MainSubTitleBean mainSubTitleBean, String passTypeGroup) {
        LogC.infoWithFlag(TAG, "initSubTitleViewClick  passtype = " + passtypeIdentifier, false);
        jumpToSubTitleCard(mainSubTitleBean, passtypeIdentifier, passTypeGroup);
    }

    /**
     * The group lookup runs on the shared pool and the jump on the UI thread, so
     * resolveSubTitleClick must not be called directly from the UI thread.
     */
    public final void runSubTitleClickAsync(MainSubTitleBean mainSubTitleBean, String passtypeIdentifier) {
        ThreadPoolFactory.executeByType(10010, TAG, "initSubTitleViewClick", () -> {
            resolveSubTitleClick(passtypeIdentifier, mainSubTitleBean);
        });
    }

    public final void resolveSubTitleClick(final String passtypeIdentifier, final MainSubTitleBean mainSubTitleBean) {
        // PassUtil resolves the group here, off the UI thread, before the post back below.
        String passTypeGroup = PassUtil.getPassTypeGroup(this, passtypeIdentifier);

        runOnUiThread(() -> onSubTitleClicked(passtypeIdentifier, mainSubTitleBean, passTypeGroup));
    }

    /**
     * Opens the add web view from the bean; the identifier and group arguments are only logged by
     * the caller.
     */
    public final void jumpToSubTitleCard(MainSubTitleBean mainSubTitleBean, String passtypeIdentifier, String passTypeGroup) {
        MembershipJumpUtils.jumpToMembershipCardsAddWebView(this, mainSubTitleBean);
    }

    /**
     * Parses one response twice: CardBannerJsonAdapter beans fill the banner, and
     * FeatureMemberCardJsonAdapter beans are kept for the click lookup by serviceCardId. Nothing
     * is requested when iServiceCard is null, and the banner stays GONE.
     */
    public final void initTopBanner() {
        LogC.infoWithFlag(TAG, "initTopBanner start", false);
        if (iServiceCard == null) {
            LogC.infoWithFlag(TAG, "serviceCardApi is null!", false);
            return;
        }
        iServiceCard.requestServiceCard(this, TOP_BANNER_SERVICE_ID, null, new IServiceCardCallBack() {
            @Override
            public void onSuccess(Object object) {
                List intentDataRequestMinus = (List) object;
                LogC.infoWithFlag(TAG, TOP_BANNER_SERVICE_ID + " size = " + intentDataRequestMinus.size(), false);
                List parseDataList =
                        new FeatureMemberCardJsonAdapter().getDataFromJson(intentDataRequestMinus);
                LogC.infoWithFlag(TAG, "async top ad callSuccess size == " + parseDataList.size(), false);
                final List<BaseServiceCardBean> bannerDataList =
                        new CardBannerJsonAdapter().getDataFromJson(intentDataRequestMinus);
                showTopAdView(bannerDataList, parseDataList);
            }

            private void showTopAdView(final List<BaseServiceCardBean> bannerDataList, final List<BaseServiceCardBean> featuredCards) {
                LogC.infoWithFlag(TAG, "showTopAdView load ad data", false);
                AddKitMembershipCardActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A null or empty banner list hides the banner rather than showing an
                        // empty pager.
                        if (bannerDataList != null && bannerDataList.size() > 0) {
                            cardBanner.setCardsWithCallBack(bannerDataList,
                                    3000,
                                    new CardBanner.ClickCallBack() {
                                        @Override
                                        public void onItemClick(String style, String clickedJumpValue,
                                                                  final String serviceCardId) {
                                            // The shared throttle drops taps that come too soon
                                            // after the last allowed click on the banner or the
                                            // list.
                                            if (!clickListenerUtil.isAllowedClick()) {
                                                LogC.infoWithFlag(TAG, "click too fast ", false);
                                                return;
                                            }

                                            checkStoragePermissionThenOpen(TOP_BANNER_SERVICE_ID, featuredCards, serviceCardId);
                                        }
                                    });
                            LogC.infoWithFlag(TAG, "showTopAdBanner", false);
                            cardBanner.setVisibility(View.VISIBLE);
                        } else {
                            // Keeps the banner GONE when no banner data came back, the same as the
                            // error path.
                            hideTopBanner();
                        }
                    }
                });
            }

            @Override
            public void onError(String callError) {
                LogC.infoWithFlag(TAG, TOP_BANNER_SERVICE_ID + "\uff0c callError\uff1a", false);
                AddKitMembershipCardActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A failed request leaves the banner hidden, since it only becomes visible
                        // on success.
                        hideTopBanner();
                    }
                });
            }
        });
    }

    /**
     * Reports the click, then overwrites the bean's jump type with adJumpType before handing it to
     * the web view; the bean object itself is changed.
     */
    public final void jumpToAdView(MainSubTitleBean mainSubTitleBean) {
        LogC.infoWithFlag(TAG, "jumpToAdView start", false);
        reportServiceCardClick(mainSubTitleBean);
        mainSubTitleBean.setJumpType(adJumpType);
        MembershipJumpUtils.jumpToAdBannerWebViewActivity(this, mainSubTitleBean);
    }

    /**
     * Shares the click-report call with clickMembershipCard; does nothing when the component
     * lookup gave null.
     */
    public void reportServiceCardClick(BaseServiceCardBean baseServiceCardBean) {
        if (iServiceCard != null) {
            iServiceCard.removeServiceCard(mContext, "servicecard_click_key", baseServiceCardBean.getServiceCardId());
        }
    }
}
