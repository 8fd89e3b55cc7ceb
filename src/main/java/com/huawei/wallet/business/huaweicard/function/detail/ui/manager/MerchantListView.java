/*
 * Runs a paged merchant list inside a caller-supplied layout, with optional nearby, sort and type
 * filters that each open their own dialog. init (through requestLocation), a filter choice, or a
 * tap on the empty or offline view leads to loadMerchants. That method uses the loading flag to
 * block overlapping loads, fills the static location fields if they are blank, builds the adapter
 * and asks the presenter for the page at beginIndex with the selected conditions. Results come
 * back through onMerchantListLoaded or onMerchantListError, which move to the UI thread to render
 * rows, store the next beginIndex and switch load-more. An empty beginIndex means a first-page
 * query. Location and city-cache values are static, so every instance shares them, and the city
 * cache is stored encrypted in shared preferences.
 */
package com.huawei.wallet.business.huaweicard.function.detail.ui.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.UiThread;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.pay.logic.location.WalletLocationUtil;
import com.huawei.pay.system.context.PayCommonContext;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.uikit.hwtextview.widget.HwTextView;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.bi.BusinessBiUtil;
import com.huawei.wallet.business.huaweicard.base.bi.DevOpsBiUtil;
import com.huawei.wallet.business.huaweicard.base.entity.BiExtendData;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardCommonUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardSPUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardUiUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.base.util.loation.HuaweiCardLoationManager;
import com.huawei.wallet.business.huaweicard.function.detail.entity.FiltersConds;
import com.huawei.wallet.business.huaweicard.function.detail.entity.MerchantInfo;
import com.huawei.wallet.business.huaweicard.function.detail.merchant.IMerchantListCallBack;
import com.huawei.wallet.business.huaweicard.function.detail.presenter.MerchantListPresenterImpl;
import com.huawei.wallet.business.huaweicard.function.detail.response.HCardMerchantListQueryResponse;
import com.huawei.wallet.business.huaweicard.function.detail.ui.adapter.MerchantListAdapter;
import com.huawei.wallet.business.huaweicard.function.detail.ui.viewinterface.IHcMerchantListView;
import com.huawei.wallet.business.huaweicard.function.detail.ui.viewinterface.OnMerchantItemClick;
import com.huawei.wallet.business.huaweicard.function.detail.view.MerchantFiltersSortDialog;
import com.huawei.wallet.business.huaweicard.function.detail.view.MerchantFiltersTypeDialog;
import com.huawei.wallet.business.huaweicard.function.multibank.common.BankFunctionsetUtil;
import com.huawei.wallet.business.huaweicard.function.servicenotice.view.PullToDownRecyclerView;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.ui.cardpackage.view.WrapContentGridLayoutManager;
import com.huawei.wallet.utils.CommonAegisAESManager;
import com.huawei.wallet.utils.NoDoubleClickUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 商圈列表
 */
public class MerchantListView implements IHcMerchantListView, PullToDownRecyclerView.PullToRefreshListener, View.OnClickListener, OnMerchantItemClick {

    public static final String LOG_TAG = "MerchantListView";

    /**
     * Fragment tag used when the nearby dialog is shown through the fragment manager; the next two
     * constants do the same for the sort and type dialogs.
     */
    public static final String TYPE_NEARBY = "NearBy";

    public static final String TYPE_SORT = "Sort";

    public static final String TYPE_TYPE = "Type";

    /**
     * Pending count handed to the adapter when the view runs in fixed mode.
     */
    public static final int ADAPTER_FIXED_MODE = 3;

    /**
     * Toolbar height in dp, added to the filter height in getTotalTopHeight.
     */
    public static final int TOOLBAR_HEIGHT_DP = 76;

    /**
     * Filter area height used when bank function 1025 is absent; the next constant is used when it
     * is present.
     */
    public static final int FILTER_HEIGHT_DP = 40;

    public static final int FILTER_HEIGHT_WITH_BAR_DP = 88;

    public static final int LIST_MARGIN_DP = 14;

    public static final int LIST_PADDING_DP = 12;

    /**
     * Static and shared by all instances; loadMerchants and onFilterItemClicked fill it from
     * getLocationCity when blank, and trackFilterClick reports it as the merchant city.
     */
    public static String currentLongitude = "";

