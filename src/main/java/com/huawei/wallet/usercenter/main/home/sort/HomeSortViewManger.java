/*
 * Builds and maintains the sortable home-page section, a list of header and content rows shown in
 * a sub-header's RecyclerView. The constructor prepares the container and then, on a pool thread,
 * reads the last row list from the preference cache, shows it, and schedules a fetch from the
 * service-card component. That fetch retries on empty results and swaps the adapter's items only
 * when the row list changed. Each content row gets a view manager chosen by service name or
 * component style. Most managers are kept in five lists, which onPause, onResume and row
 * replacement walk.
 */
package com.huawei.wallet.usercenter.main.home.sort;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.huawei.hmf.repository.ComponentRepository;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.uikit.phone.hwsubheader.widget.HwSubHeader;
import com.huawei.wallet.common.servicecard.api.IServiceCard;
import com.huawei.wallet.common.servicecard.common.click.ServicecardClickManager;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.customview.assembly.AssemblyItem;
import com.huawei.wallet.customview.assembly.AssemblyItemJsonAdapter;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.customview.servicecard.activeset.NewActiveSetBean;
import com.huawei.wallet.customview.servicecard.activeset.NewActiveSetServiceCardJsonManager;
import com.huawei.wallet.customview.servicecard.flexiblesort.FlexibleSortBean;
import com.huawei.wallet.customview.servicecard.flexiblesort.FlexibleSortServiceCardJsonManager;
import com.huawei.wallet.customview.sortable.HomeAdapter;
import com.huawei.wallet.customview.sortable.SortableItem;
import com.huawei.wallet.customview.sortable.ViewManager;
import com.huawei.wallet.customview.util.TimeUtil;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.recommendgoods.RecommendGoodsManager;
import com.huawei.wallet.recommendgoods.RecommendGoodsUtil;
import com.huawei.wallet.recommendgoods.server.GoodsMatchInfo;
import com.huawei.wallet.storage.sp.WalletBigDataPreferences;
import com.huawei.wallet.usercenter.common.ServiceCardControl;
import com.huawei.wallet.usercenter.main.home.HomeServiceCardUtil;
import com.huawei.wallet.usercenter.main.home.activeset.NewActiveSetViewManager;
import com.huawei.wallet.usercenter.main.home.assembly.AssemblyRecommendGeometricManager;
import com.huawei.wallet.usercenter.main.home.assembly.AssemblyRecommendNormalManager;
import com.huawei.wallet.usercenter.main.home.assembly.AssemblyViewManager;
import com.huawei.wallet.usercenter.main.home.productcontent.NewProductContentViewManager;
import com.huawei.wallet.usercenter.main.home.servicecardconfig.GoodPlaceNameConfig;
import com.huawei.wallet.usercenter.main.home.servicecardconfig.HomeServiceCardConfig;
import com.huawei.wallet.usercenter.push.function.TimeTool;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;
import com.huawei.wallet.walletmain.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Work is split between a pool thread that loads data and the UI thread. Rows and managers are
 * built off the UI thread and handed over through runOnUiThread, so fields read on both sides are
 * set before the hand-over.
 */
public class HomeSortViewManger {
    public static final String TAG = "HomeSortViewManger";

    /**
     * Component style values. createStyleSortableItem uses each one to pick a layout and a manager
     * list, and appends it to the service name to form the row's card name.
     */
    public static final String STYLE_NORMAL = "1";

    public static final String STYLE_DOUBLE = "2";

    public static final String STYLE_GEOMETRIC = "3";

    public static final String FLEXIBLE_SORT_CARD_NAME = HomeServiceCardConfig.getFlexibleSortName();

    /**
     * Appended to a card name to form the preference key under which that card's raw JSON string
     * list is cached. Goods data is cached under the bare place name instead.
     */
    public static final String GSON_DEX_SUFFIX = "_gson_dex";

    public static final String ASSEMBLY_VIEW_CARD_NAME = HomeServiceCardConfig.getAssemblyViewName();

    public static final String NEW_ACTIVE_SET_CARD_NAME = HomeServiceCardConfig.getNewActiveSetName();

    public static final String NEW_PRODUCT_CONTENT_CARD_NAME =
            HomeServiceCardConfig.getNewProductContentName();

    public static final int RETRY_DELAY_MS = 2000;

    public static final int MAX_RETRY_COUNT = 10;

    public Activity activity;

    public HwSubHeader subHeader;

    /**
     * Null until loadDataFromSp looks it up. getGroupData dereferences it on the non-cache path,
     * so server loads must start after that lookup.
     */
    public IServiceCard serviceCard;

