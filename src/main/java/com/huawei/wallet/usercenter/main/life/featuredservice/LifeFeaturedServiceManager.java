/*
 * Drives a grid of featured service cards: it takes a list of card JSON strings from a local cache
 * or, when the cache is empty, from the service-card component, turns them into FunItem entries
 * and shows them in a FunViewPager. Cards of type "hag" are fetched on a worker thread and merged
 * in later. funItemMap and serviceCardIdList are shared between the first pass and that later
 * merge, so the final grid keeps the order the list arrived in. Clicks are debounced, reported and
 * routed by their redirect URL. A separate dictionary query can replace the page with a
 * server-error view.
 */
package com.huawei.wallet.usercenter.main.life.featuredservice;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.fastengine.fastview.FastSDKEngine;
import com.huawei.hmf.repository.ComponentRepository;
import com.huawei.oto.logic.share.Util;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.server.dics.PortDicsManager;
import com.huawei.server.dics.request.DefaultQueryDicsRequest;
import com.huawei.server.dics.response.QueryDicsResponseCallback;
import com.huawei.wallet.R;
import com.huawei.wallet.accesscard.util.SpManager;
import com.huawei.wallet.common.servicecard.api.IServiceCard;
import com.huawei.wallet.common.servicecard.api.IServiceCardCallBack;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolManager;
import com.huawei.wallet.customview.funentry.FunItem;
import com.huawei.wallet.customview.funentry.FunViewPager;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.idcard.util.CtidUtil;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.publiclistener.ServiceExposureListener;
import com.huawei.wallet.usercenter.main.life.LifeFragment;
import com.huawei.wallet.usercenter.main.life.LifeUtils;
import com.huawei.wallet.usercenter.main.life.NetErrorActivity;
import com.huawei.wallet.usercenter.main.life.fastcard.FastSDKUtils;
import com.huawei.wallet.usercenter.main.life.model.LifeFeaturedServiceBean;
import com.huawei.wallet.usercenter.main.life.model.LifeHagBean;
import com.huawei.wallet.usercenter.main.life.model.LifeHagDeepLinksBean;
import com.huawei.wallet.util.CommonUtil;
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

/**
 * class LifeFeaturedServiceManager.
 * 精选服务卡片管理
 */
public class LifeFeaturedServiceManager {

    private static final String TAG = "LifeFeaturedServiceManager";

    /**
     * Card group view; used here only to forward locale changes in languageChange.
     */
    private LifeFeaturedServiceCardGroup cardGroup;

    private Activity activity;

    private View titleLayout;


    /**
     * The "more" arrow, shown only when more than 8 items are available; it may be absent from the
     * layout, so it is null-checked before use.
     */
    private View arrowMoreLayout;

    private FunViewPager funViewPager;

    /**
     * Card type name passed to the service-card query; loadLifeFeaturedServiceData reads the cache
     * under the same literal key.
     */
    private String serviceCardType;

    /**
     * Stays null until onConfigurationChanged runs; showFunItems passes it to UiUtil to pick the
     * screen status for the pager.
     */
    private Configuration configuration = null;

    /**
     * Attached to the pager so it can track which items are exposed; showFunItems sets the items
     * it watches each time the grid is refreshed.
     */
    private ServiceExposureListener exposureListener;

    private final TextView titleText;

    /**
     * Maps service card id to its FunItem. setLifeItemData rebuilds it on every load, and the HAG
     * callback adds to it later, so it must be the same map for both steps.
     */
    private Map<String, FunItem> funItemMap;

    /**
     * Service card ids in the order the list arrived, minus skipped coupon entries;
     * getOrderedFunItems uses it to put the merged items back in that order.
     */
    private List<String> serviceCardIdList;

    /**
     * Created only when the list is queried from the server; when the data comes from the cache it
     * stays null until handleCardClick creates it.
     */
    private IServiceCard serviceCard;

