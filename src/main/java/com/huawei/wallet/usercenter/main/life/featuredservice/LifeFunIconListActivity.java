/*
 * Shows a screen of featured life-service icons sorted into ten titled category rows. onCreate
 * binds the views and asks the ServiceCard component for a list of card JSON strings.
 * setLifeFunItemData parses them into FunItems grouped by a group key, and showFunItemData renders
 * each group into its row. Cards of type "hag" are first fetched on a worker thread and then
 * merged into the same groups before a second render. Clicks go through onItemClick to
 * setServiceCardClick, which opens a store app, a fast app or the card's own redirect. The fields
 * serviceCardIds and serviceCardFunItems are shared by both render passes and fix the order of the
 * icons.
 */
package com.huawei.wallet.usercenter.main.life.featuredservice;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.fastengine.fastview.FastSDKEngine;
import com.huawei.hmf.repository.ComponentRepository;
import com.huawei.oto.logic.share.Util;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.support.widget.HwTextView;
import com.huawei.wallet.R;
import com.huawei.wallet.common.servicecard.api.IServiceCard;
import com.huawei.wallet.common.servicecard.api.IServiceCardCallBack;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolManager;
import com.huawei.wallet.customview.funentry.FunItem;
import com.huawei.wallet.customview.funentry.FunViewPager;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.customview.widget.ScrollToTopScrollView;
import com.huawei.wallet.idcard.util.CtidUtil;
import com.huawei.wallet.publiclistener.ServiceExposureListener;
import com.huawei.wallet.usercenter.main.life.LifeUtils;
import com.huawei.wallet.usercenter.main.life.NetErrorActivity;
import com.huawei.wallet.usercenter.main.life.event.LifeRefreshEvent;
import com.huawei.wallet.usercenter.main.life.fastcard.FastSDKUtils;
import com.huawei.wallet.usercenter.main.life.model.LifeFeaturedServiceBean;
import com.huawei.wallet.usercenter.main.life.model.LifeHagBean;
import com.huawei.wallet.usercenter.main.life.model.LifeHagDeepLinksBean;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.util.TouristBiReportUtil;
import com.huawei.wallet.util.WalletBusinessActivityJumpUtil;
import com.huawei.wallet.util.WalletHiAnalyticsUtil;
import com.huawei.wallet.util.WalletHomeBtnReportManager;
import com.huawei.wallet.util.WalletLifeHiAnalyticsUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class LifeFunIconListActivity extends BaseActivity
    implements FunViewPager.OnItemClickListener {
    /**
     * Which-button tags passed to AppInstallDialogOnClickListener; the negative button gets 0 and
     * the positive button gets 1.
     */
    public static final int DIALOG_CANCAL_BUTTON = 0;

    public static final int DIALOG_OK_BUTTON = 1;

    private static final String TAG = "LifeFunIconListActivity";

    /**
     * Loading indicator; it is hidden once the card list arrives or fails.
     */
    private View progressBarLayout;

    /**
     * Scroll container for all category rows; it is hidden when the card query fails or returns
     * nothing.
     */
    private ScrollToTopScrollView iconListLayout;

    /**
     * Card list key passed to the ServiceCard query; onCreate sets it before the first load.
     */
    private String serviceType;

    private FunViewPager eatList;

    private HwTextView eatListTitle;

    private FunViewPager happyList;

    private HwTextView happyListTitle;

    private FunViewPager studyList;

    private HwTextView studyListTitle;

    private FunViewPager depositList;

    private HwTextView depositListTitle;

    private FunViewPager livesList;

    private HwTextView livesListTitle;

    private FunViewPager shoppingList;

    private HwTextView shoppingListTitle;

    private FunViewPager walkList;

    private HwTextView walkListTitle;

    private FunViewPager travelList;

    private HwTextView travelListTitle;

    private FunViewPager carList;

    private HwTextView carListTitle;

    private FunViewPager otherList;

    private HwTextView otherListTitle;

    /**
     * Raw card JSON strings from the last successful query; showServiceItems renders from this
     * list again whenever a card is marked viewed.
     */
    private List<String> funIconConfigItems;

    /**
     * Maps a service card id to the FunItem built for it; HAG items are added later under their
     * card id, so they match in setFunItemData.
     */
    private Map<String, FunItem> serviceCardFunItems;

    private IServiceCard serviceCard;

    /**
     * Card ids in the order the server returned them, with coupon cards skipped; this order
     * decides the order of icons inside each row.
     */
    private List<String> serviceCardIds;

    /**
     * Links a HAG ability id back to its service card id, so the fetched HAG item can be stored in
     * serviceCardFunItems.
     */
    private Map<String, String> abilityIdToServiceCardId;

    /**
     * Exposure tracker; it is attached to the first row only and is given every listed card id.
     */
    private ServiceExposureListener exposureListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        LogC.i(TAG, "onCreate", false);
        super.onCreate(savedInstanceState);
        View contentView = LayoutInflater.from(this).inflate(R.layout.life_fun_icon_list_layout, null);
        setContentView(contentView);
        // Removes all padding from the root view.
        UiUtil.adapterViewPadding(contentView, 0, 0, 0, 0);
        // Views must be bound before the query starts, because the callbacks use the row and
        // layout fields.
        initViews();
        if (BaseActionBarUtil.getDarkTheme(mContext)) {
            getWindow().setStatusBarColor(0xE6000000);
        }
        // Must be assigned before loadLifeFeaturedServiceData, which passes it as the query key.
        serviceType = "LifeFeaturedService";
        loadLifeFeaturedServiceData();
    }

    private void initViews() {
        setTitle(R.string.hw_life_quality_life);
        progressBarLayout = findViewById(R.id.life_fun_icon_progressBar_layout);
        iconListLayout = findViewById(R.id.life_icon_list_layout);

        eatList = findViewById(R.id.life_eat_list);
        eatListTitle = findViewById(R.id.life_eat_list_title);
        happyList = findViewById(R.id.life_happy_list);
        happyListTitle = findViewById(R.id.life_happy_list_title);
        studyList = findViewById(R.id.life_study_list);
        studyListTitle = findViewById(R.id.life_study_list_title);
        depositList = findViewById(R.id.life_deposit_list);
        depositListTitle = findViewById(R.id.life_deposit_list_title);
        livesList = findViewById(R.id.life_lives_list);
        livesListTitle = findViewById(R.id.life_lives_list_title);
        shoppingList = findViewById(R.id.life_shopping_list);
        shoppingListTitle = findViewById(R.id.life_shopping_list_title);
        walkList = findViewById(R.id.life_walk_list);
        walkListTitle = findViewById(R.id.life_walk_list_title);
        travelList = findViewById(R.id.life_travel_list);
        travelListTitle = findViewById(R.id.life_travel_list_title);
        carList = findViewById(R.id.life_car_list);
        carListTitle = findViewById(R.id.life_car_list_title);
        otherList = findViewById(R.id.life_other_list);
        otherListTitle = findViewById(R.id.life_other_list_title);

        eatList.setListener(this);
        happyList.setListener(this);
        studyList.setListener(this);
        depositList.setListener(this);
        livesList.setListener(this);
        shoppingList.setListener(this);
        walkList.setListener(this);
        travelList.setListener(this);
        carList.setListener(this);
        otherList.setListener(this);
        exposureListener = new ServiceExposureListener(this.getApplicationContext(), TAG);
        // Only the first row's attach and detach events drive exposure reporting for the whole
        // card list.
        eatList.addOnAttachStateChangeListener(exposureListener);
    }

    /**
     * load Life Featured Service data from Server
     */
    public void loadLifeFeaturedServiceData() {
        LogC.i(TAG, "loadFeaturedService begin : " + serviceType, false);
        // One-element array so the anonymous callback can change the flag; each call to this
        // method makes a new flag, so a reload such as after a configuration change renders again.
        boolean[] first = new boolean[] { true };

        // Looks up the ServiceCard component and keeps it in a field; setServiceCardClick reuses
        // it, or recreates it if it is null.
        serviceCard = ComponentRepository.getRepository()
            .lookup("ServiceCard")
            .create(IServiceCard.class);
        IServiceCardCallBack callBack = new IServiceCardCallBack() {
            @Override
            public void callSuccess(Object obj) {
                LogC.i(TAG, "loadLifeFeaturedServiceData call success", false);
                // The field is updated on every success, but only the first success for this load
                // triggers a render.
                funIconConfigItems = (List<String>) obj;
                if (first[0]) {
                    showServiceItems();
                    first[0] = false;
                }
            }

            @Override
            public void callError(String errorCode) {
                LogC.e(TAG, "loadLifeFeaturedServiceData errorCode = " + errorCode, false);
                // Callbacks may arrive off the main thread, so the view changes are posted to the
                // UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        iconListLayout.setVisibility(View.GONE);
                        setProgressBar(View.GONE);
                    }
                });
            }
        };
        serviceCard.asyncQueryServiceCardList(this, serviceType, null, callBack);
    }

    /**
     * show service function items
     */
    private void showServiceItems() {
        LogC.i(TAG, "showServiceItems funIconConfigItems", false);
        // Runs on the UI thread because setLifeFunItemData touches views; an empty or null list
        // hides the whole icon area.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setProgressBar(View.GONE);
                if (funIconConfigItems == null || funIconConfigItems.size() <= 0) {
                    LogC.e(TAG, "showServiceItems FunView is gone", false);
                    iconListLayout.setVisibility(View.GONE);
                } else {
                    setLifeFunItemData(funIconConfigItems);
                }
            }
        });
    }

    /**
     * Parses the card JSON and splits the beans into two kinds. Plain cards become FunItems at
     * once and go into a group. HAG cards are held back by ability id for an async fetch. The id
     * list and the card-to-item map are rebuilt from scratch on each call, so a re-render does not
     * keep stale entries.
     */
    private void setLifeFunItemData(List<String> dataList) {
        LogC.i(TAG, "setLifeFunItemData begin", false);
        LifeFeaturedServiceCardJsonAdapter adapter = new LifeFeaturedServiceCardJsonAdapter();
        List<BaseServiceCardBean> beans = adapter.getDataFromJson(dataList);
        Map<String, List<FunItem>> funItemGroups = new HashMap<>();
        List<String> abilityIdList = new ArrayList<>();
        // These are fields rather than locals because the HAG callback and setFunItemData read
        // them after this method returns.
        serviceCardIds = new ArrayList<>();
        serviceCardFunItems = new HashMap<>();
        Map<String, String> abilityIdToGroupMap = new HashMap<>();
        abilityIdToServiceCardId = new HashMap<>();
        Map<String, String> abilityIdToLanguageMap = new HashMap<>();
        Map<String, BaseServiceCardBean> abilityBeanMap = new HashMap<>();
        for (BaseServiceCardBean bean : beans) {
            if (bean instanceof LifeFeaturedServiceBean) {
                // Cards that redirect to the coupon screen are dropped before their id is
                // recorded, so they never appear or get exposure reports.
                if (TextUtils.equals(bean.getSubRedirectUrl(),
                    "#wallet/com.huawei.wallet.usercenter.main.life.featuredservice.CouponActivity")) {
                    LogC.i(TAG, "setLifeFunItemData,CouponActivity is abandoned.", false);
                    continue;
                }
                String serviceCardId = bean.getServiceCardId();
                serviceCardIds.add(serviceCardId);
                LifeFeaturedServiceBean lifeFeaturedServiceBean = (LifeFeaturedServiceBean) bean;
                LogC.i(TAG,
                    "setLifeFunItemData type = "
                        + lifeFeaturedServiceBean.getType()
                        + " Group = "
                        + lifeFeaturedServiceBean.getGroup(),
                    false);
                // HAG cards have no displayable item yet; their group, card id, language and bean
                // are kept by ability id until setHagFunItemData resolves them.
                if ("hag".equals(lifeFeaturedServiceBean.getType())) {
                    String abilityId = lifeFeaturedServiceBean.getAbilityId();
                    abilityIdList.add(abilityId);
                    abilityIdToGroupMap.put(abilityId, lifeFeaturedServiceBean.getGroup());
                    abilityIdToServiceCardId.put(abilityId, serviceCardId);
                    abilityIdToLanguageMap.put(abilityId, lifeFeaturedServiceBean.getLanguage());
                    abilityBeanMap.put(abilityId, bean);
                } else {
                    FunItem funItem = LifeUtils.setFunItem(bean, lifeFeaturedServiceBean);
                    serviceCardFunItems.put(serviceCardId, funItem);

                    funItemGroups = setFunItemFromGroup(funItem, lifeFeaturedServiceBean.getGroup(), funItemGroups);
                }
            } else {
                LogC.e(TAG, "setLifeFunItemData not instanceof LifeFeaturedServiceBean", false);
            }
        }

        // First render holds only the plain cards; the HAG cards appear after their fetch
        // completes.
        showFunItemData(funItemGroups);

        exposureListener.setObjects(serviceCardIds);

        // HAG event "0001" is reported with the requested ability ids only when at least one HAG
        // card exists, and only then does the fetch start.
        if (abilityIdList.size() >= 1) {
            WalletLifeHiAnalyticsUtil.reportLifeHAGEvent(mContext, "0001",
                this.getClass().getName(), abilityIdList.toString());
            setHagFunItemData(abilityIdList, abilityIdToGroupMap, abilityIdToLanguageMap, funItemGroups, abilityBeanMap);
        }
    }

    /**
     * Fetches HAG details on the thread pool through LifeGetHAGRunnable and merges the results on
     * the UI thread. Each valid bean needs a non-empty ability id and at least one deep link, and
     * only the first link is used. Invalid beans are skipped one by one. On failure only a log
     * line is written, and the plain cards already shown stay as they are.
     */
    private void setHagFunItemData(List<String> abilityIds, final Map<String, String> abilityIdToGroupMap,
        final Map<String, String> abilityIdToLanguageMap, final Map<String, List<FunItem>> funItemGroups,
        final Map<String, BaseServiceCardBean> abilityBeanMap) {
        LogC.i(TAG, "setHagFunItemData begin", false);
        final LifeHagCallBack callBack = new LifeHagCallBack() {
            @Override
            public void loadHagSuccess(List<LifeHagBean> lifeHagBeanList) {
                LogC.i(TAG, "setHagFunItemData loadHagSuccess", false);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Points to the same map that holds the plain items, so the HAG items are
                        // added next to them and the whole set is rendered again.
                        Map<String, List<FunItem>> lifeFunMap = funItemGroups;
                        if (lifeHagBeanList != null && lifeHagBeanList.size() > 0) {
                            for (LifeHagBean lifeHagBean : lifeHagBeanList) {
                                if (lifeHagBean == null) {
                                    LogC.e(TAG, "setHagFunItemData lifeHagBean is null", false);
                                    continue;
                                }
                                String abilityId = lifeHagBean.getAbilityId();
                                if (TextUtils.isEmpty(abilityId)) {
                                    LogC.e(TAG, "setHagFunItemData ability id is empty", false);
                                    continue;
                                }
                                List<LifeHagDeepLinksBean> deepLinksList = lifeHagBean.getDeepLinks();
                                if (deepLinksList == null || deepLinksList.size() < 1) {
                                    LogC.e(TAG, "setHagFunItemData deepLinksList is null", false);
                                    continue;
                                }
                                LifeHagDeepLinksBean deepLinks = deepLinksList.get(0);

                                if (deepLinks == null) {
                                    LogC.e(TAG, "setHagFunItemData deepLinks is null", false);
                                    continue;
                                }
                                FunItem funItem = LifeUtils.setHagFunItem(deepLinks, abilityIdToLanguageMap, abilityId,
                                    abilityBeanMap);
                                // Reads the current field values at callback time; storing the
                                // item under its card id lets setFunItemData match it in server
                                // order.
                                if (abilityIdToServiceCardId != null && serviceCardFunItems != null) {
                                    String serviceCardId = abilityIdToServiceCardId.get(abilityId);
                                    serviceCardFunItems.put(serviceCardId, funItem);
                                }
                                String group = abilityIdToGroupMap.get(abilityId);
                                lifeFunMap = setFunItemFromGroup(funItem, group, funItemGroups);
                            }
                            showFunItemData(lifeFunMap);
                            // HAG event "0002" is reported only when the fetch returned a
                            // non-empty list, even if every bean in it was skipped.
                            WalletLifeHiAnalyticsUtil.reportLifeHAGEvent(mContext, "0002",
                                LifeFunIconListActivity.this.getClass().getName(), abilityIds.toString());
                        } else {
                            LogC.e(TAG, "setHagFunItemData lifeHagBeanList is empty", false);
                        }
                    }
                });
            }

            @Override
            public void loadHagFail() {
                LogC.e(TAG, "setHagFunItemData loadHagFail", false);
            }
        };
        ThreadPoolManager.getInstance()
            .execute(new LifeGetHAGRunnable(this, abilityIds, callBack));
    }

    /**
     * Adds the item to the list for its group, creating the list on first use, and returns the
     * same map it was given. A null or empty group becomes "0", which shows in the last ("other")
     * row. For example, items with groups "", "3" and "3" give {"0":[a], "3":[b, c]}.
     */
    private Map<String, List<FunItem>> setFunItemFromGroup(FunItem funItem, String group,
        Map<String, List<FunItem>> funItemGroups) {
        if (TextUtils.isEmpty(group)) {
            group = "0";
        }
        if (funItemGroups.get(group) == null) {
            funItemGroups.put(group, new ArrayList<FunItem>());
        }
        List<FunItem> funItems = funItemGroups.get(group);
        if (funItems != null) {
            funItems.add(funItem);
        } else {
            LogC.e(TAG, "setFunItemFromGroup funItems is null", false);
        }
        return funItemGroups;
    }

    /**
     * Fixed mapping of group keys to rows: "1" through "9" go to the nine category rows in field
     * order, and "0" goes to the other row. Keys outside "0" to "9" are never shown. An empty map
     * changes nothing, so rows keep their earlier state.
     */
    private void showFunItemData(Map<String, List<FunItem>> lifeFunMap) {
        if (lifeFunMap != null && lifeFunMap.size() >= 1) {
            List<FunItem> funItemList;
            funItemList = lifeFunMap.get("1");
            setFunItemData(funItemList, eatList, eatListTitle);
            funItemList = lifeFunMap.get("2");
            setFunItemData(funItemList, happyList, happyListTitle);
            funItemList = lifeFunMap.get("3");
            setFunItemData(funItemList, studyList, studyListTitle);
            funItemList = lifeFunMap.get("4");
            setFunItemData(funItemList, depositList, depositListTitle);
            funItemList = lifeFunMap.get("5");
            setFunItemData(funItemList, livesList, livesListTitle);
            funItemList = lifeFunMap.get("6");
            setFunItemData(funItemList, shoppingList, shoppingListTitle);
            funItemList = lifeFunMap.get("7");
            setFunItemData(funItemList, walkList, walkListTitle);
            funItemList = lifeFunMap.get("8");
            setFunItemData(funItemList, travelList, travelListTitle);
            funItemList = lifeFunMap.get("9");
            setFunItemData(funItemList, carList, carListTitle);
            funItemList = lifeFunMap.get("0");
            setFunItemData(funItemList, otherList, otherListTitle);
        } else {
            LogC.e(TAG, "showFunItemData lifeFunMap is null", false);
        }
    }

    /**
     * Builds the row in server card order, not in group order. For each card id in serviceCardIds,
     * the mapped item is compared with every item in the group, and a group item is added when its
     * title and icon URL both match. For example, ids [A, B] with group items [b, a] produce [a,
     * b]. A null or empty group hides both the row and its title.
     */
    private void setFunItemData(List<FunItem> funItems, FunViewPager list, HwTextView title) {
        if (funItems != null && funItems.size() != 0) {
            // Returns without changing visibility when the order data is missing.
            if (serviceCardIds == null || serviceCardIds.size() < 1 || serviceCardFunItems == null) {
                LogC.e(TAG, "setFunItemData mServiceCardIdList or mLifeOrderFunMap is null", false);
                return;
            }
            List<FunItem> funList = new ArrayList<>();
            for (int j = 0; j < serviceCardIds.size(); j++) {
                FunItem serviceFunItem = serviceCardFunItems.get(serviceCardIds.get(j));
                if (serviceFunItem != null) {
                    for (int i = 0; i < funItems.size(); i++) {
                        FunItem orderFunItem = funItems.get(i);
                        funList = setTitleAndIconUrl(orderFunItem, serviceFunItem, funList);
                    }
                } else {
                    LogC.e(TAG, "setFunItemData serviceFunItem is null", false);
                }
            }
            list.setVisibility(View.VISIBLE);
            title.setVisibility(View.VISIBLE);
            // Passes the screen fold or open status so the pager can lay out for the current
            // configuration.
            list.setDataFitOpenStatus(funList, com.huawei.pay.ui.util.UiUtil.getScreenStatusByConfig(this, null));
        } else {
            list.setVisibility(View.GONE);
            title.setVisibility(View.GONE);
            LogC.i(TAG, "setFunItemData funItemLists is null or is empty", false);
        }
    }

    /**
     * Appends orderFunItem to funList when its title and icon URL equal those of serviceFunItem,
     * and returns the same list. Items with an empty title or icon URL are never added.
     */
    private List<FunItem> setTitleAndIconUrl(FunItem orderFunItem, FunItem serviceFunItem, List<FunItem> funList) {
        if (orderFunItem != null) {
            String orderTitle = orderFunItem.getTitle();
            String orderIconUrl = orderFunItem.getIconUrl();
            if (TextUtils.isEmpty(orderTitle) || TextUtils.isEmpty(orderIconUrl)) {
                LogC.e(TAG, "setTitleAndIconUrl title1 or iconUrl1 is empty", false);
                return funList;
            }
            String servcieTitle = serviceFunItem.getTitle();
            String servcieIconUrl = serviceFunItem.getIconUrl();
            if (orderTitle.equals(servcieTitle) && orderIconUrl.equals(servcieIconUrl)) {
                LogC.i(TAG, "setTitleAndIconUrl add funItem", false);
                funList.add(orderFunItem);
            }
        } else {
            LogC.e(TAG, "setTitleAndIconUrl funItem is null", false);
        }
        return funList;
    }

    private void setServiceCardClick(LifeFeaturedServiceBean lifeFeaturedServiceBean) {
        // Marks a "once" corner badge as seen before navigating; this may re-render the rows.
        markOnceCardViewed(lifeFeaturedServiceBean);

        String subUrl = lifeFeaturedServiceBean.getSubRedirectUrl();
        if (!TextUtils.isEmpty(subUrl)) {
            if (serviceCard == null) {
                serviceCard = ComponentRepository.getRepository()
                    .lookup("ServiceCard")
                    .create(IServiceCard.class);
            }
            // Store links open through the card handler only when the mall app package is
            // installed; otherwise the user is asked to install it.
            if (subUrl.contains("m.store.example")) {
                if (Util.isAppInstalled(this, "com.vmall.client")) {
                    serviceCard.setServicecardClick(this, lifeFeaturedServiceBean);
                } else {
                    showInstallAppDialog(this, "com.vmall.client");
                }
                LogC.i(TAG, "setServiceCardClick url is vmall", false);
            } else if (subUrl.startsWith("hwfastapp://")) {
                if (com.huawei.pay.util.Util.isNetworkAvailable(this)) {
                    FastSDKUtils.setFastCardEngine(this);

                    FastSDKEngine.LaunchOption launchOption = new FastSDKEngine.LaunchOption();
                    // Launch options: shortcut strategy 0, and the latest version is not required.
                    launchOption.setShortCutStrategy(0);
                    launchOption.setLatestNeed(false);
                    FastSDKEngine.launchFastAppByDeeplink(this, subUrl, launchOption);
                } else {
                    Intent intent = new Intent();
                    intent.setClass(this, NetErrorActivity.class);
                    intent.putExtra("fastUrl", subUrl);
                    SafeStartActivityUtil.startActivity(this, intent);
                }
                LogC.i(TAG, "setServiceCardClick startsWith url is hwfastapp", false);
            } else {
                // Any other non-empty URL is handed to the ServiceCard component.
                serviceCard.setServicecardClick(this, lifeFeaturedServiceBean);
            }
        } else {
            LogC.e(TAG, "setServiceCardClick url is null", false);
        }
    }

    /**
     * pop wind to prompt the user to install app
     *
     * @param context  context
     * @param mallPkgName   mallPkgName
     */
    public void showInstallAppDialog(Context context, final String mallPkgName) {
        // Shows a two-button dialog asking the user to install the given package. The message is
        // the install-and-retry string filled with the mall catalog name. Both buttons share one
        // listener class and are told apart by the DIALOG_* tag. A null context or null resources
        // means no dialog is shown.
        if (context == null) {
            LogC.e(TAG, "showInstallAppDialog context is null", false);
            return;
        }
        Resources res = context.getResources();
        if (res == null) {
            LogC.e(TAG, "showInstallAppDialog resource is null", false);
            return;
        }
        String msg = String.format(Locale.ROOT, context.getResources().getString(R.string.install_app_and_retry),
            getResources().getString(R.string.bill_catalog_mall));
        String positiveButton = res.getString(R.string.mei_tuan_install_dialog_ok);
        String negativeButton = res.getString(R.string.cancel);

        HwDialogInterface dialog = WidgetBuilder.createDialog(context);

        dialog.setMessage(msg);
        dialog.setNegativeButton(negativeButton, new AppInstallDialogOnClickListener(context, mallPkgName, DIALOG_CANCAL_BUTTON));
        dialog.setPositiveButton(positiveButton, new AppInstallDialogOnClickListener(context, mallPkgName, DIALOG_OK_BUTTON));
        dialog.show();
    }

    /**
     * Takes a View visibility constant (VISIBLE, INVISIBLE or GONE), not a boolean.
     */
    private void setProgressBar(final int isVisible) {
        LogC.i(TAG, "setProgressBar isVisible is " + isVisible, false);
        if (progressBarLayout != null) {
            progressBarLayout.setVisibility(isVisible);
        } else {
            LogC.e(TAG, "setProgressBar progressBarLayout is null", false);
        }
    }

    @Override
    public void onHomeRetrunArrowClick() {
        onBackPressed();
    }

    /**
     * Reports the back action to HiAnalytics before leaving.
     */
    @Override
    public void onBackPressed() {
        WalletHiAnalyticsUtil.reportHeartEvent(this, getClass().getName(), null,
            2, "featuredService click backPressed",
            0, "Wallet Life, featuredService click backPressed",
            "wallet_featured_service");
        super.onBackPressed();
    }


    /**
     * Reports a click of the icon at position i. The event name includes the position, so i = 3
     * gives "wallet_funiocn_position_3_event". It also records a tourist click and a business jump
     * with the title.
     */
    private void reportWalletLifeBtnClick(int i, String title) {
        TouristBiReportUtil.getInstance().reportTouristClick(this, title);
        LogC.i(TAG, "reportWalletLifeBtnClick info = " + i + " # " + title, false);
        String funiocnPositionEvent = "wallet_funiocn_position_" + i + "_event";
        WalletHomeBtnReportManager.getInstance(this)
            .reportHomeBtnClickWithLevel(funiocnPositionEvent, title, LifeFunIconListActivity.class.getName(),
                "2", "");
        WalletBusinessActivityJumpUtil.startActivityWithBusinessReport(
            "com.huawei.wallet.usercenter.main.life.featuredservice.LifeFunIconListActivity", title);
    }

    @Override
    public void onDestroy() {
        LogC.i(TAG, "onDestroy", false);
        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Reloads the data so that the rows are laid out again for the new screen status.
        super.onConfigurationChanged(newConfig);
        loadLifeFeaturedServiceData();
    }

    @Override
    public void onItemClick(int i, FunItem funItem) {
        // Only items that carry a LifeFeaturedServiceBean can navigate; every other case still
        // falls through to the click report at the end.
        if (funItem.getOrgData() instanceof BaseServiceCardBean) {
            BaseServiceCardBean itemBean = (BaseServiceCardBean) funItem.getOrgData();
            if (itemBean instanceof LifeFeaturedServiceBean) {
                LifeFeaturedServiceBean lifeFeaturedServiceBean = (LifeFeaturedServiceBean) itemBean;
                // When this returns false the click is ignored, but it is still reported below.
                if (CtidUtil.whetherResponseClick()) {
                    String jumpUrl = lifeFeaturedServiceBean.getSubRedirectUrl();
                    if (TextUtils.isEmpty(jumpUrl)) {
                        LogC.e(TAG, "onItemClick jump url is empty", false);
                        return;
                    }
                    // Shows a third-party notice for any target outside the wallet, and also for
                    // the wallet web pay screen; navigation still goes ahead.
                    if (!jumpUrl.startsWith("#wallet/")
                        || jumpUrl.contains("WebViewPayActivity")) {
                        ToastManager.show(this, R.string.hw_life_third_party_tips);
                    } else {
                        LogC.i(TAG, "onItemClick jump wallet activity", false);
                    }
                    LifeUtils.reportHAGJumpEvent(mContext, funItem);
                    setServiceCardClick(lifeFeaturedServiceBean);
                    LogC.i(TAG, "onItemClick on item click", false);
                } else {
                    LogC.i(TAG, "onItemClick click twice", false);
                }
            } else {
                LogC.e(TAG, "onItemClick card bean not instanceof LifeFeaturedServiceBean", false);
            }
        } else {
            LogC.e(TAG, "onItemClick funItem not instanceof BaseServiceCardBean", false);
        }
        LogC.i(TAG, "onItemClick i = " + i, false);
        reportWalletLifeBtnClick(i, funItem.getTitle());
    }

    /**
     * For a card with a "once" corner badge and non-empty tips, stores true under its card id in
     * user preferences. It then re-renders this screen from the cached card list and posts a
     * LifeRefreshEvent so other screens refresh too. Cards without both conditions change nothing.
     */
    private void markOnceCardViewed(LifeFeaturedServiceBean lifeFeaturedServiceBean) {
        String cornerMark = lifeFeaturedServiceBean.getCornerMark();
        if (TextUtils.equals(cornerMark, "once") && !TextUtils.isEmpty(
            lifeFeaturedServiceBean.getTips())) {
            UserCenterPreferences.getInstance(this).setValue(lifeFeaturedServiceBean.getServiceCardId(), true);
            showServiceItems();
            EventBus.getDefault().post(new LifeRefreshEvent(true));
        }
    }
}