    /**
     * Holds the rows read from the cache in loadDataFromSp. loadDataFromServer compares fetched
     * rows with this list but passes them only to the adapter, so this field keeps the cached
     * list.
     */
    public List<SortableItem> sortableItems;

    public final Gson gson;

    public HomeAdapter homeAdapter;

    public final ServicecardClickManager servicecardClickManager;

    /**
     * Null until onConfigurationChanged runs. refreshLayout passes whatever is stored here,
     * including null on the first layout.
     */
    public Configuration configuration;

    /**
     * The manager lists are CopyOnWriteArrayLists because the pool thread adds and removes entries
     * while the UI thread iterates them in onPause and onResume. Their iterators walk a snapshot,
     * so those loops never hit a ConcurrentModificationException.
     */
    public List<AssemblyViewManager> assemblyViewManagers;

    public List<AssemblyRecommendNormalManager> assemblyRecommendNormalManagers;

    public List<AssemblyRecommendNormalManager> assemblyRecommendDoubleManagers;

    public List<AssemblyRecommendGeometricManager> assemblyRecommendGeometricManagers;

    public List<NewProductContentViewManager> newProductContentViewManagers;

    /**
     * The constructor returns before any rows exist, since initData runs on a pool thread.
     * homeAdapter and serviceCard stay null until that task gets far enough. initView runs first
     * so that subHeader is set before the task can post refreshLayout.
     */
    public HomeSortViewManger(Activity activity, View view) {
        this.activity = activity;
        this.gson = new Gson();
        assemblyViewManagers = new CopyOnWriteArrayList<>();
        assemblyRecommendNormalManagers = new CopyOnWriteArrayList<>();
        assemblyRecommendDoubleManagers = new CopyOnWriteArrayList<>();
        assemblyRecommendGeometricManagers = new CopyOnWriteArrayList<>();
        newProductContentViewManagers = new CopyOnWriteArrayList<>();
        initView(view);
        servicecardClickManager = new ServicecardClickManager(activity);
        ThreadPoolFactory.execute(10010, "HomeSortViewManger", "HomeSortViewManger",
                () -> initData());

    }

    /**
     * Returns beans for one card name, either from the cached JSON list or from the service-card
     * component. A successful fetch refreshes the cache and an empty one deletes it. The parser is
     * then chosen by card name and by isAssembly. Empty or missing data yields an empty list,
     * never null.
     */
    public final List<BaseServiceCardBean> getGroupData(String cardName, boolean isFromSP, boolean isAssembly) {
        LogC.infoLog(TAG, "getGroupData begin ,serviceCardName:" + cardName + ", fromSp = " + isFromSP, false);
        List<String> serviceCardDataList;
        List<BaseServiceCardBean> serviceCardBeanList = new ArrayList<>();
        if (isFromSP) {
            serviceCardDataList = HomeServiceCardUtil.jsonToList(
                    WalletBigDataPreferences.getInstance(activity).getString(cardName + GSON_DEX_SUFFIX, ""), gson);
            if (serviceCardDataList == null || serviceCardDataList.isEmpty()) {
                return serviceCardBeanList;
            }
        } else {
            // Fetch path. An empty answer removes the cached entry, so a later cache read also
            // comes back empty instead of showing stale rows.
            serviceCardDataList = serviceCard.queryServiceCardNames(activity.getApplicationContext(), cardName, "");
            if (serviceCardDataList == null || serviceCardDataList.isEmpty()) {
                WalletBigDataPreferences.getInstance(activity).remove(cardName + GSON_DEX_SUFFIX);
                return serviceCardBeanList;
            }
            WalletBigDataPreferences.getInstance(activity).putString(cardName + GSON_DEX_SUFFIX,
                    gson.toJson(serviceCardDataList));
        }

        LogC.infoLog(TAG, "switch start", false);
        // The flexible-sort list itself is returned as FlexibleSortBean objects. With isAssembly
        // true, the same name falls through to the assembly parser at the end.
        if (FLEXIBLE_SORT_CARD_NAME.equals(cardName) && !isAssembly) {
            FlexibleSortServiceCardJsonManager jsonManager = new FlexibleSortServiceCardJsonManager();
            return jsonManager.getDataFromJson(serviceCardDataList);
        }

        String activeSetName = HomeSortViewManger.NEW_ACTIVE_SET_CARD_NAME;
        // Active-set rows appear only when either pay feature flag is on. Otherwise the result is
        // empty, although the raw data was already cached above.
        if (activeSetName.equals(cardName)) {
            if ((ServiceCardControl.getInstance().isSupportPayChangeForMainPage())
                    || (ServiceCardControl.getInstance().isSupportPetalPayForMainPage())) {
                LogC.infoLog(TAG, "home_new_active_set data show", false);
                serviceCardBeanList.addAll(getNewActiveSetData(isFromSP, serviceCardDataList, activeSetName));
            }
        } else if (HomeSortViewManger.NEW_PRODUCT_CONTENT_CARD_NAME.equals(cardName)) {
            String productContentName = HomeSortViewManger.NEW_PRODUCT_CONTENT_CARD_NAME;
            // Product content shares the active-set JSON parser. getNewActiveSetData gives it no
            // server time because its name differs from the active-set name.
            serviceCardBeanList.addAll(getNewActiveSetData(isFromSP, serviceCardDataList, productContentName));
        } else {
            AssemblyItemJsonAdapter adapter = new AssemblyItemJsonAdapter();
            serviceCardBeanList.addAll(adapter.getDataFromJson(serviceCardDataList));
        }
        return serviceCardBeanList;
    }

