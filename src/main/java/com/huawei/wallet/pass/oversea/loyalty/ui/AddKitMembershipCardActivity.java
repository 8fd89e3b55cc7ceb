/*
 * Drives the screen for adding membership cards. On creation it reads search properties from the
 * launching intent, sets up the views, then starts three separate server queries (top banner,
 * featured cards and recommended cards), and each query fills or hides its own section. Success
 * callbacks turn the server list into beans and post view changes through runOnUiThread. Taps on
 * banner or featured items share one click throttle, pass a storage permission request, then find
 * the tapped bean by service card id and open a web view. The card-manage row picks a scan or
 * add-card screen, starts it from a pool thread and finishes this activity shortly after through
 * finishHandler.
 */
package com.huawei.wallet.pass.oversea.loyalty.ui;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.huawei.hmf.repository.ComponentRepository;
import com.huawei.pay.logic.permissions.PermissionsManager;
import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.base.pass.IPassManagerImpl;
import com.huawei.wallet.base.pass.util.PassUtil;
import com.huawei.wallet.common.servicecard.api.IServiceCard;
import com.huawei.wallet.common.servicecard.api.IServiceCardCallBack;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolManager;
import com.huawei.wallet.customview.oversea.recommend.RecommendServiceCardGroup;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.customview.servicecard.cardbanner.CardBanner;
import com.huawei.wallet.customview.servicecard.cardbanner.CardBannerJsonAdapter;
import com.huawei.wallet.customview.servicecard.mainsubtitle.BaseServiceCardAdapter;
import com.huawei.wallet.customview.servicecard.mainsubtitle.MainSubTitleBean;
import com.huawei.wallet.customview.servicecardgroup.viplistgroup.VipListGroupView;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.pass.R;
import com.huawei.wallet.pass.common.util.ClickListenerUtil;
import com.huawei.wallet.pass.membership.common.util.MembershipJumpUtils;
import com.huawei.wallet.pass.membership.common.util.MembershipPassUtils;
import com.huawei.wallet.pass.membership.model.FeatureMemberCardJsonAdapter;
import com.huawei.wallet.pass.membership.view.VipMoreActivity;
import com.huawei.wallet.pass.oversea.common.CardTypeGroup;
import com.huawei.wallet.pass.oversea.common.SearchCardProps;
import com.huawei.wallet.pass.oversea.common.ui.JumpUtils;
import com.huawei.wallet.pass.oversea.loyalty.RecommendServiceManager;
import com.huawei.wallet.pass.oversea.loyalty.util.DefaultCardUtil;
import com.huawei.wallet.pass.oversea.loyalty.util.QrCodeUtils;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.utils.BaseLibUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddKitMembershipCardActivity extends BaseActivity
{
    /**
     * Sent as the "cardType" extra when the featured list's "more" arrow opens VipMoreActivity.
     */
    public static final String CARD_TYPE_KIT_MEMBERSHIP = "kit_membership";

    private static final String logTag = AddKitMembershipCardActivity.class.getSimpleName();

    private RelativeLayout headLayout;

    private CardBanner topAdBanner;

    private VipListGroupView vipListView;

    private LinearLayout arrowMoreLayout;

    private IPassManagerImpl passManager;

    private IServiceCard serviceCardApi;

    private ClickListenerUtil clickListenerUtil;

    private SearchCardProps searchCardProps;

    /**
     * Message code that jumpToDefaultCard posts to finishHandler. The handler calls finish() only
     * for this value.
     */
    private int finishMessageWhat = 100;

    /**
     * Stamped onto banner beans in jumpToAdView before they are handed to the web view jump.
     */
    private String jumpType = "adAddKitMembership";

    /**
     * Maps a card type group to the key that DefaultCardUtil uses to read the default classId and
     * issuerId. Only LOYALTY, GIFT and TICKET have entries, and TICKET maps to "transit". For any
     * other group, get returns null.
     */
    private static Map<CardTypeGroup, String> cardTypeByGroup;

    static
    {
        // Filled once when the class loads, before any instance can call jumpToDefaultCard.
        cardTypeByGroup = new HashMap<>();
        initCardTypeNames();
    }

    private static void initCardTypeNames()
    {
        AddKitMembershipCardActivity.cardTypeByGroup.put(CardTypeGroup.LOYALTY, "loyalty");
        AddKitMembershipCardActivity.cardTypeByGroup.put(CardTypeGroup.GIFT, "gift");
        AddKitMembershipCardActivity.cardTypeByGroup.put(CardTypeGroup.TICKET, "transit");
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_kitmembershipcard);
        // Runs before the views exist, so searchCardProps is set before any click can reach
        // jumpToDefaultCard.
        readSearchCardProps();
        initViews();
        // Must follow initViews, because loadHighQualityCards touches headLayout and
        // arrowMoreLayout right away. A null from findViewById at that point would throw.
        initComponents();
    }

    private void readSearchCardProps()
    {
        // A missing extra or an object of another type fails the instanceof test and leaves
        // searchCardProps null.
        Serializable propsObj = getIntent().getSerializableExtra("search_card_props");
        if(propsObj instanceof SearchCardProps)
        {
            this.searchCardProps = (SearchCardProps)propsObj;
        }
    }

    private void initViews()
    {
        showHead(R.string.membership_add_card);
        // The banner is configured here but stays GONE until loadTopBanner receives a non-empty
        // list.
        topAdBanner = findViewById(R.id.top_ad_banner);
        topAdBanner.setPageMargin(R.dimen.common_28dp);
        topAdBanner.setViewPagerClipChildren(false);
        topAdBanner.setImgCornerSize(8.0f);
        topAdBanner.setCornerImgWidthAndHeight(8.0f, 312, 182);
        topAdBanner.setTopMargins(8);
        topAdBanner.setHaveShadow(true);
        topAdBanner.setVisibility(View.GONE);

        vipListView = findViewById(R.id.view_vip_list);
        UiUtil.adapterViewPadding(vipListView, 0, 0, 0, 0);

        // In a dark theme the status bar gets the dark flag colour. Otherwise the window's default
        // is kept.
        if(BaseActionBarUtil.getDarkTheme(mContext))
        {
            this.getWindow().setStatusBarColor(getResources().getColor(R.color.flag_status_dark_bar));
        }

        RelativeLayout relativeLayout = findViewById(R.id.card_manage_layout);
        relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (R.id.card_manage_layout == v.getId()) {
                    // Three outcomes. Without ScanKit the add-card screen opens directly. With
                    // ScanKit but no camera permission, a request is made, and
                    // DefaultPermissionsResultsCallback picks scan or add-card from the answer.
                    // With both, the scan screen opens.
                    if (!QrCodeUtils.useScanKit(mContext)) {
                        LogC.i(logTag, "setListeners not use ScanKit", false);
                        jumpToDefaultCard("jump_add_card");
                    }else if (!BaseLibUtil.isGrantedPermission(mContext, android.Manifest.permission.CAMERA)) {
                        LogC.i(logTag, "isGrantedPermission enter", false);
                        PermissionsManager.getInstance().newRequestPermissions(
                                new DefaultPermissionsResultsCallback(AddKitMembershipCardActivity.this),
                                AddKitMembershipCardActivity.this, android.Manifest.permission.CAMERA);
                    } else {
                        jumpToDefaultCard("jump_scan");
                    }
                } else {
                    LogC.i(logTag, "onClick view id is not R.id.card_manage_layout", false);
                }
            }
        });

        arrowMoreLayout = findViewById(R.id.arrow_more_layout);
        headLayout = findViewById(R.id.rl_head_layout);

    }

    private void initComponents()
    {
        // One instance serves both the banner and the featured list, so both tap handlers consult
        // the same throttle.
        clickListenerUtil = new ClickListenerUtil();
        // Each loader checks this for null and returns early, so a missing component leaves those
        // sections in their initial state.
        serviceCardApi = ComponentRepository.getRepository().lookup("ServiceCard").create(IServiceCard.class);
        loadTopBanner();
        loadHighQualityCards();
        loadRecommendList();
    }

    private void loadTopBanner()
    {
        LogC.i(logTag, "initTopBanner start", false);
        if (null == serviceCardApi)
        {
            LogC.i(logTag, "serviceCardApi is null!", false);
            return;
        }

        // The same server list is parsed twice. featureList keeps the beans used to resolve taps,
        // and bannerList keeps the items the banner displays. The two are linked only by service
        // card id.
        serviceCardApi.asyncQueryServiceCardList(this, "kit_membership_top_banner", null, new IServiceCardCallBack()
        {
            @Override
            public void callSuccess(Object dataFromJson)
            {
                List dataFromServer = (List)dataFromJson;
                LogC.i(logTag, "kit_membership_top_banner size = " + dataFromServer.size(), false);
                FeatureMemberCardJsonAdapter featureAdapter = new FeatureMemberCardJsonAdapter();
                List<BaseServiceCardBean> featureList = featureAdapter.getDataFromJson(dataFromServer);
                LogC.i(logTag, "async top ad callSuccess size == " + featureList.size(), false);
                CardBannerJsonAdapter bannerAdapter = new CardBannerJsonAdapter();
                List bannerList = bannerAdapter.getDataFromJson(dataFromServer);
                LogC.i(logTag, "showTopAdView load ad data", false);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A null or empty banner list hides the banner instead of initialising it.
                        if(bannerList != null && bannerList.size() > 0)
                        {
                            topAdBanner.initBanner(bannerList, 3000, new CardBanner.ClickCallBack()
                            {
                                @Override
                                public void onItemClick(String actionUrl, String imageUrl, String serviceCardId) {
                                    if(!clickListenerUtil.whetherResponseClick())
                                    {
                                        LogC.i(logTag, "click too fast ", false);
                                        return;
                                    }

                                    // The banner reports only an id, and handleCardClick searches
                                    // featureList for the bean carrying it.
                                    handleCardClick("kit_membership_top_banner", featureList, serviceCardId);
                                }
                            });
                            LogC.i(logTag, "showTopAdBanner", false);
                            topAdBanner.setVisibility(View.VISIBLE);
                        }
                        else
                        {
                            hideTopBanner();
                        }
                    }
                });
            }

            @Override
            public void callError(String s)
            {
                LogC.i(logTag, "kit_membership_top_banner\uFF0C callError\uFF1A" + s, false);
                hideTopBanner();
            }
        });
    }

    private void loadHighQualityCards()
    {
        // The header starts hidden and is shown only once showHighQualityCards finds at least one
        // card.
        headLayout.setVisibility(View.GONE);
        arrowMoreLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The dictionary name tells VipMoreActivity which full list to load, including
                // cards beyond the three shown here.
                Intent intent = new Intent(AddKitMembershipCardActivity.this, VipMoreActivity.class);
                SafeIntent safeIntent = new SafeIntent(intent);
                safeIntent.putExtra("cardType", CARD_TYPE_KIT_MEMBERSHIP);
                safeIntent.putExtra("dicname", "kit_membership_high_quality");
                SafeStartActivityUtil.startActivity(AddKitMembershipCardActivity.this, safeIntent);
            }
        });

        passManager = new IPassManagerImpl();
        if (null == serviceCardApi)
        {
            LogC.i(logTag, "serviceCardApi is null!", false);
            return;
        }

        serviceCardApi.asyncQueryServiceCardList(this, "kit_membership_high_quality", null, new IServiceCardCallBack()
        {
            @Override
            public void callSuccess(Object dataFromJson)
            {
                // The callback result is assumed to be a raw List of server entries, which
                // FeatureMemberCardJsonAdapter converts into beans.
                List dataFromServer = (List)dataFromJson;
                LogC.i(logTag, "kit_membership_high_quality size = " + dataFromServer.size(), false);
                FeatureMemberCardJsonAdapter adapter = new FeatureMemberCardJsonAdapter();
                List<BaseServiceCardBean> featureList = adapter.getDataFromJson(dataFromServer);
                LogC.i(logTag, "async featured membership callSuccess size == " + featureList.size(), false);
                showHighQualityCards(featureList);
            }

            @Override
            public void callError(String s)
            {
                LogC.i(logTag, "kit_membership_high_quality callError : " + s, false);
                // A failed query hides both the header and the list, the same as an empty result.
                hideCardGroup();
            }
        });
    }

    private void loadRecommendList()
    {
        LogC.i(logTag, "initRecommendList start", false);
        if (null == serviceCardApi)
        {
            LogC.i(logTag, "serviceCardApi is null!", false);
            return;
        }

        RecommendServiceCardGroup poiServiceCardGroup = findViewById(R.id.recommend_service_card_group);
        // RecommendServiceManager handles the query and rendering for this group. This method only
        // supplies the view and the dictionary name.
        RecommendServiceManager serviceManager = new RecommendServiceManager(this, poiServiceCardGroup);
        serviceManager.loadServiceData("kit_membership_recommended");
    }

    private void hideTopBanner()
    {
        // The null check guards against callError arriving when the banner view was never found.
        if (topAdBanner != null)
        {
            LogC.i(logTag, "hideTopBanner", false);
            topAdBanner.setVisibility(View.GONE);
        }
    }

    /**
     * Hides both the section header and the list, so no empty featured block remains on screen.
     */
    private void hideCardGroup()
    {

        if (headLayout != null)
        {
            headLayout.setVisibility(View.GONE);
        }

        if (vipListView != null)
        {
            vipListView.setVisibility(View.GONE);
        }

    }

    private void showHighQualityCards(final List<BaseServiceCardBean> cards)
    {
        // Add status is applied on the calling thread before the UI post, so the runnable receives
        // beans that are already marked.
        final List<BaseServiceCardBean> statusList = applyAddStatus(cards);
        runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                List<BaseServiceCardBean> tempList = new ArrayList<>();
                if (statusList != null)
                {
                    // At most three cards are shown inline. With 2 cards, both appear and the
                    // arrow is hidden. With 5, items 0 to 2 appear and the arrow is shown. With 0,
                    // the whole group hides. If statusList is null, tempList stays empty and
                    // header visibility is left as it was.
                    if (statusList.size() <= 3)
                    {
                        arrowMoreLayout.setVisibility(View.GONE);
                        tempList.addAll(statusList);
                        if(tempList.size() == 0)
                        {
                            hideCardGroup();
                        }
                        else
                        {
                            headLayout.setVisibility(View.VISIBLE);
                        }
                    }
                    else
                    {
                        arrowMoreLayout.setVisibility(View.VISIBLE);
                        headLayout.setVisibility(View.VISIBLE);
                        tempList.add(statusList.get(0));
                        tempList.add(statusList.get(1));
                        tempList.add(statusList.get(2));
                    }
                }
                if(null == vipListView)
                {
                    LogC.i(logTag, "vipListGroupView is null ", false);
                    return;
                }

                // The button text comes from the membership_add string resource and is passed
                // along with the visible cards.
                vipListView.setServiceCardGroupData(tempList, getResources().getString(R.string.membership_add));
                vipListView.setOnItemClickListener(new BaseServiceCardAdapter.OnItemClickListener()
                {
                    @Override
                    public void onItemClick(BaseServiceCardBean cardBean) {
                        if(!clickListenerUtil.whetherResponseClick())
                        {
                            LogC.i(logTag, "click too fast ", false);
                            return;
                        }
                        // The lookup uses the full cards list passed in, not tempList, matching
                        // the tapped bean by its service card id.
                        handleCardClick("kit_membership_high_quality", cards, cardBean.getServiceCardId());

                    }
                });
            }
        });
    }

    /**
     * Null passes straight through. Otherwise MembershipPassUtils returns the list with each
     * card's add status applied.
     */
    private List<BaseServiceCardBean> applyAddStatus(final List<BaseServiceCardBean> dataFromJson)
    {
        LogC.i(logTag, "setAddStatus enter", false);
        if (null == dataFromJson)
        {
            LogC.i(logTag, "setAddStatus dataFromJson is empty", false);
            return dataFromJson;
        }
        else
        {
            return MembershipPassUtils.setOverseaAddStatusList(dataFromJson);
        }
    }

    /**
     * After storage permission is granted, scans beans in order for the first id equal to cardId,
     * and fromType decides the action. Banner beans go to jumpToAdView and featured beans to
     * clickMembershipCard. No match, or an unknown fromType, does nothing. Denial only logs.
     */
    private void handleCardClick(final String fromType, final List<BaseServiceCardBean> beans, final String cardId)
    {
        PermissionsManager.getInstance().requestStoragePermissions(new PermissionsManager.PermissionsResultsCallbackEx() {
            @Override
            public void onRequestPermissionsSucess() {
                for (int i = 0; i < beans.size(); i++) {
                    if (beans.get(i).getServiceCardId().equals(cardId)) {
                        if ("kit_membership_top_banner".equals(fromType)) {
                            // Banner beans are cast to MainSubTitleBean here. A bean of another
                            // type would throw ClassCastException.
                            jumpToAdView((MainSubTitleBean) beans.get(i));
                            return;
                        }
                        if ("kit_membership_high_quality".equals(fromType)) {
                            clickMembershipCard(beans.get(i));
                            return;
                        }
                    }
                }
            }

            @Override
            public void onRequestPermissionsFail() {
                LogC.i(logTag, "checkStoragePermission onRequestPermissionsFail", false);
            }

            @Override
            public void onRequestPermissionsResult(int[] grantResults) {
            }
        },null);
    }

    private void jumpToAdView(MainSubTitleBean bean)
    {
        LogC.i(logTag, "jumpToAdView start", false);
        // The click is reported before the bean is changed and the web view is opened.
        reportServiceCard(bean);
        // The bean is changed in place, so the same instance later carries this jumpType.
        bean.setJumpType(this.jumpType);
        MembershipJumpUtils.jumpToMemberAddWebViewActivity(this, bean);
    }

    private void clickMembershipCard(BaseServiceCardBean baseServiceCardBean)
    {
        LogC.i(logTag, "clickMembershipCard start", false);
        if (baseServiceCardBean == null)
        {
            LogC.i(logTag, "baseServiceCardBean is empty", false);
            return;
        }

        // Only MainSubTitleBean carries a pass type identifier, so any other bean type stops here
        // without a report or a jump.
        final MainSubTitleBean mainSubTitleBean = baseServiceCardBean instanceof MainSubTitleBean ? (MainSubTitleBean)baseServiceCardBean : null;
        if (mainSubTitleBean == null)
        {
            LogC.i(logTag, "mainSubTitleBean is empty", false);
            return;
        }

        if (null != serviceCardApi)
        {
            LogC.i(logTag, "clickMembershipCard servicecard report", false);
            // The report happens before the pass type group is resolved, so a click is recorded
            // even if the jump later fails.
            serviceCardApi.reportServiceCard(mContext, "servicecard_click_key", baseServiceCardBean.getServiceCardId());
        }
        final String passType = mainSubTitleBean.getPassTypeIdentifier();
        resolvePassTypeGroup(mainSubTitleBean, passType);
    }

    /**
     * Looks up the pass type group on a pool thread, then returns to the UI thread to start the
     * jump.
     */
    private void resolvePassTypeGroup(final MainSubTitleBean mainSubTitleBean, final String passType)
    {
        ThreadPoolManager.getInstance().execute(new Runnable()
        {
            @Override
            public void run()
            {
                // Runs off the main thread, with the activity as context.
                final String passTypeGroup = PassUtil.getPassTypeGroup(AddKitMembershipCardActivity.this, passType);
                runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        LogC.i(logTag, "initSubTitleViewClick  passtype = " + passType, false);
                        jumpToMembershipCardsAdd(mainSubTitleBean, passType, passTypeGroup);
                    }
                });
            }
        });
    }

    private void jumpToMembershipCardsAdd(MainSubTitleBean mainSubTitleBean, String passType, String passTypeGroup)
    {
        // Only the bean is passed to the web view. passType and passTypeGroup are accepted here
        // but not forwarded.
        MembershipJumpUtils.jumpToMembershipCardsAddWebView(this, mainSubTitleBean);
    }

    /**
     * Runs on a pool thread. "jump_scan" targets the group's scan activity and "jump_add_card" its
     * add activity. Any other type logs and returns without starting anything or finishing.
     */
    private void jumpToDefaultCard(final String type)
    {
        LogC.i(logTag, "jumpDefaultCardActivity enter", false);
        ThreadPoolManager.getInstance().execute(new Runnable()
        {
            @Override
            public void run() {
                Intent intent;
                if(type.equals("jump_scan")) {
                    intent = new Intent(AddKitMembershipCardActivity.this, JumpUtils.getScanActivity(searchCardProps.getCardTypeGroup()));
                } else if(type.equals("jump_add_card")) {
                    intent = new Intent(AddKitMembershipCardActivity.this, JumpUtils.getActivity(searchCardProps.getCardTypeGroup()));
                } else {
                    LogC.i(logTag, "jumpDefaultCardActivity jumpType is error", false);
                    return;
                }

                // The group is turned into a key through cardTypeByGroup, for example LOYALTY to
                // "loyalty". DefaultCardUtil reads the default classId and issuerId under that
                // key.
                intent.putExtra("classId",
                        DefaultCardUtil.getDefaultCardData(mContext, cardTypeByGroup.get(searchCardProps.getCardTypeGroup()), "classId"));
                intent.putExtra("issuerId",
                        DefaultCardUtil.getDefaultCardData(mContext, cardTypeByGroup.get(searchCardProps.getCardTypeGroup()), "issuerId"));
                intent.putExtra("barCodeType", "qrCode");
                intent.putExtra("jumpType", "addActivity");
                // searchCardProps is forwarded unchanged so the next screen sees the same search
                // context.
                intent.putExtra("search_card_props", searchCardProps);
                SafeStartActivityUtil.startActivity(AddKitMembershipCardActivity.this, intent);
                // Finishes this activity 500 ms after starting the next one, through the handler
                // rather than from this pool thread.
                finishHandler.sendEmptyMessageDelayed(finishMessageWhat, 500);
            }
        });
    }

    /**
     * Built in a field initialiser, so the no-argument Handler binds to the looper of the thread
     * that creates the activity. finish() therefore runs on that thread.
     */
    Handler finishHandler = new Handler()
    {
        @Override
        public void handleMessage(@NonNull Message msg)
        {
            super.handleMessage(msg);
            // Other message codes reach only the superclass handler and do nothing here.
            if (msg.what == finishMessageWhat)
            {
                finish();
            }
        }
    };

    /**
     * Used by the banner path. Reports a click by service card id and skips silently when the
     * service card component is unavailable.
     */
    public void reportServiceCard(BaseServiceCardBean baseServiceCardBean)
    {
        if(null != serviceCardApi)
        {
            serviceCardApi.reportServiceCard(mContext, "servicecard_click_key", baseServiceCardBean.getServiceCardId());
        }
    }

    /**
     * Static nested class that holds the activity explicitly instead of being an anonymous inner
     * class.
     */
    static class DefaultPermissionsResultsCallback implements PermissionsManager.PermissionsResultsCallback
    {
        private AddKitMembershipCardActivity activity;

        public DefaultPermissionsResultsCallback(AddKitMembershipCardActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onRequestPermissionsResult(int[] grantResults) {
            // Only the first result is checked. A null or empty array counts as a refusal, which
            // falls back to the add-card screen instead of the scanner.
            if (null != grantResults && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                LogC.i(logTag, "DefaultPermissionsResultsCallback accept permission", false);
                activity.jumpToDefaultCard("jump_scan");
            } else {
                LogC.i(logTag, "DefaultPermissionsResultsCallback refuse permission", false);
                activity.jumpToDefaultCard("jump_add_card");
            }
        }
    }

}