    /**
     * Button codes handed to AppInstallDialogOnClickListener so one listener class can tell the
     * cancel and OK buttons apart.
     */
    public static final int DIALOG_CANCAL_BUTTON = 0;

    public static final int DIALOG_OK_BUTTON = 1;

    /**
     * Looks up the views from the given root, sets the title text and attaches the exposure
     * listener. The click handler below is set once here and serves every later data load.
     */
    public LifeFeaturedServiceManager(Activity activity, View view) {
        this.activity = activity;
        cardGroup = view.findViewById(R.id.life_featured_service_card_group);
        serviceCardType = "LifeFeaturedService";
        titleLayout = view.findViewById(R.id.life_eight_grid_title_layout);
        titleText = view.findViewById(R.id.my_server_text);
        arrowMoreLayout = view.findViewById(R.id.arrow_more_layout);
        funViewPager = view.findViewById(R.id.life_eight_grid_view);
        titleText.setText(R.string.hw_life_quality_life);
        exposureListener = new ServiceExposureListener(activity.getApplicationContext(), TAG);
        funViewPager.addOnAttachStateChangeListener(exposureListener);
        // Handling a click: whetherResponseClick filters rapid repeat taps. An empty redirect URL
        // returns early, so nothing is reported. Wallet-internal routes ("#wallet/" without
        // WebViewPayActivity) open without a message, and any other target first shows a
        // third-party toast. reportItemClick runs on every other path, including ignored double
        // taps and unexpected item types.
        funViewPager.setListener(new FunViewPager.OnItemClickListener() {
            @Override
            public void onItemClick(int i, FunItem item) {
                if (item.getOrgData() instanceof BaseServiceCardBean) {
                    BaseServiceCardBean bean = (BaseServiceCardBean) item.getOrgData();
                    if (bean instanceof LifeFeaturedServiceBean) {
                        LifeFeaturedServiceBean lifeFeaturedServiceBean = (LifeFeaturedServiceBean) bean;
                        if (CtidUtil.whetherResponseClick()) {
                            String url = lifeFeaturedServiceBean.getSubRedirectUrl();
                            if (TextUtils.isEmpty(url)) {
                                LogC.e(TAG, "onItemClick jump url is empty", false);
                                return;
                            } else if (url.startsWith("#wallet/")
                                    && !url.contains("WebViewPayActivity")) {
                                LogC.i(TAG, "onItemClick jump wallet activity", false);
                            } else {
                                ToastManager.show(activity, R.string.hw_life_third_party_tips);
                            }
                            LifeUtils.reportHAGJumpEvent(activity, item);
                            handleCardClick(lifeFeaturedServiceBean);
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
                reportItemClick(i, item.getTitle());
            }
        });
    }

    /**
     * Entry point for loading. A cached, non-empty list is shown directly without asking the
     * server; otherwise the list is queried. The flow-control check runs in both cases.
     */
    public void loadLifeFeaturedServiceData() {
        LogC.i(TAG, "loadFeaturedService begin : " + serviceCardType, false);
        List<String> serviceCardList = SpManager.getInstance(activity).getStringList("LifeFeaturedService");
        if (serviceCardList == null || serviceCardList.isEmpty()) {
            queryServiceCardList();
        } else {
            LogC.i(TAG, "loadLifeFeaturedServiceData,getData from sp.", false);
            showServiceItems(serviceCardList);
        }
        queryFlowControlConfig();
    }


    /**
     * The flag lives in a one-element array so the anonymous callback can change it. Only the
     * first successful result is shown and cached; any later callCallSuccess call is ignored.
     */
    private void queryServiceCardList() {
        final boolean[] isFirstResult = {true};
        serviceCard = ComponentRepository.getRepository().lookup("ServiceCard").create(IServiceCard.class);
        serviceCard.asyncQueryServiceCardList(activity, serviceCardType, null, new IServiceCardCallBack() {

            @Override
            public void callSuccess(Object o) {
                // The result is cast unchecked to a list of JSON strings, which is the form
                // setLifeItemData expects.
                handleServiceCardList((List<String>) o);
            }

            public void handleServiceCardList(List<String> serviceCardList) {
                LogC.i(TAG, "loadLifeFeaturedServiceData call success", false);
                if (!isFirstResult[0]) {
                    return;
                }
                showServiceItems(serviceCardList);
                isFirstResult[0] = false;
                // The list is written to the cache with 3 * 60 * 60 (10800) as the third argument,
                // so the next load can skip the server query.
                SpManager.getInstance(activity).setStringList("LifeFeaturedService", serviceCardList, 3 * 60 * 60);
            }

            @Override
            public void callError(String errorCode) {
                LogC.e(TAG, "loadLifeFeaturedServiceData errorCode = " + errorCode, false);
                if (activity != null) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            funViewPager.setVisibility(View.GONE);
                            titleLayout.setVisibility(View.GONE);
                        }
                    });
                }
            }
        });
    }

    /**
     * Asks the dictics service for the "key_household" item of the "ServiceCard" dictionary. Only
     * the return code is used: handleServerFlowControl decides whether to show the error view.
     */
    private void queryFlowControlConfig() {
        DefaultQueryDicsRequest dicsRequest = new DefaultQueryDicsRequest();
        dicsRequest.setDicName("ServiceCard");
        dicsRequest.setItemName("key_household");
        // A visitor who is not logged in has no service token, so token auth is turned off for the
        // request.
        if (!AccountManager.getInstance().hasLoginHWAccount(activity)) {
            LogC.i(TAG, "dealingWithLifeFlowControl mode is tourist", false);
            dicsRequest.setIsNeedServiceTokenAuth(false);
        }
        PortDicsManager manager = PortDicsManager.getInstance(activity);
        manager.asyncQueryDicsFormServer(dicsRequest, new QueryDicsResponseCallback() {
            @Override
            public void onSuccess(Object o, int i) {
                LogC.i(TAG, "dealingWithLifeFlowControl onSuccess,returnCode=" + i, false);
                handleServerFlowControl(i);
            }

            @Override
            public void onFail(int i) {
                // handleServerFlowControl is called while the log message is built. So a failure
                // with code 503 still switches to the error view, and the log records whether that
                // happened.
                LogC.e(TAG, "dealingWithLifeFlowControl onFail returnCode = " + i
                        + " isFlowControl = " + handleServerFlowControl(i), false);
            }
        });

    }

    /**
     * Both callers may run off the main thread, so the view work is posted to the UI thread. A
     * null or empty list hides the section instead of showing an empty grid.
     */
    private void showServiceItems(final List<String> configItems) {
        LogC.i(TAG, "showServiceItems funIconConfigItems", false);
        if (activity == null) {
            LogC.e(TAG, "showServiceItems mActivity is null", false);
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (configItems == null || configItems.size() <= 0) {
                    LogC.i(TAG, "showServiceItems FunView is gone", false);
                    funViewPager.setVisibility(View.GONE);
                    titleLayout.setVisibility(View.GONE);
                } else {
                    setLifeItemData(configItems);
                }
            }
        });
    }

    /**
     * Splits the parsed beans into two groups. Non-HAG cards become FunItems right away and are
     * shown at once. HAG cards are collected by ability id, together with their language, bean and
     * card id, for loadHagData. Entries that redirect to CouponActivity are dropped before their
     * id reaches serviceCardIdList, so they never appear. If two HAG cards share an ability id,
     * the later one replaces the earlier one in all three maps.
     */
    private void setLifeItemData(List<String> items) {
        LogC.i(TAG, "setLifeItemData begin", false);
        List<BaseServiceCardBean> cardBeans = new LifeFeaturedServiceCardJsonAdapter().getDataFromJson(items);
        List<FunItem> funItems = new ArrayList<>();
        List<String> hagList = new ArrayList<>();
        serviceCardIdList = new ArrayList<>();
        funItemMap = new HashMap<>();
        Map<String, String> serviceCardIdMap = new HashMap<>();
        Map<String, String> languageMap = new HashMap<>();
        Map<String, BaseServiceCardBean> baseServiceCardBeanMap = new HashMap<>();
        for (BaseServiceCardBean baseServiceCardBean : cardBeans) {
            if (baseServiceCardBean instanceof LifeFeaturedServiceBean) {
                if (TextUtils.equals(baseServiceCardBean.getSubRedirectUrl(),
                        "#wallet/com.huawei.wallet.usercenter.main.life.featuredservice.CouponActivity")) {
                    LogC.i(TAG, "setLifeItemData,CouponActivity is abandoned.", false);
                    continue;
                }
                String serviceCardId = baseServiceCardBean.getServiceCardId();
                serviceCardIdList.add(serviceCardId);
                LifeFeaturedServiceBean lifeFeaturedServiceBean = (LifeFeaturedServiceBean) baseServiceCardBean;
                LogC.i(TAG, "setLifeItemData type = " + lifeFeaturedServiceBean.getType()
                        + " group = " + lifeFeaturedServiceBean.getGroup(), false);
                if ("hag".equals(lifeFeaturedServiceBean.getType())) {
                    String myAbilityId = lifeFeaturedServiceBean.getAbilityId();
                    hagList.add(myAbilityId);
                    languageMap.put(myAbilityId, lifeFeaturedServiceBean.getLanguage());
                    baseServiceCardBeanMap.put(myAbilityId, baseServiceCardBean);
                    serviceCardIdMap.put(myAbilityId, serviceCardId);
                } else {
                    FunItem item = LifeUtils.setFunItem(baseServiceCardBean, lifeFeaturedServiceBean);
                    funItems.add(item);
                    funItemMap.put(serviceCardId, item);
                }
            } else {
                LogC.e(TAG, "setLifeItemData not instanceof LifeFeaturedServiceBean", false);
            }
        }
        // The first display shows only the non-HAG items; the HAG items appear when loadHagData
        // finishes.
        showFunItems(funItems);
        updateFunViewVisibility(funItems);
        if (hagList.size() > 0) {
            WalletLifeHiAnalyticsUtil.reportLifeHAGEvent(activity, "0001",
                    getClass().getName(), hagList.toString());
            loadHagData(hagList, languageMap, baseServiceCardBeanMap, serviceCardIdMap);
        }
    }

    /**
     * Runs LifeGetHAGRunnable on the thread pool. On success it switches to the UI thread, builds
     * a FunItem for each usable HAG bean from its first deep link, and stores it in funItemMap
     * under the card id found through the ability id. It then redraws the grid in the original
     * order. Beans that are null, lack an ability id or lack a first deep link are skipped. Their
     * cards then have no entry and are left out by getOrderedFunItems.
     */
    private void loadHagData(final List<String> hagList,
            final Map<String, String> languageMap, final Map<String, BaseServiceCardBean> baseServiceCardBeanMap,
            final Map<String, String> serviceCardIdMap) {
        LogC.i(TAG, "setHagFunItemData begin", false);

        ThreadPoolManager.getInstance().execute(new LifeGetHAGRunnable(activity, hagList, new LifeHagCallBack() {

            @Override
            public void loadHagSuccess(final List<LifeHagBean> lifeHagBeanLists) {
                LogC.i(TAG, "setHagItemData loadHagSuccess", false);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (lifeHagBeanLists == null || lifeHagBeanLists.size() <= 0) {
                            LogC.e(TAG, "setHagItemData lifeHagBeanLists is empty", false);
                            return;
                        }
                        for (LifeHagBean lifeItemHagBean : lifeHagBeanLists) {
                            if (lifeItemHagBean == null) {
                                LogC.e(TAG, "setHagItemData lifeItemHagBean is null", false);
                                continue;
                            }
                            String hagId = lifeItemHagBean.getAbilityId();
                            if (TextUtils.isEmpty(hagId)) {
                                LogC.e(TAG, "setHagItemData ability id is empty", false);
                                continue;
                            }
                            List<LifeHagDeepLinksBean> deepLinksList = lifeItemHagBean.getDeepLinks();
                            if (deepLinksList == null || deepLinksList.size() < 1) {
                                LogC.e(TAG, "setHagItemData deepLinksList is null", false);
                                continue;
                            }
                            LifeHagDeepLinksBean deepLinksBean = deepLinksList.get(0);
                            if (deepLinksBean == null) {
                                LogC.e(TAG, "setHagItemData deepLinks is null", false);
                                continue;
                            }
                            if (serviceCardIdMap == null) {
                                LogC.e(TAG, "setHagItemData serviceCardIdMap is null", false);
                                continue;
                            }
                            String serviceCardId = serviceCardIdMap.get(hagId);
                            FunItem item = LifeUtils.setHagFunItem(deepLinksBean,
                                    languageMap, hagId, baseServiceCardBeanMap);
                            funItemMap.put(serviceCardId, item);
                        }
                        // Rebuilding from serviceCardIdList places the HAG items back among the
                        // direct items. For example, ids [A, H, B], where H is a HAG card, show as
                        // A, H, B and not A, B, H.
                        List<FunItem> itemList = getOrderedFunItems();
                        if (itemList.size() > 0) {
                            showFunItems(itemList);
                            updateFunViewVisibility(itemList);
                            WalletLifeHiAnalyticsUtil.reportLifeHAGEvent(activity,
                                    "0002",
                                    activity.getClass().getName(), hagList.toString());
                        }
                    }
                });
            }

            @Override
            public void loadHagFail() {
                // On failure the direct items already shown stay as they are; nothing is retried.
                LogC.e(TAG, "setHagItemData loadHagFail", false);
            }
        }));
    }

    /**
     * Returns true only when the code is 503 and an activity exists; in that case the error view
     * is posted to the UI thread. Any other code leaves the page unchanged.
     */
    private boolean handleServerFlowControl(int result) {
        LogC.i(TAG, "showServerFlowControl returnCode = " + result, false);
        if (activity == null) {
            LogC.i(TAG, "showServerFlowControl activity is null", false);
            return false;
        }
        if (result == 503) {
            activity.runOnUiThread(() -> showServerErrorView());
            return true;
        }
        return false;
    }

    private void showServerErrorView() {
        CommonUtil.showServerResponErrView(activity);
    }

    /**
     * Walks serviceCardIdList and collects the FunItems that exist in funItemMap. Ids with no item
     * are logged and skipped. It returns an empty list if either structure is missing or the id
     * list is empty.
     */
    private List<FunItem> getOrderedFunItems() {
        List<FunItem> orderFunItems = new ArrayList<>();
        if (serviceCardIdList == null || serviceCardIdList.size() < 1 || funItemMap == null) {
            LogC.e(TAG, "setOrderFunItem serviceCardIdList or lifeOrderFunMap is null", false);
            return orderFunItems;
        }
        for (int i = 0; i < serviceCardIdList.size(); i++) {
            FunItem orderFunItem = funItemMap.get(serviceCardIdList.get(i));
            if (orderFunItem != null) {
                orderFunItems.add(orderFunItem);
            } else {
                LogC.e(TAG, "setOrderFunItem funItem is null", false);
            }
        }
        return orderFunItems;
    }

    /**
     * The pager gets at most the first 12 items. The exposure listener also watches up to 12 on a
     * tablet in portrait, but only the first 8 elsewhere. For example, with 15 items on a phone
     * the pager shows items 1–12 and exposure tracks items 1–8. An empty list returns early, so
     * the previous data stays.
     */
    private void showFunItems(List<FunItem> items) {
        if (items.size() == 0) {
            return;
        }
        int status = UiUtil.getScreenStatusByConfig(activity, configuration);
        List<FunItem> beans = items.size() <= 12 ? items : items.subList(0, 12);
        if (UiUtil.getPhoneIsPad(activity) && UiUtil.getPadOrientation(activity)
                == Configuration.ORIENTATION_PORTRAIT) {
            exposureListener.setObjects(beans);
        } else {
            exposureListener.setObjects(items.size() > 8 ? items.subList(0, 8) : items);
        }
        funViewPager.setData(beans, status);
    }

    /**
     * More than 8 items shows the "more" arrow, which opens the full icon list. Exactly 8 or fewer
     * hides it. An empty list hides the grid and the title.
     */
    private void updateFunViewVisibility(List<FunItem> items) {
        int itemSize = items.size();
        if (itemSize > 0) {
            funViewPager.setVisibility(View.VISIBLE);
            titleLayout.setVisibility(View.VISIBLE);
            if (arrowMoreLayout != null) {
                if (itemSize > 8) {
                    arrowMoreLayout.setVisibility(View.VISIBLE);
                    arrowMoreLayout.setOnClickListener(view -> openFunIconList(view));
                } else {
                    arrowMoreLayout.setVisibility(View.GONE);
                }
            }
        } else {
            funViewPager.setVisibility(View.GONE);
            titleLayout.setVisibility(View.GONE);
            LogC.i(TAG, "FunView is gone", false);
        }
    }

    /**
     * Uses the same debounce as item clicks, so a quick double tap opens LifeFunIconListActivity
     * only once.
     */
    private void openFunIconList(View view) {
        if (CtidUtil.whetherResponseClick()) {
            reportMoreClick();
            Intent intent = new Intent();
            intent.setClass(activity, LifeFunIconListActivity.class);
            SafeStartActivityUtil.startActivity(activity, intent);
        } else {
            LogC.i(TAG, "showPagerView click twice", false);
        }
    }

    public void languageChange() {
        LogC.i(TAG, "LifeFeaturedServiceManager languageChange", false);
        cardGroup.onLocaleChange();
    }

    /**
     * Keeps the new configuration so later showFunItems calls lay out for it, then lets the pager
     * re-layout at the given page.
     */
    public void onConfigurationChanged(Configuration newConfig, int page) {
        LogC.i(TAG, "eight FunIconView will be onConfigurationChanged", false);
        this.configuration = newConfig;
        funViewPager.onConfigurationChanged(configuration, page);
    }

    private void handleCardClick(LifeFeaturedServiceBean bean) {
        String subRedirectUrl = bean.getSubRedirectUrl();
        if (TextUtils.isEmpty(subRedirectUrl)) {
            LogC.e(TAG, "setServiceCardClick url is null", false);
            return;
        }
        // Runs before routing; it may start a reload of the grid while the click is still being
        // handled.
        clearOnceCardMark(bean);
        // Needed because a load served from the cache never creates serviceCard.
        if (serviceCard == null) {
            serviceCard = ComponentRepository.getRepository()
                    .lookup("ServiceCard").create(IServiceCard.class);
        }
        if (subRedirectUrl.contains("m.vmall.com")) {
            boolean isAppInstalled = Util.isAppInstalled(activity, "com.vmall.client");
            if (isAppInstalled) {
                serviceCard.setServicecardClick(activity, bean);
            } else {
                showInstallAppDialog(activity, "com.vmall.client");
            }
            LogC.i(TAG, "setServiceCardClick url is vmall", false);
        } else if (subRedirectUrl.startsWith("hwfastapp://")) {
            if (activity != null) {
                if (com.huawei.pay.util.Util.isNetworkAvailable(activity)) {
                    FastSDKUtils.setFastCardEngine(activity);
                    com.huawei.fastengine.fastview.FastSDKEngine.LaunchOption launchOption =
                            new com.huawei.fastengine.fastview.FastSDKEngine.LaunchOption();
                    launchOption.setShortCutStrategy(0);
                    launchOption.setLatestNeed(false);
                    FastSDKEngine.launchFastAppByDeeplink(activity, subRedirectUrl, launchOption);
                } else {
                    Intent intent = new Intent();
                    intent.setClass(activity, NetErrorActivity.class);
                    intent.putExtra("fastUrl", subRedirectUrl);
                    SafeStartActivityUtil.startActivity(activity, intent);
                }
                LogC.i(TAG, "setServiceCardClick startsWith url is hwfastapp", false);
            } else {
                LogC.e(TAG, "setServiceCardClick mActivity is null", false);
            }
        } else {
            serviceCard.setServicecardClick(activity, bean);
        }
    }

    /**
     * Builds a flat position that treats each pager page as 8 slots: page index × 8 + position.
     * For example, position 3 on the second page (index 1) gives 11, reported as
     * "wallet_funiocn_position_11_event". If the pager is missing, page 0 is assumed.
     */
    private void reportItemClick(int position, String titleName) {
        TouristBiReportUtil.getInstance().reportTouristClick(activity, titleName);
        ViewPager viewPager = funViewPager == null ? null : funViewPager.getViewPager();
        int cIndex = viewPager == null ? 0 : viewPager.getCurrentItem();
        int info = 8 * cIndex + position;
        LogC.i(TAG, " reportWalletLifeBtnClick info = " + info + " # " + titleName, false);
        String time = "wallet_funiocn_position_" + info + "_event";
        WalletHomeBtnReportManager.getInstance(activity).reportHomeBtnClickWithLevel(time, titleName,
                LifeFragment.class.getName(), "1", "");
        WalletBusinessActivityJumpUtil.startActivityWithBusinessReport(
                "com.huawei.wallet.usercenter.funicon.click.FunIconClickListener", titleName);
    }

    /**
     * 显示应用安装确认框：确定按钮去安装应用，取消按钮关闭对话框
     *
     * @param context 上下文
     * @param packageName 待安装应用的包名
     */
    public void showInstallAppDialog(Context context, String packageName) {
        if (context != null) {
            Resources resources = context.getResources();
            if (resources == null) {
                return;
            }
            // The install message is filled with the catalog name. That name comes from the
            // activity's resources, not the passed context.
            String message = String.format(Locale.ROOT,
                    context.getResources().getString(R.string.install_app_and_retry),
                    activity.getResources().getString(R.string.bill_catalog_mall));
            String okResp = resources.getString(R.string.mei_tuan_install_dialog_ok);
            String cancelResp = resources.getString(R.string.cancel);
            HwDialogInterface installAppDialog = WidgetBuilder.createDialog(context);
            installAppDialog.setMessage(message);
            // Both buttons use the same listener class with the package name; the button code
            // tells it which action to take.
            installAppDialog.setNegativeButton(cancelResp, new AppInstallDialogOnClickListener(context, packageName, DIALOG_CANCAL_BUTTON));
            installAppDialog.setPositiveButton(okResp, new AppInstallDialogOnClickListener(context, packageName, DIALOG_OK_BUTTON));
            installAppDialog.show();
        }
    }

    /**
     * Analytics event for the "more" arrow, sent just before the full icon list opens.
     */
    private void reportMoreClick() {
        WalletHiAnalyticsUtil.reportHeartEvent(activity, LifeFragment.class.getName(),
                null, 1, "click featuredService more", 0,
                "Wallet Life, click featuredService more", "wallet_featured_service");
    }

    /**
     * A card marked "once" that has tips is cleared after its first click: a true flag is stored
     * under its service card id, and the data is reloaded. Because the cache is normally filled,
     * the reload usually rebuilds from the cached list. It also starts another flow-control query.
     */
    private void clearOnceCardMark(LifeFeaturedServiceBean bean) {
        if (TextUtils.equals(bean.getCornerMark(), "once") && !TextUtils.isEmpty(bean.getTips())) {
            UserCenterPreferences.getInstance(activity).setValue(bean.getServiceCardId(), true);
            loadLifeFeaturedServiceData();
        }
    }
}