    /**
     * Parses with the active-set JSON manager and stamps server time only when the given name is
     * the active-set card name.
     */
    public final List<BaseServiceCardBean> getNewActiveSetData(boolean isFromSP, List<String> serviceCardDataList,
            String newActiveSetName) {
        NewActiveSetServiceCardJsonManager jsonManager;
        jsonManager = new NewActiveSetServiceCardJsonManager();
        List<BaseServiceCardBean> serviceCardBeanList = jsonManager.getDataFromJson(serviceCardDataList);
        if (TextUtils.equals(HomeSortViewManger.NEW_ACTIVE_SET_CARD_NAME, newActiveSetName)) {
            serviceCardBeanList = applyServerTime(isFromSP, serviceCardBeanList);
        }
        return serviceCardBeanList;
    }

    // set server time for NewActiveSetServiceCard.
    public final List<BaseServiceCardBean> applyServerTime(boolean isFromSP,
            List<BaseServiceCardBean> serviceCardBeanList) {
        LogC.info(TAG, "setServerTime start, fromSp=" + isFromSP);
        // A null or empty input returns a fresh empty list.
        List<BaseServiceCardBean> newActiveList = new ArrayList<>();
        if (serviceCardBeanList == null || serviceCardBeanList.size() == 0) {
            LogC.e(TAG, "setServerTime serviceCardBeanList is null, return");
            return newActiveList;
        }

        // The new list holds the same bean objects as the input, so the setServerTime calls below
        // also change the beans seen through the caller's list.
        newActiveList.addAll(serviceCardBeanList);
        // One server time is read and applied to every active-set bean, so all of them share the
        // same reference time.
        long serverTime = TimeTool.getServerTime(activity);
        LogC.info(TAG, "setServerTime resultTime=" + serverTime + ", format="
                + com.huawei.pay.util.common.TimeUtil.formatDateWithPattern(serverTime, "yyyy-MM-dd HH:mm:ss"));
        // Only NewActiveSetBean entries are stamped; other beans pass through unchanged.
        for (BaseServiceCardBean item : newActiveList) {
            if (item instanceof NewActiveSetBean) {
                ((NewActiveSetBean) item).setServerTime(serverTime);
            }
        }
        return newActiveList;
    }