    /**
     * Static; filled from getLocationAddressCode when blank, together with currentLongitude.
     */
    public static String currentLatitude = "";

    /**
     * Delay before loadMerchants is retried when no stored location info exists yet.
     */
    public static final int LOCATION_RETRY_DELAY_MS = 1000;

    /**
     * Preference key holding the millisecond time of the last GPS check; updateLocationTime writes
     * it and shouldRefreshLocation reads it.
     */
    public static final String CHECK_GPS_TIME_KEY = "check_gps_time";

    /**
     * Preferences file that holds the three encrypted city-cache values under the keys below.
     */
    public static final String WEATHER_PREFS_NAME = "life_weather";

    public static final String CITY_SEARCH_HISTORY_KEY = "citySearchHistory";

    public static final String CITY_CODE_KEY = "cityCode";

    public static final String LOCALIZED_NAME_KEY = "localizedName";

    /**
     * Refreshed from activityRef by most entry points and by getContext; the load and error
     * callbacks read it without refreshing, so they use whatever value was stored last.
     */
    public FragmentActivity activity;

    /**
     * Weak reference, so this view does not keep the activity alive; every get() may return null.
     */
    public final WeakReference<FragmentActivity> activityRef;

    /**
     * Set by loadMerchants and cleared only by the load and error callbacks; while it is true,
     * further loadMerchants calls return early.
     */
    public final AtomicBoolean loading = new AtomicBoolean(false);

    /**
     * Shown for an empty first page while online; netUnavailableView takes its place when offline.
     * Tapping either one reloads the first page.
     */
    public final LinearLayout emptyView;

    public final LinearLayout netUnavailableView;

    public final PullToDownRecyclerView recyclerView;

    /**
     * Visible only when the bank has function 1025.
     */
    public final LinearLayout filtersLayout;

    public final ViewGroup loadingLayout;

    /**
     * The three filter labels stay null when function 1025 is absent or the view lacks the id; the
     * update methods then do nothing.
     */
    public HwTextView nearbyText;

    public HwTextView sortText;

    public HwTextView typeText;

    /**
     * Passed to every presenter query, bank-function check, dialog factory and analytics report.
     */
    public final String issueId;

    public final IMerchantListCallBack callBack;

    /**
     * Dialogs are created lazily on first use and reused after that.
     */
    public MerchantFiltersTypeDialog nearbyDialog;

    public MerchantFiltersSortDialog sortDialog;

    public MerchantFiltersTypeDialog typeDialog;

    /**
     * Created lazily by init, loadMerchants or onLoadMore, whichever runs first.
     */
    public MerchantListPresenterImpl presenter;

    /**
     * Rows of the most recent page; a first-page load clears it before querying.
     */
    public List<MerchantInfo> merchantList;

    public MerchantListAdapter merchantListAdapter;

    /**
     * Paging cursor. Empty means the next query fetches the first page; otherwise it holds the
     * response's next begin index.
     */
    public String beginIndex;

    /**
     * Cached total top height in pixels; 0 means it has not been computed yet.
     */
    public int topHeight = 0;

    /**
     * City-cache values shared across instances; saveCityCache persists them and loadCityCache
     * restores them.
     */
    public static String cachedCitySearchHistory = "";

    public static String cachedCityCode = "";

    public static String cachedLocalizedName = "";

    /**
     * 是否需要提示定位
     */
    public boolean needLocation;

    /**
     * In fixed mode pull-to-refresh is off, the adapter gets a pending count, and load-more stays
     * enabled after the last page.
     */
    public final boolean fixedMode;

    /**
     * Set when onLoadMore sends a query; cleared by handleMerchants or onMerchantListError. While
     * it is set, further load-more requests are refused.
     */
    public boolean queryInProgress = false;

    /**
     * Reused buffer rebuilt on each getSelectedConds call, so callers should not keep it across
     * calls.
     */
    public final List<FiltersConds> selectedConds = new ArrayList<>();

    /**
     * A null condition shows the default label and is left out of queries.
     */
    public FiltersConds nearbyConds;

    public FiltersConds sortConds;

    public FiltersConds typeConds;

    /**
     * When set, onLoadMore hands the request to this listener instead of querying.
     */
    public MerchantListAdapter.ClickLoadMore loadMoreClickListener;

    /**
     * 排序分类
     */
    public enum FiltersType {
        /**
         * 附近范围
         */
        NEARBY,
        /**
         * 排序类型
         */
        SORT,
        /**
         * 分类类型
         */
        TYPE
    }

    /**
     * Same as the full constructor with fixed mode off.
     */
    public MerchantListView(FragmentActivity context, RelativeLayout view, String issueId, IMerchantListCallBack callBack) {
        this(context, view, issueId, callBack, false);
    }

    /**
     * activityRef must be assigned before shouldRefreshLocation, because that method reaches the
     * activity through getContext. Every view id looked up below except the filter labels is
     * dereferenced without a null check, so the layout must contain them.
     */
    public MerchantListView(FragmentActivity context, RelativeLayout view, String issueId, IMerchantListCallBack callBack, boolean fixedMode) {
        activityRef = new WeakReference<>(context);
        this.issueId = issueId;
        this.callBack = callBack;
        needLocation = shouldRefreshLocation();
        this.fixedMode = fixedMode;

        emptyView = view.findViewById(R.id.ll_empty);
        emptyView.setOnClickListener(this);
        netUnavailableView = view.findViewById(R.id.layout_net_unavailable);
        netUnavailableView.setOnClickListener(this);
        recyclerView = view.findViewById(R.id.recycle_merchant);
        filtersLayout = view.findViewById(R.id.ll_merchant_filters);
        loadingLayout = view.findViewById(R.id.layout_loading);
        // Filter labels get click listeners only when the bank has function 1025; otherwise the
        // whole filter row is hidden.
        if (BankFunctionsetUtil.getInstance(context).hasBankFunction("1025", issueId)) {
            filtersLayout.setVisibility(View.VISIBLE);
            nearbyText = view.findViewById(R.id.tv_nearby);
            if (nearbyText != null) {
                nearbyText.setOnClickListener(this);
            }
            sortText = view.findViewById(R.id.tv_sort);
            if (sortText != null) {
                sortText.setOnClickListener(this);
            }
            typeText = view.findViewById(R.id.tv_type);
            if (typeText != null) {
                typeText.setOnClickListener(this);
            }
        } else {
            filtersLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Encrypts each static city-cache value and writes all three through one editor; apply stores
     * them asynchronously. loadCityCache reverses this.
     */
    public static void saveCityCache() {
        CommonAegisAESManager commonAegisAESManager = CommonAegisAESManager.getInstance();
        SharedPreferences.Editor editor = PayCommonContext.getInstance().getContext().getSharedPreferences(WEATHER_PREFS_NAME,
                Context.MODE_PRIVATE).edit();
        editor.putString(CITY_SEARCH_HISTORY_KEY, commonAegisAESManager.encryptAegisPersistentString(cachedCitySearchHistory));
        editor.putString(CITY_CODE_KEY, commonAegisAESManager.encryptAegisPersistentString(cachedCityCode));
        editor.putString(LOCALIZED_NAME_KEY, commonAegisAESManager.encryptAegisPersistentString(cachedLocalizedName));
        editor.apply();
    }

    public static void setCurrentLongitude(String currentLongitude) {
        MerchantListView.currentLongitude = currentLongitude;
    }

    public static void setCurrentLatitude(String currentLatitude) {
        MerchantListView.currentLatitude = currentLatitude;
    }

    /**
     * Keys that are missing are read as an empty string before decryption.
     */
    public static void loadCityCache() {
        CommonAegisAESManager commonAegisAESManager = CommonAegisAESManager.getInstance();
        SharedPreferences sharedPreferences = PayCommonContext.getInstance().getContext().getSharedPreferences(WEATHER_PREFS_NAME, Context.MODE_PRIVATE);
        cachedCitySearchHistory = commonAegisAESManager.decryptAegisPersistentString(sharedPreferences.getString(CITY_SEARCH_HISTORY_KEY, ""));
        cachedCityCode = commonAegisAESManager.decryptAegisPersistentString(sharedPreferences.getString(CITY_CODE_KEY, ""));
        cachedLocalizedName = commonAegisAESManager.decryptAegisPersistentString(sharedPreferences.getString(LOCALIZED_NAME_KEY, ""));
    }

    public static String getCurrentLongitude() {
        return currentLongitude;
    }

    public static String getCurrentLatitude() {
        return currentLatitude;
    }

    private void hideLoading() {
        loadingLayout.setVisibility(View.GONE);
    }

    /**
     * Compares the static currentLongitude with the current getLocationCity value;
     * TextUtils.equals also returns true when both are null.
     */
    public static boolean isLocationUnchanged() {
        Context context = PayCommonContext.getInstance().getContext();
        return TextUtils.equals(getCurrentLongitude(), HuaweiCardCommonUtil.getLocationCity(context));
    }

    /**
     * Called by a filter dialog after a choice, since showFiltersDialog registers this view as the
     * listener. If location is still blank after a refill, the check time is recorded with
     * needLocation true and the callback is told. The label for the chosen filter is then updated,
     * and the list reloads from the first page.
     */
    @Override
    public void onFilterItemClicked(FiltersType type, boolean allDataChanged, FiltersConds data) {
        if (TextUtils.isEmpty(currentLongitude) || TextUtils.isEmpty(currentLatitude)) {
            setCurrentLongitude(HuaweiCardCommonUtil.getLocationCity(activity));
            setCurrentLatitude(HuaweiCardCommonUtil.getLocationAddressCode(activity));
            if (TextUtils.isEmpty(currentLongitude) || TextUtils.isEmpty(currentLatitude)) {
                updateLocationTime(true);
                callBack.onLoadFinished(needLocation);
            }
        }
        if (type == FiltersType.NEARBY) {
            updateNearbyText(data);
        } else if (type == FiltersType.SORT) {
            updateSortText(data);
        } else if (type == FiltersType.TYPE) {
            updateTypeText(data);
        }
        // Resetting the cursor makes loadMerchants clear the old rows and query page one;
        // loadMerchants still skips the call if a load is in flight.
        beginIndex = "";
        loadMerchants();
    }

    public void setLoadMoreClickListener(MerchantListAdapter.ClickLoadMore listener) {
        this.loadMoreClickListener = listener;
    }

    /**
     * Online, an empty result shows the empty view; offline, the no-network view appears instead.
     */
    public final void updateNetworkView() {
        if (NetworkUtil.isNetworkConnected(getContext())) {
            emptyView.setVisibility(View.VISIBLE);
            netUnavailableView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            netUnavailableView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 更新附近范围文本
     *
     * @param conds 选择的筛选内容
     */
    public void updateNearbyText(FiltersConds conds) {
        if (nearbyText == null) {
            return;
        }
        // Stored even when null, so getSelectedConds then leaves the nearby condition out. The
        // default label reads the activity field, which showFiltersDialog sets before any dialog
        // is shown.
        nearbyConds = conds;
        if (conds == null) {
            nearbyText.setText(activity.getString(R.string.huaweicard_nearby));
        } else {
            nearbyText.setText(conds.getSubTypeLabel());
        }
    }

    /**
     * 记录检查gps的时间
     *
     * @param isSuccess 是否需要提示定位
     */
    public void updateLocationTime(boolean isSuccess) {
        // Timestamping now makes shouldRefreshLocation return false for the next 24 hours.
        this.needLocation = isSuccess;
        HuaweiCardSPUtil.getInstance(getContext()).putLong5(CHECK_GPS_TIME_KEY, System.currentTimeMillis());
    }

    /**
     * 更新排序筛选文本
     *
     * @param conds 选择的筛选内容
     */
    public void updateSortText(FiltersConds conds) {
        if (sortText == null) {
            return;
        }
        sortConds = conds;
        if (conds == null) {
            sortText.setText(activity.getString(R.string.huaweicard_priority));
        } else {
            // The sort label comes from getTypeLabel, while the nearby and type labels use
            // getSubTypeLabel.
            sortText.setText(conds.getTypeLabel());
        }
    }

    /**
     * 更新商圈类型的文本
     *
     * @param conds 选择的筛选内容
     */
    public void updateTypeText(FiltersConds conds) {
        if (typeText == null) {
            return;
        }
        // Stored even when empty; getSelectedConds sends it only when its type value is non-empty.
        typeConds = conds;
        if (conds == null) {
            typeText.setText(activity.getString(R.string.huaweicard_all_type));
        } else {
            typeText.setText(conds.getSubTypeLabel());
        }
    }

    /**
     * Guards run in this order: double tap, no network (shows a toast), then a missing activity.
     * Only after all three pass is the click reported to analytics and the dialog prepared.
     */
    public final void showFiltersDialog(FiltersType type) {
        if (NoDoubleClickUtils.isDoubleClick()) {
            return;
        }
        if (!NetworkUtil.isNetworkConnected(getContext())) {
            ToastManager.show(getContext(), com.huawei.base.R.string.huaweipay_network_error);
            return;
        }
        activity = activityRef.get();
        if (activity == null) {
            LogHuaweiCard.error(LOG_TAG, "showDialogView|activity is null...", false);
            return;
        }
        trackFilterClick(type);
        if (type == FiltersType.NEARBY) {
            // Each dialog is made once. The sort dialog receives the sort condition only at
            // creation, so later changes are not passed back in.
            if (nearbyDialog == null) {
                nearbyDialog = MerchantFiltersTypeDialog.newInstance(issueId, type);
            }
            // A fragment that is already added is not shown again, because the fragment manager
            // rejects adding the same instance twice.
            if (nearbyDialog.isAdded()) {
                return;
            }
            if (nearbyDialog.getDialog() == null || !nearbyDialog.getDialog().isShowing()) {
                nearbyDialog.show(activity.getSupportFragmentManager(), TYPE_NEARBY);
            }
            // The listener is set again on every open, after show.
            nearbyDialog.setItemClickListener(this);
        } else if (type == FiltersType.SORT) {
            if (sortDialog == null) {
                sortDialog = MerchantFiltersSortDialog.newInstance(issueId, sortConds);
            }
            if (sortDialog.isAdded()) {
                return;
            }
            if (sortDialog.getDialog() == null || !sortDialog.getDialog().isShowing()) {
                sortDialog.show(activity.getSupportFragmentManager(), TYPE_SORT);
            }
            sortDialog.setItemClickListener(this);
        } else if (type == FiltersType.TYPE) {
            if (typeDialog == null) {
                typeDialog = MerchantFiltersTypeDialog.newInstance(issueId, type);
            }
            if (typeDialog.isAdded()) {
                return;
            }
            if (typeDialog.getDialog() == null || !typeDialog.getDialog().isShowing()) {
                typeDialog.show(activity.getSupportFragmentManager(), TYPE_TYPE);
            }
            typeDialog.setItemClickListener(this);
        }
    }

    /**
     * Called by the adapter as its load-more listener. With an empty cursor or a query in flight,
     * load-more is switched off (if the adapter exists) and a diagnostics event is sent. With a
     * non-empty cursor and no query running, the next page is requested.
     */
    @Override
    public void onLoadMore() {
        if (loadMoreClickListener != null) {
            LogHuaweiCard.info(LOG_TAG, "use loading more click", false);
            loadMoreClickListener.onClickLoadMore();
        } else {
            if (TextUtils.isEmpty(beginIndex) || queryInProgress) {
                if (merchantListAdapter != null) {
                    merchantListAdapter.setLoadMoreEnabled(false);
                    LogHuaweiCard.error(LOG_TAG, "no begin index and not pull loading", false);
                    DevOpsBiUtil.reportBiAsync(
                        "HuaweiCard_020",
                        "HuaweiCard_020001",
                        String.valueOf(1),
                        "no begin index and not pull loading",
                        String.valueOf(1),
                        "2",
                        new BiExtendData(issueId, null));
                } else {
                    LogHuaweiCard.error(LOG_TAG, "nothing to do", false);
                    DevOpsBiUtil.reportBiAsync(
                        "HuaweiCard_020",
                        "HuaweiCard_020001",
                        String.valueOf(1),
                        "nothing to do",
                        String.valueOf(1),
                        "2",
                        new BiExtendData(issueId, null));
                }
            } else {
                LogHuaweiCard.info(LOG_TAG, "query merchant list", false);
                // Marked before the query, so repeated scroll triggers are refused until a result
                // or an error clears the flag.
                queryInProgress = true;
                if (presenter == null) {
                    presenter = new MerchantListPresenterImpl(activity, this);
                }
                presenter.queryMerchantList(beginIndex, getSelectedConds(), issueId);
                merchantListAdapter.setLoadMoreEnabled(true);
            }
        }
    }

    /**
     * Clears the loading flag before any check, so a dropped or empty response does not block the
     * next load. A null response or null list is only logged. runOnUiThread runs the rendering at
     * once if already on the UI thread and posts it otherwise.
     */
    @Override
    public void onMerchantListLoaded(HCardMerchantListQueryResponse response) {
        LogHuaweiCard.info(LOG_TAG, "merchantListLoadComplete", false);
        loading.set(false);
        if (activity == null) {
            LogHuaweiCard.error(LOG_TAG, "merchantListQuerySuccess|activity is null...", false);
        } else {
            if (response == null || response.getMerchants() == null) {
                LogHuaweiCard.info(LOG_TAG, " merchantListLoadComplete list null ", false);
            } else {
                activity.runOnUiThread(() -> {
                    onMerchantsResult(response);
                });
            }
        }
    }

    /**
     * Also refreshes the activity field as a side effect; returns null once the activity has been
     * collected.
     */
    @Override
    public Context getContext() {
        activity = activityRef.get();
        return activity;
    }

    /**
     * Order is nearby, sort, type. Example: nearby set, sort null, type with an empty type value
     * gives a one-element list holding only the nearby condition.
     */
    public final List<FiltersConds> getSelectedConds() {
        selectedConds.clear();
        if (nearbyConds != null) {
            selectedConds.add(nearbyConds);
        }
        if (sortConds != null) {
            selectedConds.add(sortConds);
        }
        if (typeConds != null && !TextUtils.isEmpty(typeConds.getTypeValue())) {
            selectedConds.add(typeConds);
        }
        return selectedConds;
    }

    public FiltersConds getNearbyConds() {
        return nearbyConds;
    }

    /**
     * Example: never checked, so the stored time is 0 and the difference is the current epoch
     * time, far above 86400000 (24 hours), giving true. A clock set back gives a negative
     * difference, also true.
     */
    public final boolean shouldRefreshLocation() {
        long time = HuaweiCardSPUtil.getInstance(getContext()).getLong(CHECK_GPS_TIME_KEY, 0L);
        long frequency = System.currentTimeMillis() - time;
        // 超过一天或时间异常时需要重新检查
        return frequency < 0 || frequency > 86400000L;
    }

    /**
     * Returns null once the activity is gone, even though the view field itself is still set.
     */
    public View getRecyclerView() {
        return getContext() == null ? null : recyclerView;
    }

    public FiltersConds getSortConds() {
        return sortConds;
    }

    /**
     * Uses 88 dp when function 1025 is present and 40 dp otherwise, converted to pixels; returns 0
     * without an activity.
     */
    public int getFilterTopHeight() {
        activity = activityRef.get();
        if (activity == null) {
            LogHuaweiCard.error(LOG_TAG, "getTopHeight fail, activity is null", false);
            return 0;
        }
        boolean showDoubleLayer = BankFunctionsetUtil.getInstance(activity).hasBankFunction("1025", issueId);
        return UiUtil.dpToPx(activity, showDoubleLayer ? FILTER_HEIGHT_WITH_BAR_DP : FILTER_HEIGHT_DP);
    }

    /**
     * Example: with function 1025, 76 + 88 = 164 dp, which is 492 px on a screen where 1 dp is 3
     * px. A 0 result is not cached, so it is computed again on the next call.
     */
    public int getTotalTopHeight() {
        if (topHeight == 0) {
            activity = activityRef.get();
            if (activity == null) {
                LogHuaweiCard.error(LOG_TAG, "getTopHeight fail, activity is null", false);
                return 0;
            }
            topHeight = UiUtil.dpToPx(activity, TOOLBAR_HEIGHT_DP) + getFilterTopHeight();
        }
        return topHeight;
    }

    /**
     * Routes filter-label taps to their dialogs and empty or offline taps to a first-page reload,
     * then forwards the view to the analytics click instrumentation.
     */
    @Override
    @HAInstrumented
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_nearby) {
            showFiltersDialog(FiltersType.NEARBY);
        } else if (id == R.id.tv_sort) {
            showFiltersDialog(FiltersType.SORT);
        } else if (id == R.id.tv_type) {
            showFiltersDialog(FiltersType.TYPE);
        } else if (id == R.id.ll_empty || id == R.id.layout_net_unavailable) {
            beginIndex = "";
            loadMerchants();
        }
        ViewClickInstrumentation.clickOnView(view);
    }

    public FiltersConds getTypeConds() {
        return typeConds;
    }

    /**
     * Must run on the UI thread. It resets the cursor and creates the presenter; loading itself
     * starts only through requestLocation when function 1008 is present, so without it init fires
     * no query.
     */
    @UiThread
    public void init() {
        LogHuaweiCard.debug(LOG_TAG, "begin to init merchant list...", false);
        activity = activityRef.get();
        if (activity == null) {
            LogHuaweiCard.error(LOG_TAG, "initMerchantList|activity is null...", false);
            return;
        }
        beginIndex = "";
        if (presenter == null) {
            presenter = new MerchantListPresenterImpl(activity, this);
        }
        // 银行支持1008功能时才请求定位
        if (BankFunctionsetUtil.getInstance(activity).hasBankFunction("1008", issueId)) {
            requestLocation(true);
        }
    }

    /**
     * Reached from onMerchantsResult only when the page has rows. The replace-or-append flag is
     * taken from beginIndex before the cursor is overwritten with the next one; reversing these
     * two steps would make every page look like a first page or an appended one.
     */
    public final void handleMerchants(HCardMerchantListQueryResponse response) {
        queryInProgress = false;
        merchantList = response.getMerchants();
        if (HuaweiCardCommonUtil.isCollectionNotEmpty(merchantList)) {
            recyclerView.setVisibility(View.VISIBLE);
            merchantListAdapter.setDefaultDiscountIconUrl(response.getDefaultDiscountIconUrl());
            merchantListAdapter.updateMerchants(merchantList, TextUtils.isEmpty(beginIndex));
            beginIndex = response.getNextBeginIndex();
            // A non-empty next cursor keeps load-more on. At the end of the data, load-more stays
            // on only in fixed mode, and pull-to-refresh is switched off.
            if (!TextUtils.isEmpty(beginIndex)) {
                merchantListAdapter.setLoadMoreEnabled(true);
            } else {
                merchantListAdapter.setLoadMoreEnabled(fixedMode);
                recyclerView.setEnablePullRefresh(false);
            }
        } else {
            // An empty page hides the list only on the first page; rows already shown stay during
            // paging.
            if (TextUtils.isEmpty(beginIndex)) {
                recyclerView.setVisibility(View.GONE);
            }
            merchantListAdapter.setLoadMoreEnabled(false);
        }
    }

    /**
     * Builds the adapter once. It uses a single-column grid layout manager set to vertical and
     * turns off nested scrolling, so the list scrolls with its parent.
     */
    public final void initAdapter() {
        if (merchantListAdapter == null) {
            merchantListAdapter = new MerchantListAdapter(activity, issueId, callBack);
            if (fixedMode) {
                merchantListAdapter.setPendingCount(ADAPTER_FIXED_MODE);
            }
            merchantListAdapter.setLoadMoreListener(this::onLoadMore);
            LinearLayoutManager linearLayoutManager = new WrapContentGridLayoutManager(activity, 1);
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(linearLayoutManager);
            recyclerView.setNestedScrollingEnabled(false);
            recyclerView.setAdapter(merchantListAdapter);
        }
    }

    /**
     * A failed first page hides the list and shows the empty or offline view. A failed later page
     * keeps the rows already loaded.
     */
    public final void onLoadFailed() {
        hideLoading();
        recyclerView.markRefreshFailed();
        if (TextUtils.isEmpty(beginIndex)) {
            recyclerView.setVisibility(View.GONE);
            updateNetworkView();
        }
    }

    /**
     * Runs on the UI thread; onMerchantListLoaded has already ensured the response and its
     * merchant list are non-null. An empty result still shows the filters when function 1025 is
     * present, and keeps earlier rows when paging.
     */
    public final void onMerchantsResult(HCardMerchantListQueryResponse response) {
        hideLoading();
        recyclerView.markRefreshFinished();
        int count = response.getMerchants().size();
        if (count > 0) {
            emptyView.setVisibility(View.GONE);
            netUnavailableView.setVisibility(View.GONE);
            handleMerchants(response);
        } else {
            LogHuaweiCard.info(LOG_TAG, "getMerchants zero ", false);
            if (BankFunctionsetUtil.getInstance(activity).hasBankFunction("1025", issueId)) {
                filtersLayout.setVisibility(View.VISIBLE);
            }
            merchantListAdapter.setLoadMoreEnabled(false);
            if (!TextUtils.isEmpty(beginIndex)) {
                emptyView.setVisibility(View.GONE);
                netUnavailableView.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
            } else {
                updateNetworkView();
                recyclerView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Runs on the UI thread, so runOnUiThread below runs initAdapter at once and the adapter
     * exists before the query and before any callback.
     */
    @UiThread
    public final void loadMerchants() {
        LogHuaweiCard.info(LOG_TAG, "begin to query location...", false);
        activity = activityRef.get();
        if (activity == null) {
            LogHuaweiCard.error(LOG_TAG, "loadMerchantList|activity is null...", false);
            return;
        }
        if (loading.get()) {
            LogHuaweiCard.info(LOG_TAG, "loading data", false);
            return;
        }
        // Set before the query and cleared only in onMerchantListLoaded or onMerchantListError.
        loading.set(true);
        if (TextUtils.isEmpty(currentLongitude) || TextUtils.isEmpty(currentLatitude)) {
            LogHuaweiCard.warn(LOG_TAG, "use last location data", false);
            currentLongitude = HuaweiCardCommonUtil.getLocationCity(activity);
            currentLatitude = HuaweiCardCommonUtil.getLocationAddressCode(activity);
        }
        activity.runOnUiThread(() -> {
            initAdapter();
        });

        // A first-page load empties the old rows, so the emptiness check below lets the query
        // through.
        if (TextUtils.isEmpty(beginIndex) && HuaweiCardCommonUtil.isCollectionNotEmpty(merchantList)) {
            merchantList.clear();
        }
        if (HuaweiCardCommonUtil.isCollectionEmpty(merchantList)) {
            if (presenter == null) {
                presenter = new MerchantListPresenterImpl(activity, this);
            }
            presenter.queryMerchantList(beginIndex, getSelectedConds(), issueId);
        }
        // Pull-to-refresh is disabled in fixed mode; otherwise this view receives the pull events.
        recyclerView.setEnablePullRefresh(fixedMode ? false : true);
        recyclerView.setPullToRefreshListener(this);
    }

    /**
     * 请求地理位置
     *
     * @param isNeedQueryLocation 是否需要查询地理位置
     */
    @UiThread
    public void requestLocation(boolean isNeedQueryLocation) {
        activity = activityRef.get();
        if (activity == null) {
            return;
        }
        // When location should be prompted and the system location switch is on, the callback is
        // told first.
        if (isNeedQueryLocation) {
            if (needLocation && WalletLocationUtil.isLocationEnabled(getContext())) {
                callBack.onLoadFinished(needLocation);
            }
            // With no stored location info, the load is retried once after one second on the
            // current thread's looper; otherwise it runs at once.
            if (TextUtils.isEmpty(HuaweiCardCommonUtil.getLocationInfo(getContext()))) {
                LogHuaweiCard.debug(LOG_TAG, "location is null...", false);
                new Handler().postDelayed(this::loadMerchants, LOCATION_RETRY_DELAY_MS);
            } else {
                loadMerchants();
            }
        }
    }

    /**
     * Clears both the query and loading flags before checking the activity, so later loads and
     * load-more are not blocked even when nothing can be shown.
     */
    @Override
    public void onMerchantListError(String msg) {
        LogHuaweiCard.error(LOG_TAG, "merchantListQueryFail", false);
        queryInProgress = false;
        loading.set(false);
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(() -> {
            onLoadFailed();
        });
    }

    /**
     * Sends a filter-click analytics event with the issue id, bank name, filter enum name and the
     * static currentLongitude as the merchant city. It uses the app-wide context, so it does not
     * depend on the activity.
     */
    public final void trackFilterClick(FiltersType type) {
        Context context = PayCommonContext.getInstance().getContext();
        LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<>();
        linkedHashMap.put("issue_id", issueId);
        linkedHashMap.put("issue_name", HuaweiCardUiUtil.getBankName(context, issueId));
        linkedHashMap.put("type_name", type.name());
        linkedHashMap.put("merchant_city", currentLongitude);
        BusinessBiUtil.reportBiWithExtras(context, "huaweicard_main_detail_merchantlist_filter_click", issueId, linkedHashMap);
    }
}