    /**
     * Compares new rows with the cached rows position by position. A null or empty cached list
     * always counts as different, even when the new list is empty too. The same rows in another
     * order also count as different. For example, [headerA, itemA] against [itemA, headerA] fails
     * at index 0 on type.
     */
    public final boolean isSameItemList(List<SortableItem> updateSortItems) {
        if (sortableItems == null || sortableItems.isEmpty()) {
            return false;
        }
        if (sortableItems.size() != updateSortItems.size()) {
            return false;
        }
        for (int i = 0; i < sortableItems.size(); i++) {
            if (!isSameItem(sortableItems.get(i), updateSortItems.get(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * Two rows match when their types match and then either their keys match (headers) or their
     * service-card id sequences match (content rows). A null row never matches.
     */
    public final boolean isSameItem(SortableItem currItem, SortableItem updateItem) {
        if (currItem == null || updateItem == null) {
            return false;
        }
        if (!TextUtils.equals(currItem.getType(), updateItem.getType())) {
            return false;
        }
        if ("header".equals(currItem.getType())) {
            return TextUtils.equals(currItem.getKey(), updateItem.getKey());
        }
        // Content rows with no cards count as different, so two empty rows never compare equal.
        if (ListUtils.isEmpty(currItem.getServiceCards()) || ListUtils.isEmpty(updateItem.getServiceCards())) {
            return false;
        }
        if (currItem.getServiceCards().size() != updateItem.getServiceCards().size()) {
            return false;
        }
        // Only ids are compared, so changed card content under unchanged ids counts as the same
        // row.
        for (int i = 0; i < currItem.getServiceCards().size(); i++) {
            if (!TextUtils.equals((currItem.getServiceCards().get(i)).getServiceCardId(),
                    (updateItem.getServiceCards().get(i)).getServiceCardId())) {
                return false;
            }
        }
        return true;
    }

    /**
     * Turns the flexible-sort list into rows. Each named bean loads its own data, adds a header
     * row when it has data and a title, then adds a content row when it has data. Beans with no
     * data add nothing.
     */
    public final List<SortableItem> getServiceCardData(boolean isFromSP) {
        List<BaseServiceCardBean> serviceCardBeanList = getGroupData(FLEXIBLE_SORT_CARD_NAME, isFromSP, false);
        if (serviceCardBeanList.isEmpty()) {
            LogC.info(TAG, "load data is empty, fromSp = " + isFromSP);
            return new ArrayList<>();
        }
        LogC.info(TAG, "getServiceCardData serviceCardBeanList.size == " + serviceCardBeanList.size());

        List<SortableItem> updateSortableItems = new ArrayList<>();
        // The index passed on is the position in the bean list, not in the result. For beans [A
        // with data, B without data, C with data], C's manager gets index 2 although only A's rows
        // precede it.
        for (int i = 0; i < serviceCardBeanList.size(); i++) {
            if (serviceCardBeanList.get(i) instanceof FlexibleSortBean) {
                FlexibleSortBean flexibleSortBean = (FlexibleSortBean) serviceCardBeanList.get(i);
                if (flexibleSortBean == null || TextUtils.isEmpty(flexibleSortBean.getServiceName())) {
                    continue;
                }
                LogC.infoLog(TAG, "flexibleSortBean exist", false);
                List<BaseServiceCardBean> sortData = new ArrayList<>();
                String sortServiceName = flexibleSortBean.getServiceName();
                // Four service names read goods data for fixed place names. Any other name is
                // loaded as an assembly group through getGroupData.
                if (TextUtils.equals(sortServiceName, ASSEMBLY_VIEW_CARD_NAME)) {
                    sortData = queryGoodsInfo(GoodPlaceNameConfig.getHomepageFortune(), isFromSP);
                } else if (TextUtils.equals(sortServiceName, "homeAssemblyView_recharge")) {
                    sortData = queryGoodsInfo(GoodPlaceNameConfig.getHomepageRecharge(), isFromSP);
                } else if (TextUtils.equals(sortServiceName, "default_placeName_1")) {
                    sortData = queryGoodsInfo(GoodPlaceNameConfig.getDefaultPlace1(), isFromSP);
                } else if (TextUtils.equals(sortServiceName, "default_placeName_2")) {
                    sortData = queryGoodsInfo(GoodPlaceNameConfig.getDefaultPlace2(), isFromSP);
                } else {
                    sortData = getGroupData(sortServiceName, isFromSP, true);
                }

                if (!sortData.isEmpty() && !TextUtils.isEmpty(flexibleSortBean.getTitle())) {
                    // A localized "title" value, when present, replaces the configured title
                    // before the header is built.
                    String localContent = HomeServiceCardUtil.getInternalContent("title",
                            flexibleSortBean.getLocalized());
                    if (!TextUtils.isEmpty(localContent)) {
                        flexibleSortBean.setTitle(localContent);
                    }
                    SortableItem sortableItem = new HeadSortItem(flexibleSortBean);
                    sortableItem.setType("header");
                    // The header key is the bean's service-card id. isSameItem compares headers by
                    // it, and onItemClick ignores rows whose key is empty.
                    sortableItem.setKey(flexibleSortBean.getServiceCardId());
                    updateSortableItems.add(sortableItem);
                }
                if (!sortData.isEmpty()) {
                    // createSortableItem registers a new manager as a side effect, so every call
                    // here creates managers, including calls whose rows are later found unchanged.
                    SortableItem sortableItem = createSortableItem(flexibleSortBean, i);
                    sortableItem.setServiceCards(sortData);
                    updateSortableItems.add(sortableItem);
                }

            }
        }
        return updateSortableItems;
    }

    /**
     * 功能描述 : 根据serviceName分别创建不同的sortableItem
     */
    public final SortableItem createSortableItem(FlexibleSortBean flexibleSortBean, int i) {
        // Rows are picked by service name first. Assembly and product-content managers are
        // recorded in their lists; any other name goes on to the style-based choice.
        String serviceName = flexibleSortBean.getServiceName();
        SortableItem sortableItem;
        if (ASSEMBLY_VIEW_CARD_NAME.equals(serviceName)) {
            int assemblyViewLayout = R.layout.assembly_view_layout;
            AssemblyViewManager assemblyViewManager = new AssemblyViewManager(activity);
            sortableItem = new SortableItem(serviceName, assemblyViewLayout, assemblyViewManager);
            assemblyViewManagers.add(assemblyViewManager);
            LogC.info(TAG, "getSortableItemByServiceName - AssemblyViewManager");
        } else if (HomeSortViewManger.NEW_ACTIVE_SET_CARD_NAME.equals(serviceName)) {
            // This manager is added to no list, so onPause, onResume, refreshProductContent and
            // row replacement never reach it.
            int newActiveSetBeanLayout = R.layout.layout_new_active_set_item;
            NewActiveSetViewManager newActiveSetViewManager = new NewActiveSetViewManager(activity);
            sortableItem = new SortableItem(serviceName, newActiveSetBeanLayout, newActiveSetViewManager);
            LogC.info(TAG, "getSortableItemByServiceName - NewActiveSetViewManager");
        } else if (NEW_PRODUCT_CONTENT_CARD_NAME.equals(serviceName)) {
            int newProductContentLayout = R.layout.layout_new_product_content_item;
            NewProductContentViewManager newProductContentViewManager = new NewProductContentViewManager(
                    activity);
            sortableItem = new SortableItem(serviceName, newProductContentLayout, newProductContentViewManager);
            newProductContentViewManagers.add(newProductContentViewManager);
            LogC.info(TAG, "getSortableItemByServiceName - NewProductContentViewManager");
        } else {
            sortableItem = createStyleSortableItem(flexibleSortBean, i);
        }
        return sortableItem;
    }

    /**
     * 功能描述 : 根据style风格分别创建不同的sortableItem
     */
    public final SortableItem createStyleSortableItem(FlexibleSortBean flexibleSortBean, int i) {
        int recommendLayout;
        String serviceName = flexibleSortBean.getServiceName();
        SortableItem sortableItem;
        String componentStyle = flexibleSortBean.getComponentStyle();
        LogC.info(TAG, "getSortableItemByServiceName - componentStyle is " + componentStyle
                + " && singleComponentScene is " + flexibleSortBean.getSingleComponentScene()
                + " && doubleTopComponentScene is " + flexibleSortBean.getDoubleTopComponentScene()
                + " && doubleBottomComponentScene is " + flexibleSortBean.getDoubleBottomComponentScene()
                + " && index is " + i);
        String cardName;
        ViewManager viewManager;
        // An empty or "1" style gives card name serviceName+"1" with the normal layout. "2" gives
        // serviceName+"2" with the swaps layout. Any other value, for example "7", falls to the
        // geometric layout with serviceName+"3".
        if (TextUtils.isEmpty(componentStyle) || STYLE_NORMAL.equals(componentStyle)) {
            cardName = serviceName + STYLE_NORMAL;
            recommendLayout = R.layout.assembly_recommend_style_normal;
            viewManager = new AssemblyRecommendNormalManager(activity, flexibleSortBean, i);
            assemblyRecommendNormalManagers.add((AssemblyRecommendNormalManager) viewManager);
            LogC.info(TAG, "getSortableItemByServiceName - " + cardName + " 1+2");
        } else if (STYLE_DOUBLE.equals(componentStyle)) {
            cardName = serviceName + STYLE_DOUBLE;
            recommendLayout = R.layout.assembly_recommend_style_swaps;
            viewManager = new AssemblyRecommendNormalManager(activity, flexibleSortBean, i);
            assemblyRecommendDoubleManagers.add((AssemblyRecommendNormalManager) viewManager);
            LogC.info(TAG, "getSortableItemByServiceName -" + cardName + " 2+1");
        } else {
            cardName = serviceName + STYLE_GEOMETRIC;
            recommendLayout = R.layout.assembly_recommend_style_geometric;
            viewManager = new AssemblyRecommendGeometricManager(activity, flexibleSortBean, i);
            assemblyRecommendGeometricManagers.add((AssemblyRecommendGeometricManager) viewManager);
            LogC.info(TAG, "getSortableItemByServiceName -" + cardName + " 1+1");
        }
        sortableItem = new SortableItem(cardName, recommendLayout, viewManager);
        return sortableItem;
    }

    public final void initView(View view) {
        LinearLayout sortContainer = view.findViewById(R.id.sort_container);
        // The sub-header layout is inflated without a parent and then added as the container's
        // only child.
        View hwSubHeader = LayoutInflater.from(activity).inflate(R.layout.hwsubheader_sort_content, null);
        int childCount = sortContainer.getChildCount();
        LogC.info(TAG, "initView childCount=" + childCount);
        // Existing children are cleared so that building a second manager on the same view does
        // not stack sub-headers.
        if (childCount > 0) {
            sortContainer.removeAllViews();
        }
        sortContainer.addView(hwSubHeader);
        if (PhoneDeviceUtil.needBottomPadding()) {
            sortContainer.setPadding(0, 0, 0, UiUtil.dp2px(activity.getApplicationContext(), 23.0f));
        }

        subHeader = hwSubHeader.findViewById(R.id.hwsubheader_sort);
        // Sticking, nested scrolling and overscroll are turned off on the inner RecyclerView.
        subHeader.setIsStick(false);
        subHeader.getRecyclerView().setNestedScrollingEnabled(false);
        subHeader.getRecyclerView().enableOverScroll(false);
        subHeader.getRecyclerView().setOverScrollMode(View.OVER_SCROLL_NEVER);
        UiUtil.initSubHeaderStyle(subHeader);
    }

    /**
     * Reapplies the layout with the last stored configuration. It runs on the UI thread after the
     * cache load.
     */
    public final void refreshLayout() {
        updateLayoutManager(configuration);
    }

    public final void onItemClick(SortableItem item) {
        // Click guards run in order: rows without a key, repeat clicks, then rows that are not
        // headers. Only header rows navigate.
        if (TextUtils.isEmpty(item.getKey())) {
            return;
        }
        // Clicks under the key "home_group" within 1500 ms of the previous one are dropped.
        if (WalletDoubleClickUtil.isDoubleClick("home_group", 1500L)) {
            return;
        }

        if (!(item instanceof HeadSortItem)) {
            return;
        }

        FlexibleSortBean bean = ((HeadSortItem) item).flexibleSortBean;
        if (bean != null) {
            // The jump URL and title are copied into the redirect fields that the click manager
            // reads before it is called.
            bean.setRedirectUrl(bean.getJumpUrl());
            bean.setSubRedirectUrl(bean.getJumpUrl());
            bean.setRedirectName(bean.getTitle());
            bean.setJumpToThird(true);
            // URLs starting with "#h5/" open as H5 pages; anything else goes to jumpToPage.
            if (bean.getJumpUrl().startsWith("#h5/")) {
                servicecardClickManager.jumpToH5(bean);
            } else {
                servicecardClickManager.jumpToPage(bean);
            }
        }
    }

    /**
     * Needs sortableItems to be set, which loadDataFromSp does before calling this. With no
     * network, nothing is scheduled and this class makes no later attempt.
     */
    public void loadFlexibleSortData() {
        LogC.info(TAG, "loadFlexibleSortData begin");
        int delayTime = 0;
        // If the cache already produced rows, the server fetch waits 6000 ms; with an empty cache
        // it starts at once.
        if (sortableItems.size() > 0) {
            delayTime = 6000;
        }
        LogC.info(TAG, "loadFlexibleSortData delay = " + delayTime);
        if (!NetworkUtil.isNetworkAvailable(activity)) {
            LogC.infoLog(TAG, "isNetworkAvailable is false", false);
            return;
        }
        ThreadPoolFactory.executeDelayed(delayTime, 10010, "HomeSortViewManger", "loadFlexibleSortData",
                () -> loadDataFromServer());
    }

    /**
     * Runs on the pool thread. The cache is read, the adapter is built and attached on the UI
     * thread, the service-card component is looked up, and only then is the server load scheduled,
     * which needs that component.
     */
    public final void loadDataFromSp() {
        LogC.info(TAG, "fromsp start");
        sortableItems = getServiceCardData(true);
        LogC.info(TAG, "fromsp end");
        homeAdapter = new HomeAdapter(sortableItems);
        activity.runOnUiThread(() -> refreshLayout());
        // The cache path above does not touch serviceCard, so the lookup can follow it, but it
        // must come before loadFlexibleSortData.
        serviceCard = ComponentRepository.b().lookup("ServiceCard").b(IServiceCard.class);
        homeAdapter.setItemClickListener((item) -> onItemClick(item));
        loadFlexibleSortData();
    }

    // goods info for a place name, read from sp or queried from server and cached in sp
    public final List<BaseServiceCardBean> queryGoodsInfo(String placeName, boolean isFromSP) {
        // Goods data for one place name comes from the cache or the server, and either way is
        // converted into AssemblyItem beans.
        List<BaseServiceCardBean> sortData = new ArrayList<>();
        List<GoodsMatchInfo> goodsMatchInfoList = new ArrayList<>();
        if (isFromSP) {
            LogC.info(TAG, "queryGoodsInfo from Sp");
            // The cache key is the place name itself, without the gson suffix.
            String orderInfoResult = WalletBigDataPreferences.getInstance(activity).getString(placeName, "");
            goodsMatchInfoList = RecommendGoodsUtil.parseGoodsMatchInfoList(orderInfoResult);
        } else {
            LogC.info(TAG, "queryGoodsInfo from server");
            RecommendGoodsManager mRecommendGoodsManager = new RecommendGoodsManager(activity);
            List<String> goodsPlaceNameList = new ArrayList<>();
            goodsPlaceNameList.add(placeName);
            goodsMatchInfoList = mRecommendGoodsManager.queryGoodsMatchInfo(goodsPlaceNameList);
            Gson gson = new Gson();
            // The server answer is written back every time, so an empty answer replaces earlier
            // cached goods.
            WalletBigDataPreferences.getInstance(activity).putString(placeName, gson.toJson(goodsMatchInfoList));
        }
        sortData = new ArrayList<>(RecommendGoodsUtil.convertToCardBeans(placeName, goodsMatchInfoList, AssemblyItem.class));
        return sortData;
    }

    /**
     * Runs on a pool thread. An empty result is retried up to MAX_RETRY_COUNT times,
     * RETRY_DELAY_MS apart. That makes 11 attempts and about 20 s of sleeping at most. An
     * interrupt is logged and ends the loop.
     */
    public final void loadDataFromServer() {
        int retryCount = 0;
        while (true) {
            LogC.info(TAG, "loadFlexibleSortData result from batch is empty");
            // Managers that exist before this fetch are snapshotted. getServiceCardData then adds
            // new ones to the same lists, and the snapshot tells old from new.
            List<ViewManager> oldManagers = new ArrayList<>();
            for (List<? extends ViewManager> managers : managerLists()) {
                oldManagers.addAll(managers);
            }
            List<SortableItem> updateSortableItems = getServiceCardData(false);
            // An empty result with retries left sleeps and loops. No managers are created for an
            // empty result, so the next snapshot matches. Once retries run out, the empty list
            // falls through and is compared like any other.
            if ((updateSortableItems == null || updateSortableItems.isEmpty()) && retryCount < MAX_RETRY_COUNT) {
                retryCount++;
                try {
                    Thread.sleep(RETRY_DELAY_MS);
                } catch (InterruptedException exp) {
                    LogC.e(TAG, "loadFlexibleSortData Thread sleep get exception");
                    Thread.currentThread().interrupt();
                    return;
                }
                continue;
            }
            LogC.info(TAG, "loadFlexibleSortData loadDataFromServiceCard over");
            // On a change, old managers are removed so that later lifecycle calls reach only the
            // new rows' managers. For example, two cached managers plus two new ones make four
            // entries, and removeAll leaves the two new ones.
            if (!isSameItemList(updateSortableItems)) {
                for (List<? extends ViewManager> managers : managerLists()) {
                    managers.removeAll(oldManagers);
                }
                // Pausing the old managers and swapping the items both happen on the UI thread, in
                // that order.
                activity.runOnUiThread(() -> {
                    // The managers of the replaced items get no more lifecycle calls, so they stop here.
                    for (ViewManager manager : oldManagers) {
                        manager.onPause();
                    }
                    setItemList(updateSortableItems);
                });
                return;
            } else {
                // Unchanged rows leave the adapter showing the cached rows.
                LogC.info(TAG, "loadFlexibleSortData checkDataSame return");
                return;
            }
        }
    }

    /**
     * homeAdapter is set in loadDataFromSp before any server load is scheduled, so it is non-null
     * when loadDataFromServer calls this.
     */
    public final void setItemList(List updateSortableItems) {
        LogC.info(TAG, "loadFlexibleSortData homeAdapter.setItemList");
        homeAdapter.setItems(updateSortableItems);
    }

    /**
     * The configuration is stored so that a later refreshLayout reuses it.
     */
    public void onConfigurationChanged(Configuration newConfig) {
        configuration = newConfig;
        updateLayoutManager(newConfig);
    }

    /**
     * The adapter is told about the configuration first, when it exists. Each call then builds a
     * fresh layout manager and reattaches the adapter, which may still be null.
     */
    public final void updateLayoutManager(Configuration newConfig) {
        if (homeAdapter != null) {
            homeAdapter.dispatchConfigurationChanged(newConfig);
        }
        subHeader.setLayoutManager(
                new HomeSubHeadLinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        subHeader.setAdapter(homeAdapter);
    }

    public final void initData() {
        loadDataFromSp();
    }

    /**
     * Returns the live field lists in a fixed order, not copies, so removeAll in
     * loadDataFromServer changes the fields themselves.
     */
    private List<List<? extends ViewManager>> managerLists() {
        return Arrays.asList(assemblyViewManagers, assemblyRecommendNormalManagers,
                assemblyRecommendDoubleManagers, assemblyRecommendGeometricManagers, newProductContentViewManagers);
    }

    public void refreshProductContent() {
        // Only product-content managers refresh; the other lists are untouched.
        if (!ListUtils.isEmpty(newProductContentViewManagers)) {
            for (NewProductContentViewManager manager : newProductContentViewManagers) {
                manager.refresh();
            }
        }
    }

    /**
     * when need to stop or pause something for the manager
     */
    public void onPause() {
        // Pauses every manager in the five lists, list by list. The active-set manager is tracked
        // in none of them, so it is skipped.
        LogC.info(TAG, "====================== onPause");

        if (!ListUtils.isEmpty(assemblyViewManagers)) {
            for (AssemblyViewManager manager : assemblyViewManagers) {
                manager.onPause();
            }
        }

        if (!ListUtils.isEmpty(assemblyRecommendNormalManagers)) {
            for (AssemblyRecommendNormalManager manager : assemblyRecommendNormalManagers) {
                manager.onPause();
            }
        }

        if (!ListUtils.isEmpty(assemblyRecommendDoubleManagers)) {
            for (AssemblyRecommendNormalManager manager : assemblyRecommendDoubleManagers) {
                manager.onPause();
            }
        }

        if (!ListUtils.isEmpty(assemblyRecommendGeometricManagers)) {
            for (AssemblyRecommendGeometricManager manager : assemblyRecommendGeometricManagers) {
                manager.onPause();
            }
        }

        if (!ListUtils.isEmpty(newProductContentViewManagers)) {
            for (NewProductContentViewManager manager : newProductContentViewManagers) {
                manager.onPause();
            }
        }
    }

    /**
     * when need to resume or start something for the manager
     */
    public void onResume() {
        // Resumes the same five lists in the same order as onPause.
        LogC.info(TAG, "====================== onResume");
        if (!ListUtils.isEmpty(assemblyViewManagers)) {
            for (AssemblyViewManager manager : assemblyViewManagers) {
                manager.onResume();
            }
        }

        if (!ListUtils.isEmpty(assemblyRecommendNormalManagers)) {
            for (AssemblyRecommendNormalManager manager : assemblyRecommendNormalManagers) {
                manager.onResume();
            }
        }

        if (!ListUtils.isEmpty(assemblyRecommendDoubleManagers)) {
            for (AssemblyRecommendNormalManager manager : assemblyRecommendDoubleManagers) {
                manager.onResume();
            }
        }

        if (!ListUtils.isEmpty(assemblyRecommendGeometricManagers)) {
            for (AssemblyRecommendGeometricManager manager : assemblyRecommendGeometricManagers) {
                manager.onResume();
            }
        }

        if (!ListUtils.isEmpty(newProductContentViewManagers)) {
            for (NewProductContentViewManager manager : newProductContentViewManagers) {
                manager.onResume();
            }
        }
    }

    /**
     * A header row that keeps its FlexibleSortBean so that onItemClick can build the redirect from
     * it.
     */
    public static class HeadSortItem extends SortableItem {

        public FlexibleSortBean flexibleSortBean;

        public HeadSortItem(FlexibleSortBean flexibleSortBean) {
            // The header shows the bean's title and right text and carries its jump URL.
            super(flexibleSortBean.getTitle(), flexibleSortBean.getRightText(), flexibleSortBean.getJumpUrl());
            this.flexibleSortBean = flexibleSortBean;
        }
    }

    /**
     * A vertical linear layout that survives index errors during layout.
     */
    public static class HomeSubHeadLinearLayoutManager extends LinearLayoutManager {
        public HomeSubHeadLinearLayoutManager(Context context) {
            super(context);
        }

        public HomeSubHeadLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
            super(context, orientation, reverseLayout);
        }

        public HomeSubHeadLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr,
                int defStyleRes) {
            super(context, attrs, defStyleAttr, defStyleRes);
        }

        @Override
        public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
            // An IndexOutOfBoundsException thrown while laying out children is logged and ends
            // that layout pass instead of propagating.
            try {
                super.onLayoutChildren(recycler, state);
            } catch (IndexOutOfBoundsException exp) {
                LogC.e(TAG, "homeSortViewManager, item is ItemHolder, adapter is HomeAdapter");
            }
        }
    }
}
